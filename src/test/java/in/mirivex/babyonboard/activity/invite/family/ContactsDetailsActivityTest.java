/*
 * Tests the add-family contacts screen, opened from the home toolbar once the child list has
 * loaded, with contacts served by PhoneContactsProvider. The first test invites the other parent
 * as spouse, then two relatives in one go, and checks the stored invites, the links made on the
 * server and the share screen. The second test covers the contacts permission being refused and
 * then granted, search, and the checks Done makes before sending anything.
 */
package in.mirivex.babyonboard.activity.invite.family;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.invite.PhoneContactsProvider;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.InviteShareDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsDetailsActivityTest extends AppTestCase {

    /**
     * Registers a new provider under the contacts authority so queries reach the test rows.
     * Callers add contacts to the returned instance.
     */
    public static PhoneContactsProvider phoneContacts() {
        return Robolectric.setupContentProvider(PhoneContactsProvider.class, "com.android.contacts");
    }

    public static void grantContacts() {
        // Grants both contact permissions on the application so that the screen's permission check
        // passes.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
    }

    /** The home screen with the child list loaded, then the toolbar's add-family button. */
    static ContactsDetailsActivity openFromHome() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Three tabs mean the home screen has loaded the child list. The add-family button is
        // clicked only after that.
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tabs)).getTabCount() == 3);
        main.findViewById(R.id.imgAddFamily).performClick();
        return startNext(main, ContactsDetailsActivity.class);
    }

    public static List<Model.Invite> invitesBy(Model.User inviter) {
        List<Model.Invite> mine = new ArrayList<>();
        // Copies the matching invites while holding the lock, so callers can iterate over the
        // result afterwards.
        synchronized (server) {
            for (Model.Invite invite : server.invites) {
                if (invite.inviterId.equals(inviter.id)) {
                    mine.add(invite);
                }
            }
        }
        return mine;
    }

    @Test
    public void inviteTheOtherParentAndAGrandmotherFromContacts() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User kavya = otherParent("Kavya");
        String nani = newPhone();
        String ravi = newPhone();
        // Kavya's number is saved formatted as +91, a space, the first five digits, a dash and the
        // rest. Nani's number gets a leading 0.
        String p = kavya.phone;
        phoneContacts().add("Ravi Uncle", ravi, false)
                .add("Kavya", "+91 " + p.substring(0, 5) + "-" + p.substring(5), true)
                .add("Nani", "0" + nani, false);
        grantContacts();
        ContactsDetailsActivity activity = openFromHome();
        // The starred contact leads; then every contact by name.
        RecyclerView list = listOf(activity, R.id.rvContacts, 4);
        // The shown number drops the space and dash but keeps +91.
        assertEquals("+91" + p, text(row(list, 0), R.id.txContactPhone));
        assertEquals("Nani", text(row(list, 2), R.id.txContactName));
        // The spouse option reads Dad for this user.
        assertEquals("Dad", text(activity, R.id.relationSpouse));

        // Ticking a contact opens the message panel. Choosing a relation and pressing Invite
        // confirms it and closes the panel.
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liMessage).getVisibility());
        activity.findViewById(R.id.relationSpouse).performClick();
        activity.findViewById(R.id.btnInvite).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.liMessage).getVisibility());
        activity.findViewById(R.id.txDone).performClick();
        // Done sends the invite and finishes the screen.
        waitFor(() -> activity.isFinishing() && invitesBy(me).size() == 1);
        settle();
        synchronized (server) {
            for (Model.Child child : server.children.values()) {
                // Every child whose mother is Asha now has Kavya as father, and Kavya now follows
                // Asha.
                assertTrue(!me.id.equals(child.motherUserId) || kavya.id.equals(child.fatherUserId));
            }
            assertTrue(server.following.get(kavya.id).contains(me.id));
        }
        // The invite opens the share screen; its buttons share the invite text.
        shareInvite(activity);

        // Two family members in one go: each gets its own invite, and one share screen opens.
        ContactsDetailsActivity again = openFromHome();
        list = listOf(again, R.id.rvContacts, 4);
        row(list, 2).findViewById(R.id.cbSelect).performClick();
        again.findViewById(R.id.relationGrandmother).performClick();
        again.findViewById(R.id.btnInvite).performClick();
        row(list, 3).findViewById(R.id.cbSelect).performClick();
        again.findViewById(R.id.relationUncles).performClick();
        again.findViewById(R.id.btnInvite).performClick();
        again.findViewById(R.id.txDone).performClick();
        waitFor(() -> again.isFinishing() && invitesBy(me).size() == 3);
        settle();
        // A sorted set of type, name, phone and relationship makes creation order irrelevant.
        // Stored phones lose the +91, the spaces, the dash and the leading 0. The Uncles button
        // records Uncle.
        Set<String> sent = new TreeSet<>();
        synchronized (server) {
            for (Model.Invite invite : invitesBy(me)) {
                sent.add(invite.type + " " + invite.name + " " + invite.phone + " " + invite.relationship);
            }
        }
        assertEquals(new TreeSet<>(Arrays.asList("family Nani " + nani + " Grandmother",
                "family Ravi Uncle " + ravi + " Uncle", "spouse Kavya " + p + " Dad")), sent);
        shareInvite(again);
        // Drains the remaining started intents and checks that none is a second share screen.
        for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null; ) {
            assertTrue(next.getComponent() == null || !InviteShareDetails.class.getName().equals(next.getComponent().getClassName()));
        }
    }

    private static void shareInvite(ContactsDetailsActivity activity) {
        // The others button starts an intent that wraps, under EXTRA_INTENT, the send intent whose
        // text is checked here.
        InviteShareDetails share = startNext(activity, InviteShareDetails.class);
        assertEquals("Add Family", text(share, R.id.txAddFamily));
        assertEquals(share.getString(R.string.bob_play_store_url_invite_family), text(share, R.id.txShareLink));
        share.findViewById(R.id.imgOthers).performClick();
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hey, join BabyOnBoard app and see the diary tha I am creating for my little one!",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void permissionSearchAndRelationshipChecks() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        // Old Card's number is only a space and a dash.
        phoneContacts().add("Ravi Uncle", newPhone(), false).add("Old Card", " - ", false);
        ContactsDetailsActivity activity = openFromHome();
        // The phone asks for contacts access; the user says no.
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        // The request uses code 3000. With both permissions denied, the screen shows a snackbar
        // and loads no contacts.
        activity.onRequestPermissionsResult(3000, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Contacts Permission Denied", snackbar(activity));
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvContacts)).getAdapter().getItemCount());

        // Asked again (the screen opened anew), the user allows it.
        activity = openFromHome();
        // Granting before the result arrives lets the granted callback load both contacts.
        grantContacts();
        asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(3000, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView list = listOf(activity, R.id.rvContacts, 2);
        ((EditText) activity.findViewById(R.id.etSearchBox)).setText("RAVI");
        // The search matches Ravi Uncle regardless of case.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ravi Uncle", text(row(list, 0), R.id.txContactName));

        // Done with no contact ticked.
        activity.findViewById(R.id.txDone).performClick();
        assertEquals("choose atleast one contact!", ShadowToast.getTextOfLatestToast());
        // Ticked, but the relation was never confirmed with Invite.
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        activity.findViewById(R.id.txDone).performClick();
        assertEquals("Please choose relationship!", ShadowToast.getTextOfLatestToast());
        // A contact whose number is only a space and a dash.
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        ((EditText) activity.findViewById(R.id.etSearchBox)).setText("");
        // With the search cleared, row 0 is Old Card, which sorts before Ravi Uncle. Its number
        // holds no digits, so Done is refused.
        row(list, 0).findViewById(R.id.cbSelect).performClick();
        activity.findViewById(R.id.btnInvite).performClick();
        activity.findViewById(R.id.txDone).performClick();
        assertEquals("Phone number cannot be empty!!", ShadowToast.getTextOfLatestToast());
        settle();
        // None of the refused attempts created an invite.
        assertEquals(0, invitesBy(me).size());
    }
}
