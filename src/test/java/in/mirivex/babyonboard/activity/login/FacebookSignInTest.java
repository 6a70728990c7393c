/*
 * Covers Facebook sign-up and login on the register and login screens. Each test clicks the app's
 * Facebook button and answers the screen the SDK opens with an id, name and email built by
 * FacebookStandIn. It then waits for the app and the server to act. The outcomes checked are a new
 * account that must add a phone, an unknown account that is rejected before a phone login, and a
 * known account that goes straight home. The @Before step clears the SDK's token, so every test
 * starts signed out.
 */
package in.mirivex.babyonboard.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.helper.SessionManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.FacebookStandIn;
import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Facebook's sign-in and Graph service are played by stubserver.FacebookStandIn; the SDK and the app run for real. */
public class FacebookSignInTest extends AppTestCase {

    /** Nobody is signed in to Facebook on this phone yet. */
    @Before
    public void signedOutOfFacebook() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** The user signs in on the Facebook screen the SDK opened; it returns its result to the app. */
    private static void signInOnFacebook(Activity app, String id, String name, String email) {
        // The SDK launches its screen for a result, so it is read from the started-for-result
        // queue. The assert fails if anything other than FacebookActivity was launched.
        Intent facebook = shadowOf(app).getNextStartedActivityForResult().intent;
        assertEquals(FacebookActivity.class.getName(), facebook.getComponent().getClassName());
        // The result that FacebookStandIn.signIn builds from the request intent is delivered back,
        // as if the user had finished signing in on that screen.
        shadowOf(app).receiveResult(facebook, Activity.RESULT_OK, FacebookStandIn.signIn(facebook, id, name, email));
    }

    private static Model.User facebookUser(String name, String email) {
        Model.User user = otherParent(name);
        // The user record is shared with the server's threads, hence the lock. An empty email
        // marks the account as a DEFAULT sign-up and any other email as FACEBOOK; the last test
        // uses the empty case for a phone-only account.
        synchronized (server) {
            user.email = email;
            user.signUpFrom = email.isEmpty() ? "DEFAULT" : "FACEBOOK";
        }
        return user;
    }

    @Test
    public void signUpWithFacebookContinuesWithPhone() throws Exception {
        String phone = newPhone();
        String email = "anita." + phone + "@mail.example";
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btLoginWithFB).performClick();
        // The Facebook id is built from the new phone number, so it differs for each number used.
        signInOnFacebook(register, "fb" + phone, "Anita Rao", email);

        Button signUp = register.findViewById(R.id.btSignUp);
        // A new Facebook account does not finish the screen. The button label switches to continue
        // with sign-up, the name is filled from Facebook and both Facebook buttons are hidden,
        // which leaves a phone number to type.
        waitFor(() -> register.getString(R.string.continue_with_sign_up).equals(signUp.getText().toString()));
        assertEquals("Anita Rao", ((EditText) register.findViewById(R.id.etName)).getText().toString());
        assertEquals(View.GONE, register.findViewById(R.id.rlLoginButtonFb).getVisibility());
        assertEquals(View.INVISIBLE, register.findViewById(R.id.btLoginWithFB).getVisibility());

        ((EditText) register.findViewById(R.id.etPhone)).setText(phone);
        signUp.performClick();
        waitFor(() -> register.isFinishing());
        // The server account combines both sources: name, email and Facebook id come from
        // Facebook, the phone from the form. It is already verified, with no OTP step.
        Model.User user = server.userByPhone(phone);
        assertEquals("Anita Rao", user.name);
        assertEquals(email, user.email);
        assertEquals("FACEBOOK", user.signUpFrom);
        assertEquals("fb" + phone, user.facebookId);
        assertTrue(user.verified);
        // The stage saved locally is AddChild, so the next screen is the first-child photo screen.
        assertEquals("AddChild", new SessionManager(context()).getSignupCompletion());
        startNext(register, RegAddBabyPhotoActivity.class);
    }

    @Test
    public void unknownFacebookAccountThenPhoneLogIn() throws Exception {
        Model.User user = otherParent("Tara");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button_fb).performClick();
        signInOnFacebook(login, "fb" + newPhone(), "Tara", "tara." + newPhone() + "@mail.example");
        // The Facebook id matches no account, so the login screen stays open with this snackbar,
        // and a phone login is still possible afterwards.
        waitFor(() -> "User not found!".equals(snackbarText(login.getWindow().getDecorView())));

        type(login, R.id.etPhone, user.phone);
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<VerifyOtpActivity> otp = Robolectric.buildActivity(VerifyOtpActivity.class, next).setup();
        // The OTP screen asks the server to send a code. Polling on user.otp shows the request
        // arrived, and the screen is then destroyed.
        waitFor(() -> user.otp != null);
        otp.pause().stop().destroy();
    }

    @Test
    public void logInWithFacebookGoesStraightHome() throws Exception {
        Model.User user = facebookUser("Dev Shah", "dev." + newPhone() + "@mail.example");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.btLoginWithFB).performClick();
        signInOnFacebook(register, "fb" + user.phone, user.name, user.email);
        // A known Facebook id signs in without any OTP step. The screen finishes, the session
        // stores the user's phone, and the auth token maps to this user's session on the server.
        waitFor(() -> register.isFinishing());
        assertEquals(user.phone, new SessionManager(context()).getUserPhone());
        String token = new SessionManager(context()).getAuthToken();
        assertEquals(user.id, server.sessions.get(token).userId);
        startNext(register, MainActivity.class);

        // Cleared so the second sign-in, from the login screen, again starts from a signed-out SDK
        // and opens its screen.
        AccessToken.setCurrentAccessToken(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_button_fb).performClick();
        signInOnFacebook(login, "fb" + user.phone, user.name, user.email);
        waitFor(() -> login.isFinishing());
        assertEquals(user.id, server.sessions.get(new SessionManager(context()).getAuthToken()).userId);
        startNext(login, MainActivity.class);

        // Later, in the same app process, a phone login is a phone login again.
        Model.User phoneUser = facebookUser("Ravi", "");
        LoginActivity phoneLogin = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) phoneLogin.findViewById(R.id.etPhone)).setText(phoneUser.phone);
        phoneLogin.findViewById(R.id.btLogin).performClick();
        waitFor(() -> phoneLogin.isFinishing());
        assertEquals(VerifyOtpActivity.class.getName(), shadowOf(phoneLogin).getNextStartedActivity().getComponent().getClassName());
    }
}
