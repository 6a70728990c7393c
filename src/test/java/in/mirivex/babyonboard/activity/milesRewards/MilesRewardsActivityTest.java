/*
 * Drives the baby-miles rewards flow end to end against the stub server. Each test sets a
 * signed-in user's mile balance on the server model, opens the profile tab, and checks what the
 * profile and the rewards screen show. The first test picks a new target reward from the catalogue
 * and follows the back press into a rebuilt home screen. The second redeems the current reward by
 * email, then checks the server's spent miles, the order and the email log. Every read and write
 * of the server model here happens inside synchronized (server) blocks.
 */
package in.mirivex.babyonboard.activity.milesRewards;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.milesRewards.activity.MilesRewardsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.openProfileTab;
import static in.mirivex.babyonboard.fragment.userProfile.UserProfileFragmentTest.profile;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MilesRewardsActivityTest extends AppTestCase {

    @Test
    public void pickTheRewardToSaveForFromTheCatalogue() throws Exception {
        // Thirty miles against the starting target: the profile count is the miles still needed,
        // so the 100-mile bib set shows 70, and after switching to the 250 BM book it shows 220.
        Model.User me = signedInUser("Asha", "Mira");
        synchronized (server) {
            me.milesBonus = 30;
        }
        MainActivity home = openProfileTab();
        assertEquals("Soft cotton bib set", text(profile(home), R.id.txReward));
        assertEquals("70", text(profile(home), R.id.txRewardCount));
        profile(home).findViewById(R.id.btRewardsChange).performClick();
        MilesRewardsActivity rewards = startNext(home, MilesRewardsActivity.class);
        View screen = rewards.getWindow().getDecorView();
        assertEquals("Baby Miles Rewards", text(screen, R.id.toolbarTitle));
        assertEquals("Soft cotton bib set - 70 BM", text(screen, R.id.txRewardHeader));
        assertEquals("Three washable bibs in plain colours.", text(screen, R.id.txRewardDesc));

        RecyclerView products = rewards.findViewById(R.id.rvMilesRewards);
        RecyclerView faq = rewards.findViewById(R.id.rvFaq);
        // The product list is filled asynchronously, so the test waits for its adapter before
        // counting rows; the FAQ list is checked only after that wait.
        waitFor(() -> products.getAdapter() != null);
        assertEquals(4, products.getAdapter().getItemCount());
        assertEquals(3, faq.getAdapter().getItemCount());
        assertEquals("How do I earn baby miles?", text(row(faq, 0), R.id.txFAQ));
        assertTrue(text(row(faq, 2), R.id.txFAQAnswer).startsWith("When no more miles are needed, tap Redeem"));
        View book = row(products, 1);
        assertEquals("Picture board book", text(book, R.id.txRewardHeader));
        assertEquals("250 BM", text(book, R.id.txRewardDesc));

        // Tapping a catalogue row makes it the target: the header, snackbar and description
        // change, and the server stores the product id.
        book.findViewById(R.id.liRewards).performClick();
        waitFor(() -> "Picture board book - 250 BM".equals(text(screen, R.id.txRewardHeader)));
        assertEquals("Reward Updated!", snackbarText(screen));
        assertEquals("A sturdy board book with bright pictures.", text(screen, R.id.txRewardDesc));
        synchronized (server) {
            assertEquals("reward-book", me.targetProductId);
        }

        // Back with another reward chosen: the profile opens again and shows it.
        rewards.onBackPressed();
        assertTrue(rewards.isFinishing());
        // The back press finishes the rewards screen and starts home with POSITION 2; a
        // MainActivity built from that intent must then show the profile with the book.
        Intent next = shadowOf(rewards).getNextStartedActivity();
        assertEquals(2, next.getIntExtra("POSITION", 0));
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> profile(again) != null && "Picture board book".equals(text(profile(again), R.id.txReward)));
        assertEquals("220", text(profile(again), R.id.txRewardCount));
        // With 30 of 250 miles, redeem stays unclickable.
        assertFalse(profile(again).findViewById(R.id.btRewardsRedeem).isClickable());
    }

    @Test
    public void redeemTheEarnedRewardByEmail() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        synchronized (server) {
            // 120 miles already cover the 100-mile bib set, so the count shows 0 rather than a
            // negative number, and redeem is clickable.
            me.milesBonus = 120;
        }
        MainActivity home = openProfileTab();
        View view = profile(home);
        assertEquals("0", text(view, R.id.txRewardCount));
        assertTrue(view.findViewById(R.id.btRewardsRedeem).isClickable());
        view.findViewById(R.id.btRewardsRedeem).performClick();
        assertEquals("Congratulations Asha!", text(view, R.id.txRedeemHeader));

        EditText email = view.findViewById(R.id.etRedeemEmail);
        // An address with no domain is rejected with a snackbar, and the email block stays open.
        email.setText("asha@");
        view.findViewById(R.id.btRedeemSubmit).performClick();
        assertEquals("Invalid email address", snackbar(home));
        assertEquals(View.VISIBLE, view.findViewById(R.id.liRedeemEmailBlock).getVisibility());

        // Surrounding spaces are accepted; the message, the order and the email all use the
        // trimmed address.
        email.setText(" asha@example.org ");
        view.findViewById(R.id.btRedeemSubmit).performClick();
        waitFor(() -> "GOT IT".equals(text(view, R.id.btRedeemSubmit)));
        assertEquals(View.GONE, view.findViewById(R.id.liRedeemEmailBlock).getVisibility());
        assertEquals("We have received your request for Soft cotton bib set. Details have been sent to asha@example.org.",
                text(view, R.id.txRedeemSubLine));
        synchronized (server) {
            // Redeeming spends the reward's 100 miles: 120 - 100 leaves a balance of 20.
            assertEquals(100, me.milesSpent);
            assertEquals(20, server.miles(me.id));
            // The newest order and the newest email are the last entries of their lists.
            Model.Order order = server.orders.get(server.orders.size() - 1);
            assertEquals("redeem", order.kind);
            assertEquals(me.id, order.userId);
            assertEquals("asha@example.org", order.details.get("email").getAsString());
            assertTrue(server.emailLog.get(server.emailLog.size() - 1).startsWith("EMAIL to asha@example.org: Your Soft cotton bib set"));
        }

        // The same button now reads GOT IT; tapping it finishes this home screen and starts a new
        // one.
        view.findViewById(R.id.btRedeemSubmit).performClick();
        assertTrue(home.isFinishing());
        MainActivity again = openProfileTab(shadowOf(home).getNextStartedActivity());
        assertEquals("20", text(profile(again), R.id.txBabyMilesCount));
        // The rebuilt profile reads the spent miles: 20 remain, so the bib set needs 100 - 20 = 80
        // more.
        assertEquals("80", text(profile(again), R.id.txRewardCount));
        assertFalse(profile(again).findViewById(R.id.btRewardsRedeem).isClickable());
    }
}
