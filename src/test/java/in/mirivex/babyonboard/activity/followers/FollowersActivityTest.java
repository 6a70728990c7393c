/*
 * Tests the followers list, opened both from the signed-in parent's profile tab and from another
 * parent's profile. The setup gives Asha two followers, Bela and Chitra, of whom she follows back
 * only Chitra. It gives Farah four followers, Asha among them. The test then checks the follow
 * buttons, the server's following sets and where row taps lead.
 */
package in.mirivex.babyonboard.activity.followers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.followers.activity.FollowersActivity;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;

import org.junit.Test;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.openProfileTab;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowersActivityTest extends AppTestCase {

    @Test
    public void myFollowersAndAnotherParentsFollowersFollowingBack() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User bela = otherParent("Bela");
        Model.User chitra = otherParent("Chitra");
        Model.User farah = otherParent("Farah");
        Model.User deepa = otherParent("Deepa");
        follows(bela, me);
        follows(chitra, me);
        follows(me, chitra);
        follows(me, farah);
        // Farah ends with four followers: Asha, Bela, Chitra and Deepa.
        for (Model.User fan : new Model.User[]{bela, chitra, deepa}) {
            follows(fan, farah);
        }
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.liUserFollowers).performClick();
        FollowersActivity mine = startNext(main, FollowersActivity.class);
        assertEquals("Followers", text(mine, R.id.toolbarTitle));
        // Two rows: Bela, whom Asha does not follow yet, and Chitra, whom she already follows.
        RecyclerView list = listOf(mine, R.id.rvFollowers, 2);
        View belaRow = row(list, 0);
        assertEquals("Bela", text(belaRow, R.id.txFollowerName));
        assertEquals("Following", text(row(list, 1), R.id.btFollow));
        Button followBack = belaRow.findViewById(R.id.btFollow);
        assertEquals("+ Follow", followBack.getText().toString());
        // Following back flips the button text once the server answers, and adds Bela to Asha's
        // following set.
        followBack.performClick();
        waitFor(() -> followBack.getText().toString().equals("Following"));
        synchronized (server) {
            assertTrue(server.following.get(me.id).contains(bela.id));
        }
        // Tapping the row opens a profile with Bela's id passed as user_id.
        belaRow.performClick();
        assertEquals(bela.id, shadowOf(mine).getNextStartedActivity().getStringExtra("user_id"));

        // Farah's profile (my second followed block); her fourth follower block opens her list.
        profile(main).findViewById(R.id.liFollowingBlockTwo).performClick();
        // Asha follows Chitra and then Farah, so Farah fills the second followed block.
        SecUserProfileActivity farahs = startNext(main, SecUserProfileActivity.class);
        // With four followers, Farah's fourth follower block reads +1.
        waitFor(() -> text(farahs, R.id.txFollowersFourCount).equals("+1"));
        farahs.findViewById(R.id.liFollowerBlockFour).performClick();
        FollowersActivity theirs = startNext(farahs, FollowersActivity.class);
        list = listOf(theirs, R.id.rvFollowers, 4);
        assertEquals("Asha", text(row(list, 2), R.id.txFollowerName));
        // Asha's own row hides its follow button. Deepa, whom Asha does not follow, shows +
        // Follow.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.btFollow).getVisibility());
        Button followDeepa = row(list, 3).findViewById(R.id.btFollow);
        assertEquals("+ Follow", followDeepa.getText().toString());
        followDeepa.performClick();
        waitFor(() -> followDeepa.getText().toString().equals("Following"));
        synchronized (server) {
            assertTrue(server.following.get(me.id).contains(deepa.id));
        }
        theirs.findViewById(R.id.toolbarFinish).performClick();
        assertTrue(theirs.isFinishing());
    }
}
