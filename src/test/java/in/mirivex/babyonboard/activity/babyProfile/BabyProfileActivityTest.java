/*
 * Drives the baby profile screen through Robolectric against the stub server, whose shared
 * `server` model each test seeds and then reads back while holding its lock. Each test first
 * builds server state (users, children, memories, height and weight history), then opens the
 * screen, acts on its views and asserts both the text shown and the server's records. openProfile
 * and history are public static so that other screens' tests can reach the profile the way the app
 * does. openProfile returns only after the first load and the spinner's follow-up load have both
 * finished.
 */
package in.mirivex.babyonboard.activity.babyProfile;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.babyWeight.activity.BabyWeightActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.service.FCM.FCMMessageHandler;
import in.mirivex.babyonboard.service.FCM.FCMTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.UUID;

import okhttp3.OkHttpClient;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabyProfileActivityTest extends AppTestCase {

    /**
     * Appends one entry with a random id to the child's weights list when weight is true,
     * otherwise to its heights list. The child id must already be in server.children. The lock is
     * held here, as at every other access to the shared model in these tests.
     */
    public static void history(String childId, boolean weight, String value, String date) {
        synchronized (server) {
            Model.History h = new Model.History();
            h.id = UUID.randomUUID().toString();
            h.value = value;
            h.historyDate = date;
            Model.Child c = server.children.get(childId);
            (weight ? c.weights : c.heights).add(h);
        }
    }

    /** A 1 x 1 PNG picture, as the phone's gallery holds it. */
    static final byte[] PICTURE = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==", 0);

    /** Opened the way the profile tab and the diary card open it: no extras. */
    public static BabyProfileActivity openProfile() throws Exception {
        final BabyProfileActivity activity = Robolectric.buildActivity(BabyProfileActivity.class,
                new Intent(context(), BabyProfileActivity.class)).setup().get();
        // The profile block turns visible only after the child list has loaded, so this is the
        // first sign that the screen has data.
        waitFor(() -> activity.findViewById(R.id.liBabyProfile).getVisibility() == View.VISIBLE);
        // The spinner's first selection loads the same child again: let that answer arrive too.
        OkHttpClient client = (OkHttpClient) ApiClient.getClient(new SessionManager(context())).callFactory();
        // Waiting on the dispatcher of the same OkHttp client the app uses covers the second load
        // of the same child. Without this wait, a test could act or assert before that second
        // answer lands.
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
        settle();
        return activity;
    }

    @Test
    public void profileShowsChildDetailsAndSwitchesChild() throws Exception {
        // Mira and Ravi are both Asha's children. Mira comes first in the spinner and is the child
        // shown on open.
        Model.User user = signedInUser("Asha", "Mira", "Ravi");
        String mira = childOf(user, "Mira");
        String ravi = childOf(user, "Ravi");
        Calendar dob = Calendar.getInstance();
        // Noon local time on 20 February 2024 is stored as a millisecond string. The screen
        // renders it as day/month/year with no zero padding: 20/2/2024.
        dob.set(2024, Calendar.FEBRUARY, 20, 12, 0);
        synchronized (server) {
            server.children.get(mira).dob = String.valueOf(dob.getTimeInMillis());
            for (int i = 0; i < 2; i++) {
                Model.Memory memory = new Model.Memory();
                memory.id = UUID.randomUUID().toString();
                memory.childId = mira;
                memory.userId = user.id;
                server.memories.put(memory.id, memory);
            }
        }
        // Mira gets weights 7 and then 8, and one height of 61. The card shows 8 kg, which is the
        // entry with the later date and also the one added last.
        history(mira, true, "7", "01/03/2024");
        history(mira, true, "8", "01/04/2024");
        history(mira, false, "61", "01/04/2024");
        history(ravi, true, "4", "02/04/2024");

        final BabyProfileActivity activity = openProfile();
        assertEquals("Mira", text(activity, R.id.txBabyName));
        assertEquals("20/2/2024", text(activity, R.id.txBabyDOB));
        assertEquals("8 kg", text(activity, R.id.txWeight));
        assertEquals("61 cm", text(activity, R.id.txHeight));
        // The two memories seeded above for Mira give a moments count of 2. No milestones were
        // seeded, so that count is 0.
        assertEquals("2", text(activity, R.id.txMomentsCount));
        assertEquals("0", text(activity, R.id.txMilestonesCount));
        // No invites exist, so the family section shows its empty state.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liFamilyDetailsEmpty).getVisibility());

        Spinner spinner = activity.findViewById(R.id.spBabyNames);
        assertEquals(2, spinner.getCount());
        assertEquals("Ravi", spinner.getItemAtPosition(1));
        // Selecting Ravi reloads the whole card. Waiting for both the name and the weight avoids
        // asserting on a card where only the name has changed.
        spinner.setSelection(1);
        waitFor(() -> "Ravi".equals(text(activity, R.id.txBabyName)) && "4 kg".equals(text(activity, R.id.txWeight)));
        assertEquals("0", text(activity, R.id.txMomentsCount));
        // The switch also updates the static current child id and name kept in FunctionsClass.
        assertEquals(ravi, FunctionsClass.getChildID());
        assertEquals("Ravi", FunctionsClass.getChildName());

        // The weight card passes the currently selected child's id, not the id of the child first
        // shown. The profile finishes itself behind the new screen.
        activity.findViewById(R.id.cvWeight).performClick();
        BabyWeightActivity weight = startNext(activity, BabyWeightActivity.class);
        assertEquals(ravi, weight.getIntent().getStringExtra("childId"));
        assertTrue(activity.isFinishing());

        // A birth date picked for Mira and not saved stays out of Ravi's save.
        String raviDob;
        // Ravi's stored birth date is captured before the edit, so the test can show that the save
        // leaves it unchanged.
        synchronized (server) {
            raviDob = server.children.get(ravi).dob;
        }
        // A fresh profile shows Mira again, so the date picked in the edit panel belongs to her.
        // Switching to Ravi before saving must drop that date.
        final BabyProfileActivity again = openProfile();
        again.findViewById(R.id.txEdit).performClick();
        again.findViewById(R.id.txProfileDate).performClick();
        pickDate(2023, Calendar.MAY, 17);
        ((Spinner) again.findViewById(R.id.spBabyNames)).setSelection(1);
        // The edit name field is refilled from the newly selected child, which marks that the
        // switch has reached the edit panel.
        waitFor(() -> "Ravi".equals(text(again, R.id.etProfileBabyName)));
        again.findViewById(R.id.btUpdateUserProfile).performClick();
        waitFor(again::isFinishing);
        synchronized (server) {
            assertEquals(raviDob, server.children.get(ravi).dob);
        }
    }

    @Test
    public void editChildNameGenderBirthDateAndPhoto() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        String mira = childOf(user, "Mira");
        allowStorage();
        BabyProfileActivity activity = openProfile();

        activity.findViewById(R.id.txEdit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liBabyEdit).getVisibility());
        EditText name = activity.findViewById(R.id.etProfileBabyName);
        assertEquals("Mira", name.getText().toString());
        // A name made only of spaces counts as empty. The save shows the mandatory-fields snackbar
        // and sends nothing, so the server keeps the old name.
        name.setText("   ");
        activity.findViewById(R.id.btUpdateUserProfile).performClick();
        assertEquals("Please enter mandatory fields", snackbar(activity));
        synchronized (server) {
            assertEquals("Mira", server.children.get(mira).name);
        }

        name.setText("Mira Rose");
        activity.findViewById(R.id.imgBoy).performClick();
        activity.findViewById(R.id.txProfileDate).performClick();
        pickDate(2023, Calendar.MAY, 17);
        assertEquals("17/5/2023", text(activity, R.id.txProfileDate));
        activity.findViewById(R.id.imgBabyEdit).performClick();
        // pick answers the gallery request with the PNG bytes under the name mira.png. This relies
        // on the storage access granted by allowStorage above.
        pick(activity, "image/*", "mira.png", PICTURE);
        activity.findViewById(R.id.btUpdateUserProfile).performClick();
        // A successful save finishes the screen and opens MainActivity with POSITION 2.
        waitFor(activity::isFinishing);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("POSITION", 0));
        synchronized (server) {
            Model.Child child = server.children.get(mira);
            assertEquals("Mira Rose", child.name);
            assertEquals("Boy", child.gender);
            // The picked date, shown as 17/5/2023, reaches the server as a value that day() reads
            // as 2023-05-17.
            assertEquals("2023-05-17", day(child.dob));
            // The uploaded photo is served back by the stub server, so its URL starts with the
            // server's base URL.
            assertTrue(child.thumbnailUrl, child.thumbnailUrl.startsWith(server.baseUrl()));
            // Counting the children created by this user proves that the save updated Mira rather
            // than adding a second child.
            int children = 0;
            for (Model.Child c : server.children.values()) {
                children += user.id.equals(c.createdBy) ? 1 : 0;
            }
            assertEquals(1, children);
        }
    }

    @Test
    public void backClosesEditPanelFirstAndAfterPushTapLeadsHome() throws Exception {
        signedInUser("Asha", "Mira");
        BabyProfileActivity activity = openProfile();
        // Tapping the baby's picture opens the edit panel. The first back press only hides the
        // panel and keeps the screen open.
        activity.findViewById(R.id.imgBabyProfile).performClick();
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.liBabyEdit).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // Nothing else opened after the storage request the screen makes when it opens.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());

        // The user taps a push about the baby's profile (flag "6"); the screen opens as a new task.
        FCMTest.deliver("fromServer", "true", "flag", "6", "title", "Baby profile", "body", "Add Mira's height", "imageUrl", "0");
        // Tapping the notification yields its intent, which must target this screen.
        Intent opened = FCMTest.tap(FCMTest.notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID));
        assertEquals(BabyProfileActivity.class.getName(), opened.getComponent().getClassName());
        BabyProfileActivity fromPush = Robolectric.buildActivity(BabyProfileActivity.class, opened).setup().get();
        waitFor(() -> fromPush.findViewById(R.id.liBabyProfile).getVisibility() == View.VISIBLE);
        fromPush.onBackPressed();
        assertTrue(fromPush.isFinishing());
        // When the screen was opened from a push, back leads to MainActivity with
        // FLAG_ACTIVITY_CLEAR_TASK set. Opened in-app, back only finishes the screen.
        Intent home = shadowOf(fromPush).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void childlessUserIsSentToAddBabyAndFamilyMemberSeesFollowedChild() throws Exception {
        // A user with no children sees a toast, is sent to AddNewBabyActivity, and the screen
        // finishes on its own.
        signedInUser("Dev");
        BabyProfileActivity activity = Robolectric.buildActivity(BabyProfileActivity.class,
                new Intent(context(), BabyProfileActivity.class)).setup().get();
        waitFor(activity::isFinishing);
        assertEquals("please add your baby details!", ShadowToast.getTextOfLatestToast());
        assertEquals(AddNewBabyActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Nani, signed in by the later call, is the current user, while Asha owns Tara.
        Model.User mom = signedInUser("Asha", "Tara");
        Model.User nani = signedInUser("Nani");
        // A family invite from Asha that carries Nani's user id links Nani to Asha's child. With
        // no children of her own, Nani is shown Tara instead of being sent to add a baby.
        synchronized (server) {
            Model.Invite invite = new Model.Invite();
            invite.type = "family";
            invite.inviterId = mom.id;
            invite.name = "Nani";
            invite.phone = nani.phone;
            invite.relationship = "Grandmother";
            invite.userId = nani.id;
            server.invites.add(invite);
        }
        BabyProfileActivity family = openProfile();
        assertEquals("Tara", text(family, R.id.txBabyName));
        assertEquals(childOf(mom, "Tara"), FunctionsClass.getChildID());
        RecyclerView members = family.findViewById(R.id.rvFamily);
        assertEquals(View.VISIBLE, members.getVisibility());
        // The family list holds one entry, matching the single invite.
        assertEquals(1, members.getAdapter().getItemCount());
        assertFalse(family.isFinishing());
    }
}
