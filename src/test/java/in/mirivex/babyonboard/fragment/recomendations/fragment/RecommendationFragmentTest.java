/*
 * Checks the recommendation feed shown as MainActivity's tab at POSITION 1. It covers paging,
 * filtering by post type, and liking, following, voting and opening a tag straight from feed rows.
 * Each test builds MainActivity through feed(), which returns only once the first rows are in. A
 * row's heading is read from whichever of its article, question or poll blocks is visible, and
 * rows come newest first.
 */
package in.mirivex.babyonboard.fragment.recomendations.fragment;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;
import in.mirivex.babyonboard.fragment.recomendations.activity.HashTagResultsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecommendationFragmentTest extends FeedTestCase {

    /** The app's second tab, as the app opens it after a post (MainActivity with POSITION 1). */
    private static MainActivity feed() throws Exception {
        Intent intent = new Intent(context(), MainActivity.class);
        intent.putExtra("POSITION", 1);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The list may be absent or empty until the first page arrives, so both are checked before
        // returning.
        waitFor(() -> list(main) != null && list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    /** The heading a row shows for its post type. */
    private static String heading(RecyclerView list, int position) {
        View row = row(list, position);
        for (int id : new int[]{R.id.liFeedView, R.id.liQandA, R.id.liPoll}) {
            if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                // Each block has its own heading view: the article title, the question heading or
                // the poll heading.
                return text(row, id == R.id.liFeedView ? R.id.txStatusMsgTitle : id == R.id.liQandA ? R.id.txQandAHeading : R.id.txPollHeading);
            }
        }
        // An empty string means no type block is visible in the row.
        return "";
    }

    @Test
    public void browsesFeedByTypeAndLoadsNextPageAtTheEnd() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String[] types = {"article", "QA", "poll"};
        // i % 3 cycles the types, so posts 0, 3, 6 and 9 are articles, 1, 4, 7 and 10 questions,
        // and 2, 5, 8 and 11 polls; each is given Yes and No as answers.
        for (int i = 0; i < 12; i++) {
            post(author, types[i % 3], "Post " + i, newTag(), "Yes", "No");
        }
        signedInUser("Bela", "Noor");
        MainActivity main = feed();
        RecyclerView list = list(main);
        // Only the first 10 of 12 posts load at first, newest first, so row 0 is Post 11.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Post 11", heading(list, 0));

        // Scrolling far past the end loads the next page; the last two posts then fill rows 10 and
        // 11 after Post 2 at row 9.
        list.scrollBy(0, 100000);
        waitFor(() -> list.getAdapter().getItemCount() > 10);
        assertEquals("Post 2", heading(list, 9));
        assertEquals("Post 1", heading(list, 10));
        assertEquals("Post 0", heading(list, 11));

        main.findViewById(R.id.liOptionQA).performClick();
        // The QA filter keeps posts 10, 7, 4 and 1 in that order, so row 3 is Post 1.
        waitFor(() -> heading(list(main), 0).equals("Post 10"));
        assertEquals("Post 7", heading(list(main), 1));
        assertEquals("Post 1", heading(list(main), 3));

        main.findViewById(R.id.liOptionAll).performClick();
        // Back on all types, the order returns to Post 11, Post 10 and onward.
        waitFor(() -> heading(list(main), 1).equals("Post 10"));
        assertEquals("Post 11", heading(list(main), 0));
    }

    @Test
    public void likesFollowsAndVotesFromFeedThenOpensTag() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        Model.Post article = post(author, "article", "Warm baths", tag);
        Model.Post poll = post(author, "poll", "Bath or shower?", newTag(), "Bath", "Shower");
        Model.User bela = signedInUser("Bela", "Noor");
        MainActivity main = feed();
        RecyclerView list = list(main);

        // The poll was posted last, so it is row 0 and the article is row 1.
        View articleRow = row(list, 1);
        articleRow.findViewById(R.id.imgLikes).performClick();
        waitFor(() -> article.likes.contains(bela.id));
        settle();
        assertEquals("1 Like", text(row(list, 1), R.id.txLikes));
        row(list, 1).findViewById(R.id.imgLikes).performClick();
        // After the like is stored the row shows "1 Like", and a second tap is refused by a toast.
        assertEquals("Already Liked!", ShadowToast.getTextOfLatestToast());

        assertEquals("+ Follow", text(row(list, 1), R.id.btFollow));
        row(list, 1).findViewById(R.id.btFollow).performClick();
        waitFor(() -> server.following.get(bela.id) != null && server.following.get(bela.id).contains(author.id));
        settle();
        assertEquals("Following", text(row(list, 1), R.id.btFollow));

        row(list, 0).findViewById(R.id.rlOptionTwo).performClick();
        waitFor(() -> poll.answers.get(1).likes.contains(bela.id));
        settle();
        // Voting from the feed restarts MainActivity on the same tab, POSITION 1.
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(1, restart.getIntExtra("POSITION", 0));

        ((ViewGroup) row(list, 1).findViewById(R.id.chip_cloud_article)).getChildAt(0).performClick();
        HashTagResultsActivity results = startNext(main, HashTagResultsActivity.class);
        waitFor(() -> list(results).getAdapter().getItemCount() > 0);
        assertEquals("#" + tag, text(results, R.id.toolbarTitle));
        assertEquals(1, list(results).getAdapter().getItemCount());
        assertEquals("Warm baths", text(row(list(results), 0), R.id.txStatusMsgTitle));
    }
}
