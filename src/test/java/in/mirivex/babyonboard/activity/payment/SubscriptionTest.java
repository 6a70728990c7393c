/*
 * Covers the subscription screens reached from the home screen's upload menu, where a user who is
 * not a subscriber picking Add Video lands on the plan list loaded from the server. The tests pay
 * for a plan with an account e-mail found on the phone, enter payer details in a form first, use
 * the free plan to upload one video, and lose the session so that the plans never load. Shared
 * helpers build the home and plan screens, open the payment page as a browser would and find the
 * user's newest order. Payment is never completed here, so every order stays unpaid and the user
 * stays a non-subscriber.
 */
package in.mirivex.babyonboard.activity.payment;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.payment.subscription.SubscriptionDetailsActivity;
import in.mirivex.babyonboard.activity.payment.subscription.SubscriptionPayDetailsActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadDescriptionActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadImageSelectedActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubscriptionTest extends AppTestCase {

    /** The home screen as the start screen opens it, once the diary has arrived. */
    static MainActivity home(Intent intent) throws Exception {
        // The storage and account permissions are granted before the activity is built, so setup
        // runs as on a phone that already allowed them.
        shadowOf((Application) context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.GET_ACCOUNTS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Ready once the diary layout is visible or the memory list has an adapter; the null check
        // comes first because the view may not be in the layout yet.
        waitFor(() -> activity.findViewById(R.id.liMlane) != null
                && (activity.findViewById(R.id.liMlane).getVisibility() == View.VISIBLE
                || ((android.support.v7.widget.RecyclerView) activity.findViewById(R.id.rvMemoryLane)).getAdapter() != null));
        settle();
        return activity;
    }

    /** Home → "+" → Add Video: a non-subscriber lands on the plans, once they have arrived. */
    static ActivityController<SubscriptionDetailsActivity> plans() throws Exception {
        MainActivity home = home(new Intent(context(), MainActivity.class));
        // The helper is for a user who is not a subscriber, which is asserted before the tap.
        assertFalse(FunctionsClass.getIsPrimaryUser());
        chooseFab(home, R.id.fabUploadOptions, "Add Video");
        Intent intent = started(home, SubscriptionDetailsActivity.class);
        ActivityController<SubscriptionDetailsActivity> plans = Robolectric.buildActivity(SubscriptionDetailsActivity.class, intent).setup();
        // The first plan card turns visible when the plans have loaded.
        waitFor(() -> plans.get().findViewById(R.id.liSubOne).getVisibility() == View.VISIBLE);
        return plans;
    }

    /** The browser's part: it opens the page the app hands it. */
    static String browse(Intent view) throws Exception {
        // The app must hand over a custom-tab view: ACTION_VIEW carrying the custom tabs session
        // extra.
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.hasExtra("android.support.customtabs.extra.SESSION"));
        HttpURLConnection page = (HttpURLConnection) new URL(view.getDataString()).openConnection();
        assertEquals(200, page.getResponseCode());
        try (Scanner in = new Scanner(page.getInputStream(), StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return in.next();
        }
    }

    /**
     * Keeps the last match while scanning the server's order list, so it returns the user's newest
     * order, or null when the user has none; enterPayerDetailsThenPay uses the null to show that
     * failed checks sent no order.
     */
    static Model.Order lastOrder(Model.User user) {
        synchronized (server) {
            Model.Order last = null;
            for (Model.Order o : server.orders) {
                if (o.userId.equals(user.id)) {
                    last = o;
                }
            }
            return last;
        }
    }

    @Test
    public void seePlansAndPayWithTheStoredEmail() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        // An account on the phone supplies the e-mail that the order carries.
        shadowOf(AccountManager.get(context())).addAccount(new Account("asha.mom@gmail.com", "com.google"));
        ActivityController<SubscriptionDetailsActivity> controller = plans();
        SubscriptionDetailsActivity plans = controller.get();
        assertEquals("Monthly", text(plans, R.id.txSubPlanOne));
        assertEquals("₹99", text(plans, R.id.txSubAmountOne));
        assertEquals("/1month", text(plans, R.id.txSubMonthOne));
        assertEquals("Six months", text(plans, R.id.txSubPlanTwo));
        assertEquals("₹499", text(plans, R.id.txSubAmountTwo));
        assertEquals("Pay 499", text(plans, R.id.txBtSubTwo));
        // The six-month card shows the slanted badge and the monthly card does not; the fourth,
        // free card is shown at ₹0.
        assertEquals(View.GONE, plans.findViewById(R.id.txSubSlantedOne).getVisibility());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.txSubSlantedTwo).getVisibility());
        assertEquals(View.VISIBLE, plans.findViewById(R.id.liSubFour).getVisibility());
        assertEquals("₹0", text(plans, R.id.txSubAmountFour));

        // With the account's e-mail known, tapping the six-month card opens the payment page
        // directly, and the order holds the plan, amount, e-mail, phone and the upload-button
        // source.
        plans.findViewById(R.id.liSubTwo).performClick();
        Intent tab = opensPage(plans);
        Model.Order order = lastOrder(user);
        assertEquals(server.baseUrl() + "payment/" + order.id, tab.getDataString());
        synchronized (server) {
            assertEquals("subscription", order.kind);
            assertEquals("unpaid", order.status);
            assertEquals("pkg-6m", order.details.get("package_id").getAsString());
            assertEquals("499", order.details.get("amount").getAsString());
            assertEquals("asha.mom@gmail.com", order.details.get("email").getAsString());
                assertEquals(user.phone, order.details.get("phone").getAsString());
            assertEquals("babydiary-upload-fab-process", order.details.get("source").getAsString());
        }
        assertTrue(browse(tab).contains("Order " + order.id + " (subscription) is unpaid."));

        // Back from the page: home again, where the user is still no subscriber and video stays locked.
        controller.pause().stop().restart().start().resume();
        Intent back = started(plans, MainActivity.class);
        assertTrue(back.getBooleanExtra("subscriptionSuccessAlert", false));
        MainActivity home = home(back);
        // The flag is set even though nothing was paid: the server user stays unpaid and Add Video
        // still leads to the plans.
        synchronized (server) {
            assertFalse(user.paid);
        }
        assertFalse(FunctionsClass.getIsPrimaryUser());
        chooseFab(home, R.id.fabUploadOptions, "Add Video");
        started(home, SubscriptionDetailsActivity.class);
    }

    @Test
    public void enterPayerDetailsThenPay() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        SubscriptionDetailsActivity plans = plans().get();
        // No stored e-mail and no account on the phone, so the monthly card opens the payer form
        // instead of a page.
        assertEquals("", FunctionsClass.getEmailLocal());
        plans.findViewById(R.id.liSubOne).performClick();
        Intent form = shadowOf(plans).getNextStartedActivity();
        assertEquals("pkg-1m", form.getStringExtra("packageId"));
        assertEquals("99", form.getStringExtra("subscriptionAmount"));
        ActivityController<SubscriptionPayDetailsActivity> controller = Robolectric.buildActivity(SubscriptionPayDetailsActivity.class, form).setup();
        SubscriptionPayDetailsActivity pay = controller.get();
        assertEquals("Pay  ₹99 and Order", text(pay, R.id.btnConfirmOrder));
        EditText name = pay.findViewById(R.id.etUserName);
        EditText phone = pay.findViewById(R.id.etPhone);
        EditText email = pay.findViewById(R.id.etEmail);
        assertEquals("Asha", name.getText().toString());
        assertEquals(user.phone, phone.getText().toString());
        assertEquals("", email.getText().toString());

        // Each row holds name, phone, e-mail and the expected message. The checks run name, phone,
        // e-mail, then e-mail format, and a field of only spaces counts as empty, as the ' ' rows
        // show.
        String[][] steps = {{" ", user.phone, "", "name cannot be empty!"}, {"Asha Rao", "", "", "phone number cannot be empty!"},
                {"Asha Rao", "9812345678", " ", "email cannot be empty!"}, {"Asha Rao", "9812345678", "asha.rao@", "Invalid email address"}};
        for (String[] step : steps) {
            name.setText(step[0]);
            phone.setText(step[1]);
            email.setText(step[2]);
            pay.findViewById(R.id.btnConfirmOrder).performClick();
            assertEquals(step[3], snackbar(pay));
            // A failed check starts no screen and, as asserted after the loop, sends no order.
            assertNull(shadowOf(pay).getNextStartedActivity());
        }
        assertNull(lastOrder(user));

        // The spaces around the e-mail are trimmed before the order is sent, as the stored e-mail
        // shows.
        email.setText(" asha.rao@example.org ");
        pay.findViewById(R.id.btnConfirmOrder).performClick();
        Intent tab = opensPage(pay);
        Model.Order order = lastOrder(user);
        synchronized (server) {
            assertEquals("Asha Rao", order.details.get("user_name").getAsString());
            assertEquals("9812345678", order.details.get("phone").getAsString());
            assertEquals("asha.rao@example.org", order.details.get("email").getAsString());
            assertEquals("pkg-1m", order.details.get("package_id").getAsString());
        }
        assertTrue(browse(tab).contains("is unpaid"));
        // Coming back from the tab finishes the form and opens home with the alert flag.
        controller.pause().stop().restart().start().resume();
        assertTrue(pay.isFinishing());
        assertTrue(started(pay, MainActivity.class).getBooleanExtra("subscriptionSuccessAlert", false));
    }

    @Test
    public void freePlanUploadsOneVideoWhileTheDiaryHasNone() throws Exception {
        Model.User user = signedInUser("Asha", "Mira");
        SubscriptionDetailsActivity plans = plans().get();
        // The free card goes to the gallery pick; choosing a video closes the plans and opens the
        // editor with its video layout shown.
        plans.findViewById(R.id.liSubFour).performClick();
        // The gallery's part: the user picks a short video.
        pick(plans, "video/*", "VID_0012.mp4", new byte[4000]);
        assertTrue(plans.isFinishing());
        UploadImageSelectedActivity edit = startNext(plans, UploadImageSelectedActivity.class);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.video_layout).getVisibility());
        edit.findViewById(R.id.txSave).performClick();
        UploadDescriptionActivity describe = startNext(edit, UploadDescriptionActivity.class);
        ((EditText) describe.findViewById(R.id.etTitle)).setText("First bath");
        settle();
        ((android.support.v7.widget.RecyclerView) describe.findViewById(R.id.rvHashTags)).getChildAt(0).performClick();
        describe.findViewById(R.id.btUpload).performClick();
        // The upload is stored as a 'movie' memory titled as typed, and the user is still unpaid.
        waitFor(() -> server.memories.values().stream().anyMatch(m -> m.userId.equals(user.id)));
        synchronized (server) {
            Model.Memory m = server.memories.values().stream().filter(x -> x.userId.equals(user.id)).findFirst().get();
            assertEquals("First bath", m.title);
            assertEquals("movie", m.fileType);
            assertFalse(user.paid);
        }

        // Now the diary holds a video: the free card is gone, and leaving the plans leads home.
        ActivityController<SubscriptionDetailsActivity> again = plans();
        // With one video now in the diary, the free card is hidden on the next visit.
        assertEquals(1, FunctionsClass.getVideoCountInMemoryLane());
        assertEquals(View.GONE, again.get().findViewById(R.id.liSubFour).getVisibility());
    }

    @Test
    public void plansNeedTheServer() throws Exception {
        signedInUser("Asha", "Mira");
        MainActivity home = home(new Intent(context(), MainActivity.class));
        chooseFab(home, R.id.fabUploadOptions, "Add Video");
        Intent intent = started(home, SubscriptionDetailsActivity.class);
        // The server no longer knows this phone's session.
        synchronized (server) {
            // Dropping the session whose token the app holds makes the plan request fail: the
            // loader hides, the connection toast shows and the plan cards stay hidden.
            server.sessions.values().removeIf(s -> s.token.equals(new in.mirivex.babyonboard.helper.SessionManager(context()).getAuthToken()));
        }
        SubscriptionDetailsActivity plans = Robolectric.buildActivity(SubscriptionDetailsActivity.class, intent).setup().get();
        waitFor(() -> plans.findViewById(R.id.rlLoader).getVisibility() == View.GONE);
        assertEquals("please check your internet connection!", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, plans.findViewById(R.id.liSubOne).getVisibility());
        assertEquals(View.GONE, plans.findViewById(R.id.liSubFour).getVisibility());
    }
}
