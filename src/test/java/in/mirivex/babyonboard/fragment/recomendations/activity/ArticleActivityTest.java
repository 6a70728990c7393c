/*
 * Drives ArticleActivity through Robolectric against the stub server model. It checks how a single
 * post is shown and acted on for each of its three types: article, QA and poll. Each test seeds
 * posts as one user, signs in another, and opens the post by its fresh tag with openPost. It then
 * taps views, waits with waitFor until the server model changes, and checks the screen again.
 * Direct edits to server objects are wrapped in synchronized (server), and several tests reopen
 * the post to check that a like, vote or follow persists on a new screen.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.LikesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleActivityTest extends FeedTestCase {

    @Test
    public void opensArticleQuestionAndPoll() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        // Each post gets its own newTag(), so each openPost call addresses one post by its tag.
        String pollTag = newTag(), questionTag = newTag(), articleTag = newTag();
        Model.Post poll = post(author, "poll", "Cloth or disposable?", pollTag, "Cloth", "Disposable", "Both");
        post(author, "QA", "When to start solids?", questionTag, "At six months", "Ask your doctor");
        post(author, "article", "Bedtime stories", articleTag);
        // Votes are written straight into the answers' likes: 1, 2 and 1, or 4 in all, which the
        // screen must show as 25%, 50% and 25%.
        synchronized (server) {
            poll.answers.get(0).likes.add("u1");
            poll.answers.get(1).likes.addAll(java.util.Arrays.asList("u2", "u3"));
            poll.answers.get(2).likes.add("u4");
        }
        // Signing in Bela after the posts exist means the screen is viewed by someone other than
        // the author.
        signedInUser("Bela");

        ArticleActivity article = openPost(pollTag);
        assertEquals("Asha", text(article, R.id.txName));
        assertEquals("Cloth or disposable?", text(article, R.id.txPollHeading));
        assertEquals(View.VISIBLE, article.findViewById(R.id.liPoll).getVisibility());
        // The label is the percent, three spaces, then the option title; 1 of 4 votes gives 25%.
        assertEquals("25%   Cloth", text(article, R.id.txViewOne));
        assertEquals("50%   Disposable", text(article, R.id.txViewTwo));
        assertEquals("25%   Both", text(article, R.id.txViewThree));
        // The chip cloud is expected to list the post's own tag followed by "baby".
        assertEquals(pollTag + " baby", texts(article, R.id.chip_cloud_poll));

        article = openPost(questionTag);
        assertEquals("When to start solids?", text(article, R.id.txQandAHeading));
        RecyclerView answers = article.findViewById(R.id.rlQandA_Answers);
        assertEquals(2, answers.getAdapter().getItemCount());
        View first = row(answers, 0);
        assertEquals("At six months", text(first, R.id.txAnswerHeading));
        // The test expects an answer's description to read "Because " followed by its title.
        assertEquals("Because At six months", text(first, R.id.txAnswerDescription));

        article = openPost(articleTag);
        assertEquals(View.VISIBLE, article.findViewById(R.id.liFeedView).getVisibility());
        assertEquals("Bedtime stories", text(article, R.id.txStatusMsgTitle));
        // Likewise an article's expected body is "About " followed by its title.
        assertEquals("About Bedtime stories", text(article, R.id.txStatusMsg));
        // With neither affUrl nor weburl set, the want button is hidden.
        assertEquals(View.GONE, article.findViewById(R.id.btWant).getVisibility());
    }

    @Test
    public void likesPostOnceAndListsWhoLiked() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        Model.User carla = signedInUser("Carla");
        String tag = newTag();
        Model.Post post = post(author, "article", "Teething rings", tag);
        // Carla's like is written straight to the server, so the screen opens already counting one
        // and uses the singular "1 Like".
        synchronized (server) {
            post.likes.add(carla.id);
        }
        Model.User bela = signedInUser("Bela");
        ArticleActivity article = openPost(tag);
        assertEquals("1 Like", text(article, R.id.txLikes));

        article.findViewById(R.id.imgLikes).performClick();
        // The like is sent asynchronously, so the test first waits for Bela's id to reach the
        // server and settles before reading the label, now plural.
        waitFor(() -> post.likes.contains(bela.id));
        settle();
        assertEquals("2 Likes", text(article, R.id.txLikes));
        // A second tap by the same user is refused with a toast, and the server list stays at 2
        // entries.
        article.findViewById(R.id.imgLikes).performClick();
        assertEquals("Already Liked!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, post.likes.size());

        article = openPost(tag);
        // Tapping the count opens LikesActivity, whose adapter is set only after loading, hence
        // the wait for a non-null adapter.
        article.findViewById(R.id.txLikes).performClick();
        LikesActivity likes = startNext(article, LikesActivity.class);
        RecyclerView likers = likes.findViewById(R.id.rvLikes);
        waitFor(() -> likers.getAdapter() != null);
        assertEquals(2, likers.getAdapter().getItemCount());
        // Rows follow the order the ids were added to post.likes: Carla first, then Bela.
        assertEquals("Carla", text(row(likers, 0), R.id.txUserName));
        assertEquals("Bela", text(row(likers, 1), R.id.txUserName));
    }

    @Test
    public void commentsOnPost() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        Model.Post post = post(author, "QA", "Best sling?", tag);
        signedInUser("Bela");
        ArticleActivity article = openPost(tag);
        // Tapping the comment count opens the comment panel and retitles the toolbar.
        article.findViewById(R.id.txComments).performClick();
        assertEquals(View.VISIBLE, article.findViewById(R.id.rlCommentLayout).getVisibility());
        assertEquals("Comments", text(article, R.id.toolbarTitle));

        ((EditText) article.findViewById(R.id.etComments)).setText("   ");
        // Whitespace-only text is rejected with a snackbar.
        article.findViewById(R.id.btComments).performClick();
        assertEquals("Comment cannot be empty!", snackbar(article));
        ((EditText) article.findViewById(R.id.etComments)).setText(" A ring sling ");
        article.findViewById(R.id.btComments).performClick();
        waitFor(() -> post.comments.size() == 1);
        // The stored comment has its surrounding spaces trimmed.
        assertEquals("A ring sling", post.comments.get(0).comment);

        settle();
        // After a comment is stored the screen finishes itself and starts a new ArticleActivity,
        // which opens with the comment panel showing and fills its list asynchronously.
        assertTrue(article.isFinishing());
        ArticleActivity reloaded = startNext(article, ArticleActivity.class);
        RecyclerView comments = reloaded.findViewById(R.id.rvComments);
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, reloaded.findViewById(R.id.rlCommentLayout).getVisibility());
        assertEquals("A ring sling", text(row(comments, 0), R.id.txUserComment));
        // One comment gives the singular "1 Comment".
        assertEquals("1 Comment", text(reloaded, R.id.txComments));
    }

    @Test
    public void votesInPollOnce() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        // With no votes seeded, every option shows 0%.
        Model.Post poll = post(author, "poll", "Crib or cot?", tag, "Crib", "Cot");
        Model.User bela = signedInUser("Bela");
        ArticleActivity article = openPost(tag);
        assertEquals("0%   Crib", text(article, R.id.txViewOne));
        // A vote is cast by tapping an option's row; once it is stored the screen returns to the
        // feed.
        article.findViewById(R.id.rlOptionTwo).performClick();
        waitFor(() -> poll.answers.get(1).likes.contains(bela.id));
        settle();
        assertBackToFeed(article);

        article = openPost(tag);
        assertEquals("0%   Crib", text(article, R.id.txViewOne));
        // One vote out of one puts Cot at 100% and leaves Crib at 0%.
        assertEquals("100%   Cot", text(article, R.id.txViewTwo));
        article.findViewById(R.id.rlOptionOne).performClick();
        // Any further tap by someone who has voted is refused with a toast.
        assertEquals("Already Voted!", ShadowToast.getTextOfLatestToast());
        settle();
        // Read after settle() rather than through waitFor, because the expected outcome is that
        // Crib never gets a vote.
        assertTrue(poll.answers.get(0).likes.isEmpty());
    }

    @Test
    public void followsPostAuthor() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        post(author, "article", "Baby carriers", tag);
        Model.User bela = signedInUser("Bela");
        ArticleActivity article = openPost(tag);
        article.findViewById(R.id.btFollow).performClick();
        // A follow is stored as the author's id in server.following under the follower's id; the
        // entry may not exist yet, hence the null check.
        waitFor(() -> server.following.get(bela.id) != null && server.following.get(bela.id).contains(author.id));
        settle();
        assertEquals("Following", text(article, R.id.btFollow));

        article = openPost(tag);
        // A newly opened screen still shows Following, so the label comes from stored state and
        // not from the earlier tap.
        assertEquals("Following", text(article, R.id.btFollow));
    }

    @Test
    public void wantThisBuysThroughAffiliateAndReadMoreOpensPage() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String buyTag = newTag(), readTag = newTag();
        Model.Post buy = post(author, "article", "Soft blocks", buyTag);
        Model.Post read = post(author, "article", "Sleep guide", readTag);
        // Here the post with affUrl is a buy link, and the one with only weburl is a plain read
        // link.
        synchronized (server) {
            buy.affUrl = "https://shop.example/blocks";
            read.weburl = "https://read.example/sleep";
        }
        Model.User bela = signedInUser("Bela");

        ArticleActivity article = openPost(buyTag);
        assertEquals("I want this", text(article, R.id.btWant));
        article.findViewById(R.id.btWant).performClick();
        assertBrowserTab(article, "https://shop.example/blocks");
        // Opening the shop link also records exactly one want order for Bela and this post.
        waitFor(() -> wantOrders(bela, buy) == 1);

        article = openPost(readTag);
        assertEquals("Read more", text(article, R.id.btWant));
        article.findViewById(R.id.btWant).performClick();
        assertBrowserTab(article, "https://read.example/sleep");
        settle();
        // A read link opens its page but records no want order; this is checked after settle()
        // because the expected count stays 0.
        assertEquals(0, wantOrders(bela, read));
    }

    @Test
    public void sharesPost() throws Exception {
        Model.User author = signedInUser("Asha", "Mia");
        String tag = newTag();
        post(author, "article", "Tummy time", tag);
        String questionTag = newTag();
        post(author, "QA", "Tummy time how long?", questionTag, "A few minutes");
        signedInUser("Bela");
        ArticleActivity article = openPost(tag);

        article.findViewById(R.id.imgShare).performClick();
        // The started activity carries the ACTION_SEND intent in EXTRA_INTENT, the shape
        // Intent.createChooser produces.
        Intent send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("About Tummy time", send.getStringExtra(Intent.EXTRA_TEXT));

        article.findViewById(R.id.imgWhatsapp).performClick();
        // Robolectric's package manager starts without WhatsApp, so the first tap only shows a
        // toast; installing a PackageInfo named com.whatsapp lets the next tap send.
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        android.content.pm.PackageInfo whatsapp = new android.content.pm.PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(article.getPackageManager()).installPackage(whatsapp);
        article.findViewById(R.id.imgWhatsapp).performClick();
        send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The WhatsApp share is targeted by package name and carries the same text as the plain
        // share.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("About Tummy time", send.getStringExtra(Intent.EXTRA_TEXT));

        article = openPost(questionTag);
        // Each answer row has its own share buttons, and they send the answer's description rather
        // than the question's.
        row((RecyclerView) article.findViewById(R.id.rlQandA_Answers), 0).findViewById(R.id.imgShare).performClick();
        send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Because A few minutes", send.getStringExtra(Intent.EXTRA_TEXT));
        // The answer has no photo: WhatsApp gets its text.
        row((RecyclerView) article.findViewById(R.id.rlQandA_Answers), 0).findViewById(R.id.imgWhatsapp).performClick();
        send = shadowOf(article).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("Because A few minutes", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
