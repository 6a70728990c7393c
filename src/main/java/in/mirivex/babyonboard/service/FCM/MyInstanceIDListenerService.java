/*
 * Handles FCM token refresh. It reads the current token, sends it to the server through
 * User.updateFCMToken, and then starts RegistrationIntentService, which saves the token in
 * SessionManager. If getToken throws, the empty default is what gets sent.
 */
package in.mirivex.babyonboard.service.FCM;

import android.content.Intent;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserFCMToken;
import in.mirivex.babyonboard.database.modelsOld.UserModel;
import in.mirivex.babyonboard.rest.API.User;

public class MyInstanceIDListenerService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        // Empty default, so a failed getToken still leaves a non-null value for the update call.
        String token = "";
        try {
            token = FirebaseInstanceId.getInstance().getToken();
            Log.d("FCMToken", "Token=" + token);

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("FCMToken", e.toString());
        }

        UserModel user = new UserModel();
        user.setFirebaseToken(token);
        UpdateUserFCMToken userFCMToken = new UpdateUserFCMToken();
        userFCMToken.setFirebaseToken(token);
        User.updateFCMToken(this, userFCMToken);
        startService(intent);
    }

}
