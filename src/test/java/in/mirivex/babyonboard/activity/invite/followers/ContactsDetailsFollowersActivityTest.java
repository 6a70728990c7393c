package in.mirivex.babyonboard.activity.invite.followers;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.InviteShareDetails;
import in.mirivex.babyonboard.activity.invite.followers.activity.ContactsDetailsFollowersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Model;

import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.contacts;
import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.grantContacts;
import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.invitesBy;
import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.phoneContacts;
import static in.mirivex.babyonboard.activity.invite.family.ContactsDetailsActivityTest.row;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.openProfileTab;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.profile;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsDetailsFollowersActivityTest extends AppTestCase {

    static final String INVITE_TEXT = "Are you on BabyOnBoard? It is a must have app for parents! "
            + "I am also gifting you 50 Baby Miles to get gifts on the app!";

    @Test
    public void inviteParentFriendsFromContacts() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        String leela = newPhone();
        String meera = newPhone();
        phoneContacts().add("Meera", "+91 " + meera, true).add("Leela", leela, false).add("Zoya", newPhone(), false);
        grantContacts();
        MainActivity main = openProfileTab();
        profile(main).findViewById(R.id.btAddFollower).performClick();
        ContactsDetailsFollowersActivity activity = startNext(main, ContactsDetailsFollowersActivity.class);
        // The starred contact leads; then every contact by name, each once.
        RecyclerView list = contacts(activity, 4);
        settle();
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("+91" + meera, text(row(list, 0), R.id.txContactPhone));
        assertEquals("Leela", text(row(list, 1), R.id.txContactName));
        assertEquals("Zoya", text(row(list, 3), R.id.txContactName));
        row(list, 1).findViewById(R.id.cbSelect).performClick();
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        activity.findViewById(R.id.txDone).performClick();
        waitFor(() -> activity.isFinishing() && invitesBy(me).size() == 2);
        settle();
        List<Model.Invite> invites = invitesBy(me);
        synchronized (server) {
            assertEquals("friend", invites.get(0).type);
            assertEquals(leela + " " + meera, invites.get(0).phone + " " + invites.get(1).phone);
            assertEquals("Meera", invites.get(1).name);
        }
        InviteShareDetails share = startNext(activity, InviteShareDetails.class);
        assertEquals("Add your Parent-Friends", text(share, R.id.txAddFamily));
        assertEquals(share.getString(R.string.bob_play_store_url_invite_friends), text(share, R.id.txShareLink));
    }

    @Test
    public void contactWithoutANumberIsNotInvited() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        phoneContacts().add("Old Card", " - ", false);
        grantContacts();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.imgFollowers).performClick();
        ContactsDetailsFollowersActivity activity = startNext(main, ContactsDetailsFollowersActivity.class);
        RecyclerView list = contacts(activity, 1);
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        activity.findViewById(R.id.txDone).performClick();
        assertEquals("Phone number cannot be empty!!", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, invitesBy(me).size());
    }

    @Test
    public void shareTheInviteText() throws Exception {
        signedInUser("Asha", "Mira");
        // The bundle the friends screen hands on after an invite.
        Bundle bundle = new Bundle();
        bundle.putString("inviteHeader", "Add your Parent-Friends");
        bundle.putString("shareUrl", context().getString(R.string.bob_play_store_url_invite_friends));
        bundle.putString("textMessage", INVITE_TEXT);
        Intent intent = new Intent(context(), InviteShareDetails.class).putExtras(bundle);
        InviteShareDetails share = Robolectric.buildActivity(InviteShareDetails.class, intent).setup().get();

        share.findViewById(R.id.imgOthers).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(INVITE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.imgWhatsapp).performClick();
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(share.getPackageManager()).installPackage(whatsApp);
        share.findViewById(R.id.imgWhatsapp).performClick();
        send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(INVITE_TEXT, send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.txDone).performClick();
        assertTrue(share.isFinishing());
    }
}
