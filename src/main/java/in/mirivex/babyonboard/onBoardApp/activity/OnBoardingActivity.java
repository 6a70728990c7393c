/*
 * Launch screen that either shows a five-page onboarding pager or forwards a logged-in user to the
 * screen named by the stored signup-completion value. onCreate drops instances that are not the
 * task root, then reads that value. A null value or "from_otp" sets up the pager, dot row and
 * click listeners. "Home", "AddChild" and "VerifyOtp" start their matching activities. The pager
 * callbacks move the highlighted dot and switch the button label between NEXT and DONE. signIn is
 * reached from Skip, from DONE, or by selecting the last page, and it opens registration and
 * finishes.
 */
package in.mirivex.babyonboard.onBoardApp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.login.RegAddBabyPhotoActivity;
import in.mirivex.babyonboard.activity.login.RegisterActivity;
import in.mirivex.babyonboard.activity.login.VerifyOtpActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.onBoardApp.adapter.OnBoardingPageAdapter;
import in.mirivex.babyonboard.onBoardApp.fragment.OnBoardingFragment;

import java.util.ArrayList;
import java.util.List;

public class OnBoardingActivity extends FragmentActivity implements ViewPager.OnPageChangeListener {


    OnBoardingPageAdapter pageAdapter;
    /**
     * Must equal the number of pages getFragments returns, five, because the dots array is sized
     * by it and indexed by page position.
     */
    private final int NUMBER_OF_IMAGES = 5;
    SessionManager sessionManager;
    private ImageView[] dots;
    private ViewPager vpOnBoardingPager;
    private LinearLayout liViewPagerCountDots;

    private LinearLayout liSignIn;
    private TextView txSkip;
    private TextView txSignIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    // Logged before the task-root check, so the event is also recorded for instances that finish
    // at once.
    Amplitude.getInstance().logEvent("B Session Launch");
        super.onCreate(savedInstanceState);

        // Any instance that is not the first activity of its task closes immediately.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.act_on_boarding_screen);

        sessionManager  = new SessionManager(getApplicationContext());
        vpOnBoardingPager = (ViewPager) findViewById(R.id.vpOnBoardingPager);
        liViewPagerCountDots = (LinearLayout) findViewById(R.id.liViewPagerCountDots);


        txSkip = (TextView) findViewById(R.id.txSkip);
        txSignIn = (TextView) findViewById(R.id.txSignIn);

        liSignIn = (LinearLayout) findViewById(R.id.liSignIn);

