/*
 * Tests the following list, opened from the signed-in parent's profile tab and then from another
 * parent's profile two hops away. It checks the button each row shows against who the signed-in
 * parent already follows. It also checks that following from someone else's list updates the
 * server's following set, and that a row tap opens a profile.
 */
package in.mirivex.babyonboard.activity.following;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.following.activity.FollowingActivity;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;

import org.junit.Test;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.openProfileTab;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowingActivityTest extends AppTestCase {

    @Test
    public void whoIFollowAndWhoAnotherParentFollows() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User bela = otherParent("Bela");
        Model.User farah = otherParent("Farah");
        // Asha follows only Bela. Farah follows Asha, Bela, Gita and Hema. Bela follows only
        // Farah.
        follows(me, bela);
        follows(farah, me);
        follows(farah, bela);
        Model.User gita = otherParent("Gita");
        follows(farah, gita);
        follows(farah, otherParent("Hema"));
        follows(bela, farah);
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.liUserFollowing).performClick();
        FollowingActivity mine = startNext(main, FollowingActivity.class);
        assertEquals("Following", text(mine, R.id.toolbarTitle));
        // A single row, Bela, already marked Following.
        RecyclerView list = listOf(mine, R.id.rvFollowing, 1);
        assertEquals("Bela", text(row(list, 0), R.id.txFollowingName));
        assertEquals("Following", text(row(list, 0), R.id.btFollow));

        // Bela's profile, then the people Farah follows (four: the fourth block opens the list).
        row(list, 0).performClick();
        // Farah, the only person Bela follows, fills Bela's first following block.
        SecUserProfileActivity belas = startNext(mine, SecUserProfileActivity.class);
        waitFor(() -> text(belas, R.id.txFollowingBlockOneUserName).equals("Farah"));
        belas.findViewById(R.id.liFollowingBlockOne).performClick();
        SecUserProfileActivity farahs = startNext(belas, SecUserProfileActivity.class);
        // Four followed people leave +1 in Farah's fourth following block.
        waitFor(() -> text(farahs, R.id.txFollowingFourCount).equals("+1"));
        farahs.findViewById(R.id.liFollowingBlockFour).performClick();
        FollowingActivity theirs = startNext(farahs, FollowingActivity.class);
        // Rows come in the order Farah followed them: Asha, Bela, Gita, Hema.
        list = listOf(theirs, R.id.rvFollowing, 4);
        assertEquals("Asha", text(row(list, 0), R.id.txFollowingName));
        // Asha's own row hides its button. Bela's row shows Following because Asha follows her.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btFollow).getVisibility());
        assertEquals("Following", text(row(list, 1), R.id.btFollow));
        Button followGita = row(list, 2).findViewById(R.id.btFollow);
        assertEquals("+ Follow", followGita.getText().toString());
        followGita.performClick();
        waitFor(() -> followGita.getText().toString().equals("Following"));
        synchronized (server) {
            assertTrue(server.following.get(me.id).contains(gita.id));
        }
        // Tapping Hema's row opens another profile screen.
        row(list, 3).performClick();
        assertEquals(SecUserProfileActivity.class.getName(), shadowOf(theirs).getNextStartedActivity().getComponent().getClassName());
    }
}
