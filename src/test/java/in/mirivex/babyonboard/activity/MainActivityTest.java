/*
 * These Robolectric tests drive the home screen against a stub server whose model the tests fill
 * and read back. home() is the entry point: it builds the activity and waits for one of three
 * launch outcomes, which are a redirect away, a loaded child list or a visible error block. The
 * tests then check what the app sent or stored, or which screen it started. Writes and reads of
 * the shared server model are done while holding its lock, so they cannot interleave with the
 * app's requests. Tests that change server-wide settings put them back afterwards.
 */
package in.mirivex.babyonboard.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.alertScreens.UpdateAlertActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;
import in.mirivex.babyonboard.activity.invite.followers.activity.ContactsDetailsFollowersActivity;
import in.mirivex.babyonboard.activity.notificaions.activity.NotificationActivity;
import in.mirivex.babyonboard.activity.payment.subscription.SubscriptionDetailsActivity;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddPollActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddQuestionActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddRecommendationActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.memory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen: its child list, launch-time steps, top bar and options menu. */
public class MainActivityTest extends AppTestCase {

    /** The home screen as the start screen opens it, once the child list has arrived. */
    static MainActivity home(Intent intent) throws Exception {
        // setup() takes the activity through its creation and resume callbacks, so launch-time
        // requests are already under way when the wait begins.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // All three exits are needed: a redirected launch never fills the spinner, and a refused
        // session shows the error block instead. Waiting on the adapter alone would stall in both
        // cases, which childListRules reaches.
        waitFor(() -> activity.isFinishing()
                || ((Spinner) activity.findViewById(R.id.spBabyNames)).getAdapter() != null
                || activity.findViewById(R.id.liInterNetError).getVisibility() == View.VISIBLE);
        settle();
        return activity;
    }

    /**
     * A plain launch with no extras, as the start screen sends it.
     */
    static MainActivity home() throws Exception {
        return home(new Intent(context(), MainActivity.class));
    }

    /** True when some shown TextView under the view holds that text. */
    static boolean shows(View view, String text) {
        // Hidden views stop the search before their text or children are looked at, so text inside
        // a GONE or INVISIBLE branch never counts. Only views from the given one downward are
        // checked, not its parents.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The test is a substring match, so a caption shown inside longer text still counts.
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        // Depth-first search over the children that returns at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static void chooseOption(MainActivity activity, int itemId) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // Fails when the toolbar menu has no item with this id or the item's action was not
        // handled.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
    }

    @Test
    public void homeLoadsChildrenAndSwitchesDiary() throws Exception {
        Model.User user = signedInUser("Asha", "Mira", "Ravi");
        String ravi = childOf(user, "Ravi");
        // The memory belongs to the second child only, so it may appear only after switching to
        // that child's diary.
        memory(user, ravi, "First word", "Ravi said ball", null, 0);

        MainActivity activity = home();
        DialogFragment blossom = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("BlossomDialogFragment");
        assertTrue(blossom.getDialog().isShowing());
        // Advances the main looper clock by three seconds, after which the launch dialog is
        // expected to have been removed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("BlossomDialogFragment"));

        // The first child is selected by default, and each spinner entry reads as the child's name
        // followed by "'s Diary".
        assertEquals("Mira's Diary", text(activity, R.id.txSpinnerItem));
        Spinner spinner = activity.findViewById(R.id.spBabyNames);
        assertEquals(Arrays.asList("Mira's Diary", "Ravi's Diary"),
                Arrays.asList(spinner.getAdapter().getItem(0), spinner.getAdapter().getItem(1)));
        assertEquals(3, ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount());
        // The globally stored current child follows the spinner selection.
        assertEquals(childOf(user, "Mira"), FunctionsClass.getChildID());
        // Checked before switching, to prove the feed only shows the selected child's entries.
        assertFalse(shows(activity.findViewById(R.id.viewpager), "Ravi said ball"));

        // Selecting a row fires the spinner's listener, which loads the other child's feed, hence
        // the wait.
        spinner.setSelection(1);
        waitFor(() -> shows(activity.findViewById(R.id.viewpager), "Ravi said ball"));
        assertEquals("Ravi's Diary", text(activity, R.id.txSpinnerItem));
        assertEquals(ravi, FunctionsClass.getChildID());
        assertEquals("Ravi", FunctionsClass.getChildName());
    }

