/*
 * Holds the milestone list tests and the helpers the details tests share. The helpers seed
 * achieved milestones on the stub server, open the home screen and the list, switch category tabs
 * and find views by their shown text. Every list opened through shown is recorded in onScreen and
 * paused after each test by closeAll. The tests check the list's header, per-age-group counts and
 * completion dates, and the first-visit overlay. They also open a category from a diary card and
 * open the list from a push notification.
 */
package in.mirivex.babyonboard.activity.milestones.activity;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.service.FCM.FCMTest;
import in.mirivex.babyonboard.service.FCM.FCMMessageHandler;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall phone, so every section of a category is on screen at once.
@Config(qualifiers = "w400dp-h1600dp")
public class MilestoneListActivityTest extends AppTestCase {

    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000, used to date seeded milestones whole
     * days back.
     */
    static final long DAY = 24L * 3600 * 1000;

    /** The first child of the user, as the server holds it. */
    static String childOf(Model.User user) {
        // First child in the order server.children iterates; null when the user created no child.
        synchronized (server) {
            for (Model.Child c : server.children.values()) {
                if (user.id.equals(c.createdBy)) {
                    return c.id;
                }
            }
        }
        return null;
    }

    /** A milestone the child achieved earlier (server state). */
    static void achieved(Model.User user, String milestoneId, long date) {
        Model.UserMilestone m = new Model.UserMilestone();
        synchronized (server) {
            // A random UUID with its dashes removed, 32 hex characters, shared by the record and
            // its post.
            m.id = UUID.randomUUID().toString().replace("-", "");
            m.milestoneId = milestoneId;
            // childOf also locks server; Java monitors are re-entrant, so calling it inside this
            // block does not deadlock.
            m.childId = childOf(user);
            m.date = date;
            m.memoriesId = m.id;
            server.userMilestones.put(m.id, m);
            // its diary post, as the app makes it (the record takes the post's id)
            Model.Memory memory = new Model.Memory();
            memory.id = m.id;
            memory.childId = m.childId;
            memory.userId = user.id;
            memory.postType = "milestone";
            memory.title = "Congratulations!";
            // picCreationDate holds the date's millis as a decimal string, the form the details
            // test expects after a date change.
            memory.picCreationDate = String.valueOf(date);
            memory.createdAt = date;
            server.memories.put(memory.id, memory);
        }
    }

