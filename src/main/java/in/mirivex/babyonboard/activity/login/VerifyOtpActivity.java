/*
 * Verifies the one-time code sent by SMS during signup or login, then routes the user to the next
 * screen. onCreate reads two intent flags that steer every later branch: isForgotPassword hides
 * the change-number link, and isLoginFrom requests a code at once and sends a verified user to
 * MainActivity instead of the signup steps. A code arrives either by typing and pressing Done or
 * through an Otto bus event, and both paths end in moveToNextScreen, which posts it to the server
 * through Retrofit. A countdown guards the resend link, and onDestroy cancels the timer and undoes
 * the bus registration made in onCreate.
 */
package in.mirivex.babyonboard.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import in.mirivex.babyonboard.AppBaseApplication;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.events.SMSReceivedEvent;
import in.mirivex.babyonboard.database.modelsOld.OtpDetails;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.ReadSms;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VerifyOtpActivity extends AppCompatActivity {

    /**
     * Set from the intent in onCreate; when true the change-number link is hidden and the stored
     * phone number is not shown.
     */
    boolean isForgotPassword = false;
    /**
     * Set from the intent; true means this screen was reached from login, so a code is requested
     * on open and success leads straight to MainActivity.
     */
    boolean isLoginFrom = false;

    private ReadSms readSms;
    private EditText etOtp;
    private LinearLayout liChangeNumber;
    private LinearLayout liResendOtp;
    private LinearLayout liErrorMessage;
    private Button btDone;
    private TextView txUserPhone;
    private TextView txOtpStatusMessage;
    private TextView txResendOtp;
    private ProgressBar progress_bar;
    private RelativeLayout rlLoader;

    SessionManager sessionManager;
    /**
     * Shared application bus; registering on it is what lets getMessage receive SMSReceivedEvent
     * posts.
     */
    Bus bus = AppBaseApplication.getBus();
    /**
     * Holds the latest countdown so onDestroy can cancel it; each startTimer call replaces the
     * reference.
     */
    private CountDownTimer countDownTimer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_verify_otp);

        //Initializing sessionManager
        sessionManager = new SessionManager(getApplicationContext());

        // Both flags default to false when the launching intent omits them.
        isForgotPassword = getIntent().getBooleanExtra("isForgotPassword", false);
        isLoginFrom = getIntent().getBooleanExtra("isLoginFrom", false);

        // Paired with the unregister in onDestroy; the bus keeps this subscriber until then.
        bus.register(this);

        progress_bar = findViewById(R.id.progress_bar);
        rlLoader = findViewById(R.id.rlLoader);

        liChangeNumber = findViewById(R.id.liChangeNumber);
        etOtp = findViewById(R.id.etEnterOtp);
        liErrorMessage = findViewById(R.id.liErrorMessage);
        txUserPhone = findViewById(R.id.txUserPhone);
        txOtpStatusMessage = findViewById(R.id.txOtpStatusMessage);
        liResendOtp = findViewById(R.id.liResendOtp);
        btDone = findViewById(R.id.btDone);
        txResendOtp = findViewById(R.id.txResendOtp);

        if (!isForgotPassword) {
            liChangeNumber.setVisibility(View.VISIBLE);
            // Shows the stored country code, a dash, then the stored number.
            txUserPhone.setText(sessionManager.getUserPhoneCountryCode() + "-" + sessionManager.getUserPhone());
        } else {
            liChangeNumber.setVisibility(View.GONE);
        }

        // Login arrivals get a fresh code right away, alongside the countdown started below.
        if (isLoginFrom) {
            resendOtp();
        }

        liChangeNumber.setOnClickListener(view -> {
            Amplitude.getInstance().logEvent("B SignUp ChangeNumber");
            moveBackToRegisterScreen();
        });

        // Each tap disables the link and starts a new 10000 ms countdown before asking for a new
        // code, so repeat requests are at least that far apart.
        liResendOtp.setOnClickListener(view -> {
            liResendOtp.setClickable(false);
            startTimer(1000L + 9000L, 1000L);
            Amplitude.getInstance().logEvent("B SignUp ResendOtp");
            resendOtp();
        });

        // Resend stays disabled until the 10000 ms countdown (1000 ms ticks) finishes and onFinish
        // re-enables it. This follows setOnClickListener, which makes the view clickable again.
        liResendOtp.setClickable(false);
        startTimer(1000L + 9000L, 1000L);

        btDone.setOnClickListener(view -> moveToNextScreen());
    }


    //Timer-Count-Down For Calculating & Displaying TimeRata...
    public void startTimer(long startTime, long interval) {
        countDownTimer = new CountDownTimer(startTime, interval) {

            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished / 1000;
                // Example: with 9000 ms left, millis is 9, millis / 60 is 0 and millis % 60 is 9,
                // so the label reads " 00:00:09 ".
                txResendOtp.setText(" 00:0" + millis / 60 + ":" + "0" + millis % 60 + " ");
            }

            // Re-enables the link that onCreate and the click handler disabled, and swaps the
            // countdown text back to the link label.
            public void onFinish() {
                liResendOtp.setClickable(true);
                txResendOtp.setText("Resend OTP");
                this.cancel();
            }

        }.start();
    }

    /**
     * Move Back To Register Screen if clicked on 'Change Number' Button
     */
    private void moveBackToRegisterScreen() {
        if (isLoginFrom) {
            sessionManager.setSignupCompletion("from_otp");
            Intent intent = new Intent(this, RegisterActivity.class);
            // The clear-task flags leave RegisterActivity as the only screen in the task, so back
            // cannot return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            //loader will be displayed if finish() functions is not working
            rlLoader.setVisibility(View.GONE);
        } else {
            deleteUser();
        }

    }

    /**
     * Delete previous user from server incomplete signup is there
     */
    private void deleteUser() {
        if (!HelperClass.isConnectedToInternet(this))
            return;
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<ResponseBody> response = apiService.deleteUser(sessionManager.getUserPhone());

        response.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                Log.d("asdsa", String.valueOf(response.code()));
                if (response.isSuccessful()) {
                    FunctionsClass.putUserHeaderToken("");
                    sessionManager.setSignupCompletion("from_otp");
                    Intent intent = new Intent(VerifyOtpActivity.this, RegisterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    //loader will be displayed if finish() functions is not working
                    rlLoader.setVisibility(View.GONE);
                } else {
                    HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error! Please try again later.", true);
                    rlLoader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error! Please try again later.", true);
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sending Request to Server for ReSending OTP again
     */
    private void resendOtp() {

        if (!HelperClass.isConnectedToInternet(this))
            return;

        OtpDetails objOtpDetails = new OtpDetails(null, null, null);
        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<OtpDetails> call = apiService.resendOtp(objOtpDetails);

        call.enqueue(new Callback<OtpDetails>() {
            @Override
            public void onResponse(Call<OtpDetails> call, Response<OtpDetails> response) {
                if (response.isSuccessful()) {
                    // The confirmation appears only when the body reports success.
                    OtpDetails objOtpDetails = response.body();
                    if (objOtpDetails != null) {
                        if (!objOtpDetails.isSuccess()) {
                            HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error!", true);
                        } else {
                            HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "OTP sent again on your mobile number", true);
                        }
                    } else {
                        HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error!", true);
                    }
                } else {
                    HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error!", true);
                }
            }

            @Override
            public void onFailure(Call<OtpDetails> call, Throwable t) {
                HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error!", true);
            }
        });
    }


    /**
     * Move to Next Screen, only if OTP Verified at backend else it will retain on same Screen
     */
    private void moveToNextScreen() {

        if (!HelperClass.isConnectedToInternet(this))
            return;

        // unregisterReceiver throws when the receiver is not registered; catching it lets
        // verification go on either way.
        try {
            unregisterReceiver(readSms);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the length is checked, so an empty field skips the request and shows the enter-code
        // error instead.
        if (etOtp.getText().toString().length() != 0) {

            // This local instance shadows the field for the rest of the block, including inside
            // the callbacks below.
            SessionManager sessionManager = new SessionManager(getApplicationContext());
            // Only the third field carries the typed code; the first two stay null.
            OtpDetails objOtpDetails = new OtpDetails(null, null, etOtp.getText().toString());
            ApiInterface apiService =
                    ApiClient.getClient(sessionManager).create(ApiInterface.class);

            Call<OtpDetails> call = apiService.verifyOtp(objOtpDetails);

            call.enqueue(new Callback<OtpDetails>() {
                @Override
                public void onResponse(Call<OtpDetails> call, Response<OtpDetails> response) {
                    if (response.isSuccessful()) {
                        OtpDetails objDetails = response.body();
                        if (objDetails != null) {
                            if (objDetails.isSuccess()) {
                                Amplitude.getInstance().logEvent("B SignUp OTP Verified");
                                // Login users finish here: progress becomes Home and the task
                                // restarts at MainActivity.
                                if (isLoginFrom) {
                                    sessionManager.setSignupCompletion("Home");
                                    Intent intent = new Intent(VerifyOtpActivity.this, MainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                    //loader will be displayed if finish() functions is not working
                                    rlLoader.setVisibility(View.GONE);
                                } else {
                                    // Signup users go on to add a baby photo unless they were
                                    // invited, in which case progress becomes Home and
                                    // InviteFromOtherActivity opens; no task-clearing flags are
                                    // set on this path, so earlier screens remain behind it.
                                    Intent intent = null;
                                    if (!sessionManager.getIsInvited()) {
                                        intent = new Intent(VerifyOtpActivity.this, RegAddBabyPhotoActivity.class);
                                        sessionManager.setSignupCompletion("AddChild");
                                    } else {
                                        sessionManager.setSignupCompletion("Home");
                                        intent = new Intent(VerifyOtpActivity.this, InviteFromOtherActivity.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                }
                                liErrorMessage.setVisibility(View.INVISIBLE);
                            } else {
                                // Padding is set after the background because changing a view's
                                // background can replace its padding.
                                txOtpStatusMessage.setText(R.string.incorrect_otp);
                                etOtp.setBackgroundResource(R.drawable.edit_text_bg_pink);
                                liErrorMessage.setVisibility(View.VISIBLE);
                                etOtp.setPadding(35, 10, 10, 10);
                            }
                        } else {
                            HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error!", true);
                        }
                    } else {
                        HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "Error!", true);
                    }
                }

                @Override
                public void onFailure(Call<OtpDetails> call, Throwable t) {
                    try {
                        HelperClass.displayMessageOnScreen(VerifyOtpActivity.this, "please check your internet connection!", true);
                    } catch (Exception e) {
                        Log.d("Exception", e.toString());
                    }

                }
            });

        } else {
            etOtp.setBackgroundResource(R.drawable.edit_text_bg_pink);
            liErrorMessage.setVisibility(View.VISIBLE);
            txOtpStatusMessage.setText(R.string.enter_otp);
            etOtp.setPadding(35, 10, 10, 10);
        }
    }


    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        bus.unregister(this);
        super.onDestroy();
    }

    /**
     * Called by the bus for each SMSReceivedEvent; it fills the field with the event's code and
     * submits it through moveToNextScreen, so the same connection and empty-field checks apply as
     * for the Done button.
     */
    @Subscribe
    public void getMessage(SMSReceivedEvent smsReceivedEvent) {

        HelperClass.displayMessageOnScreen(VerifyOtpActivity.this,"Auto detecting OTP",false);
        etOtp.setText(smsReceivedEvent.getOtpValue());

        moveToNextScreen();
    }
}
