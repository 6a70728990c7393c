/*
 * Robolectric tests of the profile tab on the app's start screen, run against the server object
 * AppTestCase provides. Each test seeds users, follows and posts as stubserver Model objects, then
 * opens MainActivity. It checks the profile's counters, follower and following blocks, posts list,
 * first-run tips, hint panel, name popup and picture upload. openProfileTab builds the activity,
 * waits for three tabs, selects the third and waits for the user block. profile and fragment find
 * the UserProfileFragment in the support fragment manager and return its view. tip reads, and
 * optionally taps away, the spotlight overlay on the decor view; it and openProfileTab are static
 * so other tests can call them.
 */
package in.mirivex.babyonboard.fragment.userProfile;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.wooplr.spotlight.SpotlightView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;
import in.mirivex.babyonboard.fragment.userProfile.fragment.UserProfileFragment;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserProfileFragmentTest extends AppTestCase {

    /** The app's start screen with the third tab tapped, once the profile has arrived. */
    public static MainActivity openProfileTab() throws Exception {
        return openProfileTab(null);
    }

    /** The same, the start screen opened with this intent (null: as the launcher opens it). */
    public static MainActivity openProfileTab(Intent intent) throws Exception {
        // setup() runs create, start and resume, so the layout exists while the profile data may
        // still be loading; the two waits below cover both the tabs and the data.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Selecting must wait for all three tabs, because getTabAt(2) returns null while fewer
        // than three exist.
        waitFor(() -> ((TabLayout) activity.findViewById(R.id.tabs)).getTabCount() == 3);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        // liUser turns visible only once the profile has been filled in, so callers can read
        // counts as soon as this returns.
        waitFor(() -> profile(activity).findViewById(R.id.liUser).getVisibility() == View.VISIBLE);
        return activity;
    }

    /**
     * Returns the root view of the UserProfileFragment found by fragment(), so it depends on that
     * fragment already being attached.
     */
    public static View profile(MainActivity activity) {
        return fragment(activity).getView();
    }

    /** The first-run tip on screen (heading: text), or null; with tap, the user taps it away. */
    static String tip(Activity activity, boolean tap) {
        // Only the decor view's direct children are searched, which is where this helper expects a
        // SpotlightView to sit.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View spotlight = null;
        // The loop keeps the last matching child, not the first: with several overlays stacked,
        // the one drawn on top wins.
        for (int i = 0; i < decor.getChildCount(); i++) {
            spotlight = decor.getChildAt(i) instanceof SpotlightView ? decor.getChildAt(i) : spotlight;
        }
        if (spotlight == null) {
            return null;
        }
        // Layout assumption: the overlay's first child is a group whose first two TextViews hold
        // heading and text, so a heading Profile and text Check your profile read back as Profile:
        // Check your profile.
        ViewGroup texts = (ViewGroup) ((ViewGroup) spotlight).getChildAt(0);
        String tip = ((TextView) texts.getChildAt(0)).getText() + ": " + ((TextView) texts.getChildAt(1)).getText();
        if (tap) {
            // DOWN and UP share one timestamp and the point (1, 1) inside the overlay, which the
            // tests treat as the tap that closes it; the text was read beforehand, so the caller
            // still gets the tip just dismissed.
            long t = SystemClock.uptimeMillis();
            spotlight.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
            spotlight.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        }
        return tip;
    }

    @Test
    public void myProfileShowsMilesRewardFollowersFollowingPostsAndFirstRunTips() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User bela = otherParent("Bela");
        // Four followers against three follower blocks: Deepa, third in this order, lands in block
        // three, and the fourth is shown as +1 further down.
        for (Model.User fan : new Model.User[]{bela, otherParent("Chitra"), otherParent("Deepa"), otherParent("Esha")}) {
            follows(fan, me);
        }
        // Following Bela and Farah gives a following count of 2, Farah in the second block, and
        // the third block left invisible.
        follows(me, bela);
        follows(me, otherParent("Farah"));
        // The article is posted first and the QA second, so the QA is the newest post and is
        // expected first in the list.
        FeedTestCase.post(me, "article", "Best sling", "sling");
        FeedTestCase.post(me, "QA", "Sleep tips?", "sleep");

        // Built directly rather than through openProfileTab because the first-run tips must be
        // stepped through both before and after the tab is selected.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The start screen shows two tips of its own, both tapped away before the profile tab is
        // chosen; the profile then brings two more, after which none is left.
        waitFor(() -> tip(activity, false) != null);
        tip(activity, true);
        tip(activity, true);
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(2).select();
        assertEquals("Profile", text(activity, R.id.txToolbarTitle));
        assertTrue(tip(activity, true).startsWith("Profile: Check your profile"));
        assertTrue(tip(activity, true).startsWith("Profile Picture: Set your profile picture now!"));
        assertNull(tip(activity, false));

        // Counts are read only once the user block is visible, meaning the server's answer has
        // been applied to the view.
        waitFor(() -> profile(activity).findViewById(R.id.liUser).getVisibility() == View.VISIBLE);
        View view = profile(activity);
        assertEquals("40", text(view, R.id.txBabyMilesCount));
        // 4 and 2 match the follows seeded above.
        assertEquals("4", text(view, R.id.txFollowersCount));
        assertEquals("2", text(view, R.id.txFollowingCount));
        assertEquals("Soft cotton bib set", text(view, R.id.txReward));
        assertEquals("60", text(view, R.id.txRewardCount));
        // The redeem button is checked through isClickable because a click on it would give
        // nothing to observe.
        assertFalse(view.findViewById(R.id.btRewardsRedeem).isClickable());
        assertEquals("Deepa", text(view, R.id.txFollowerBlockThreeUserName));
        assertEquals("+1", text(view, R.id.txFollowersFourCount));
        assertEquals("Farah", text(view, R.id.txFollowingBlockTwoUserName));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.liFollowingBlockThree).getVisibility());
        RecyclerView posts = view.findViewById(R.id.rvPosts);
        assertEquals(2, posts.getAdapter().getItemCount());
        // getChildAt(0) is the first laid-out row, the newest post, whose QA type is shown spelt
        // out as Question and Answer.
        View newest = posts.getChildAt(0);
        assertEquals("Question and Answer", text(newest, R.id.txPostType));
        assertEquals("Sleep tips?", text(newest, R.id.txPostTitle));
        // For the signed-in user's own post, the intent started by the tap carries cs = me.
        newest.performClick();
        assertEquals("me", shadowOf(activity).getNextStartedActivity().getStringExtra("cs"));

        // The profile's own three-step hint: Next, Next, then it closes for good.
        assertEquals(View.VISIBLE, view.findViewById(R.id.liHintView).getVisibility());
        assertEquals(activity.getString(R.string.user_profile_hint_one), text(view, R.id.txHintDesc));
        // Two Next taps step from hint one through hint two to hint three; close then hides the
        // panel and sets the flag that FunctionsClass reports.
        view.findViewById(R.id.btHint).performClick();
        view.findViewById(R.id.btHint).performClick();
        assertEquals(activity.getString(R.string.user_profile_hint_three), text(view, R.id.txHintDesc));
        view.findViewById(R.id.txHintClose).performClick();
        assertEquals(View.GONE, view.findViewById(R.id.liHintView).getVisibility());
        assertTrue(FunctionsClass.getUserProfileHine());
    }

    @Test
    public void changeMyNameInThePopup() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        MainActivity activity = openProfileTab();
        View view = profile(activity);
        // Tapping the user row opens the edit popup, prefilled with the current name.
        view.findViewById(R.id.liUserProfile).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.liUserEditPopup).getVisibility());
        EditText name = view.findViewById(R.id.etUserName);
        assertEquals("Asha", name.getText().toString());

        // Whitespace alone counts as empty: the popup closes and a snackbar asks for the field,
        // and settle lets the snackbar appear before it is read.
        name.setText("   ");
        view.findViewById(R.id.btSaveUserName).performClick();
        settle();
        assertEquals(View.GONE, view.findViewById(R.id.liUserEditPopup).getVisibility());
        assertEquals("Please enter mandatory fields", snackbarText(activity.getWindow().getDecorView()));

        view.findViewById(R.id.liUserProfile).performClick();
        // Surrounding spaces are trimmed before saving, so " Asha Rao " reaches the server, the
        // session and the reloaded screen as "Asha Rao".
        name.setText(" Asha Rao ");
        view.findViewById(R.id.btSaveUserName).performClick();
        // A successful save finishes the activity, so once it is finishing the server update can
        // be checked.
        waitFor(() -> activity.isFinishing());
        // The user model is read while holding the lock on server, as the other reads of server
        // state here do.
        synchronized (server) {
            assertEquals("Asha Rao", me.name);
        }
        assertEquals("Asha Rao", new SessionManager(context()).getUserName());
        // The restart asks MainActivity for POSITION 2, the profile tab's index, so the new screen
        // opens on the profile without a tab being selected.
        assertEquals(2, shadowOf(activity).peekNextStartedActivity().getIntExtra("POSITION", 0));
        MainActivity again = startNext(activity, MainActivity.class);
        waitFor(() -> profile(again) != null && profile(again).findViewById(R.id.liUser).getVisibility() == View.VISIBLE);
        assertEquals("Asha Rao", text(profile(again), R.id.txUserName));
    }

    @Test
    public void changeMyPictureFromTheGallery() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        // allowStorage grants the storage permission; without it a tap on the picture opens no
        // gallery, as emptyCountsAndPictureRules checks.
        allowStorage();
        MainActivity activity = openProfileTab();
        profile(activity).findViewById(R.id.imgUser).performClick();

        // The gallery hands back a content Uri whose bytes the app reads.
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
        // pick answers the gallery request with a file holding these bytes; the app uploads them,
        // then finishes and restarts on the profile tab.
        pick(activity, "image/*", "IMG_0041.png", photo);
        waitFor(() -> activity.isFinishing());
        synchronized (server) {
            // The server stores the upload under a name starting user-; the part after the last
            // slash is the key into server.files, whose data must equal the picked bytes.
            assertTrue(me.pic.startsWith(server.baseUrl() + "files/user-"));
            assertArrayEquals(photo, server.files.get(me.pic.substring(me.pic.lastIndexOf('/') + 1)).data);
        }
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("POSITION", 0));
    }

    @Test
    public void emptyCountsAndPictureRules() throws Exception {
        signedInUser("Asha", "Mira");
        MainActivity activity = openProfileTab();
        View view = profile(activity);
        // Drops the intents started while opening, so the null checks below see only what these
        // taps start.
        shadowOf(activity).clearNextStartedActivities();
        // Nobody yet: the empty blocks show and the counters lead nowhere.
        assertEquals(View.VISIBLE, view.findViewById(R.id.liFollowersDetailsEmpty).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.liFollowingDetailsEmpty).getVisibility());
        view.findViewById(R.id.liUserFollowers).performClick();
        view.findViewById(R.id.liUserFollowing).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Without the storage permission a tap on the picture opens no gallery.
        view.findViewById(R.id.imgUser).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    /**
     * Scans the support fragment manager's fragments in order and returns the first
     * UserProfileFragment, or null when the profile tab has not created one.
     */
    static Fragment fragment(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof UserProfileFragment) {
                return fragment;
            }
        }
        return null;
    }
}
