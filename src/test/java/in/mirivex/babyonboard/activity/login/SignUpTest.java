/*
 * Tests phone sign-up, phone login and the OTP screen, including an OTP read from an incoming SMS.
 * Each OTP screen is built from the intent the previous screen started, kept in a list, and
 * destroyed after the test. For the SMS path the test builds an SMS-DELIVER PDU and broadcasts it
 * the way the radio would, so the app's own receiver decodes it and fills the code. Other tests
 * cover country-code detection and picking, validation messages, the ten-second resend lock, and
 * changing the number for new and returning users.
 */
package in.mirivex.babyonboard.activity.login;

import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mukesh.countrypicker.fragments.CountryPicker;
import com.mukesh.countrypicker.models.Country;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.onBoardApp.OnBoardingActivityTest;
import in.mirivex.babyonboard.onBoardApp.activity.OnBoardingActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestCase {

    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** Android destroys the screens at the end; a live OTP screen would keep taking SMS events. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> controller : shown) {
            controller.pause().stop().destroy();
        }
    }

    /** The OTP screen the app asked Android to start next, kept to be destroyed. */
    private VerifyOtpActivity otpScreen(android.app.Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails unless the last screen started the OTP screen.
        assertEquals(VerifyOtpActivity.class.getName(), next.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so it stays live and
        // listening until destroyScreens runs.
        ActivityController<VerifyOtpActivity> controller = Robolectric.buildActivity(VerifyOtpActivity.class, next).setup();
        shown.add(controller);
        return controller.get();
    }

    /** The phone's part: an SMS-DELIVER PDU (GSM 7-bit text) from the sender, as the radio hands it over. */
    static byte[] smsPdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0x00);                       // no SMSC address
        pdu.write(0x04);                       // SMS-DELIVER, no more messages
        // The address length counts digits, not octets: 7 for a seven-digit sender.
        pdu.write(from.length());
        pdu.write(0x81);                       // unknown type, ISDN numbering
        // Digits are packed two per octet with the first digit in the low nibble, and an odd count
        // is padded with F. For 5551234 the padded 5551234F becomes 0x55, 0x15, 0x32, 0xF4.
        String digits = from.length() % 2 == 0 ? from : from + "F";
        for (int i = 0; i < digits.length(); i += 2) {
            pdu.write(Character.digit(digits.charAt(i + 1), 16) << 4 | Character.digit(digits.charAt(i), 16));
        }
        pdu.write(0x00);                       // protocol id
        pdu.write(0x00);                       // GSM 7-bit default alphabet
        // These seven octets fill the service-centre timestamp field.
        pdu.write(new byte[]{0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x00}, 0, 7);
        // The user-data length is the character count in septets, not the number of bytes that
        // follow.
        pdu.write(text.length());
        int bits = 0;
        int carry = 0;
        // Each character's low seven bits are added at the current bit offset, and each full byte
        // is written as it fills. For "Hi", H (0x48) leaves 7 bits; i (0x69) shifted by 7 makes
        // carry 0x34C8 with 14 bits, so 0xC8 is written and 0x34 is kept with 6 bits.
        for (char c : text.toCharArray()) {
            carry |= (c & 0x7f) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(carry & 0xff);
                carry >>= 8;
                bits -= 8;
            }
        }
        // Leftover bits go out as a final partial octet, so n characters take ceil(7n/8) octets.
        // "Hi" ends with 0x34, giving two octets.
        if (bits > 0) {
            pdu.write(carry);
        }
        return pdu.toByteArray();
    }

    static void receiveSms(String from, String text) throws Exception {
        Intent sms = new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION);
        // pdus holds one PDU per message part, and format 3gpp tells the platform to parse them as
        // GSM PDUs.
        sms.putExtra("pdus", new Object[]{smsPdu(from, text)});
        sms.putExtra("format", "3gpp");
        context().sendBroadcast(sms);
        // settle lets the app's receiver run before the caller checks the OTP field.
        settle();
    }

    @Test
    public void signUpWithPhoneThenTypedOtp() throws Exception {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM in GB makes the register screen prefill code 44.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimCountryIso("gb");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertEquals("44", ((EditText) register.findViewById(R.id.etCountryCode)).getText().toString());

        register.findViewById(R.id.etCountryCode).performClick();
        settle();
        CountryPicker picker = (CountryPicker) register.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        ListView countries = findList(picker.getView());
        for (int i = 0; i < countries.getCount(); i++) {
            if (((Country) countries.getItemAtPosition(i)).getName().equals("India")) {
                // The matching row is clicked by its position i; the view argument is only the
                // list's first child.
                countries.performItemClick(countries.getChildAt(0), i, i);
            }
        }
        settle();
        assertEquals("91", ((EditText) register.findViewById(R.id.etCountryCode)).getText().toString());

        String phone = newPhone();
        type(register, R.id.etPhone, phone);
        register.findViewById(R.id.btSignUp).performClick();
        // The name is mandatory, so a phone number alone only gets the snackbar.
        assertEquals("Please enter mandatory fields", snackbar(register));

        type(register, R.id.etName, "Meera");
        register.findViewById(R.id.btSignUp).performClick();
        waitFor(() -> register.isFinishing());
        Model.User user = server.userByPhone(phone);
        assertEquals("Meera", user.name);
        assertEquals("91", user.countryCode);
        // A phone sign-up is recorded as DEFAULT and stays unverified until the OTP is entered. It
        // already has a session, whose token the app sends in its header as token=<token>.
        assertEquals("DEFAULT", user.signUpFrom);
        assertFalse(user.verified);
        String token = new SessionManager(context()).getAuthToken();
        assertEquals(user.id, server.sessions.get(token).userId);
        assertEquals("token=" + token, FunctionsClass.getUserHeaderToken());
        // The VerifyOtp stage is saved locally before the OTP screen opens.
        assertEquals("VerifyOtp", new SessionManager(context()).getSignupCompletion());

        VerifyOtpActivity otp = otpScreen(register);
        // The OTP screen shows the country code and the number joined by a dash.
        assertEquals("91-" + phone, ((TextView) otp.findViewById(R.id.txUserPhone)).getText().toString());
        otp.findViewById(R.id.btDone).performClick();
        // An empty field gives the enter-OTP prompt, while a wrong seven-zero code is only
        // rejected once the server answers, hence the wait.
        assertEquals(otp.getString(R.string.enter_otp), ((TextView) otp.findViewById(R.id.txOtpStatusMessage)).getText().toString());
        type(otp, R.id.etEnterOtp, "0000000");
        otp.findViewById(R.id.btDone).performClick();
        waitFor(() -> otp.getString(R.string.incorrect_otp).equals(((TextView) otp.findViewById(R.id.txOtpStatusMessage)).getText().toString()));

        type(otp, R.id.etEnterOtp, server.userByPhone(phone).otp);
        otp.findViewById(R.id.btDone).performClick();
        waitFor(() -> otp.isFinishing());
        // The correct code verifies both the user and the session, and moves the stage on to
        // adding a child.
        assertTrue(server.userByPhone(phone).verified);
        assertTrue(server.sessions.get(token).verified);
        assertEquals("AddChild", new SessionManager(context()).getSignupCompletion());
        startNext(otp, RegAddBabyPhotoActivity.class);
    }

    /**
     * Depth-first search: returns the view itself if it is a ListView, else the first ListView
     * found among its children in order, or null if the tree has none. The picker's list sits
     * somewhere inside its fragment view.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void logInWithPhoneThenOtpReadFromSms() throws Exception {
        Model.User user = otherParent("Kabir");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        register.findViewById(R.id.txSignIn).performClick();
        LoginActivity login = startNext(register, LoginActivity.class);
        // Switching to login finishes the register screen.
        assertTrue(register.isFinishing());

        login.findViewById(R.id.btLogin).performClick();
        assertEquals("Please enter phone number", snackbar(login));
        type(login, R.id.etPhone, newPhone());
        login.findViewById(R.id.btLogin).performClick();
        // The server rejects an unregistered number, and the app shows this snackbar.
        waitFor(() -> "User not found!".equals(snackbarText(login.getWindow().getDecorView())));

        type(login, R.id.etPhone, user.phone);
        login.findViewById(R.id.btLogin).performClick();
        waitFor(() -> login.isFinishing());
        String token = new SessionManager(context()).getAuthToken();
        // Logging in an existing user creates a session that stays unverified until the OTP step,
        // though its token is already in the header.
        assertFalse(server.sessions.get(token).verified);
        assertEquals("token=" + token, FunctionsClass.getUserHeaderToken());

        VerifyOtpActivity otp = otpScreen(login);
        // The OTP screen requests a code when it opens, and the snackbar reports that it was sent.
        waitFor(() -> user.otp != null);
        assertEquals("OTP sent again on your mobile number", snackbar(otp));
        String sent = user.otp;
        // The SMS carries the code inside free text. The app picks it out, fills the field, shows
        // a toast and submits without a tap.
        receiveSms("5551234", "Your OTP is " + sent + ". Do not share it.");
        assertEquals(sent, ((EditText) otp.findViewById(R.id.etEnterOtp)).getText().toString());
        assertEquals("Auto detecting OTP", ShadowToast.getTextOfLatestToast());
        waitFor(() -> otp.isFinishing());
        assertTrue(server.sessions.get(token).verified);
        // Verifying clears the code stored on the server, and an existing user's stage goes
        // straight to Home.
        assertNull(user.otp);
        assertEquals("Home", new SessionManager(context()).getSignupCompletion());
        startNext(otp, MainActivity.class);
    }

    @Test
    public void resendIsLockedForTenSecondsAndChangeNumber() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String phone = newPhone();
        type(register, R.id.etName, "Zoya");
        type(register, R.id.etPhone, phone);
        register.findViewById(R.id.btSignUp).performClick();
        waitFor(() -> register.isFinishing());
        VerifyOtpActivity otp = otpScreen(register);
        View resend = otp.findViewById(R.id.txResendOtp);
        View resendButton = otp.findViewById(R.id.liResendOtp);
        String first = server.userByPhone(phone).otp;

        // At 3.5 s into the lock the label counts 6 and the button cannot be clicked. At 10.5 s
        // the button is clickable again and shows Resend OTP.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertFalse(resendButton.isClickable());
        assertEquals(" 00:00:06 ", ((TextView) resend).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertTrue(resendButton.isClickable());
        assertEquals("Resend OTP", ((TextView) resend).getText().toString());
        // Resending locks the button again at once, and the server issues a different code.
        resendButton.performClick();
        assertFalse(resendButton.isClickable());
        waitFor(() -> !first.equals(server.userByPhone(phone).otp));
        assertEquals("OTP sent again on your mobile number", snackbar(otp));

        // For a fresh sign-up, changing the number deletes the account, clears the header token
        // and restarts register in a cleared task.
        otp.findViewById(R.id.liChangeNumber).performClick();
        waitFor(() -> otp.isFinishing());
        assertNull(server.userByPhone(phone));
        assertEquals("", FunctionsClass.getUserHeaderToken());
        Intent back = shadowOf(otp).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // Opened again before a new number is typed, the app shows the sign-up path, not the deleted account's OTP screen.
        OnBoardingActivity relaunch = OnBoardingActivityTest.launch();
        // Nothing is started and the onboarding screen stays open, so the deleted account's stage
        // no longer routes to the OTP screen.
        assertNull(shadowOf(relaunch).getNextStartedActivity());
        assertFalse(relaunch.isFinishing());

        // After a login the account stays: only the stage is noted.
        Model.User user = otherParent("Ira");
        new SessionManager(context()).setUserPhone(user.phone);
        // An OTP screen opened as a login: isLoginFrom is true, and the session already holds the
        // phone of an existing account.
        Intent loginOtp = new Intent(context(), VerifyOtpActivity.class)
                .putExtra("isForgotPassword", false).putExtra("isLoginFrom", true);
        ActivityController<VerifyOtpActivity> controller = Robolectric.buildActivity(VerifyOtpActivity.class, loginOtp).setup();
        shown.add(controller);
        controller.get().findViewById(R.id.liChangeNumber).performClick();
        settle();
        assertEquals(RegisterActivity.class.getName(), shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
        // Changing the number after a login only records the from_otp stage, and the server
        // account remains.
        assertEquals("from_otp", new SessionManager(context()).getSignupCompletion());
        assertNotNull(server.userByPhone(user.phone));
    }
}
