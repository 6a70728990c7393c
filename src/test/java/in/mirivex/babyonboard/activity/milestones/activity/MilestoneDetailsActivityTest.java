/*
 * Exercises the milestone details screen opened from the milestone list: marking a milestone
 * achieved today, yesterday, on a picked date or with a gallery photo, changing its date,
 * unchecking it, playing its explainer video, and how the date sheet handles back, outside taps
 * and no network. Each test signs a user in, opens the list from the home screen's "+" menu with
 * helpers from MilestoneListActivityTest, and taps a row to start the details screen. It then
 * checks the stub server's milestone records and diary posts. Lists opened through those helpers
 * are registered, so closeLists can pause them after every test.
 */
package in.mirivex.babyonboard.activity.milestones.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import stubserver.Model;

import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.achieved;
import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.home;
import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.openFromFab;
import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.milestoneRow;
import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.shownText;
import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.tab;
import static in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// A tall phone, so every section of a category is on screen at once.
@Config(qualifiers = "w400dp-h1600dp")
public class MilestoneDetailsActivityTest extends AppTestCase {

    @After
    public void closeLists() {
        // Pauses every list activity registered by MilestoneListActivityTest.shown during this
        // test and empties that shared register, so the next test starts with no list listening.
        MilestoneListActivityTest.closeAll();
    }

    /** The user taps a milestone in the list; the list opens its details. */
    static MilestoneDetailsActivity open(MilestoneListActivity list, String milestoneText) {
        // Returns the details screen that the tap starts; milestoneRow only finds rows whose text
        // is shown on screen.
        milestoneRow(list, milestoneText).performClick();
        return startNext(list, MilestoneDetailsActivity.class);
    }

    /** The child's achieved record of that milestone on the server, once there. */
    static Model.UserMilestone record(String childId, String milestoneId) throws Exception {
        // The app writes the record asynchronously, so this polls find until a match exists and
        // then looks it up once more for the result.
        waitFor(() -> find(childId, milestoneId) != null);
        return find(childId, milestoneId);
    }

    /**
     * Linear scan of the server's records under its lock. It returns the first record for this
     * child and milestone, or null when there is none, and unlike record it does not wait.
     */
    static Model.UserMilestone find(String childId, String milestoneId) {
        synchronized (server) {
            for (Model.UserMilestone m : server.userMilestones.values()) {
                if (m.childId.equals(childId) && m.milestoneId.equals(milestoneId)) {
                    return m;
                }
            }
        }
        return null;
    }

