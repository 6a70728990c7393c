/*
 * Runs the sign-up screen, which creates an account either from a typed name, phone and dial code
 * or from a Facebook login. A Facebook login first fetches the user's Graph profile, then tries
 * loginUser by email. If the server answers "User not found!", the screen turns into a
 * continue-sign-up form prefilled with the Facebook name, and the next Sign Up press goes through
 * registerUser with FACEBOOK_LOGIN still set. Both network paths keep the session cookie token,
 * write user details into SessionManager and route to OTP verification, child setup, invitation or
 * the main screen, with the rlLoader overlay covering each asynchronous step.
 */
package in.mirivex.babyonboard.activity.login;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.interfaces.CountryPickerListener;
import com.mukesh.countrypicker.models.Country;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.modelsOld.DeviceDetails;
import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.database.modelsOld.RegisterDetails;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.utils.StringUtils;
import in.mirivex.babyonboard.rest.NoAuthNetworkClient;
import in.mirivex.babyonboard.service.FCM.RegistrationIntentService;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegisterActivity extends AppCompatActivity {

    private EditText etCountryCode,
            etName,
            etPhone;
    private Button btSignUp,
            btLoginWithFB,
            btPopupClick;

    /**
     * Set to true only in RequestFaceBookData when the Graph response carries a non-empty email.
     * It switches registerUser and loginUser to their Facebook variants: email instead of phone
     * for login, and a fixed password with signUpFrom "FACEBOOK" for registration.
     */
    private boolean FACEBOOK_LOGIN=false;
    /**
     * Filled from the Graph "email" field. The empty string means no usable email has arrived yet,
     * and both the success and the error paths of RequestFaceBookData test for it.
     */
    private String facebookEmail = "";

    private RelativeLayout rlLoader,rlLoginButtonFb;
    private LoginButton fbLoginButton;

    private LinearLayout liInfo,
            liPopupView,
            liPrivacyPolicy;
    private ProgressBar progress_bar;
    private TextView txUserAgrement,
            txPopupMessage;

    SessionManager sessionManager;
    /**
     * Holds the 400x400 profile picture URI string captured when the Facebook login succeeds with
     * a current profile.
     */
    private String profile_image="";

    /**
     * Routes Facebook login activity results to the callback registered on fbLoginButton. It only
     * works if onActivityResult forwards to it.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register);

        sessionManager = new SessionManager(getApplicationContext());

        etCountryCode = (EditText) findViewById(R.id.etCountryCode);
        etName = (EditText) findViewById(R.id.etName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etCountryCode = (EditText) findViewById(R.id.etCountryCode);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        btSignUp = (Button) findViewById(R.id.btSignUp);
        rlLoginButtonFb = (RelativeLayout) findViewById(R.id.rlLoginButtonFb);
        btLoginWithFB = (Button) findViewById(R.id.btLoginWithFB);
        fbLoginButton = (LoginButton) findViewById(R.id.fbLoginButton);

        liInfo = (LinearLayout) findViewById(R.id.liInfo);
        txPopupMessage = (TextView) findViewById(R.id.txPopupMessage);
        liPopupView = (LinearLayout) findViewById(R.id.liPopupView);
        liPrivacyPolicy = (LinearLayout) findViewById(R.id.liPrivacyPolicy);
        btPopupClick = (Button) findViewById(R.id.btPopupClick);
        txUserAgrement = (TextView) findViewById(R.id.txUserAgrement);

        // Parsed as HTML so the <em> markup renders the popup text in italics instead of showing
        // the tags.
        txPopupMessage.setText(Html.fromHtml("<em>You (and not Google, Facebook or us) will always own your photos. All moments are backed up and synced between your devices. " +
                "Sleep well knowing your baby-pictures are safe from a computer crash or lost phone or from somebody else’s eyes!</em>"));

        // The manager must exist before registerCallback below, and it stays in a field so
        // onActivityResult can reach it later.
        callbackManager = CallbackManager.Factory.create();
        fbLoginButton.setReadPermissions(Arrays.asList("public_profile,email,user_birthday"));
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // Uses the SDK's current access token rather than the one in loginResult. If there
                // is none, nothing further runs here and the loader keeps the state loginButtonFb
                // gave it.
                Amplitude.getInstance().logEvent("B SignUp Facebook");
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                if (accessToken != null) {
                    rlLoader.setVisibility(View.VISIBLE);
                    // The Graph request is asynchronous, so the profile logging below runs before
                    // its callback does. The callback, not this method, decides whether
                    // FACEBOOK_LOGIN becomes true.
                    RequestFaceBookData();

                    Profile profile = Profile.getCurrentProfile();
                    if (profile != null) {
                        Log.e("f_name", profile.getFirstName());
                        Log.e("m_name", profile.getMiddleName());
                        Log.e("l_name", profile.getLastName());
                        Log.e("full_name", profile.getName());
                        Log.e("profile_image", profile.getProfilePictureUri(400, 400).toString());
                        profile_image = profile.getProfilePictureUri(400, 400).toString();
                    }
                }
            }
            @Override
            public void onCancel() {
                rlLoader.setVisibility(View.GONE);
            }
            @Override
            public void onError(FacebookException exception) {
                rlLoader.setVisibility(View.GONE);
                Log.d("dscs", exception.toString());
            }
        });

        // With SIM support, the dial code comes from the country the picker detects for the user;
        // otherwise it falls back to a string resource. The leading "+" is stripped so the field
        // holds digits only, e.g. "+44" becomes "44".
        if (HelperClass.isSimSupport(getApplicationContext())) {
            CountryPicker picker = CountryPicker.newInstance("Select Country");
            Country country = picker.getUserCountryInfo(this);

            etCountryCode.setText(country.getDialCode().replace("+", ""));

        } else {
            etCountryCode.setText(getString(R.string.default_code_number));
        }

        // The same button serves plain sign-up and the continue-sign-up step after a Facebook user
        // is not found. registerUser tells the two apart through FACEBOOK_LOGIN.
        btSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("B SignUp Default");
                registerUser();
            }
        });

        // The popup is hidden by its own button and shown by the privacy row, so the two handlers
        // are the only toggles for liPopupView.
        btPopupClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popUpClick();
            }
        });

        liPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicy();
            }
        });

        // Opens the user agreement page in an external browser through an ACTION_VIEW intent.
        txUserAgrement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-privacy.example/privacy.html"));
                startActivity(browserIntent);
            }
        });

        // Tapping the country code field opens the country picker, which writes the chosen dial
        // code back into this field.
        etCountryCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCountryCode();
            }
        });
    }

    /**
     * Without forwarding to callbackManager, the Facebook login result would never reach the
     * onSuccess, onCancel or onError callbacks registered in onCreate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Takes a View so it fits Android's XML onClick handler form. It shows the loader, then
     * forwards a click to the SDK LoginButton so the SDK's login flow and the registered callback
     * run.
     */
    public void loginButtonFb(View view) {
        rlLoader.setVisibility(View.VISIBLE);
        fbLoginButton.performClick();
    }

    public void popUpClick() {
        liPopupView.setVisibility(View.GONE);
    }

    public void privacyPolicy() {
        liPopupView.setVisibility(View.VISIBLE);
    }

    /**
     * Finishes this screen after starting the login screen, so Back does not return to sign-up.
     */
    public void moveToSignInScreen(View view) {
        Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a fresh picker on every tap. The listener is attached after show because a selection
     * can only come from a later user action. The "+" is stripped exactly as in onCreate.
     */
    public void etCountryCode() {
        final CountryPicker picker = CountryPicker.newInstance("Select Country");
        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");

        picker.setListener(new CountryPickerListener() {
            @Override
            public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
                etCountryCode.setText(dialCode.replace("+", ""));
                picker.dismiss();
            }
        });
    }

    /**
     * Validates input, builds a RegisterDetails request with device data, and posts it
     * asynchronously. On success it stores the session and moves on to the next sign-up step. When
     * the device is offline it returns before touching the loader or sending anything.
     */
    private void registerUser(){


        if (!HelperClass.isConnectedToInternet(this)) {
            return;
        }

        // Both branches enforce the same rule: name, phone and country code must each be non-blank
        // after trimming, otherwise a message is shown and no request is made.
        if (!FACEBOOK_LOGIN) {

            if (etName.getText().toString().trim().length() == 0 ||
                    etPhone.getText().toString().trim().length() == 0 ||
                    etCountryCode.getText().toString().trim().length() == 0) {

                HelperClass.displayMessageOnScreen(this, "Please enter mandatory fields", true);
                return;
            }

        } else if (etName.getText().toString().trim().length() == 0 ||
                etPhone.getText().toString().trim().length() == 0 ||
                etCountryCode.getText().toString().trim().length() == 0) {

            HelperClass.displayMessageOnScreen(this, "Please enter mandatory fields", true);
            return;
        }
        rlLoader.setVisibility(View.VISIBLE);
        // The random six-character text becomes the password for a default sign-up, whose account
        // is then confirmed through the OTP screen. Name and phone are sent as typed, since only
        // the validation trims them.
        final String strRandomText = HelperClass.randomText(6);
        final String strName = etName.getText().toString();
        final String strPhone = etPhone.getText().toString();

        RegisterDetails registerDetails = new RegisterDetails();
        registerDetails.setName(strName);
        registerDetails.setPhone(strPhone);
        registerDetails.setFirebaseToken(sessionManager.getFCMTokens());
        registerDetails.setCountryCode(etCountryCode.getText().toString());

        // For Facebook sign-up the id comes from the SDK's current Profile. It falls back to the
        // empty string when the profile or its id is null, and the same value is also stored
        // through FunctionsClass.putFaceBookId.
        if (FACEBOOK_LOGIN) {
            Profile profile = Profile.getCurrentProfile();

            if (profile != null) {
                if (profile.getId() != null) {
                    registerDetails.setFacebookId(profile.getId());
                    FunctionsClass.putFaceBookId(profile.getId());

                } else {
                    registerDetails.setFacebookId("");
                    FunctionsClass.putFaceBookId("");
                }
            } else {
                registerDetails.setFacebookId("");
                FunctionsClass.putFaceBookId("");
            }

            registerDetails.setPassword("<FACEBOOK_SIGNUP_PASSWORD>");
            registerDetails.setEmail(facebookEmail);
            registerDetails.setSignUpFrom("FACEBOOK");
        } else{
            registerDetails.setPassword(strRandomText);
            registerDetails.setEmail("");
            registerDetails.setSignUpFrom("DEFAULT");
        }
        // Device model, maker, OS release and SDK level come from Build at request time, while the
        // version code and name are fixed literals.
        DeviceDetails deviceDetails = new DeviceDetails();
        deviceDetails.setDeviceName(Build.MODEL);
        deviceDetails.setDeviceBrand(Build.MANUFACTURER);
        deviceDetails.setDeviceOSVersion(String.valueOf(Build.VERSION.RELEASE));
        deviceDetails.setDeviceSDKVersion(String.valueOf(Build.VERSION.SDK_INT));
        deviceDetails.setVersionCode(String.valueOf(24));
        deviceDetails.setVersionName("0.24");
        registerDetails.setDeviceDetails(deviceDetails);

        // A new client is built for each request. enqueue sends it in the background, and Retrofit
        // on Android delivers onResponse and onFailure on the main thread, which lets them touch
        // views.
        NoAuthNetworkClient client = new NoAuthNetworkClient();
        Call<RegisterDetails> call = client.getAPIs().registerUser(registerDetails);

        call.enqueue(new Callback<RegisterDetails>() {
            @Override
            public void onResponse(Call<RegisterDetails> call, Response<RegisterDetails> response) {
                if (response.isSuccessful()) {

                    // Starts the push-token registration service on any successful HTTP response,
                    // before the body's success flag is checked.
                    Intent mIntent = new Intent(RegisterActivity.this, RegistrationIntentService.class);
                    startService(mIntent);

                    String cookieString = response.headers().get("Set-Cookie");

                    // Session token is the value of the first cookie
                    if (cookieString != null) {
                        String EQUALS = "=";
                        // Worked example: "token=abc123; Path=/" splits on "=" into ["token",
                        // "abc123; Path", "/"]. Element 1 cut before ";" gives "abc123", which is
                        // stored as "token=abc123" for later request headers.
                        String[] cookieArray = cookieString.split(EQUALS);
                        String userToken = StringUtils.substringBefore(cookieArray[1], ";");

                        FunctionsClass.putUserHeaderToken("token=" + userToken);
                    }
                    RegisterDetails registerDetails = response.body();
                    if (registerDetails != null) {
                        // Only a body whose success flag is true stores user data. Any other
                        // outcome hides the loader and shows the server's status or a generic
                        // error.
                        if (registerDetails.getSuccess()) {
                            rlLoader.setVisibility(View.GONE);
                            sessionManager.setUserName(registerDetails.getModel().getName());
                            sessionManager.setUserPhone(registerDetails.getModel().getPhone());
                            sessionManager.setUserPhoneCountryCode(registerDetails.getModel().getCountryCode());

                            Log.d("asddas", String.valueOf(registerDetails.getInvited()));

                            FunctionsClass.putEmailLocal(registerDetails.getModel().getEmail());
                            // The invited flag stored here is read back a few lines below to
                            // choose the Facebook user's next screen.
                            sessionManager.setIsInvited(registerDetails.getInvited());

                            // Opens the local login session with the token from the response body,
                            // separate from the cookie token saved above.
                            sessionManager.createLoginSession(registerDetails.getToken());

                            // A default sign-up goes to OTP verification as a new registration
                            // (isLoginFrom false). A Facebook sign-up skips OTP: an invited user
                            // goes to the invitation screen with completion "Home", anyone else to
                            // adding a baby photo with completion "AddChild".
                            if (!FACEBOOK_LOGIN) {
                                FunctionsClass.putIsLoginForm(false);

                                Intent intent = new Intent(RegisterActivity.this, VerifyOtpActivity.class);
                                intent.putExtra("isForgotPassword", false);
                                intent.putExtra("isLoginFrom", false);
                                sessionManager.setSignupCompletion("VerifyOtp");
                                startActivity(intent);

                                // Finishing before the fade transition removes this screen from
                                // the back stack while the next one animates in.
                                finish();
                                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                            } else {
                                FunctionsClass.putIsLoginForm(false);

                                Intent intent;
                                if(!sessionManager.getIsInvited()){
                                    intent = new Intent(RegisterActivity.this, RegAddBabyPhotoActivity.class);
                                    sessionManager.setSignupCompletion("AddChild");
                                }else{
                                    sessionManager.setSignupCompletion("Home");
                                    intent = new Intent(RegisterActivity.this, InviteFromOtherActivity.class);
                                }

                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                            }

                        } else {
                            rlLoader.setVisibility(View.GONE);
                            // Shows the server's own status text when it reports a failed
                            // registration.
                            HelperClass.displayMessageOnScreen(RegisterActivity.this, registerDetails.getStatus(), true);
                        }
                    } else {
                        rlLoader.setVisibility(View.GONE);
                        HelperClass.displayMessageOnScreen(RegisterActivity.this, "Error! Please try again later.", true);
                    }

                } else {
                    rlLoader.setVisibility(View.GONE);
                    HelperClass.displayMessageOnScreen(RegisterActivity.this, "Error! Please try again later.", true);
                }
            }

            @Override
            public void onFailure(Call<RegisterDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(RegisterActivity.this, "Error! Please try again later.", true);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Requests the logged-in user's id, name, link, email and picture from the Graph "me"
     * endpoint. Its callback either starts loginUser with the Facebook name or resets
     * FACEBOOK_LOGIN and reports a failure.
     */
    public void RequestFaceBookData() {
        GraphRequest request = GraphRequest.newMeRequest(
                AccessToken.getCurrentAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {

                        // The loader is hidden as soon as the Graph call returns. loginUser shows
                        // it again if it goes on to the network.
                        rlLoader.setVisibility(View.GONE);

                        // Name, picture and link are read from the response's JSON, while the
                        // email is read from the callback's object parameter.
                        JSONObject json = response.getJSONObject();
                        System.out.println("Json data :" + json);
                        if (json != null) {

                            try {
                                // getString throws JSONException when a field is absent. Because
                                // this text is built before the email is read, a missing name,
                                // picture or link lands in the catch with facebookEmail unchanged.
                                String text = "<b>Name :</b> "+json.getString("name")+
                                        "<br><br><b>Profile Pic :</b> "+json.getString("picture")+
                                        "<br><br><b>Profile link :</b> "+json.getString("link");
                                Log.d("FBDeatils", String.valueOf(Html.fromHtml(text)));

                                facebookEmail = object.getString("email");

                                // An empty email cannot drive the email-based login, so the flag
                                // is cleared and the SDK session is logged out, letting the next
                                // Facebook tap start a fresh login.
                                if(facebookEmail.contentEquals("")){
                                    HelperClass.displayMessageOnScreen(RegisterActivity.this, "Facebook login failed!, please use mobile number to sign up!", true);
                                    FACEBOOK_LOGIN = false;
                                    LoginManager.getInstance().logOut();

                                }else{
                                    FACEBOOK_LOGIN=true;
                                    // The Graph name is passed on so loginUser can prefill the
                                    // name field if the server does not know this user.
                                    loginUser(String.valueOf(json.get("name")));
                                }

                            } catch (JSONException e) {
                                // Reports failure only while no email has been captured. If an
                                // earlier call already set facebookEmail, the exception is
                                // swallowed silently.
                                if(facebookEmail.contentEquals("")){
                                    HelperClass.displayMessageOnScreen(RegisterActivity.this, "Facebook login failed!", true);
                                    FACEBOOK_LOGIN = false;
                                    rlLoader.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                });
        Bundle parameters = new Bundle();
        // The fields parameter limits the Graph reply to these five values. executeAsync runs the
        // request off the main thread and calls onCompleted when done.
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Logs in either by phone with a random password or, when FACEBOOK_LOGIN is set, by the
     * Facebook email with the login flag on. The name argument is used only when the server
     * answers "User not found!".
     */
    public void loginUser(final String name) {

        if (!HelperClass.isConnectedToInternet(this)) {
            return;
        }

        // The phone check applies only to the non-Facebook path, which identifies the user by
        // phone.
        if (!FACEBOOK_LOGIN) {

            if(etPhone.getText().toString().trim().length()==0) {

                HelperClass.displayMessageOnScreen(this, "Please enter phone number", true);
                return;
            }
        }
        rlLoader.setVisibility(View.VISIBLE);

        NoAuthNetworkClient client = new NoAuthNetworkClient();
        Call<LoginDetails> call;
        DeviceDetails deviceDetails = new DeviceDetails();
        deviceDetails.setDeviceName(Build.MODEL);
        deviceDetails.setDeviceBrand(Build.MANUFACTURER);
        deviceDetails.setDeviceOSVersion(String.valueOf(Build.VERSION.RELEASE));
        deviceDetails.setDeviceSDKVersion(String.valueOf(Build.VERSION.SDK_INT));
        deviceDetails.setVersionCode(String.valueOf(24));
        deviceDetails.setVersionName("0.24");

        // The phone is lowercased and trimmed before sending. The Facebook variant passes literal
        // "phone" and "password" values and relies on the email and the Facebook flag set just
        // after construction.
        if (!FACEBOOK_LOGIN) {
            call = client.getAPIs().loginUser(new LoginDetails(deviceDetails,null,
                    etPhone.getText().toString().toLowerCase().trim(), HelperClass.randomText(6), sessionManager.getFCMTokens())
            );
        } else {
            LoginDetails loginDetails = new LoginDetails(deviceDetails,null,
                    "phone", "password", sessionManager.getFCMTokens()
            );
            loginDetails.setEmail(facebookEmail);
            loginDetails.setFacebookLogin(true);

            call = client.getAPIs().loginUser(loginDetails);
        }
        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {
                if (response.isSuccessful()) {
                    String cookieString = response.headers().get("Set-Cookie");

                    // Session token is the value of the first cookie
                    if (cookieString != null) {
                        String EQUALS = "=";
                        String[] cookieArray = cookieString.split(EQUALS);
                        String userToken = StringUtils.substringBefore(cookieArray[1], ";");

                        FunctionsClass.putUserHeaderToken("token=" + userToken);
                    }
                    LoginDetails loginDetails = response.body();
                    if (loginDetails != null) {

                        if (loginDetails.getSuccess()) {
                            rlLoader.setVisibility(View.GONE);
                            sessionManager.setUserName(loginDetails.getModel().getName());
                            sessionManager.setUserPhone(loginDetails.getModel().getPhone());
                            sessionManager.setUserPhoneCountryCode(loginDetails.getModel().getCountryCode());
                            // "Home" is the completion marker for a Facebook login. The phone
                            // branch below overwrites it with "VerifyOtp".
                            sessionManager.setSignupCompletion("Home");

                            sessionManager.createLoginSession(loginDetails.getToken());
                            FunctionsClass.putEmailLocal(loginDetails.getModel().getEmail());

                            // A phone login still has to pass OTP verification, flagged as a login
                            // (isLoginFrom true). A Facebook login goes straight to the main
                            // screen without a transition animation.
                            if (!FACEBOOK_LOGIN) {
                                FunctionsClass.putIsLoginForm(true);

                                //send to verification page
                                Intent intent = new Intent(RegisterActivity.this,VerifyOtpActivity.class);
                                intent.putExtra("isForgotPassword",false);
                                intent.putExtra("isLoginFrom",true);
                                sessionManager.setSignupCompletion("VerifyOtp");
                                startActivity(intent);
                                finish();
                                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                            } else {
                                FunctionsClass.putIsLoginForm(true);

                                Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }

                        } else{
                            rlLoader.setVisibility(View.GONE);
                            // The exact status text "User not found!" turns the screen into a
                            // continue-sign-up form: Facebook controls, info and the privacy row
                            // are hidden, the button is relabelled, and the keyboard opens on the
                            // phone field. FACEBOOK_LOGIN stays true, so the next Sign Up press
                            // takes registerUser's Facebook branch.
                            if ("User not found!".equals(loginDetails.getStatus())) {

                                etName.setText(name);

                                fbLoginButton.setVisibility(View.INVISIBLE);
                                liInfo.setVisibility(View.GONE);
                                rlLoginButtonFb.setVisibility(View.GONE);
                                btLoginWithFB.setVisibility(View.INVISIBLE);
                                liPrivacyPolicy.setVisibility(View.INVISIBLE);
                                btSignUp.setText(getString(R.string.continue_with_sign_up));
                                etPhone.requestFocus();

                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(etPhone, InputMethodManager.SHOW_IMPLICIT);
                            } else {
                                // Any other failure shows the server's status, or a generic error
                                // when the status is null.
                                String status = loginDetails.getStatus();
                                HelperClass.displayMessageOnScreen(RegisterActivity.this,
                                        status != null ? status : "Error! Please try again later.", true);
                            }
                        }
                    } else {
                        rlLoader.setVisibility(View.GONE);
                        HelperClass.displayMessageOnScreen(RegisterActivity.this, "Error! Please try again later.", true);
                    }
                } else {
                    rlLoader.setVisibility(View.GONE);
                    HelperClass.displayMessageOnScreen(RegisterActivity.this, "Error! Please try again later.", true);
                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                // Unlike registerUser, a transport failure here shows the throwable's string form
                // rather than the generic error text.
                HelperClass.displayMessageOnScreen(RegisterActivity.this, String.valueOf(t), true);
            }
        });
    }
}
