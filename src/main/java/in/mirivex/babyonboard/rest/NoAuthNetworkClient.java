/*
 * Gives access to the endpoints that need no session. The constructor builds its own Retrofit on
 * the same base URL with a plain OkHttp client, so none of ApiClient's auth headers or 60-second
 * timeouts apply. getAPIs hands out the generated interface.
 */
package in.mirivex.babyonboard.rest;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NoAuthNetworkClient {
    private NoAuthServerAPIs mServerDataCall = null;

    public NoAuthNetworkClient() {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        Gson gson = new GsonBuilder()
                .create();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiClient.baseUrl())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .callFactory(httpClient.build())
                .build();

        mServerDataCall = retrofit.create(NoAuthServerAPIs.class);
    }

    public NoAuthServerAPIs getAPIs() {
        if(mServerDataCall == null) {
            throw new NullPointerException("NoAuthServerAPIs not initialized");
        }

        return mServerDataCall;
    }
}
