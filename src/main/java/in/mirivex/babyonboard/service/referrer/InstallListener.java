/*
 * Receives the install referrer broadcast. It stores the "referrer" extra and the device's
 * ANDROID_ID through FunctionsClass, and posts both to the server once. The count in
 * FunctionsClass gates the post: it is set to 1 only on an HTTP 200 reply. A failure or any other
 * status leaves it at 0, so a later broadcast tries again.
 */
package in.mirivex.babyonboard.service.referrer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.Log;

import in.mirivex.babyonboard.database.models.postMethods.referrer.ReferrerPostCall;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InstallListener extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("referrer", "working ....");

        String referrer_str;
        // A broadcast with no extras does nothing at all, not even storing the device id.
        if (intent.getExtras() != null) {

            // Any exception in this block is printed, and the referral is not posted for this
            // broadcast.
            try {
                referrer_str = intent.getStringExtra("referrer");
                Log.d("referrer", referrer_str);
                SessionManager sessionManager = new SessionManager(context);
                String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                FunctionsClass.putDeviceId(android_id);
                FunctionsClass.putReferrerFromUrl(referrer_str);
                Log.d("android_id", android_id);
                ReferrerPostCall referrerPostCall = new ReferrerPostCall();
                referrerPostCall.setDevice_id(android_id);
                referrerPostCall.setReferrer_str(referrer_str);
                // Posts only while no earlier post has succeeded. For example, a count of 1 after
                // a 200 reply skips the post.
                if (FunctionsClass.getReferrerFromUrlCount()==0){
                    postReferral(referrerPostCall, sessionManager);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }

    //post the install referrer to the server
    public void postReferral(ReferrerPostCall referrerPostCall, SessionManager sessionManager) {
        // enqueue sends the request asynchronously, so onReceive returns before the reply arrives.
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<ReferrerPostCall> postCallCall = apiInterface.postReferrer(referrerPostCall);
        postCallCall.enqueue(new Callback<ReferrerPostCall>() {
            @Override
            public void onResponse(Call<ReferrerPostCall> call, Response<ReferrerPostCall> response) {
                Log.d("dcs", String.valueOf(response.code()));
                // Only exactly 200 marks success. A 201 or a 500 leaves the count at 0.
                if (response.code() == 200) {
                    FunctionsClass.putReferrerFromUrlCount(1);
                }

            }

            @Override
            public void onFailure(Call<ReferrerPostCall> call, Throwable t) {
            }
        });
    }

}