    @Test
    public void marksAMilestoneAchievedTodayAndTheListAndDiaryShowIt() throws Exception {
        Model.User user = signedInUser("Ravi", "Kabir");
        String kabir = childOf(user, "Kabir");
        MilestoneListActivity list = openFromFab(home());
        MilestoneDetailsActivity details = open(list, "Coos and makes gurgling sounds");
        // This milestone is the only one in the 0-3 month Communication group, hence 1/1 on the
        // celebration below.
        assertEquals("Communication", text(details, R.id.txMilestoneType));
        assertEquals("0-3 Months", text(details, R.id.txMilestoneAge));

        // The no-photo option opens the date sheet; choosing Today there marks the milestone and
        // shows the celebration.
        details.findViewById(R.id.rlNoPhoto).performClick();
        assertTrue(details.findViewById(R.id.liAddMilestoneDate).isShown());
        details.findViewById(R.id.liToday).performClick();
        assertTrue(details.findViewById(R.id.rlMilestoneCompleted).isShown());
        assertEquals("1/1 Milestones\nComplete", text(details, R.id.txmilestoneCompletedValue));

        Model.UserMilestone done = record(kabir, "ms-comm-1");
        // Dates are compared through day(...), so only the calendar day has to agree, not the
        // exact millisecond.
        assertEquals(day(System.currentTimeMillis()), day(done.date));
        Model.Memory memory;
        synchronized (server) {
            // The diary post shares the record's id, so the record's id is the key into memories.
            memory = server.memories.get(done.id);
        }
        assertEquals("milestone", memory.postType);
        assertEquals("Congratulations!", memory.title);
        assertEquals("Kabir just completed another Communication milestone - Coos and makes gurgling sounds", memory.description);

        // The celebration's button restarts home as a new, cleared task, and its feed then holds
        // this one milestone post.
        details.findViewById(R.id.btnSweet).performClick();
        Intent next = shadowOf(details).peekNextStartedActivity();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        MainActivity main = startNext(details, MainActivity.class);
        RecyclerView feed = main.findViewById(R.id.rvMemoryLane);
        waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() == 1);
        settle();
        assertTrue(texts(feed).contains(memory.description));
        MilestoneListActivity again = openFromFab(main);
        // Back in the list, a milestone achieved today reads Completed Today.
        assertEquals("Completed Today", shownText(milestoneRow(again, "Coos and makes gurgling sounds"), R.id.time));
    }

    @Test
    public void marksMilestonesAchievedYesterdayOnAPickedDayAndWithAPhoto() throws Exception {
        Model.User user = signedInUser("Meera", "Tara");
        String tara = childOf(user, "Tara");
        MilestoneListActivity list = openFromFab(home());

        MilestoneDetailsActivity details = open(list, "Babbles with consonants");
        details.findViewById(R.id.rlNoPhoto).performClick();
        details.findViewById(R.id.liYesterday).performClick();
        // Yesterday stores a date one DAY (86,400,000 ms) before now.
        assertEquals(day(System.currentTimeMillis() - MilestoneListActivityTest.DAY), day(record(tara, "ms-comm-2").date));

        details = open(list, "Responds to own name");
        details.findViewById(R.id.rlNoPhoto).performClick();
        details.findViewById(R.id.liSelectDate).performClick();
        // Ten days back, given to the date picker as year, zero-based month and day of month, the
        // way Calendar returns them.
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_YEAR, -10);
        pickDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        assertTrue(details.findViewById(R.id.rlMilestoneCompleted).isShown());
        assertEquals(day(picked.getTimeInMillis()), day(record(tara, "ms-comm-3").date));

        // with a photo: the user picks one in the gallery
        details = open(list, "Says a first word");
        details.findViewById(R.id.rlAddPics).performClick();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 40 by 30 RGB image encoded as PNG serves as the gallery file, and pick hands it
        // back to the screen as the chosen image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        pick(details, "image/*", "first-word.png", photo.toByteArray());
        assertTrue(details.findViewById(R.id.rlMilestoneCompleted).isShown());
        Model.UserMilestone withPhoto = record(tara, "ms-comm-4");
        synchronized (server) {
            Model.Memory memory = server.memories.get(withPhoto.id);
            assertEquals("image", memory.fileType);
            // The upload ends up as a file URL under the stub server's files/ path; if the check
            // fails, the message shows the URL.
            assertTrue(memory.pic, memory.pic.startsWith(server.baseUrl() + "files/"));
        }
        assertEquals(day(System.currentTimeMillis()), day(withPhoto.date));

    }

    @Test
    public void changesTheDateOfAnAchievedMilestone() throws Exception {
        Model.User user = signedInUser("Nisha", "Arjun");
        String arjun = childOf(user, "Arjun");
        // Achieved yesterday before the screen opens; it is a Fine Motor milestone, hence the tab
        // switch.
        achieved(user, "ms-fine-2", System.currentTimeMillis() - MilestoneListActivityTest.DAY);
        MilestoneListActivity list = openFromFab(home());
        tab(list, R.id.llFineMotor);
        MilestoneDetailsActivity details = open(list, "Reaches for a toy");
        assertEquals("Uncheck Milestone!", text(details, R.id.txMilestoneStatus));
        assertEquals("Completed Yesterday", text(details, R.id.txmilestone_text));
        // An achieved milestone shows its status and date instead of the photo and date buttons.
        assertEquals(View.GONE, details.findViewById(R.id.liButtons).getVisibility());

        // The date icon opens the date picker; picking a day 20 days back saves it and closes the
        // screen.
        details.findViewById(R.id.imgDate).performClick();
        Calendar picked = Calendar.getInstance();
        picked.add(Calendar.DAY_OF_YEAR, -20);
        pickDate(picked.get(Calendar.YEAR), picked.get(Calendar.MONTH), picked.get(Calendar.DAY_OF_MONTH));
        waitFor(() -> details.isFinishing());
        assertEquals(day(picked.getTimeInMillis()), day(find(arjun, "ms-fine-2").date));
        synchronized (server) {
            // The diary post's picCreationDate follows the record's new date as the decimal string
            // of its millis, the same form achieved() writes.
            assertEquals(String.valueOf(find(arjun, "ms-fine-2").date), server.memories.get(find(arjun, "ms-fine-2").id).picCreationDate);
        }

        // the list comes back on the milestone's own tab, showing the new date
        MilestoneListActivity after = MilestoneListActivityTest.shown(startNext(details, MilestoneListActivity.class));
        // Dates other than today and yesterday read Completed on plus month abbreviation,
        // two-digit day and year, formatted in the default locale.
        assertEquals("Completed on " + new SimpleDateFormat("MMM dd yyyy").format(picked.getTime()),
                shownText(milestoneRow(after, "Reaches for a toy"), R.id.time));
    }

    @Test
    public void unchecksAnAchievedMilestoneAndRemovesItsDiaryPost() throws Exception {
        Model.User user = signedInUser("Farah", "Zoya");
        String zoya = childOf(user, "Zoya");
        // Achieved three days ago, so the details screen offers the uncheck option.
        achieved(user, "ms-comm-2", System.currentTimeMillis() - 3 * MilestoneListActivityTest.DAY);
        String id = find(zoya, "ms-comm-2").id;
        MilestoneListActivity list = openFromFab(home());
        MilestoneDetailsActivity details = open(list, "Babbles with consonants");

        // "NO" on the confirm card keeps the milestone
        details.findViewById(R.id.rlMilstoneUncheck).performClick();
        assertTrue(details.findViewById(R.id.cvUncheckMilestone).isShown());
        details.findViewById(R.id.liNo).performClick();
        assertEquals(View.GONE, details.findViewById(R.id.cvUncheckMilestone).getVisibility());
        // settle lets pending work run before the test checks that nothing was removed.
        settle();
        assertTrue(find(zoya, "ms-comm-2") != null);

        details.findViewById(R.id.rlMilstoneUncheck).performClick();
        // YES deletes the record and its diary post, both under the same id, then finishes the
        // screen.
        details.findViewById(R.id.liYes).performClick();
        waitFor(() -> details.isFinishing());
        synchronized (server) {
            assertNull(server.userMilestones.get(id));
            assertNull(server.memories.get(id));
        }
        MilestoneListActivity after = MilestoneListActivityTest.shown(startNext(details, MilestoneListActivity.class));
        // An unchecked milestone shows no date, and its age group's count falls to 0/1.
        assertEquals("", shownText(milestoneRow(after, "Babbles with consonants"), R.id.time));
        assertTrue(texts(after.findViewById(R.id.rvMilestone)).contains("0/1"));
    }

    @Test
    public void playsTheExplainerVideoInTheYouTubeAppOrElseTheBrowser() throws Exception {
        signedInUser("Leela", "Ishan");
        MilestoneListActivity list = openFromFab(home());
        tab(list, R.id.llLargeMotor);
        MilestoneDetailsActivity details = open(list, "Holds head up");
        // The play icon is shown for this milestone, which has a video link.
        assertTrue(details.findViewById(R.id.liPlayIcon).isShown());

        details.findViewById(R.id.rlVideoView).performClick();
        Intent app = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, app.getAction());
        // The screen first tries the YouTube app's own scheme with the video id, asking for full
        // screen.
        assertEquals("vnd.youtube:tummyTime01", app.getDataString());
        assertTrue(app.getBooleanExtra("force_fullscreen", false));

        // no YouTube app on the phone: the browser opens the video page
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=tummyTime01"));
        android.content.pm.ResolveInfo browser = new android.content.pm.ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "Browser";
        // Only the web URL gets a resolving activity. With checkActivities on, Robolectric throws
        // ActivityNotFoundException for an intent nothing resolves, so the vnd.youtube attempt
        // fails and the browser URL is started instead.
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(details.getApplication()).checkActivities(true);
        details.findViewById(R.id.rlVideoView).performClick();
        assertEquals(web.getData(), shadowOf(details).getNextStartedActivity().getData());

        // a milestone without a video link shows no video
        MilestoneDetailsActivity plain = open(list, "Rolls over");
        assertEquals(View.GONE, plain.findViewById(R.id.rlVideoView).getVisibility());
    }

    @Test
    public void dateSheetClosesOnBackOrOutsideAndNothingIsSentOffline() throws Exception {
        Model.User user = signedInUser("Omar", "Lina");
        String lina = childOf(user, "Lina");
        MilestoneListActivity list = openFromFab(home());
        MilestoneDetailsActivity details = open(list, "Coos and makes gurgling sounds");
        // The sheet is looked up once and checked after each way of closing it.
        View sheet = details.findViewById(R.id.liAddMilestoneDate);
        details.findViewById(R.id.rlNoPhoto).performClick();
        details.findViewById(R.id.backgroundView).performClick();
        assertEquals(View.GONE, sheet.getVisibility());
        details.findViewById(R.id.rlNoPhoto).performClick();
        // Back closes an open sheet instead of leaving the screen.
        details.onBackPressed();
        assertEquals(View.GONE, sheet.getVisibility());
        assertTrue(!details.isFinishing());

        ConnectivityManager network = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        // With no active network the app sends nothing, so no celebration and no record. The
        // connected network info was saved first so it can be restored.
        shadowOf(network).setActiveNetworkInfo(null);
        details.findViewById(R.id.rlNoPhoto).performClick();
        details.findViewById(R.id.liToday).performClick();
        settle();
        assertEquals(View.GONE, details.findViewById(R.id.rlMilestoneCompleted).getVisibility());
        assertNull(find(lina, "ms-comm-1"));

        // back online: done; back is ignored on the celebration, a tap outside leaves
        shadowOf(network).setActiveNetworkInfo(connected);
        // The sheet is still open after the offline attempt, so Today is tapped again directly.
        details.findViewById(R.id.liToday).performClick();
        record(lina, "ms-comm-1");
        // On the celebration, back is ignored, while a tap on the background finishes the screen.
        details.onBackPressed();
        assertTrue(!details.isFinishing());
        details.findViewById(R.id.backgroundView).performClick();
        assertTrue(details.isFinishing());
        // the list underneath then leaves for a fresh home screen
        shadowOf(list).clearNextStartedActivities();
        list.onBackPressed();
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                started(list, MainActivity.class).getFlags());
    }

    @Test
    public void uncheckWithAnExpiredSessionShowsAnErrorAndKeepsTheMilestone() throws Exception {
        Model.User user = signedInUser("Vikram", "Diya");
        String diya = childOf(user, "Diya");
        achieved(user, "ms-comm-1", System.currentTimeMillis());
        MilestoneListActivity list = openFromFab(home());
        MilestoneDetailsActivity details = open(list, "Coos and makes gurgling sounds");
        synchronized (server) {
            // With every session of this user removed from the server, the uncheck request fails.
            server.sessions.values().removeIf(s -> s.userId.equals(user.id));
        }
        details.findViewById(R.id.rlMilstoneUncheck).performClick();
        details.findViewById(R.id.liYes).performClick();
        // The failure shows an error snackbar, while the record and the open screen both remain.
        waitFor(() -> "Error! Please try again later.".equals(snackbarText(details.getWindow().getDecorView())));
        assertTrue(find(diya, "ms-comm-1") != null);
        assertTrue(!details.isFinishing());
    }

}