        // Skip bypasses the remaining pages and goes straight to registration.
        txSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        liSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The label set in onPageScrolled decides the action. "DONE" signs in, and
                // anything else smoothly advances one page.
                if(txSignIn.getText().toString().trim().equals("DONE")){
                    signIn();
                }else{
                    vpOnBoardingPager.setCurrentItem(getItem(+1), true);
                }
            }
        });
        String signup_completion;
        // Any exception while reading the value is treated like no value, which leads to the
        // onboarding pages.
        try {
            signup_completion = sessionManager.getSignupCompletion();
        }catch(Exception e){
            signup_completion = null;
            Log.d("Exception: ", e.toString());
        }
        if(signup_completion==null) {
            // Keeps up to three pages on each side of the current one alive.
            vpOnBoardingPager.setOffscreenPageLimit(3);
            List<Fragment> fragments = getFragments();

            pageAdapter = new OnBoardingPageAdapter(getSupportFragmentManager(), fragments);
            vpOnBoardingPager.setAdapter(pageAdapter);
            vpOnBoardingPager.setCurrentItem(0);

            vpOnBoardingPager.setOnPageChangeListener(this);

            setDotsView();
            // Stores the literal 24 as the local app version through FunctionsClass.
            FunctionsClass.putLocalAppVersion(String.valueOf(24));
        }

        else if (signup_completion.contentEquals("from_otp")){
            // "from_otp" gets exactly the same pager setup as a missing value.
            vpOnBoardingPager.setOffscreenPageLimit(3);
            List<Fragment> fragments = getFragments();

            pageAdapter = new OnBoardingPageAdapter(getSupportFragmentManager(), fragments);
            vpOnBoardingPager.setAdapter(pageAdapter);
            vpOnBoardingPager.setCurrentItem(0);

            vpOnBoardingPager.setOnPageChangeListener(this);

            setDotsView();
            FunctionsClass.putLocalAppVersion(String.valueOf(24));
        }
        else {
            // Other values act only for a logged-in user; otherwise nothing further happens in
            // onCreate.
            if (sessionManager.isLoggedIn()) {
                Intent intent;
                // "Home" opens MainActivity, "AddChild" opens RegAddBabyPhotoActivity, and
                // "VerifyOtp" opens VerifyOtpActivity. Any other value just finishes.
                if (signup_completion.contentEquals("Home")) {
                    intent = new Intent(this, MainActivity.class);
                } else if (signup_completion.contentEquals("AddChild")) {
                    intent = new Intent(this, RegAddBabyPhotoActivity.class);
                } else if (signup_completion.contentEquals("VerifyOtp")) {
                    intent = new Intent(this, VerifyOtpActivity.class);
                    // The OTP screen is opened as not a forgot-password flow and receives the
                    // stored login source.
                    intent.putExtra("isForgotPassword",false);
                    intent.putExtra("isLoginFrom",FunctionsClass.getIsLoginFrom());
                }else
                {
                    finish();
                    return;
                }
                this.startActivity(intent);
                // Finishing after the start removes this screen from the back stack.
                this.finish();
            }
        }
    }

    /**
     * Get page of the pager relative to the current one.
     * @param i offset from the current page
     * @return index of the page
     */
    private int getItem(int i) {
        // For example, on page 2, getItem(+1) gives 3.
        return vpOnBoardingPager.getCurrentItem() + i;
    }

    private List<Fragment> getFragments(){
        List<Fragment> fList = new ArrayList<Fragment>();
        // The colours are hex strings without a leading '#'. Only the first page receives 1 as its
        // first argument. The fourth and fifth pages are identical, and the fifth only serves as
        // the swipe target that triggers signIn.
        fList.add(OnBoardingFragment.newInstance(1, "A Private Diary to preserve the best parenting memories! Your child will love this gift of lifetime memories!", R.mipmap.ic_onboarding_babydiary, "3893cd"));
        fList.add(OnBoardingFragment.newInstance(0, "Confused what is best for your baby? Discover recommendations from other parents in your Social Diary!", R.mipmap.ic_onboarding_recommendation, "f55965"));
        fList.add(OnBoardingFragment.newInstance(0, "Ask questions and find real answers - Social Diary helps you make the right decisions!", R.mipmap.ic_onboarding_q_a, "b972b2"));
        fList.add(OnBoardingFragment.newInstance(0, "Track your child's milestones - sure signs that your kid is growing up fast! ", R.mipmap.ic_onboarding_milestones, "f25d9a"));
        fList.add(OnBoardingFragment.newInstance(0, "Track your child's milestones - sure signs that your kid is growing up fast! ", R.mipmap.ic_onboarding_milestones, "f25d9a"));
        return fList;
    }

    private void setDotsView(){
        // removeAllViews runs first so repeated calls do not stack extra dots. Each dot gets 20
        // pixels of margin on the left and right.
        dots = new ImageView[NUMBER_OF_IMAGES];
        liViewPagerCountDots.removeAllViews();
        for (int i = 0; i < NUMBER_OF_IMAGES; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            params.setMargins(20, 0, 20, 0);
            liViewPagerCountDots.addView(dots[i], params);

        }
        // Highlights the first dot to match setCurrentItem(0).
        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));
    }

    /* This method will be invoked when the current page is scrolled*/
    @Override
    public void onPageScrolled(int i, float v, int i1) {
        // The first argument is the leftmost visible page. While page 3, the fourth, is that page,
        // the label reads DONE, so tapping there signs in instead of advancing to the fifth page.
        if(i==3){
            txSignIn.setText("DONE");
        }else{
            txSignIn.setText("NEXT");
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset before the selected one is highlighted, so exactly one stays
        // selected.
        for (int i = 0; i < NUMBER_OF_IMAGES; i++) {
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.non_selected_dot));
        }
        dots[position].setImageDrawable(getResources().getDrawable(R.drawable.selected_dot));

        // Landing on the fifth page (position 4) signs in immediately, turning a swipe past the
        // fourth page into the path to registration.
        if(position==(NUMBER_OF_IMAGES-1)){
            signIn();
        }
    }

    public void signIn() {
        // Opens RegisterActivity via IntentFlow, and finishing keeps the user from returning to
        // onboarding with Back.
        IntentFlow.from(this).to(RegisterActivity.class);

        finish();
    }
}
