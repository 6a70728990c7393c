/*
 * Runs when the user taps a notification posted by FCMMessageHandler. It logs the tap, reads the
 * post id and flag that createNotification stored through FunctionsClass, passes them to
 * FunctionsClass.callNotifyIntent, and reports the tap with the stored notification id. The intent
 * carries no extras, so the last stored values are always the ones used.
 */
package in.mirivex.babyonboard.service.FCM;

import android.app.Activity;
import android.os.Bundle;

import com.amplitude.api.Amplitude;

import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;

//***************************** Notification Bar Click **************************************//
public class FCMClassHandler extends Activity {

    String flag, post_id;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(this);
        Amplitude.getInstance().logEvent("B Notification Clicked");
        flag = FunctionsClass.getNotifyFlag();
        post_id = FunctionsClass.getNotifyPostId();
        // String.valueOf turns a null id or flag into the text "null" rather than passing null on.
        FunctionsClass.callNotifyIntent(this, String.valueOf(post_id), String.valueOf(flag));
        FunctionsClass.sendNotificationTriggerEventToServer(sessionManager, "notification", FunctionsClass.getNotifyNotificationId());
    }
}