    static MainActivity home() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home counts as ready once its loader is hidden and its diary feed has an adapter; the
        // openFromFab and feed checks rely on both.
        waitFor(() -> main.findViewById(R.id.rlLoader).getVisibility() == View.GONE
                && ((RecyclerView) main.findViewById(R.id.rvMemoryLane)).getAdapter() != null);
        return main;
    }

    /** The user taps the diary's "+" button, then "Add Milestone". */
    static MilestoneListActivity openFromFab(MainActivity main) throws Exception {
        ViewGroup fab = main.findViewById(R.id.fabUploadOptions);
        // The fab group's last child is tapped to open the menu; withText only finds shown views,
        // so the Add Milestone label is found only once that menu is open.
        fab.getChildAt(fab.getChildCount() - 1).performClick();
        withText(fab, "Add Milestone").performClick();
        return shown(startNext(main, MilestoneListActivity.class));
    }

    /**
     * Shared across test classes: the details tests register lists here through shown and clear it
     * through closeAll.
     */
    private static final List<MilestoneListActivity> onScreen = new ArrayList<>();

    /**
     * The host's part when a test's screens go away: Android pauses them, so the lists stop listening
     * on the app's one bus (else a later tap would reach them too).
     */
    @After
    public void closeLists() {
        closeAll();
    }

    static void closeAll() {
        for (MilestoneListActivity list : onScreen) {
            // Each list is paused, then the register is cleared, so no list is paused again by a
            // later test's clean-up.
            InstrumentationRegistry.getInstrumentation().callActivityOnPause(list);
        }
        onScreen.clear();
    }

    /** The list, once both of its server answers are in and its rows are laid out. */
    static MilestoneListActivity shown(MilestoneListActivity list) throws Exception {
        // Registered before the wait, so a list whose wait fails is still paused after the test.
        onScreen.add(list);
        RecyclerView rv = list.findViewById(R.id.rvMilestone);
        waitFor(() -> rv.getAdapter() != null && list.findViewById(R.id.rlLoader).getVisibility() == View.GONE);
        settle();
        return list;
    }

    /** Taps a bottom navigation tab and waits for the reloaded list. */
    static void tab(MilestoneListActivity list, int id) throws Exception {
        RecyclerView rv = list.findViewById(R.id.rvMilestone);
        RecyclerView.Adapter before = rv.getAdapter();
        list.findViewById(R.id.bnnavigation).findViewById(id).performClick();
        // Waits for a new adapter instance, not just any adapter, so the list from before the tap
        // is not taken for the reloaded one.
        waitFor(() -> rv.getAdapter() != before && list.findViewById(R.id.rlLoader).getVisibility() == View.GONE);
        settle();
    }

    /** The milestone's row in the list (the view the user taps). */
    static View milestoneRow(MilestoneListActivity list, String milestoneText) {
        View v = withText(list.findViewById(R.id.rvMilestone), milestoneText);
        // Climbs from the matching text to the ancestor whose parent is the liMilestones
        // container: the whole row that takes taps.
        while (((View) v.getParent()).getId() != R.id.liMilestones) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String shownText(View root, int id) {
        TextView t = root.findViewById(id);
        // Only the view's own visibility is checked; INVISIBLE and GONE both give an empty string.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : "";
    }

    static View withText(View root, String text) {
        // contentEquals compares characters only, so a styled CharSequence still matches; isShown
        // also requires every ancestor to be visible.
        if (root instanceof TextView && root.isShown() && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            // Depth-first in child order: the first match wins, and null means none.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // The same pre-order walk as withText, collecting every shown text, so the asserted lists
        // below run group header, count, then that group's milestones.
        if (root instanceof TextView && root.isShown()) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void fabOpensTheChildsMilestonesByCategoryWithAchievedOnesMarked() throws Exception {
        Model.User user = signedInUser("Asha", "Mia");
        // One Fine Motor milestone yesterday and one Social milestone 40 days ago, so the tab
        // shown first counts 0 in every group.
        achieved(user, "ms-fine-2", System.currentTimeMillis() - DAY);
        achieved(user, "ms-social-1", System.currentTimeMillis() - 40 * DAY);
        MilestoneListActivity list = openFromFab(home());

        assertEquals("Mia's Milestones", ((TextView) list.findViewById(R.id.txHeader)).getText().toString());
        View rv = list.findViewById(R.id.rvMilestone);
        assertEquals("[0-3 Months, 0/1, Coos and makes gurgling sounds, 4-6 Months, 0/1, Babbles with consonants, "
                + "7-12 Months, 0/2, Responds to own name, Says a first word]", texts(rv).toString());
        // first visit: the welcome overlay shows until tapped
        assertTrue(list.findViewById(R.id.txwelcome).isShown());
        // Tapping the hand hides the overlay's background.
        list.findViewById(R.id.imghand).performClick();
        assertEquals(View.GONE, list.findViewById(R.id.backgroundView).getVisibility());

        tab(list, R.id.llFineMotor);
        // If the 1/1 count is missing, the failure message lists the texts found.
        assertTrue(texts(rv).toString(), texts(rv).contains("1/1"));
        assertEquals("Completed Yesterday", shownText(milestoneRow(list, "Reaches for a toy"), R.id.time));
        assertEquals("", shownText(milestoneRow(list, "Brings hands to mouth"), R.id.time));

        tab(list, R.id.llSocial);
        String when = new SimpleDateFormat("MMM dd yyyy").format(System.currentTimeMillis() - 40 * DAY);
        assertEquals("Completed on " + when, shownText(milestoneRow(list, "First social smile"), R.id.time));

        // later visits skip the overlay
        MilestoneListActivity again = openFromFab(home());
        assertEquals(View.GONE, again.findViewById(R.id.txwelcome).getVisibility());
    }

    @Test
    public void diaryMilestoneCardOpensItsCategory() throws Exception {
        Model.User user = signedInUser("Dev", "Anya");
        // A Fine Motor milestone achieved today gives the diary feed one item carrying the
        // milestone cards.
        achieved(user, "ms-fine-1", System.currentTimeMillis());
        MainActivity main = home();
        RecyclerView feed = main.findViewById(R.id.rvMemoryLane);
        waitFor(() -> feed.getAdapter().getItemCount() == 1);
        settle();
        View strip = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rlSwipeCardsThree);
        View card = withText(strip, "Fine Motor Milestone");
        // Climbs to the card that is a direct child of the strip, so the lookups below stay inside
        // that one card.
        while (card.getParent() != strip) {
            card = (View) card.getParent();
        }
        // 1 of 3: the Fine Motor category holds three milestones, as the list below shows, and one
        // is achieved.
        assertEquals("1 of 3 achieved", shownText(card, R.id.txMessageThree));
        card.findViewById(R.id.btOne).performClick();

        MilestoneListActivity list = shown(startNext(main, MilestoneListActivity.class));
        BottomNavigationView tabs = list.findViewById(R.id.bnnavigation);
        // The card's button opens the list on the Fine Motor tab rather than the tab shown first.
        assertEquals(R.id.llFineMotor, tabs.getSelectedItemId());
        View rv = list.findViewById(R.id.rvMilestone);
        assertEquals("[0-3 Months, 1/1, Brings hands to mouth, Completed Today, 4-6 Months, 0/1, Reaches for a toy, "
                + "7-12 Months, 0/1, Pincer grasp]",
                texts(rv).toString());
    }

    @Test
    public void milestonePushOpensTheListAndBackRebuildsHome() throws Exception {
        signedInUser("Sara", "Noor");
        home();
        // the phone delivers the server's push; the user taps the notification
        FCMTest.deliver("fromServer", "true", "flag", "5", "post_id", "", "notification_id", "n-1", "imageUrl", "0",
                "title", "Milestones", "body", "Has Noor started babbling?");
        // Tapping the notification yields the intent it carries, which must target the milestone
        // list.
        Intent opened = FCMTest.tap(FCMTest.notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID));
        assertEquals(MilestoneListActivity.class.getName(), opened.getComponent().getClassName());
        // The list is built straight from the notification's intent, with no home screen under it.
        MilestoneListActivity list = shown(Robolectric.buildActivity(MilestoneListActivity.class, opened).setup().get());
        assertEquals("Noor's Milestones", ((TextView) list.findViewById(R.id.txHeader)).getText().toString());
        // Earlier starts are cleared, so the next started intent is the one from the back button.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.liBack).performClick();
        Intent back = shadowOf(list).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // Back from a list opened by push restarts home as a new, cleared task and finishes the
        // list.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags());
        assertTrue(list.isFinishing());
    }
}
