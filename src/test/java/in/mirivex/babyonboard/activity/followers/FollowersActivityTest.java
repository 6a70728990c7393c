package in.mirivex.babyonboard.activity.followers;

import android.os.Looper;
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
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FollowersActivityTest extends AppTestCase {

    static RecyclerView rows(FollowersActivity activity, int count) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvFollowers);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myFollowersAndFollowingOneBack() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User bela = otherParent("Bela");
        Model.User chitra = otherParent("Chitra");
        follows(bela, me);
        follows(chitra, me);
        follows(me, chitra);
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.liUserFollowers).performClick();
        FollowersActivity activity = startNext(main, FollowersActivity.class);
        assertEquals("Followers", text(activity, R.id.toolbarTitle));
        RecyclerView list = rows(activity, 2);
        View belaRow = row(list, 0);
        assertEquals("Bela", text(belaRow, R.id.txFollowerName));
        assertEquals("0 BM", text(belaRow, R.id.txFollowerBM));
        assertEquals("Following", text(row(list, 1), R.id.btFollow));

        Button followBack = belaRow.findViewById(R.id.btFollow);
        assertEquals("+ Follow", followBack.getText().toString());
        followBack.performClick();
        waitFor(() -> followBack.getText().toString().equals("Following"));
        synchronized (server) {
            assertTrue(server.following.get(me.id).contains(bela.id));
        }
        belaRow.performClick();
        assertEquals(bela.id, shadowOf(activity).getNextStartedActivity().getStringExtra("user_id"));
    }

    @Test
    public void anotherParentsFollowersFromTheirProfile() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User farah = otherParent("Farah");
        Model.User deepa = otherParent("Deepa");
        follows(me, farah);
        follows(otherParent("Bela"), farah);
        follows(otherParent("Chitra"), farah);
        follows(deepa, farah);
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.liFollowingBlockOne).performClick();
        SecUserProfileActivity farahsProfile = startNext(main, SecUserProfileActivity.class);
        waitFor(() -> text(farahsProfile, R.id.txFollowersFourCount).equals("+1"));
        farahsProfile.findViewById(R.id.liFollowerBlockFour).performClick();
        FollowersActivity activity = startNext(farahsProfile, FollowersActivity.class);
        RecyclerView list = rows(activity, 4);
        assertEquals("Asha", text(row(list, 0), R.id.txFollowerName));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.btFollow).getVisibility());
        Button followDeepa = row(list, 3).findViewById(R.id.btFollow);
        assertEquals("+ Follow", followDeepa.getText().toString());
        followDeepa.performClick();
        waitFor(() -> followDeepa.getText().toString().equals("Following"));
        synchronized (server) {
            assertTrue(server.following.get(me.id).contains(deepa.id));
        }
        activity.findViewById(R.id.toolbarFinish).performClick();
        assertTrue(activity.isFinishing());
    }
}
