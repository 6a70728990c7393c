/*
 * Robolectric tests of the rating screen. rate() opens MainActivity with the ratingDialog extra,
 * takes the intent it started for RatingDialogActivity and builds that activity, so each test
 * starts where a real user would. Each test sets stars and feedback and submits. It then checks
 * what the server stored on the user, which block, snackbar or toast shows, and whether the screen
 * finishes.
 */
package in.mirivex.babyonboard.helper.ratingDialog;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatingDialogActivityTest extends AppTestCase {

    /** The rating screen as the home screen opens it when its caller asks for a rating. */
    private RatingDialogActivity rate() {
        Intent intent = new Intent(context(), MainActivity.class).putExtra("ratingDialog", true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Building from the very intent the home screen started keeps whatever extras MainActivity
        // put on it.
        return Robolectric.buildActivity(RatingDialogActivity.class, started(home, RatingDialogActivity.class)).setup().get();
    }

    @Test
    public void highRatingAndFeedbackReachServerThenStorePage() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        RatingDialogActivity activity = rate();
        ((RatingBar) activity.findViewById(R.id.rbRating)).setRating(5f);
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("  Lovely diary app  ");
        // Submitting sends the rating and the trimmed feedback; the wait polls the user model
        // until both arrive as 5 and Lovely diary app.
        activity.findViewById(R.id.btSubmit).performClick();
        waitFor(() -> "5".equals(user.rating) && "Lovely diary app".equals(user.feedback));

        // After a 5-star rating the screen stays open: the rate block gives way to the store
        // block.
        assertEquals(View.GONE, activity.findViewById(R.id.liRateBlock).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.liPlayStoreBlock).getVisibility());
        activity.findViewById(R.id.btRatePlayStore).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context().getPackageName(), store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void ratingRules() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        RatingDialogActivity activity = rate();

        // No star chosen: the user is asked to choose one and nothing is sent.
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("Nice");
        // Without a star the submit is refused with a snackbar, the screen stays open, and the
        // user's rating and feedback stay at their empty values.
        activity.findViewById(R.id.btSubmit).performClick();
        assertEquals("Please choose a rating!", snackbar(activity));
        assertFalse(activity.isFinishing());
        assertEquals("", user.rating);
        assertEquals("", user.feedback);

        // A low rating without feedback: only the rating is sent, the user is thanked.
        ((EditText) activity.findViewById(R.id.etFeedback)).setText("   ");
        ((RatingBar) activity.findViewById(R.id.rbRating)).setRating(2f);
        activity.findViewById(R.id.btSubmit).performClick();
        waitFor(() -> "2".equals(user.rating));
        assertEquals("", user.feedback);
        assertEquals("Thank you for your feedback!", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // Not now: the screen closes.
        activity = rate();
        activity.findViewById(R.id.btNotNow).performClick();
        assertTrue(activity.isFinishing());
    }
}