    @Test
    public void childListRules() throws Exception {
        // No child of one's own nor followed: the user is sent to add a baby.
        signedInUser("Nina");
        MainActivity activity = home();
        // With no children the launch ends in the redirect exit that home() waits for.
        assertEquals("please add your baby details!", ShadowToast.getTextOfLatestToast());
        started(activity, AddNewBabyActivity.class);
        assertTrue(activity.isFinishing());

        // Only a followed child (an accepted family invitation): that child's diary opens.
        Model.User grandma = signedInUser("Gita", "Tara");
        Model.User parent = signedInUser("Leela");
        // The invitation joins the inviter, who owns the child, to the signed-in user by phone and
        // by user id.
        synchronized (server) {
            Model.Invite invite = new Model.Invite();
            invite.type = "family";
            invite.inviterId = grandma.id;
            invite.phone = parent.phone;
            invite.userId = parent.id;
            server.invites.add(invite);
        }
        activity = home();
        assertEquals("Tara's Diary", text(activity, R.id.txSpinnerItem));
        assertEquals(childOf(grandma, "Tara"), FunctionsClass.getChildID());
        // The stored mother id is the inviter's, not the signed-in user's, because the diary shown
        // belongs to a followed child.
        assertEquals(grandma.id, FunctionsClass.getMotherUserId());

        // The server refuses the stored session: the error block shows the user's name, back exits.
        signedInUser("Omar", "Zoya");
        // Both the request header and the login session hold a token the stub server does not
        // know, so the launch request is refused.
        FunctionsClass.putUserHeaderToken("token=expired");
        new SessionManager(context()).createLoginSession("expired");
        activity = home();
        // The error block replaces the child list and holds the signed-in user's name.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liInterNetError).getVisibility());
        assertEquals("Omar", text(activity, R.id.txErrorName));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void updateNeededStopsUserAtUpdateScreen() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        synchronized (server) {
            // The device reports version code 24 while the server demands at least 25, and 24 < 25
            // forces the update screen.
            user.device.addProperty("versionCode", "24");
            server.minVersionCode = 25;
        }
        MainActivity activity;
        try {
            activity = home();
        } finally {
            synchronized (server) {
                server.minVersionCode = 0;
            }
        }
        Intent next = started(activity, UpdateAlertActivity.class);
        // Only the two flags are masked out, so other flags on the intent do not affect the check.
        // Both must be set, which leaves the update screen alone in a fresh task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertTrue(activity.isFinishing());
        // The update screen is built from the very intent the home screen sent.
        UpdateAlertActivity update = Robolectric.buildActivity(UpdateAlertActivity.class, next).setup().get();
        assertEquals("Asha", ((TextView) update.findViewById(R.id.txErrorName)).getText().toString());

        // Update Now opens the store page for this app's package.
        update.findViewById(R.id.btUpdateNow).performClick();
        Intent store = shadowOf(update).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context().getPackageName(), store.getDataString());
    }

    @Test
    public void launchSendsGoogleEmailAndAppVersionOnce() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        // Of the three accounts, one has a non-Google type and two are Google accounts. The
        // expected e-mail is the Google account added first.
        shadowOf(AccountManager.get(context())).addAccount(new Account("asha.work@example.org", "com.example"));
        shadowOf(AccountManager.get(context())).addAccount(new Account("asha.mom@gmail.com", "com.google"));
        shadowOf(AccountManager.get(context())).addAccount(new Account("asha.old@gmail.com", "com.google"));
        // Granted up front, so no permission prompt interrupts the launch.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.GET_ACCOUNTS);

        home();
        // The e-mail and the device details are sent separately, so the wait covers both.
        waitFor(() -> "asha.mom@gmail.com".equals(user.email) && user.device.has("versionCode"));
        synchronized (server) {
            assertEquals("24", user.device.get("versionCode").getAsString());
            assertEquals("0.24", user.device.get("versionName").getAsString());
            assertTrue(user.device.has("deviceName") && user.device.has("deviceSDKVersion"));
        }
        // The local counter records that the e-mail went out once, and the app version is kept on
        // the phone.
        assertEquals(1, FunctionsClass.getEmailCount());
        assertEquals("24", FunctionsClass.getLocalAppVersion());

        // Next launch: both were done, nothing is sent again.
        synchronized (server) {
            // Server values are changed here so that any second upload would overwrite them
            // visibly.
            user.email = "changed@example.org";
            user.device.remove("versionCode");
        }
        home();
        // There is no condition to wait on when nothing should happen, so the test only lets
        // pending work run before checking.
        settle();
        synchronized (server) {
            assertEquals("changed@example.org", user.email);
            assertFalse(user.device.has("versionCode"));
        }
    }

    @Test
    public void accountEmailRules() throws Exception {
        shadowOf(AccountManager.get(context())).addAccount(new Account("asha.mom@gmail.com", "com.google"));

        // A Facebook user's e-mail is kept on the phone only (the Facebook sign-up stored the id).
        Model.User fbUser = signedInUser("Bela", "Kiki");
        FunctionsClass.putFaceBookId("1234567890");
        shadowOf((Application) context()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        home();
        settle();
        // The account e-mail is saved on the phone, yet the server copy stays empty and the sent
        // counter stays at zero.
        assertEquals("asha.mom@gmail.com", FunctionsClass.getEmailLocal());
        assertEquals("", fbUser.email);
        assertEquals(0, FunctionsClass.getEmailCount());

        // A phone sign-up (no Facebook id) without the permission: it is asked first and once the
        // user allows it, the e-mail is sent.
        Model.User user = signedInUser("Asha", "Mira");
        // An empty Facebook id marks a phone sign-up.
        FunctionsClass.putFaceBookId("");
        shadowOf((Application) context()).denyPermissions(Manifest.permission.GET_ACCOUNTS);
        MainActivity activity = home();
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.GET_ACCOUNTS));
        // Nothing is sent while the permission answer is still pending.
        assertEquals("", user.email);
        shadowOf((Application) context()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        // Request code 2000 is the one the accounts prompt uses; the storage prompts in other
        // tests use 1000.
        activity.onRequestPermissionsResult(2000, new String[]{Manifest.permission.GET_ACCOUNTS},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> "asha.mom@gmail.com".equals(user.email) && FunctionsClass.getEmailCount() == 1);
    }

    @Test
    public void loginFetchesUsersLikesOnceAndReopensHome() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        // The login flag makes the launch fetch the user's likes.
        FunctionsClass.putIsLoginForm(true);
        // One like of each kind is seeded: on a memory, on an article, on a question's answer and
        // on a poll's answer.
        Model.Memory memory = memory(user, childOf(user, "Mira"), "Walk", "In the park", null, 1);
        Model.Post article = FeedTestCase.post(user, "article", "Best sling", "sling");
        Model.Post question = FeedTestCase.post(user, "QA", "Sleep tips?", "sleep", "Dream feed");
        Model.Post poll = FeedTestCase.post(user, "poll", "Cloth or disposable?", "nappies", "Cloth");
        synchronized (server) {
            memory.likes.add(user.id);
            article.likes.add(user.id);
            question.answers.get(0).likes.add(user.id);
            poll.answers.get(0).likes.add(user.id);
        }
        MainActivity activity = home();
        waitFor(() -> FunctionsClass.getUserLikesStatusFromServer());
        assertEquals(Arrays.asList(memory.id), Arrays.asList(FunctionsClass.getMemoryLikesList()));
        assertEquals(Arrays.asList(article.id), Arrays.asList(FunctionsClass.getRecommendationLikesList()));
        assertEquals(Arrays.asList(question.answers.get(0).id), Arrays.asList(FunctionsClass.getAnswerLikesList()));
        // A like on a poll's answer is stored in the poll list under the poll's own id, while a
        // like on a question's answer is listed under the answer's id.
        assertEquals(Arrays.asList(poll.id), Arrays.asList(FunctionsClass.getPollLikesList()));
        // After the fetch, the home screen starts itself again and finishes.
        Intent restart = started(activity, MainActivity.class);
        assertTrue(activity.isFinishing());

        // The reopened home screen does not fetch them again.
        MainActivity again = home(restart);
        // No wait condition applies here, so pending work is let run before checking that the
        // screen did not restart itself once more.
        settle();
        assertFalse(again.isFinishing());
    }

    @Test
    public void installReferrerIsTiedToTheUserAtLaunch() throws Exception {
        // A fresh phone number makes the device id unique, so referrer entries from other tests on
        // the same server do not collide.
        String deviceId = "dev" + newPhone();
        // The app reads the device id from the secure settings, so it is set before the broadcast.
        Settings.Secure.putString(context().getContentResolver(),
                Settings.Secure.ANDROID_ID, deviceId);
        // The Play Store tells the newly installed app where it came from.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        // Scoping the broadcast to this package delivers it only to the app's own receiver.
        referrer.setPackage(context().getPackageName());
        referrer.putExtra("referrer", "utm_source=asha&utm_medium=invite");
        context().sendBroadcast(referrer);
        // The first upload happens with nobody signed in, so the counter reads 1 and no user is
        // attached.
        waitFor(() -> server.referrers.containsKey(deviceId) && FunctionsClass.getReferrerFromUrlCount() == 1);
        assertEquals("utm_source=asha&utm_medium=invite", server.referrers.get(deviceId).referrer);
        assertNull(server.referrers.get(deviceId).userId);

        Model.User user = signedInUser("Dia", "Mira");
        home();
        // The launch uploads again and the counter reaches 2, now carrying the user's id while the
        // referrer text is unchanged.
        waitFor(() -> FunctionsClass.getReferrerFromUrlCount() == 2);
        synchronized (server) {
            assertEquals(user.id, server.referrers.get(deviceId).userId);
            assertEquals("utm_source=asha&utm_medium=invite", server.referrers.get(deviceId).referrer);
        }
    }

    @Test
    public void topBarAndOptionsMenuOpenTheirScreens() throws Exception {
        signedInUser("Asha", "Mira");
        MainActivity activity = home();
        // Launches queued during startup are cleared so each check below sees only the activity
        // its own click started.
        shadowOf(activity).clearNextStartedActivities();

        activity.findViewById(R.id.imgFollowers).performClick();
        started(activity, ContactsDetailsFollowersActivity.class);

        chooseOption(activity, R.id.item_about_us);
        started(activity, AboutApp.class);
        chooseOption(activity, R.id.item_notification);
        started(activity, NotificationActivity.class);
        chooseOption(activity, R.id.item_rate_us);
        // Rate Us opens the same store page as the update screen.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context().getPackageName(), store.getDataString());
    }

    @Test
    public void socialFabOpensScreensByTitle() throws Exception {
        signedInUser("Asha", "Mira");
        MainActivity activity = home();
        shadowOf(activity).clearNextStartedActivities();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        assertEquals("Social Diary", text(activity, R.id.txToolbarTitle));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlFabReco).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.liFabMemory).getVisibility());

        // Each upload option is chosen by its label, and each one opens its own add screen.
        chooseFab(activity, R.id.fabUploadOptionsReco, "Recommendation");
        started(activity, AddRecommendationActivity.class);
        chooseFab(activity, R.id.fabUploadOptionsReco, "Add Question");
        started(activity, AddQuestionActivity.class);
        chooseFab(activity, R.id.fabUploadOptionsReco, "Add Poll");
        started(activity, AddPollActivity.class);
    }

    @Test
    public void pickersWaitForStorage() throws Exception {
        // Without storage access the app asks first and picks once the user allows it.
        signedInUser("Asha", "Mira");
        MainActivity activity = home();
        shadowOf(activity).clearNextStartedActivities();
        // Both storage permissions are requested together under code 1000.
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // A video pick the user turned down leaves a later photo pick a photo pick.
        chooseFab(activity, R.id.fabUploadOptions, "Add Video");
        // Denied answer for the video pick.
        activity.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED});
        chooseFab(activity, R.id.fabUploadOptions, "Add Photo");
        // The photo pick asks again with the same code and launches nothing while the answer is
        // pending.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        allowStorage();
        activity.onRequestPermissionsResult(1000, storage, new int[]{PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED});
        // The granted answer opens an image picker, not a video one, so the earlier turned-down
        // video request is not remembered.
        assertEquals("image/*", shadowOf(activity).getNextStartedActivityForResult().intent.getType());
    }

    @Test
    public void thanksBannerAfterPaymentOnlyWhileServerSaysUnpaid() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        // With storage allowed, choosing Add Video goes on to the plans screen for an unpaid user.
        allowStorage();
        MainActivity activity = home();
        chooseFab(activity, R.id.fabUploadOptions, "Add Video");
        Intent plans = started(activity, SubscriptionDetailsActivity.class);
        ActivityController<SubscriptionDetailsActivity> subscription =
                Robolectric.buildActivity(SubscriptionDetailsActivity.class, plans).setup();
        // Plans arrive from the server, so the first plan row is only clickable once it is shown.
        waitFor(() -> subscription.get().findViewById(R.id.liSubOne).getVisibility() == View.VISIBLE);
        subscription.get().findViewById(R.id.liSubOne).performClick();
        // The user goes to pay and comes back.
        subscription.pause().stop().restart().start().resume();
        Intent back = started(subscription.get(), MainActivity.class);
        // The plans screen returns to home with the flag that asks for the thanks banner.
        assertTrue(back.getBooleanExtra("subscriptionSuccessAlert", false));

        activity = home(back);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlSubscriptionAlert).getVisibility());
        // The banner names the selected child.
        assertEquals("Thanks for choosing subscription for Mira", text(activity, R.id.txSubHeading));
        activity.findViewById(R.id.btSubscribe).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlSubscriptionAlert).getVisibility());

        synchronized (server) {
            // Once the server reports the user as paid, the same intent with the flag set no
            // longer shows the banner.
            user.paid = true;
        }
        activity = home(back);
        assertEquals(View.GONE, activity.findViewById(R.id.rlSubscriptionAlert).getVisibility());
    }
}
