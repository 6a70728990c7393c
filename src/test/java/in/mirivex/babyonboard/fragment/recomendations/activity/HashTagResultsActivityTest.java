/*
 * Checks HashTagResultsActivity, which lists the posts carrying one tag, and what its rows do. It
 * covers the want button, sharing, and tapping a post that has since been removed from the server.
 * Both tests seed posts through the stub server model, sign in a second user and open the tag list
 * with tagResults.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HashTagResultsActivityTest extends FeedTestCase {

    @Test
    public void buysAndSharesFromTagList() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        Model.Post both = post(author, "article", "Play mat", tag);
        // Both posts share one tag; the later one, Night lamp, is expected at row 0.
        Model.Post buy = post(author, "article", "Night lamp", tag);
        synchronized (server) {
            both.weburl = "https://read.example/mat";
            both.affUrl = "https://shop.example/mat";
            buy.affUrl = "https://shop.example/lamp";
        }
        Model.User bela = signedInUser("Bela");
        HashTagResultsActivity results = tagResults(tag);
        RecyclerView list = list(results);
        assertEquals(2, list.getAdapter().getItemCount());

        View lamp = row(list, 0);
        assertEquals("Buy Now!", text(lamp, R.id.btWant));
        lamp.findViewById(R.id.btWant).performClick();
        assertBrowserTab(results, "https://shop.example/lamp");
        waitFor(() -> wantOrders(bela, buy) == 1);

        View mat = row(list, 1);
        // The mat has both URLs: its label reads "Read more", yet the tap opens the affiliate link
        // and records a want order.
        assertEquals("Read more", text(mat, R.id.btWant));
        mat.findViewById(R.id.btWant).performClick();
        assertBrowserTab(results, "https://shop.example/mat");
        waitFor(() -> wantOrders(bela, both) == 1);

        mat.findViewById(R.id.imgShare).performClick();
        Intent send = shadowOf(results).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("About Play mat", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void removedPostLeadsBackToFeed() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        Model.Post post = post(author, "QA", "Is this still here?", tag);
        signedInUser("Bela");
        HashTagResultsActivity results = tagResults(tag);
        // The post is deleted after the list has loaded, so its row is still there to tap while
        // the post no longer exists on the server.
        synchronized (server) {
            server.posts.remove(post.id);
        }
        row(list(results), 0).performClick();
        ArticleActivity article = startNext(results, ArticleActivity.class);
        // The article screen is expected to finish itself, show the connection toast and hand back
        // to the feed.
        waitFor(article::isFinishing);
        assertEquals("please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertBackToFeed(article);
    }
}
