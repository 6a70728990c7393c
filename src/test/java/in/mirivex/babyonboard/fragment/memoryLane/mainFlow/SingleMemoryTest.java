/*
 * Drives the single-memory screen through the home screen's diary feed, against the stub server's
 * state. Each test seeds a signed-in user and one memory, then opens it with open. It then taps
 * views and checks both the screen's texts and the server's memory record. Server-side effects are
 * polled for with waitFor before the screen or the server data are checked.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.MemoryLaneLikesActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.SingleMemoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleMemoryTest extends AppTestCase {

    /** The user taps the only memory in the diary feed. */
    private static SingleMemoryActivity open(Model.Memory memory) throws Exception {
        MainActivity home = home(1);
        diaryRow(home, 0).findViewById(R.id.cvMlane).performClick();
        SingleMemoryActivity activity = startNext(home, SingleMemoryActivity.class);
        waitFor(() -> text(activity, R.id.txTitle).equals(memory.title));
        settle();
        return activity;
    }

    @Test
    public void openMemoryFromTheFeed() throws Exception {
        Model.User user = signedInUser("Deepa", "Esha");
        Model.User aunt = otherParent("Farah");
        Model.Memory memory = memory(user, childOf(user, "Esha"), "Beach day", "Sand everywhere", null, 5, "funtime");
        Model.Comment comment = new Model.Comment();
        comment.userId = aunt.id;
        comment.comment = "So cute";
        memory.comments.add(comment);
        SingleMemoryActivity activity = open(memory);
        // The toolbar is titled after the child named in childOf, with the possessive added.
        assertEquals("Esha's Moments", text(activity, R.id.toolbarTitle));
        assertEquals("Sand everywhere", text(activity, R.id.txDescNew));
        assertEquals("#funtime", text(activity, R.id.txMlaneHashTags));
        // Zero takes the plural "Likes" while one comment takes the singular, so both wordings of
        // a count are covered.
        assertEquals("0 Likes", text(activity, R.id.txLikes));
        assertEquals("1 Comment", text(activity, R.id.txComments));
        // Tapping the comment count switches this same activity to its comments list and retitles
        // the toolbar.
        activity.findViewById(R.id.txComments).performClick();
        assertEquals("Comments", text(activity, R.id.toolbarTitle));
        android.view.View row = row(activity.findViewById(R.id.rvComments), 0);
        assertEquals("Farah", text(row, R.id.txUserName));
        assertEquals("So cute", text(row, R.id.txUserComment));
    }

    @Test
    public void likeOnceThenAlreadyLiked() throws Exception {
        Model.User user = signedInUser("Gauri", "Hari");
        Model.Memory memory = memory(user, childOf(user, "Hari"), "Crawling", "Fast", null, 2);
        SingleMemoryActivity activity = open(memory);
        activity.findViewById(R.id.imgLikes).performClick();
        // The like reaches the server first, so the test waits for the user's id in the memory's
        // likes and lets the UI settle before the count reads "1 Like".
        waitFor(() -> memory.likes.contains(user.id));
        settle();
        assertEquals("1 Like", text(activity, R.id.txLikes));
        // A second tap by the same user is refused with a toast.
        activity.findViewById(R.id.imgLikes).performClick();
        assertEquals("Already Liked!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentNeedsText() throws Exception {
        Model.User user = signedInUser("Indu", "Jai");
        Model.Memory memory = memory(user, childOf(user, "Jai"), "Teeth", "Two now", null, 2);
        SingleMemoryActivity activity = open(memory);
        activity.findViewById(R.id.imgComment).performClick();
        // Three spaces are rejected like empty text, and the error shows in a snackbar rather than
        // a toast.
        type(activity, R.id.etComments, "   ");
        activity.findViewById(R.id.btComments).performClick();
        assertEquals("Comment cannot be empty!", snackbar(activity));
        type(activity, R.id.etComments, "Lovely smile");
        activity.findViewById(R.id.btComments).performClick();
        // Posting a comment finishes this screen and starts a fresh SingleMemoryActivity, which
        // startNext picks up.
        waitFor(activity::isFinishing);
        assertEquals(1, memory.comments.size());
        assertEquals("Lovely smile", memory.comments.get(0).comment);
        SingleMemoryActivity again = startNext(activity, SingleMemoryActivity.class);
        // The new screen's list adapter is set asynchronously, so the test polls for it before
        // reading the first row.
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rvComments)).getAdapter() != null);
        assertEquals("Comments", text(again, R.id.toolbarTitle));
        assertEquals("Lovely smile", text(row(again.findViewById(R.id.rvComments), 0), R.id.txUserComment));
    }

    @Test
    public void seeWhoLiked() throws Exception {
        Model.User user = signedInUser("Jaya", "Kavi");
        Model.User grandpa = otherParent("Lalit");
        Model.User uncle = otherParent("Manu");
        Model.Memory memory = memory(user, childOf(user, "Kavi"), "Birthday", "One year", null, 1);
        // The likes are added under the server's lock, the same one the seeding helpers take, so
        // they land as one change relative to other code holding that lock.
        synchronized (server) {
            memory.likes.add(grandpa.id);
            memory.likes.add(uncle.id);
        }
        SingleMemoryActivity activity = open(memory);
        assertEquals("2 Likes", text(activity, R.id.txLikes));
        activity.findViewById(R.id.txLikes).performClick();
        MemoryLaneLikesActivity likes = startNext(activity, MemoryLaneLikesActivity.class);
        RecyclerView list = likes.findViewById(R.id.rvLikes);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Likers are listed in the order their ids were added: Lalit before Manu.
        assertEquals("Lalit", text(row(list, 0), R.id.txUserName));
        assertEquals("Manu", text(row(list, 1), R.id.txUserName));
    }

    @Test
    public void changeTheDate() throws Exception {
        Model.User user = signedInUser("Kala", "Lina");
        Model.Memory memory = memory(user, childOf(user, "Lina"), "Swing", "Higher!", "", 1);
        SingleMemoryActivity activity = open(memory);
        activity.findViewById(R.id.imgDate).performClick();
        // Calendar.MARCH is 2 because Calendar months count from 0, while the stored day is
        // written with month 03, so this also checks that conversion.
        pickDate(2023, Calendar.MARCH, 14);
        waitFor(() -> day(memory.picCreationDate).equals("2023-03-14"));
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        Model.User user = signedInUser("Lata", "Mohan");
        Model.Memory memory = memory(user, childOf(user, "Mohan"), "Blurry", "Oops", null, 1);
        SingleMemoryActivity activity = open(memory);
        activity.findViewById(R.id.imgDelete).performClick();
        // The delete icon first asks for confirmation; the negative button must leave the memory
        // on the server.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(server.memories.containsKey(memory.id));
        activity.findViewById(R.id.imgDelete).performClick();
        // Confirming removes the memory on the server, closes this screen and starts MainActivity.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.memories.containsKey(memory.id));
        waitFor(activity::isFinishing);
        opens(MainActivity.class, shadowOf(activity).getNextStartedActivity());
    }
}
