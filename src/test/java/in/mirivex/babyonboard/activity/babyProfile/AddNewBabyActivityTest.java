/*
 * These tests check the add-child form: the name, gender, relation and birth date fields, the
 * storage prompt and photo pick, and the checks run on save. After a save the screen returns to
 * the home screen, and the tests read the new child back from the stub server. Children are
 * matched to the signed-in user through the server model, read while holding its lock.
 */
package in.mirivex.babyonboard.activity.babyProfile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddNewBabyActivityTest extends AppTestCase {

    /** Opened the way the profile tab's "Add child" opens it: no extras. */
    static AddNewBabyActivity open() {
        // Without extras, the screen adds a new child rather than editing one.
        return Robolectric.buildActivity(AddNewBabyActivity.class, new Intent(context(), AddNewBabyActivity.class))
                .setup().get();
    }

    /**
     * Gathers the user's children while holding the server lock, in the map's iteration order. The
     * first test relies on the new child coming second.
     */
    static List<Model.Child> childrenOf(Model.User user) {
        List<Model.Child> out = new ArrayList<>();
        synchronized (server) {
            for (Model.Child c : server.children.values()) {
                if (user.id.equals(c.createdBy)) {
                    out.add(c);
                }
            }
        }
        return out;
    }

    @Test
    public void addSecondChildWithPhoto() throws Exception {
        Model.User user = signedInUser("Arun", "Mira");
        AddNewBabyActivity activity = open();
        ((EditText) activity.findViewById(R.id.etChildName)).setText(" Kabir ");
        activity.findViewById(R.id.imgBoy).performClick();
        // The Dad relation stores the user as father and leaves the mother id empty.
        activity.findViewById(R.id.btDad).performClick();
        activity.findViewById(R.id.txDOB).performClick();
        pickDate(2024, Calendar.JANUARY, 9);
        // The chosen date is shown as day/month/year without leading zeros.
        assertEquals("9/1/2024", text(activity, R.id.txDOB));

        // No storage access yet: the app asks for it, the user allows it, then the gallery opens.
        activity.findViewById(R.id.imgAddChild).performClick();
        // Tapping the photo with no storage access asks for it with request code 1000 before any
        // picker opens.
        assertEquals(1000, shadowOf(activity).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        allowStorage();
        activity.onRequestPermissionsResult(1000, storage,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        pick(activity, "image/*", "kabir.png", BabyProfileActivityTest.PICTURE);

        activity.findViewById(R.id.btChildAdded).performClick();
        // The save request finishes the screen once the server has answered.
        waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The home intent carries a POSITION of 2 for this second child.
        assertEquals(2, next.getIntExtra("POSITION", 0));

        List<Model.Child> children = childrenOf(user);
        assertEquals(2, children.size());
        Model.Child kabir = children.get(1);
        assertEquals("Kabir", kabir.name);
        assertEquals("Boy", kabir.gender);
        assertEquals(user.id, kabir.fatherUserId);
        assertEquals("", kabir.motherUserId);
        assertEquals("2024-01-09", day(kabir.dob));
        // The uploaded photo is stored on the stub server, so its URL starts with the server's
        // base.
        assertTrue(kabir.thumbnailUrl, kabir.thumbnailUrl.startsWith(server.baseUrl()));
    }

    @Test
    public void eachMissingChoiceHasItsMessageThenChildWithoutPhotoIsAdded() throws Exception {
        Model.User user = signedInUser("Asha");
        AddNewBabyActivity activity = open();
        // The checks run in this order, one message per save. After each message the missing field
        // is filled, so the next save reaches the next check. A name of only spaces counts as
        // missing.
        String[] messages = {"Please enter mandatory fields", "Please choose baby gender", "Please choose relation",
                "Please choose date"};
        int[] fills = {R.id.etChildName, R.id.imgGirl, R.id.btMom, R.id.txDOB};
        ((EditText) activity.findViewById(R.id.etChildName)).setText("  ");
        for (int i = 0; i < messages.length; i++) {
            activity.findViewById(R.id.btChildAdded).performClick();
            assertEquals(messages[i], snackbar(activity));
            // A refused save sends nothing to the server.
            assertEquals(0, childrenOf(user).size());
            if (fills[i] == R.id.etChildName) {
                ((EditText) activity.findViewById(R.id.etChildName)).setText("Tara");
            } else {
                activity.findViewById(fills[i]).performClick();
            }
        }
        // The last fill clicks the date field, which opens the date dialog that this pick
        // completes.
        pickDate(2024, Calendar.JUNE, 30);
        // Nothing is started before save is pressed.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.btChildAdded).performClick();
        waitFor(() -> childrenOf(user).size() == 1);
        Model.Child tara = childrenOf(user).get(0);
        assertEquals("Tara", tara.name);
        assertEquals("Girl", tara.gender);
        assertEquals(user.id, tara.motherUserId);
        assertEquals("2024-06-30", day(tara.dob));
        // With no photo picked, the thumbnail is stored as an empty string.
        assertEquals("", tara.thumbnailUrl);
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
