/*
 * Logs a user in either by phone number or through Facebook. Both routes end in loginUser, which
 * posts a LoginDetails with device details through NoAuthNetworkClient. The FACEBOOK_LOGIN flag
 * picks the route and must be set before each loginUser call: the Login button sets it to false,
 * and the Graph callback sets it to true once it has an email. The Facebook flow runs the hidden
 * SDK LoginButton, gets its result through onActivityResult, then asks the Graph API for the email
 * before logging in. A successful response starts FCM registration, stores the cookie token and
 * session data, and then opens VerifyOtpActivity for phone logins or MainActivity for Facebook
 * logins.
 */
package in.mirivex.babyonboard.activity.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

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

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.modelsOld.DeviceDetails;
import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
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

public class LoginActivity extends AppCompatActivity {


    private Button btLogin;
    private LoginButton login;
    private Button login_button_fb;
    private EditText etPhone;
    private ProgressBar progress_bar;
    private RelativeLayout rlLoader;
    SessionManager sessionManager;
    /**
     * Shared state that chooses the login route and changes what loginUser sends and where it
     * navigates afterwards.
     */
    private boolean FACEBOOK_LOGIN;
    /**
     * Filled in by the Graph callback. An empty value means no email has been read yet.
     */
    private String facebookEmail = "";
    /**
     * Must receive every onActivityResult, or the FacebookCallback registered below never runs.
     */
    CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_login);

        sessionManager = new SessionManager(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        login_button_fb = (Button) findViewById(R.id.login_button_fb);
        login = (LoginButton) findViewById(R.id.login_button);
        etPhone = (EditText) findViewById(R.id.etPhone);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        btLogin = (Button) findViewById(R.id.btLogin);

        // Asks for public profile, email and birthday access. The three names are passed as one
        // comma-separated string.
        login.setReadPermissions(Arrays.asList("public_profile" + ",email" + ",user_birthday"));

        login_button_fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the click to the Facebook LoginButton so this custom button starts the
                // SDK login flow.
                login.performClick();
            }
        });

        login.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                Log.e("I am here", "I am here");

                // The Graph request is only made when a current access token exists. The profile
                // lookup that follows is separate and skips its logging if the profile is null.
                if (AccessToken.getCurrentAccessToken() != null) {
                    RequestFaceBookData();

                    Profile profile = Profile.getCurrentProfile();
                    if (profile != null) {
                        Log.e("facebook_id", profile.getId());
                        Log.e("f_name", profile.getFirstName());
                        Log.e("m_name", profile.getMiddleName());
                        Log.e("l_name", profile.getLastName());
                        Log.e("full_name", profile.getName());
                        Log.e("profile_image", profile.getProfilePictureUri(400, 400).toString());
                    }
                }
            }

            @Override
            public void onCancel() {
                Log.e("On Cancel", "On Cancel");
            }

            @Override
            public void onError(FacebookException e) {
                Log.e("On Error", "On Error");
            }
        });

        btLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FACEBOOK_LOGIN = false;
                loginUser();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the login result from the Facebook activity back to the SDK callbacks.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void loginUser() {

        // With no connection the method returns before the loader is shown or any request is
        // built.
        if (!HelperClass.isConnectedToInternet(LoginActivity.this))
            return;

        // A phone number is only required on the phone route. A value made only of spaces counts
        // as empty because it is trimmed first.
        if (!FACEBOOK_LOGIN) {
            if (etPhone.getText().toString().trim().length() == 0) {
                HelperClass.displayMessageOnScreen(LoginActivity.this, "Please enter phone number", true);
                return;
            }
        }

        rlLoader.setVisibility(View.VISIBLE);
        NoAuthNetworkClient networkClient = new NoAuthNetworkClient();
        Call<LoginDetails> call;

        // Both routes send the same device details: model, maker, OS release, SDK level and fixed
        // version values.
        DeviceDetails deviceDetails = new DeviceDetails();
        deviceDetails.setDeviceName(Build.MODEL);
        deviceDetails.setDeviceBrand(Build.MANUFACTURER);
        deviceDetails.setDeviceOSVersion(String.valueOf(Build.VERSION.RELEASE));
        deviceDetails.setDeviceSDKVersion(String.valueOf(Build.VERSION.SDK_INT));
        deviceDetails.setVersionCode(String.valueOf(24));
        deviceDetails.setVersionName("0.24");

        if (!FACEBOOK_LOGIN) {
            // The phone route sends the entered number trimmed and in lower case, together with
            // HelperClass.randomText(6) and the stored FCM tokens.
            call = networkClient.getAPIs().loginUser(new LoginDetails(deviceDetails, null, etPhone.getText().toString().toLowerCase().trim(), HelperClass.randomText(6), sessionManager.getFCMTokens()));
        } else {
            // The Facebook route passes fixed "phone" and "password" strings, and sets the email
            // and the Facebook flag on the request afterwards.
            LoginDetails loginDetails = new LoginDetails(deviceDetails, null, "phone", "password", sessionManager.getFCMTokens());
            loginDetails.setEmail(facebookEmail);
            loginDetails.setFacebookLogin(true);
            call = networkClient.getAPIs().loginUser(loginDetails);
        }

        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {

                if (response.isSuccessful()) {
                    // Starts on any successful HTTP status, before the body's own success flag is
                    // checked.
                    Intent intent = new Intent(LoginActivity.this, RegistrationIntentService.class);
                    startService(intent);

                    // Takes the value after the first "=" and cuts it at ";". For example,
                    // "token=abc123; Path=/" gives "abc123; Path", then "abc123", which is stored
                    // as "token=abc123".
                    String sessionCookie = response.headers().get("Set-Cookie");
                    if (sessionCookie != null) {
                        String cookie = sessionCookie.split("=")[1];
                        String mBackLogRespBackCookie1 = StringUtils.substringBefore(cookie, ";");
                        FunctionsClass.putUserHeaderToken(("token=" + mBackLogRespBackCookie1));
                        Log.d("BABY_ON_BOARD", "token received");
                    }

                    LoginDetails result = response.body();
                    if (result != null) {
                        if(result.getSuccess()) {
                            rlLoader.setVisibility(View.GONE);
                            sessionManager.setUserName(result.getModel().getName());
                            sessionManager.setUserPhone(result.getModel().getPhone());
                            sessionManager.setUserPhoneCountryCode(result.getModel().getCountryCode());
                            // The completion step is set to "Home" first. The phone route changes
                            // it to "VerifyOtp" before leaving the screen.
                            sessionManager.setSignupCompletion("Home");
                            // The session token comes from the response body, which is separate
                            // from the cookie token stored above.
                            sessionManager.createLoginSession(result.getToken());

                            if (!FACEBOOK_LOGIN) {
                                FunctionsClass.putIsLoginForm(true);
                                Intent intent1 = new Intent(LoginActivity.this, VerifyOtpActivity.class);
                                intent1.putExtra("isForgotPassword", false);
                                intent1.putExtra("isLoginFrom", true);
                                sessionManager.setSignupCompletion("VerifyOtp");
                                startActivity(intent1);
                                finish();
                                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                            } else {
                                FunctionsClass.putIsLoginForm(true);
                                Intent intent1 = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(intent1);
                                LoginActivity.this.finish();
                            }
                        }
                        else {
                            // The server's status text is shown to the user as the error message.
                            HelperClass.displayMessageOnScreen(LoginActivity.this, result.getStatus(), true);
                            rlLoader.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    // Handles a non-2xx HTTP status with a generic message.
                    rlLoader.setVisibility(View.GONE);
                    HelperClass.displayMessageOnScreen(LoginActivity.this, "Error! Please try again later.", true);
                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(LoginActivity.this, "Error! Please try again later.", true);
            }
        });
    }

    /**
     * Takes a View so it can serve as a click handler. Calling finish() keeps this screen out of
     * the back stack.
     */
    public void moveToRegister(View view) {
        IntentFlow.from(this).to(RegisterActivity.class);
        finish();
    }

    /**
     * Asks the Graph API for the logged-in user's fields, then either continues to loginUser with
     * the email or logs out of Facebook.
     */
    public void RequestFaceBookData() {

        GraphRequest request = GraphRequest.newMeRequest(AccessToken.getCurrentAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(final JSONObject object, GraphResponse response) {

                com.facebook.GraphResponse graphResponse = response;
                JSONObject json = graphResponse.getJSONObject();
                System.out.println("Json data :" + json);
                if (json != null) {
                    try {
                        // getString throws JSONException if name or link is missing, and that
                        // skips straight to the catch block before the email is read.
                        String text = "<b>Name :</b> " + json.getString("name") + "<br><br><b>Profile link :</b> " + json.getString("link");
                        Log.d("FBDeatils", String.valueOf(Html.fromHtml(text)));
                        // Reads the email from the callback's object, which is the same payload as
                        // json.
                        facebookEmail = object.getString("email");

                        // With an empty email the user sees a failure message, the route is reset
                        // to phone and the SDK session is closed.
                        if (facebookEmail.contentEquals("")) {
                            HelperClass.displayMessageOnScreen(LoginActivity.this, "Facebook activity_login failed!", true);
                            FACEBOOK_LOGIN = false;
                            LoginManager.getInstance().logOut();
                        } else {
                            FACEBOOK_LOGIN = true;
                            loginUser();

                        }
                    } catch (JSONException e) {

                        // A failure message is shown only if no email has been read. A Facebook
                        // logout happens on every JSON error.
                        if (facebookEmail.contentEquals("")) {
                            HelperClass.displayMessageOnScreen(LoginActivity.this, "Facebook activity_login failed!", true);
                            FACEBOOK_LOGIN = false;
                        }

                        LoginManager.getInstance().logOut();
                        e.printStackTrace();
                    }
                }
            }
        });
        Bundle parameters = new Bundle();
        // These fields are the ones the callback reads, including the email that loginUser sends.
        parameters.putString("fields", "id,name,link,email,picture");
        request.setParameters(parameters);
        // Runs in the background, and onCompleted runs when the response arrives.
        request.executeAsync();
    }
}
