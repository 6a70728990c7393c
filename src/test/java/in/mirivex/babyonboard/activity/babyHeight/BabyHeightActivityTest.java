/*
 * These tests check the child's height screen, reached from the profile's height card. They record
 * heights with the picker and date dialog and check the validation messages and the history list.
 * They also delete an entry and compare the stub server's stored heights and weights.
 */
package in.mirivex.babyonboard.activity.babyHeight;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyHeight.activity.BabyHeightActivity;
import in.mirivex.babyonboard.activity.babyProfile.BabyProfileActivityTest;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.babyWeight.BabyWeightActivityTest;

import org.junit.Test;

import java.util.Calendar;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BabyHeightActivityTest extends AppTestCase {

    /** Opened from the child's profile through its height card, as the app does. */
    static BabyHeightActivity open() throws Exception {
        // The screen is reached by clicking the profile's height card, and startNext builds
        // whatever activity that click started.
        BabyProfileActivity profile = BabyProfileActivityTest.openProfile();
        profile.findViewById(R.id.cvHeight).performClick();
        return startNext(profile, BabyHeightActivity.class);
    }

    @Test
    public void recordTwoHeightsAndSeeHistoryNewestFirst() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        String mira = childOf(user, "Mira");
        final BabyHeightActivity activity = open();
        final RecyclerView history = activity.findViewById(R.id.rvOldData);
        // The history adapter is only attached once the stored entries have loaded.
        waitFor(() -> history.getAdapter() != null);
        assertEquals("Mira's Height", text(activity, R.id.txBabyName));

        activity.findViewById(R.id.txSetCount).performClick();
        // Sets the height picker to 61, which the field then shows as "61 cm".
        BabyWeightActivityTest.pickNumber(61, 30, 150, 50);
        assertEquals("61 cm", text(activity, R.id.txSetCount));
        activity.findViewById(R.id.imgSetData).performClick();
        // A height with no date is refused with the date message.
        assertEquals("Please choose date", snackbar(activity));
        activity.findViewById(R.id.txDate).performClick();
        pickDate(2024, Calendar.JANUARY, 15);
        activity.findViewById(R.id.imgSetData).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        // Saving clears the date, so pressing save again at once asks for a date.
        activity.findViewById(R.id.imgSetData).performClick();
        assertEquals("Please choose date", snackbar(activity));

        activity.findViewById(R.id.txDate).performClick();
        pickDate(2024, Calendar.FEBRUARY, 20);
        activity.findViewById(R.id.imgSetData).performClick();
        // Saving clears the height as well, so a new date alone is refused with the height
        // message.
        assertEquals("Please select height!", snackbar(activity));
        activity.findViewById(R.id.txSetCount).performClick();
        BabyWeightActivityTest.pickNumber(64, 30, 150, 50);
        activity.findViewById(R.id.imgSetData).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        settle();
        // The list shows the newest entry first and dates as day/month/year, while the server
        // keeps entries in the order they were saved.
        assertEquals("20/02/2024", BabyWeightActivityTest.rowText(history, 0, R.id.txDate));
        assertEquals("64 cm", BabyWeightActivityTest.rowText(history, 0, R.id.txHeight));
        assertEquals("15/01/2024", BabyWeightActivityTest.rowText(history, 1, R.id.txDate));
        assertEquals("61 cm", BabyWeightActivityTest.rowText(history, 1, R.id.txHeight));
        synchronized (server) {
            Model.Child child = server.children.get(mira);
            assertEquals(2, child.heights.size());
            assertEquals("61", child.heights.get(0).value);
            assertEquals("64", child.heights.get(1).value);
            assertEquals("20/02/2024", child.heights.get(1).historyDate);
            // Heights are stored apart from weights, so recording heights leaves the weight list
            // empty.
            assertTrue(child.weights.isEmpty());
        }
    }

    @Test
    public void deleteOneHeightEntry() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        String mira = childOf(user, "Mira");
        // The flag is false for height entries and true for weight entries. One weight entry is
        // seeded to show that deleting a height leaves weights alone.
        BabyProfileActivityTest.history(mira, false, "20", "01/02/2024");
        BabyProfileActivityTest.history(mira, false, "22", "01/03/2024");
        BabyProfileActivityTest.history(mira, true, "6", "01/03/2024");
        BabyHeightActivity activity = open();
        final RecyclerView history = activity.findViewById(R.id.rvOldData);
        // Row 1 must be bound before its delete button can be clicked.
        waitFor(() -> history.getAdapter() != null && history.findViewHolderForAdapterPosition(1) != null);

        // With the newest first, position 1 holds the older entry.
        final View oldest = history.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("20 cm", text(oldest, R.id.txHeight));
        oldest.findViewById(R.id.imgDelete).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        settle();
        assertEquals("22 cm", text(history.findViewHolderForAdapterPosition(0).itemView, R.id.txHeight));
        synchronized (server) {
            Model.Child child = server.children.get(mira);
            assertEquals(1, child.heights.size());
            assertEquals("22", child.heights.get(0).value);
            // The weight entry shares a date with the remaining height and is kept.
            assertEquals(1, child.weights.size());
        }
    }
}
