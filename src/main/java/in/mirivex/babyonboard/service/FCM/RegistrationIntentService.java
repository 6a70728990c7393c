/*
 * Runs on the IntentService worker thread when MyInstanceIDListenerService starts it. It fetches
 * the current FCM token again and stores it with SessionManager.setFCMToken, so other code can
 * read it from the session.
 */
package in.mirivex.babyonboard.service.FCM;

import android.app.IntentService;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import in.mirivex.babyonboard.helper.SessionManager;

public class RegistrationIntentService extends IntentService {

    private static final String TAG = "RegIntentService";

    public RegistrationIntentService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        SessionManager sessionManager = new SessionManager(this.getApplicationContext());
        sessionManager.setFCMToken(token);
        sendRegistrationToServer(token);
    }


    private void sendRegistrationToServer(String token) {
    }
}
