/*
 * Walks through the screens that follow sign-up: adding the first child with a photo, and the
 * welcome screen of a user invited by someone else. The first test notes the AddChild stage so a
 * fresh launch opens the photo screen. It checks each validation message in the order the app
 * raises them, grants storage, picks a generated PNG, and sets relation and birth date. It then
 * checks the child stored on the server and the cleared-task jump home. The second test adds
 * invites directly to the server and checks whom the welcome screen says the user follows, for two
 * children and for one.
 */
package in.mirivex.babyonboard.activity.login;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.onBoardApp.OnBoardingActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FirstChildTest extends AppTestCase {

    @Test
    public void firstChildWithPhotoThenHome() throws Exception {
        Model.User user = signedInUser("Nisha");
        // With this stage noted, the onboarding launch routes to the baby photo screen instead of
        // home.
        new SessionManager(context()).setSignupCompletion("AddChild");
        RegAddBabyPhotoActivity photo = startNext(OnBoardingActivityTest.launch(), RegAddBabyPhotoActivity.class);

        // Validation checks the name first, then the gender. Each missing field is reported alone
        // in a snackbar, and the screen stays open.
        photo.findViewById(R.id.btAddPhotoNext).performClick();
        assertEquals("Please enter mandatory fields", snackbar(photo));
        // Appending the user's phone ties the child's name to this user.
        String name = "Aarav" + user.phone;
        ((EditText) photo.findViewById(R.id.etChildName)).setText(name);
        photo.findViewById(R.id.btAddPhotoNext).performClick();
        assertEquals("Please choose baby gender", snackbar(photo));
        photo.findViewById(R.id.imgBoy).performClick();
        photo.findViewById(R.id.imgBoy).performClick();

        // The gallery: Android asks for storage access, then the picker returns a photo.
        photo.findViewById(R.id.imgAddChild).performClick();
        // Tapping the photo asks for storage permission with request code 1000 before any picker
        // opens.
        ShadowActivity.PermissionsRequest asked = shadowOf(photo).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        shadowOf(photo).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The permission result is handed to the activity directly, with a granted entry for each
        // of the two requested permissions.
        photo.onRequestPermissionsResult(1000, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 800 by 600 RGB image, all black since a new BufferedImage starts zeroed, is encoded
        // as PNG so the picker returns real image bytes.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "png", png);
        pick(photo, "image/*", "aarav.png", png.toByteArray());

        photo.findViewById(R.id.btAddPhotoNext).performClick();
        RegAddBabyDetailsActivity details = startNext(photo, RegAddBabyDetailsActivity.class);
        details.findViewById(R.id.btChildAdded).performClick();
        // The details screen checks the relation before the date.
        assertEquals("Please choose relation", snackbar(details));
        details.findViewById(R.id.btDad).performClick();
        // Choosing Dad makes this user the child's father, which is checked below.
        details.findViewById(R.id.btChildAdded).performClick();
        assertEquals("Please choose date", snackbar(details));
        details.findViewById(R.id.txDOB).performClick();
        pickDate(2024, 2, 5);
        // The picker was given month index 2 and the field shows 3, so the text reads
        // day/month/year with a one-based month.
        assertEquals("5/3/2024", ((TextView) details.findViewById(R.id.txDOB)).getText().toString());
        details.findViewById(R.id.btChildAdded).performClick();
        // Saving the child is a server call, so the test polls until the screen finishes.
        waitFor(() -> details.isFinishing());

        Model.Child child = server.children.get(childOf(user, name));
        assertEquals("Girl", child.gender);
        assertEquals(user.id, child.fatherUserId);
        // A non-empty thumbnail URL shows that the picked photo reached the server along with the
        // child.
        assertTrue(child.thumbnailUrl.length() > 0);
        assertEquals("Home", new SessionManager(context()).getSignupCompletion());
        Intent home = shadowOf(details).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK is checked by masking because other flags may also be set. It clears the
        // task, so going back from home cannot return to sign-up.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Test
    public void invitedUserSeesWhomTheyFollow() throws Exception {
        // Arjun's two children are Tara and Veer, and Leela's one child is Kiran, as the baby rows
        // below show.
        Model.User spouse = signedInUser("Arjun", "Tara", "Veer");
        Model.User grandma = signedInUser("Leela", "Kiran");
        String phone = newPhone();
        synchronized (server) {
            // The invite exists before Priya's number registers, so sign-up marks her as invited.
            server.invites.add(invite("spouse", spouse, phone, "Priya"));
        }

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.etName)).setText("Priya");
        ((EditText) register.findViewById(R.id.etPhone)).setText(phone);
        register.findViewById(R.id.btSignUp).performClick();
        waitFor(() -> register.isFinishing());
        assertTrue(new SessionManager(context()).getIsInvited());
        ActivityController<VerifyOtpActivity> otp = Robolectric.buildActivity(VerifyOtpActivity.class,
                shadowOf(register).getNextStartedActivity()).setup();
        ((EditText) otp.get().findViewById(R.id.etEnterOtp)).setText(server.userByPhone(phone).otp);
        otp.get().findViewById(R.id.btDone).performClick();
        waitFor(() -> otp.get().isFinishing());
        // The OTP screen is destroyed once it is done, so it stops taking SMS events.
        otp.pause().stop().destroy();

        InviteFromOtherActivity invited = startNext(otp.get(), InviteFromOtherActivity.class);
        waitFor(() -> ((TextView) invited.findViewById(R.id.txUserName)).getText().length() > 0);
        // The welcome text counts the children the user now follows, two here.
        assertEquals("You are now following 2 children of Priya", ((TextView) invited.findViewById(R.id.txUserName)).getText().toString());
        assertEquals("Tara", ((TextView) invited.findViewById(R.id.txBabyOne)).getText().toString());
        assertEquals("Veer", ((TextView) invited.findViewById(R.id.txBabyTwo)).getText().toString());
        assertEquals("Home", new SessionManager(context()).getSignupCompletion());
        invited.findViewById(R.id.btSkip).performClick();
        startNext(invited, MainActivity.class);

        // Invited by family to follow one child, the user adds their own.
        Model.User grandchild = signedInUser("Mohan");
        synchronized (server) {
            Model.Invite family = invite("family", grandma, grandchild.phone, "Mohan");
            // Mohan already has an account, so the invite carries his user id as well as his
            // phone.
            family.userId = grandchild.id;
            server.invites.add(family);
        }
        InviteFromOtherActivity one = Robolectric.buildActivity(InviteFromOtherActivity.class).setup().get();
        // The welcome text fills only after the screen's server request returns, hence the wait.
        waitFor(() -> ((TextView) one.findViewById(R.id.txUserName)).getText().length() > 0);
        assertEquals("You are now following 1 children of Leela", ((TextView) one.findViewById(R.id.txUserName)).getText().toString());
        assertEquals("Kiran", ((TextView) one.findViewById(R.id.txBabyOne)).getText().toString());
        // With one child, the second baby row is hidden, and Add Child leads to adding a child of
        // the user's own.
        assertFalse(one.findViewById(R.id.liBabyTwo).isShown());
        one.findViewById(R.id.btAddChild).performClick();
        startNext(one, AddNewBabyActivity.class);
    }

    /**
     * Only the spouse type gets the Dad relationship; any other type, family here, is recorded as
     * Grandmother. The invite is not added to the server here; callers add it under the server
     * lock.
     */
    private static Model.Invite invite(String type, Model.User inviter, String phone, String name) {
        Model.Invite invite = new Model.Invite();
        invite.type = type;
        invite.inviterId = inviter.id;
        invite.phone = phone;
        invite.name = name;
        invite.relationship = type.equals("spouse") ? "Dad" : "Grandmother";
        return invite;
    }
}
