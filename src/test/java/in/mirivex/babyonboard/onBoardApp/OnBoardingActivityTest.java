/*
 * Robolectric tests of the first screen the launcher opens. launch() checks that the manifest's
 * launch intent names OnBoardingActivity and builds the activity from that intent. A new user
 * either pages through with the NEXT/DONE button or skips, and each way starts RegisterActivity. A
 * signed-in user is sent straight to the screen that matches the stored signup stage.
 */
package in.mirivex.babyonboard.onBoardApp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.login.RegAddBabyPhotoActivity;
import in.mirivex.babyonboard.activity.login.RegisterActivity;
import in.mirivex.babyonboard.activity.login.VerifyOtpActivity;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.onBoardApp.activity.OnBoardingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnBoardingActivityTest extends AppTestCase {

    /** The app as the launcher starts it. */
    public static OnBoardingActivity launch() {
        // getLaunchIntentForPackage reads the manifest's launcher entry, so the assert fails if
        // another activity becomes the entry point.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertEquals(OnBoardingActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(OnBoardingActivity.class, launch).setup().get();
    }

    @Test
    public void newUserPagesThroughFiveOnboardingPagesToSignUp() {
        OnBoardingActivity activity = launch();
        ViewPager pager = activity.findViewById(R.id.vpOnBoardingPager);
        assertEquals(5, pager.getAdapter().getCount());
        TextView next = activity.findViewById(R.id.txSignIn);
        assertEquals("NEXT", next.getText().toString());
        // Three taps move the pager from page 0 to 1, 2 and 3; the fourth tap, made on page 3,
        // starts RegisterActivity and finishes the screen.
        for (int page = 1; page <= 3; page++) {
            activity.findViewById(R.id.liSignIn).performClick();
            assertEquals(page, pager.getCurrentItem());
        }
        activity.findViewById(R.id.liSignIn).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void skipAndDoneLeadToSignUp() {
        OnBoardingActivity activity = launch();
        activity.findViewById(R.id.txSkip).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity = launch();
        ((ViewPager) activity.findViewById(R.id.vpOnBoardingPager)).setCurrentItem(3);
        // The label is updated in onPageScrolled, so after setting the page the test calls it for
        // position 3 with zero offset; the label then reads DONE.
        activity.onPageScrolled(3, 0f, 0);
        assertEquals("DONE", ((TextView) activity.findViewById(R.id.txSignIn)).getText().toString());
        activity.findViewById(R.id.liSignIn).performClick();
        assertEquals(RegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInUserIsRoutedByStoredStage() {
        SessionManager sessionManager = new SessionManager(context());
        // One login session is reused for every pass; each pass only overwrites the stored stage
        // before a fresh launch.
        sessionManager.createLoginSession("token");
        // Each row pairs a stored stage with the activity the launch must start: Home to
        // MainActivity, AddChild to RegAddBabyPhotoActivity, VerifyOtp to VerifyOtpActivity.
        String[][] routes = {{"Home", MainActivity.class.getName()},
                {"AddChild", RegAddBabyPhotoActivity.class.getName()},
                {"VerifyOtp", VerifyOtpActivity.class.getName()}};
        for (String[] route : routes) {
            sessionManager.setSignupCompletion(route[0]);
            OnBoardingActivity activity = launch();
            assertEquals(route[1], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            // In every case the onboarding screen finishes after forwarding, so back does not
            // return to it.
            assertTrue(activity.isFinishing());
        }
    }
}
