/*
 * Orders a printed book of a child's diary from the diary card under Robolectric. The form opens
 * prefilled with the parent's and child's names, and each confirm tap shows the first unmet rule
 * as a snackbar. The final tap stores an unpaid book order on the test server and opens its
 * payment page, which the test then loads as the browser would.
 */
package in.mirivex.babyonboard.activity.payment;

import android.content.Intent;
import android.widget.RadioButton;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BookCardDetailsActivityTest extends AppTestCase {

    /**
     * Taps confirm and returns the snackbar text it shows, so each validation step is one call.
     */
    private static String confirm(BookCardDetailsActivity activity) throws Exception {
        activity.findViewById(R.id.btnConfirmOrder).performClick();
        return snackbar(activity);
    }

    @Test
    public void orderAPrintedBookFromTheDiaryCard() throws Exception {
        Model.User user = signedInUser("Leela", "Wara");
        String wara = childOf(user, "Wara");
        memory(user, wara, "Bubbles", "Popped them all", null, 2);
        memory(user, wara, "Mud", "Everywhere", null, 1);
        MainActivity home = home(2);
        diaryRow(home, 1).findViewById(R.id.btBooksOneBuy).performClick();
        BookCardDetailsActivity book = startNext(home, BookCardDetailsActivity.class);
        assertEquals("A printed book of Wara's diary for ₹499", text(book, R.id.txBookOffer));
        assertEquals("Pay  ₹499 and Order", text(book, R.id.btnConfirmOrder));
        assertEquals("Leela", text(book, R.id.etUserName));
        assertEquals("Wara", text(book, R.id.etChildName));

        // The rules run in a fixed order: e-mail present, e-mail format, gender, second child's
        // gender when one is named, then address. Each confirm reports the first rule unmet, so
        // the fields are filled in that order.
        assertEquals("email cannot be empty!", confirm(book));
        type(book, R.id.etEmail, "leela@");
        assertEquals("Invalid email address", confirm(book));
        type(book, R.id.etEmail, "leela@example.com");
        assertEquals("Please choose baby gender", confirm(book));
        ((RadioButton) book.findViewById(R.id.rbGirl)).setChecked(true);
        type(book, R.id.etSecondChildName, "Yash");
        assertEquals("Please choose second baby gender", confirm(book));
        ((RadioButton) book.findViewById(R.id.rbSecondBoy)).setChecked(true);
        assertEquals("address cannot be empty!", confirm(book));
        type(book, R.id.etAddress, "12 Lake Road, Pune");
        book.findViewById(R.id.btnConfirmOrder).performClick();

        // The order is created after the tap, so the test waits until the user has one and then
        // reads the first of theirs.
        waitFor(() -> server.orders.stream().anyMatch(o -> o.userId.equals(user.id)));
        Model.Order order = server.orders.stream().filter(o -> o.userId.equals(user.id)).findFirst().get();
        assertEquals("book", order.kind);
        assertEquals("unpaid", order.status);
        // The details record book type 1, the genders as 'Girl' and 'Boy', and the second child
        // under schild and sgender.
        assertEquals("1", order.details.get("book_type").getAsString());
        assertEquals("Girl", order.details.get("gender").getAsString());
        assertEquals("Yash", order.details.get("schild").getAsString());
        assertEquals("Boy", order.details.get("sgender").getAsString());
        assertEquals("12 Lake Road, Pune", order.details.get("address").getAsString());

        Intent tab = opensPage(book);
        assertEquals(server.baseUrl() + "payment/" + order.id, tab.getDataString());
        // The browser tab's part: it loads the payment page, which takes no payment here.
        try (InputStream in = new URL(tab.getDataString()).openStream()) {
            // With the \\A delimiter the Scanner returns the whole page as one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page.contains("is unpaid"));
        }
    }
}
