/*
 * Tests SecUserProfileActivity, which shows another parent's profile chosen by the "user_id"
 * extra. It is reached from my followers block and used to follow; the tests also try an unknown
 * id and leave the screen after opening it from a notification. loaded() waits until the liUser
 * block is visible, which the tests treat as the profile having loaded. Server state is set and
 * checked under synchronized (server).
 */
package in.mirivex.babyonboard.fragment.userProfile;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.openProfileTab;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SecUserProfileActivityTest extends AppTestCase {

    /**
     * Returns the same activity, so it can wrap startNext or buildActivity in a single expression.
     */
    static SecUserProfileActivity loaded(SecUserProfileActivity activity) throws Exception {
        waitFor(() -> activity.findViewById(R.id.liUser).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void followAParentFromMyFollowersBlock() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User bela = otherParent("Bela");
        synchronized (server) {
            // The title and tick set here should appear as the subtitle under the name and a
            // visible tick badge.
            bela.title = "Mother of twins";
            bela.tick = true;
        }
        // With Bela following Asha, Bela fills Asha's first follower block, and Bela's own page
        // lists Asha under following while its followers are empty.
        follows(bela, me);
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.liFollowerBlockOne).performClick();
        SecUserProfileActivity activity = loaded(startNext(main, SecUserProfileActivity.class));

        assertEquals("Bela", text(activity, R.id.txUserName));
        assertEquals("Mother of twins", text(activity, R.id.txUserEdit));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgUserTick).getVisibility());
        assertEquals("Be the first one to follow Bela!", text(activity, R.id.txFollowerEmpty));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liFollowersDetailsEmpty).getVisibility());
        assertEquals("Asha", text(activity, R.id.txFollowingBlockOneUserName));

        Button follow = activity.findViewById(R.id.btFollow);
        assertEquals("Follow", follow.getText().toString());
        follow.performClick();
        // The label changes only after the server call completes, so the test waits for it.
        waitFor(() -> follow.getText().toString().equals("Following"));
        synchronized (server) {
            assertTrue(server.following.get(me.id).contains(bela.id));
            // The follow is stored under Asha's id, and the newest notification is expected to
            // carry the source "profile".
            assertEquals("profile", server.notifications.get(server.notifications.size() - 1).source);
        }
        // Opened again, the profile says Following and the button does nothing.
        Intent again = new Intent(main, SecUserProfileActivity.class).putExtra("user_id", bela.id);
        SecUserProfileActivity reopened = loaded(Robolectric.buildActivity(SecUserProfileActivity.class, again).setup().get());
        assertEquals("Following", ((Button) reopened.findViewById(R.id.btFollow)).getText().toString());
        // A followed profile shows Following, makes the button unclickable and counts one
        // follower.
        assertFalse(reopened.findViewById(R.id.btFollow).isClickable());
        assertEquals("1", text(reopened, R.id.txFollowersCount));
    }

    @Test
    public void unknownProfileAndLeavingAfterANotification() throws Exception {
        signedInUser("Asha", "Mira");
        Intent gone = new Intent(context(), SecUserProfileActivity.class).putExtra("user_id", "no-such-user");
        SecUserProfileActivity activity = Robolectric.buildActivity(SecUserProfileActivity.class, gone).setup().get();
        // An id the server doesn't know ends in the connection toast instead of a profile.
        waitFor(() -> "please check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));
        activity.findViewById(R.id.toolbarFinish).performClick();
        assertTrue(activity.isFinishing());
        // Without the notify extra, the toolbar's finish button just closes the screen and starts
        // nothing.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Opened from a notification, leaving goes to the home screen in a new task.
        Model.User bela = otherParent("Bela");
        Intent fromPush = new Intent(context(), SecUserProfileActivity.class).putExtra("user_id", bela.id).putExtra("notify", true);
        SecUserProfileActivity notified = loaded(Robolectric.buildActivity(SecUserProfileActivity.class, fromPush).setup().get());
        notified.onBackPressed();
        Intent home = shadowOf(notified).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(notified.isFinishing());
    }
}
