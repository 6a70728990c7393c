package in.mirivex.babyonboard.fragment.memoryLane.mainFlow;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.MemoryLaneLikesActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.SingleMemoryActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.childOf;
import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.home;
import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.item;
import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.memory;
import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.row;
import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SingleMemoryTest extends AppTestCase {

    /** The memory screen as a feed row opens it (the home screen stored the child first). */
    private static SingleMemoryActivity open(String childId, Model.Memory memory) throws Exception {
        FunctionsClass.putChildID(childId);
        Bundle extras = new Bundle();
        extras.putString("postId", memory.id);
        SingleMemoryActivity activity = Robolectric.buildActivity(SingleMemoryActivity.class,
                new Intent(context(), SingleMemoryActivity.class).putExtras(extras)).setup().get();
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txTitle).equals(memory.title));
        return activity;
    }

    @Test
    public void openMemoryFromTheFeed() throws Exception {
        Model.User user = signedInUser("Deepa", "Esha");
        Model.User aunt = otherParent("Farah");
        String esha = childOf(user, "Esha");
        Model.Memory memory = memory(user, esha, "Beach day", "Sand everywhere", null, 5, "funtime");
        synchronized (server) {
            Model.Comment c = new Model.Comment();
            c.id = "c1";
            c.userId = aunt.id;
            c.comment = "So cute";
            c.createdAt = System.currentTimeMillis();
            memory.comments.add(c);
        }
        MainActivity home = home(1);
        row(home, 0).findViewById(R.id.cvMlane).performClick();
        SingleMemoryActivity activity = startNext(home, SingleMemoryActivity.class);
        waitFor(() -> text(activity.getWindow().getDecorView(), R.id.txTitle).equals("Beach day"));
        settle();
        assertEquals("Esha's Moments", text(activity.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals("Sand everywhere", text(activity.getWindow().getDecorView(), R.id.txDescNew));
        assertEquals("#funtime", text(activity.getWindow().getDecorView(), R.id.txMlaneHashTags));
        assertEquals("0 Likes", text(activity.getWindow().getDecorView(), R.id.txLikes));
        assertEquals("1 Comment", text(activity.getWindow().getDecorView(), R.id.txComments));
        activity.findViewById(R.id.txComments).performClick();
        assertEquals("Comments", text(activity.getWindow().getDecorView(), R.id.toolbarTitle));
        android.view.View comment = item(activity.findViewById(R.id.rvComments), 0);
        assertEquals("Farah", text(comment, R.id.txUserName));
        assertEquals("So cute", text(comment, R.id.txUserComment));
    }

    @Test
    public void likeOnceThenAlreadyLiked() throws Exception {
        Model.User user = signedInUser("Gauri", "Hari");
        String hari = childOf(user, "Hari");
        Model.Memory memory = memory(user, hari, "Crawling", "Fast", null, 2);
        SingleMemoryActivity activity = open(hari, memory);
        activity.findViewById(R.id.imgLikes).performClick();
        waitFor(() -> memory.likes.contains(user.id));
        settle();
        assertEquals("1 Likes", text(activity.getWindow().getDecorView(), R.id.txLikes));
        activity.findViewById(R.id.imgLikes).performClick();
        assertEquals("Already Liked!", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(1, memory.likes.size());
    }

    @Test
    public void commentNeedsText() throws Exception {
        Model.User user = signedInUser("Indu", "Jai");
        String jai = childOf(user, "Jai");
        Model.Memory memory = memory(user, jai, "Teeth", "Two now", null, 2);
        SingleMemoryActivity activity = open(jai, memory);
        activity.findViewById(R.id.imgComment).performClick();
        ((EditText) activity.findViewById(R.id.etComments)).setText("   ");
        activity.findViewById(R.id.btComments).performClick();
        settle();
        assertEquals("Comment cannot be empty!", snackbarText(activity.getWindow().getDecorView()));
        ((EditText) activity.findViewById(R.id.etComments)).setText("Lovely smile");
        activity.findViewById(R.id.btComments).performClick();
        waitFor(activity::isFinishing);
        assertEquals(1, memory.comments.size());
        assertEquals("Lovely smile", memory.comments.get(0).comment);
        SingleMemoryActivity again = startNext(activity, SingleMemoryActivity.class);
        waitFor(() -> ((RecyclerView) again.findViewById(R.id.rvComments)).getAdapter() != null);
        assertEquals("Comments", text(again.getWindow().getDecorView(), R.id.toolbarTitle));
        assertEquals("Lovely smile", text(item(again.findViewById(R.id.rvComments), 0), R.id.txUserComment));
    }

    @Test
    public void seeWhoLiked() throws Exception {
        Model.User user = signedInUser("Jaya", "Kavi");
        Model.User grandpa = otherParent("Lalit");
        Model.User uncle = otherParent("Manu");
        String kavi = childOf(user, "Kavi");
        Model.Memory memory = memory(user, kavi, "Birthday", "One year", null, 1);
        synchronized (server) {
            memory.likes.add(grandpa.id);
            memory.likes.add(uncle.id);
        }
        SingleMemoryActivity activity = open(kavi, memory);
        assertEquals("2 Likes", text(activity.getWindow().getDecorView(), R.id.txLikes));
        activity.findViewById(R.id.txLikes).performClick();
        MemoryLaneLikesActivity likes = startNext(activity, MemoryLaneLikesActivity.class);
        waitFor(() -> ((RecyclerView) likes.findViewById(R.id.rvLikes)).getAdapter() != null);
        settle();
        RecyclerView list = likes.findViewById(R.id.rvLikes);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Lalit", text(item(list, 0), R.id.txUserName));
        assertEquals("Manu", text(item(list, 1), R.id.txUserName));
    }

    @Test
    public void changeTheDate() throws Exception {
        Model.User user = signedInUser("Kala", "Lina");
        String lina = childOf(user, "Lina");
        Model.Memory memory = memory(user, lina, "Swing", "Higher!", "", 1);
        synchronized (server) {
            memory.postType = "memory";
        }
        SingleMemoryActivity activity = open(lina, memory);
        activity.findViewById(R.id.imgDate).performClick();
        pickDate(2023, Calendar.MARCH, 14);
        waitFor(() -> {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(Long.parseLong(memory.picCreationDate));
            return c.get(Calendar.YEAR) == 2023 && c.get(Calendar.MONTH) == Calendar.MARCH && c.get(Calendar.DAY_OF_MONTH) == 14;
        });
    }

    @Test
    public void deleteAfterConfirming() throws Exception {
        Model.User user = signedInUser("Lata", "Mohan");
        String mohan = childOf(user, "Mohan");
        Model.Memory memory = memory(user, mohan, "Blurry", "Oops", null, 1);
        SingleMemoryActivity activity = open(mohan, memory);
        activity.findViewById(R.id.imgDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure to delete?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(server.memories.containsKey(memory.id));
        activity.findViewById(R.id.imgDelete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> !server.memories.containsKey(memory.id));
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
