/*
 * Tests the weight history screen, reached only through the profile's weight card so the screen
 * receives the child id the way the app passes it. Helpers find the number wheel inside the app's
 * dialog, turn it and confirm it, and read text out of bound list rows. They are static and shared
 * with other tests. One test adds two entries through the date picker and the wheel; the other
 * deletes one entry through a row's button. Each checks both the list and the stub server's
 * weights list.
 */
package in.mirivex.babyonboard.activity.babyWeight;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyProfile.BabyProfileActivityTest;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.babyWeight.activity.BabyWeightActivity;
import in.mirivex.babyonboard.helper.MaterialNumberPicker;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BabyWeightActivityTest extends AppTestCase {

    /**
     * Searches the view tree depth-first for a MaterialNumberPicker. It returns the view itself if
     * it is one, otherwise the first match among its children in order, and null when none is
     * found.
     */
    static MaterialNumberPicker picker(View view) {
        if (view instanceof MaterialNumberPicker) {
            return (MaterialNumberPicker) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                MaterialNumberPicker found = picker(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The user turns the number wheel the app shows to this value and presses OK. */
    public static void pickNumber(int value, int min, int max, int shownFirst) throws Exception {
        // Assumes the newest dialog is the app's AlertDialog holding the wheel. Any other latest
        // dialog fails the cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker wheel = picker(dialog.getWindow().getDecorView());
        // Checking the range and start value first makes the test fail as soon as the wheel
        // changes. It also ensures the value set below lies inside the range, since NumberPicker
        // clamps values outside it.
        assertEquals(min, wheel.getMinValue());
        assertEquals(max, wheel.getMaxValue());
        assertEquals(shownFirst, wheel.getValue());
        wheel.setValue(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // settle lets the positive button's handler update the screen before the caller asserts.
        settle();
    }

    public static String rowText(RecyclerView list, int row, int id) {
        // The row must be attached and bound, because findViewHolderForAdapterPosition returns
        // null for any other row.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(id)).getText().toString();
    }

    /** Opened from the child's profile through its weight card, as the app does. */
    static BabyWeightActivity open() throws Exception {
        BabyProfileActivity profile = BabyProfileActivityTest.openProfile();
        profile.findViewById(R.id.cvWeight).performClick();
        return startNext(profile, BabyWeightActivity.class);
    }

    @Test
    public void recordTwoWeightsAndSeeHistoryNewestFirst() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        String mira = childOf(user, "Mira");
        final BabyWeightActivity activity = open();
        final RecyclerView history = activity.findViewById(R.id.rvOldData);
        // The adapter is set only once the history request answers; until then getAdapter returns
        // null.
        waitFor(() -> history.getAdapter() != null);
        assertEquals("Mira's Weight", text(activity, R.id.txBabyName));
        assertEquals(0, history.getAdapter().getItemCount());

        // Saving checks the date before the weight, so with neither set the date message shows.
        activity.findViewById(R.id.imgSetData).performClick();
        assertEquals("Please choose date", snackbar(activity));
        activity.findViewById(R.id.txDate).performClick();
        pickDate(2024, Calendar.MARCH, 5);
        assertEquals("05/03/2024", text(activity, R.id.txDate));
        activity.findViewById(R.id.imgSetData).performClick();
        assertEquals("Please select weight!", snackbar(activity));
        activity.findViewById(R.id.txSetCount).performClick();
        // The wheel runs from 1 to 30 kg and opens on 6.
        pickNumber(7, 1, 30, 6);
        assertEquals("7 kg", text(activity, R.id.txSetCount));
        activity.findViewById(R.id.imgSetData).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        // A successful save resets both fields to their placeholders, so each new entry must pick
        // both values again.
        assertEquals("DD/MM/YYYY", text(activity, R.id.txDate));
        assertEquals("0 kg", text(activity, R.id.txSetCount));

        activity.findViewById(R.id.txDate).performClick();
        pickDate(2024, Calendar.APRIL, 10);
        activity.findViewById(R.id.txSetCount).performClick();
        pickNumber(8, 1, 30, 6);
        activity.findViewById(R.id.imgSetData).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 2);
        settle();
        // The list shows the newest date first, with dates zero-padded, while the server keeps
        // entries in the order they were added: 7 then 8.
        assertEquals("10/04/2024", rowText(history, 0, R.id.txDate));
        assertEquals("8 kg", rowText(history, 0, R.id.txWeight));
        assertEquals("05/03/2024", rowText(history, 1, R.id.txDate));
        assertEquals("7 kg", rowText(history, 1, R.id.txWeight));
        synchronized (server) {
            Model.Child child = server.children.get(mira);
            assertEquals(2, child.weights.size());
            assertEquals("7", child.weights.get(0).value);
            assertEquals("05/03/2024", child.weights.get(0).historyDate);
            assertEquals("8", child.weights.get(1).value);
            assertTrue(child.heights.isEmpty());
        }
    }

    @Test
    public void deleteOneWeightEntry() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        String mira = childOf(user, "Mira");
        BabyProfileActivityTest.history(mira, true, "5", "01/02/2024");
        BabyProfileActivityTest.history(mira, true, "6", "01/03/2024");
        BabyWeightActivity activity = open();
        final RecyclerView history = activity.findViewById(R.id.rvOldData);
        // Waiting until row 1 is bound ensures both entries are on screen before the delete.
        waitFor(() -> history.getAdapter() != null && history.findViewHolderForAdapterPosition(1) != null);
        assertEquals("6 kg", rowText(history, 0, R.id.txWeight));

        // Row 0 holds the newest entry, 6 kg dated 01/03/2024.
        final View newest = history.findViewHolderForAdapterPosition(0).itemView;
        newest.findViewById(R.id.imgDelete).performClick();
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        settle();
        // The row that showed the deleted entry now shows the remaining one.
        assertEquals("5 kg", rowText(history, 0, R.id.txWeight));
        // After rebinding, the reused row must show its container and not stay hidden from the
        // deleted entry.
        assertEquals(View.VISIBLE, history.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.liChildWeight).getVisibility());
        synchronized (server) {
            Model.Child child = server.children.get(mira);
            assertEquals(1, child.weights.size());
            assertEquals("5", child.weights.get(0).value);
        }
    }
}
