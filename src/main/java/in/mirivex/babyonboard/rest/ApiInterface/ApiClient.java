/*
 * Builds the Retrofit instance used for authenticated calls. getClient makes an OkHttp client
 * whose interceptor adds session headers to each request, sets 60-second timeouts, and creates
 * Retrofit only on the first call. The static field then serves that same instance to every later
 * caller, whatever SessionManager they pass.
 */
package in.mirivex.babyonboard.rest.ApiInterface;

import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    /** The server's address: the JVM property bob.api.url, else the production server. */
    public static String baseUrl() {
        return System.getProperty("bob.api.url", "https://api.infant-care.example/");
    }

    public static Retrofit getClient(final SessionManager sessionManager) {
        OkHttpClient.Builder Client = new OkHttpClient.Builder();
        Client.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // With no auth token or an empty header token the request goes out unchanged, so
                // authorisation and Cookie are sent together or not at all.
                if(sessionManager.getAuthToken() == null || FunctionsClass.getUserHeaderToken().equals("")) {
                    return chain.proceed(chain.request());
                }

                Request original = chain.request();
                // The interceptor runs per request and reads the session values at that moment, so
                // a token stored after the client was built is still sent. androidDevice is added
                // only when device details exist, and header() replaces any same-named header
                // already on the request.
                Request request = sessionManager.getDeviceDetails() != null ?
                        chain.request().newBuilder()
                                .header("authorisation", sessionManager.getAuthToken())
                                .header("androidDevice", sessionManager.getDeviceDetails())
                                .header("Cookie", FunctionsClass.getUserHeaderToken())
                                .method(original.method(), original.body())
                                .build()
                        :
                        chain.request().newBuilder()
                                .header("authorisation", sessionManager.getAuthToken())
                                .header("Cookie", FunctionsClass.getUserHeaderToken())
                                .method(original.method(), original.body())
                                .build();
                return chain.proceed(request);
            }
        });
        // 60000 ms is 60 seconds each for read, write and connect.
        Client.readTimeout(60000L, TimeUnit.MILLISECONDS);
        Client.writeTimeout(60000L, TimeUnit.MILLISECONDS);
        Client.connectTimeout(60000L, TimeUnit.MILLISECONDS);

        // Later calls return the cached instance, whose interceptor still holds the first call's
        // SessionManager.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(Client.build())
                    .build();
        }
        return retrofit;
    }
}
