/*
 * Sends three user-profile updates to the server through the shared authenticated Retrofit client:
 * FCM token, rating and feedback. Each method takes the same path. It gets ApiInterface from
 * ApiClient with a SessionManager for the given context, makes the POST for its model and enqueues
 * it. The caller gets nothing back, and the outcome reaches only the debug log.
 */
package in.mirivex.babyonboard.rest.API;

import android.content.Context;
import android.util.Log;

import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserFCMToken;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserFeedBack;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserRating;
import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class User {
    public static void updateFCMToken(Context context, UpdateUserFCMToken model) {
        // A new SessionManager is made on each call, but ApiClient returns its cached Retrofit
        // after the first call, so request headers come from the SessionManager that built that
        // instance.
        ApiInterface mData = ApiClient.getClient(new SessionManager(context))
                .create(ApiInterface.class);
        Call<LoginDetails> call = mData.postUserFCMToken(model);

        // enqueue returns at once; Retrofit runs the request on a background thread and, on
        // Android, delivers onResponse or onFailure on the main thread.
        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {
                // Every HTTP status, 4xx and 5xx included, arrives here rather than in onFailure;
                // only the numeric code is logged.
                Log.d("sdcsc", String.valueOf(response.code()));
                if(response.code() == 200) {
                } else {
                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                // Reached on network errors, on timeouts (60 s each, set in ApiClient) or when
                // Gson cannot turn the body into LoginDetails.
                Log.d("sdcsc", String.valueOf(t));
            }
        });
    }


    public static void updateUserRating(Context context, UpdateUserRating model) {
        ApiInterface mData = ApiClient.getClient(new SessionManager(context))
                .create(ApiInterface.class);
        Call<LoginDetails> call = mData.postUserRating(model);

        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                if(response.code() == 200) {
                } else {
                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                Log.d("sdcsc", String.valueOf(t));
            }
        });
    }


    public static void updateUserFeedBack(Context context, UpdateUserFeedBack model) {
        ApiInterface mData = ApiClient.getClient(new SessionManager(context))
                .create(ApiInterface.class);
        Call<LoginDetails> call = mData.postUserFeedBack(model);

        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                if(response.code() == 200) {
                } else {
                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                Log.d("sdcsc", String.valueOf(t));
            }
        });
    }
}
