/*
 * Drives the follower-invite flow from the profile tab: a signed-in user picks phone contacts,
 * sends invites, then shares a store link. The test checks the contact list order, the toast for
 * an empty selection, and the invites stored on the server. It also checks the share chooser
 * intent and the WhatsApp button, both before and after a package with that name exists.
 */
package in.mirivex.babyonboard.activity.invite.followers;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.InviteShareDetails;
import in.mirivex.babyonboard.activity.invite.followers.activity.ContactsDetailsFollowersActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Model;

import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.grantContacts;
import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.invitesBy;
import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.phoneContacts;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.openProfileTab;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsDetailsFollowersActivityTest extends AppTestCase {

    @Test
    public void inviteParentFriendsFromContactsThenShareTheInvite() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        String leela = newPhone();
        String meera = newPhone();
        // The third argument marks a contact starred, and only Meera is starred. Meera is added
        // with a spaced "+91 " prefix; her row shows "+91" with no space, and the stored invite
        // below keeps only the bare number.
        phoneContacts().add("Meera", "+91 " + meera, true).add("Leela", leela, false).add("Zoya", newPhone(), false);
        grantContacts();
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.btAddFollower).performClick();
        ContactsDetailsFollowersActivity activity = startNext(main, ContactsDetailsFollowersActivity.class);
        // The starred contact leads; then every contact by name, each once.
        RecyclerView list = listOf(activity, R.id.rvContacts, 4);
        settle();
        // Three contacts make four rows: the starred Meera first, then Leela, Meera and Zoya in
        // name order, which puts Zoya at index 3.
        assertEquals("+91" + meera, text(row(list, 0), R.id.txContactPhone));
        assertEquals("Leela", text(row(list, 1), R.id.txContactName));
        assertEquals("Zoya", text(row(list, 3), R.id.txContactName));
        activity.findViewById(R.id.txDone).performClick();
        // Done with nothing ticked keeps the screen open and only shows this toast.
        assertEquals("choose atleast one contact!", ShadowToast.getTextOfLatestToast());
        // Row 1 (Leela) is ticked before row 0 (the starred Meera). The result is compared as a
        // set, so the order of clicks and of stored invites does not matter.
        row(list, 1).findViewById(R.id.cbSelect).performClick();
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        activity.findViewById(R.id.txDone).performClick();
        // Sending invites goes through the server, so the test polls until the screen finishes and
        // both invites are stored.
        waitFor(() -> activity.isFinishing() && invitesBy(me).size() == 2);
        settle();
        Set<String> invited = new TreeSet<>();
        // The server's lists are shared with the app's request threads, so they are read under its
        // lock.
        synchronized (server) {
            for (Model.Invite invite : invitesBy(me)) {
                invited.add(invite.type + " " + invite.name + " " + invite.phone);
            }
        }
        // Both invites are stored with type friend, and Zoya, never ticked, is absent.
        assertEquals(new TreeSet<>(Arrays.asList("friend Leela " + leela, "friend Meera " + meera)), invited);
        // After finishing, the contacts screen starts the share screen, which titles itself for
        // parent-friends and shows the friend-invite store link.
        InviteShareDetails share = startNext(activity, InviteShareDetails.class);
        assertEquals("Add your Parent-Friends", text(share, R.id.txAddFamily));
        assertEquals(share.getString(R.string.bob_play_store_url_invite_friends), text(share, R.id.txShareLink));

        // Share the invite text.
        share.findViewById(R.id.imgOthers).performClick();
        // The generic share button wraps a plain-text send in a chooser, and the text ends with
        // the gift line.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("I am also gifting you 50 Baby Miles to get gifts on the app!"));

        // No WhatsApp on this phone; then the user installs it.
        share.findViewById(R.id.imgWhatsapp).performClick();
        // With no package named com.whatsapp installed, this button only shows a toast.
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsApp);
        share.findViewById(R.id.imgWhatsapp).performClick();
        // Once the package exists, the same button starts a chooser whose inner intent is aimed at
        // that package.
        assertEquals("com.whatsapp", ((Intent) shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getPackage());

        share.findViewById(R.id.txDone).performClick();
        // Done closes the share screen.
        assertTrue(share.isFinishing());
    }
}
