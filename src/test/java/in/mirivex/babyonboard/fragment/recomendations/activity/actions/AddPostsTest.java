/*
 * Exercises the three compose screens, AddRecommendationActivity, AddQuestionActivity and
 * AddPollActivity, each built directly through Robolectric. Each test first taps Publish with
 * fields missing and reads the validation messages one by one, title first and then tag, followed
 * by each screen's own checks. It then fills the form and publishes. Finally it waits until a post
 * by the signed-in user appears in the server model, checks the stored fields and expects a return
 * to the feed.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class AddPostsTest extends FeedTestCase {

    /** A compose screen, started as the feed's add menu starts it. */
    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume, so its views are ready to
        // tap.
        return Robolectric.buildActivity(screen, new Intent(context(), screen)).setup().get();
    }

    /** Taps the tag chip with this name in the screen's tag list. */
    private static void chooseTag(Activity activity, int listId, String tag) {
        RecyclerView tags = activity.findViewById(listId);
        // Chips are matched by their text, "#" plus the tag; if none matches, the test fails with
        // an AssertionError instead of silently tapping nothing.
        for (int i = 0; i < tags.getAdapter().getItemCount(); i++) {
            View chip = row(tags, i);
            if (text(chip, R.id.txQandAHashTags).equals("#" + tag)) {
                chip.performClick();
                return;
            }
        }
        throw new AssertionError("no tag " + tag);
    }

    private static String publishError(Activity activity) throws Exception {
        // Only fits checks that answer with a snackbar; the missing-image check answers with a
        // toast instead.
        activity.findViewById(R.id.btPublish).performClick();
        return snackbar(activity);
    }

    private static Model.Post newestPostOf(Model.User user) {
        Model.Post found = null;
        // The lock is the same one the tests take around direct edits of the server model.
        synchronized (server) {
            for (Model.Post p : server.posts.values()) {
                // Keeps the last match in the map's iteration order and ends as null when the user
                // has no post, which lets a test prove nothing was published.
                found = p.userId.equals(user.id) ? p : found;
            }
        }
        return found;
    }

    @Test
    public void publishesRecommendationWithCroppedImage() throws Exception {
        Model.User asha = signedInUser("Asha", "Mia");
        AddRecommendationActivity add = open(AddRecommendationActivity.class);
        assertEquals("title cannot be empty!", publishError(add));
        ((EditText) add.findViewById(R.id.etTitle)).setText("Our favourite rattle");
        assertEquals("Please choose atleast one tag", publishError(add));
        chooseTag(add, R.id.rvRecco, "toys");
        chooseTag(add, R.id.rvRecco, "learning");
        chooseTag(add, R.id.rvRecco, "toys");
        // Tapping toys again is refused with a toast, so the tag line lists each tag once: "#toys
        // #learning".
        assertEquals("Already added!", ShadowToast.getTextOfLatestToast());
        assertEquals("#toys   #learning", text(add, R.id.txHashTags));
        add.findViewById(R.id.btPublish).performClick();
        // With title and tag set, a missing image is reported by a toast, and after settling Asha
        // still has no post.
        assertEquals("please choose image!", ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(newestPostOf(asha));

        ((EditText) add.findViewById(R.id.etRecco)).setText("Wooden, no paint");
        add.findViewById(R.id.btAddImage).performClick();
        // A 1200x600 photo is cropped and later stored at 800x600, the same size the 800x800 photo
        // in AnswersTest ends at.
        pickAndCropPhoto(add, 1200, 600);
        assertEquals(View.VISIBLE, add.findViewById(R.id.imgReccoTwo).getVisibility());
        add.findViewById(R.id.btPublish).performClick();
        waitFor(() -> newestPostOf(asha) != null);
        Model.Post post = newestPostOf(asha);
        assertEquals("article", post.postType);
        assertEquals("Our favourite rattle", post.title);
        assertEquals("Wooden, no paint", post.description);
        // Tags keep the order they were tapped in, without the refused duplicate.
        assertEquals(Arrays.asList("toys", "learning"), post.tags);
        assertEquals("800x600", storedSize(post.pic));
        settle();
        assertBackToFeed(add);
    }

    @Test
    public void asksQuestion() throws Exception {
        Model.User asha = signedInUser("Asha", "Mia");
        AddQuestionActivity add = open(AddQuestionActivity.class);
        assertEquals("title cannot be empty!", publishError(add));
        ((EditText) add.findViewById(R.id.etQuestion)).setText("When do teeth come? ");
        assertEquals("Please choose atleast one tag", publishError(add));
        chooseTag(add, R.id.rvQuestion, "6-12months");
        chooseTag(add, R.id.rvQuestion, "health");
        add.findViewById(R.id.btPublish).performClick();
        waitFor(() -> newestPostOf(asha) != null);
        Model.Post post = newestPostOf(asha);
        assertEquals("QA", post.postType);
        // The trailing space typed into the question is trimmed from the stored title.
        assertEquals("When do teeth come?", post.title);
        assertEquals(Arrays.asList("6-12months", "health"), post.tags);
        settle();
        assertBackToFeed(add);
    }

    @Test
    public void createsPollWithTwoToSixOptions() throws Exception {
        Model.User asha = signedInUser("Asha", "Mia");
        AddPollActivity add = open(AddPollActivity.class);
        assertEquals("title cannot be empty!", publishError(add));
        ((EditText) add.findViewById(R.id.etPollQuestion)).setText("Best bedtime?");
        assertEquals("Please choose atleast one tag", publishError(add));
        chooseTag(add, R.id.rvPolls, "playtime");
        assertEquals("Poll options cannot be empty!", publishError(add));
        add.etOptionOne.setText("7 pm");
        // One filled option is not enough; at least two are required.
        assertEquals("Required atleast two poll options!", publishError(add));
        add.etOptionTwo.setText("8 pm");

        // Options one and two start out visible; each of four taps reveals one more, and the
        // button must still be visible before every tap.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, add.findViewById(R.id.btAddOption).getVisibility());
            add.findViewById(R.id.btAddOption).performClick();
        }
        assertEquals(View.VISIBLE, add.etOptionSix.getVisibility());
        // Once option six shows, the add button is hidden, capping a poll at six options.
        assertEquals(View.GONE, add.findViewById(R.id.btAddOption).getVisibility());
        add.etOptionFour.setText("9 pm");
        // Options three and five are left blank on purpose.
        add.etOptionSix.setText("When tired");
        add.findViewById(R.id.btPublish).performClick();
        waitFor(() -> newestPostOf(asha) != null);
        Model.Post poll = newestPostOf(asha);
        assertEquals("poll", poll.postType);
        assertEquals("Best bedtime?", poll.title);
        assertEquals(Arrays.asList("playtime"), poll.tags);
        // Blank options are dropped and the rest keep their order, so four answers are stored.
        assertEquals("[7 pm, 8 pm, 9 pm, When tired]", poll.answers.stream().map(a -> a.title)
                .collect(java.util.stream.Collectors.toList()).toString());
        settle();
        assertBackToFeed(add);
    }
}
