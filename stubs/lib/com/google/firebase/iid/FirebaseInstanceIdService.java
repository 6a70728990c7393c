// Stand-in for com.google.firebase.iid.FirebaseInstanceIdService (in no served firebase-iid version;
// the served 20.0.1 keeps FirebaseInstanceId): a Service that calls onTokenRefresh() each time it is
// started with the com.google.firebase.INSTANCE_ID_EVENT action, then stops.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public static final String INSTANCE_ID_EVENT = "com.google.firebase.INSTANCE_ID_EVENT";

    /**
     * Called when the instance id token may have changed; subclasses send the new token on.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (INSTANCE_ID_EVENT.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
