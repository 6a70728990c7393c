// Stand-in for Facebook's sign-in service and its Graph API (graph.facebook.com), which can't be had here.
// It plays them only at the facebook-login SDK's public seams; the SDK itself runs unchanged:
// - signIn() answers the intent the SDK sent to its FacebookActivity with the result intent (with RESULT_OK) that
//   activity returns on a successful sign-in (a parcelled LoginClient.Result holding an access token for the account);
// - install() routes the SDK's HTTPS requests to the Graph host to answers made here from that account
//   (GET /me with id, name, e-mail, link and picture), without network. Other hosts go to the JVM's own handler;
//   other Graph paths fail as they would offline.
package stubserver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookSdk;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class FacebookStandIn {

    /** Signed-in accounts by access token: {id, name, e-mail}. */
    private static final Map<String, String[]> ACCOUNTS = new ConcurrentHashMap<>();

    private FacebookStandIn() {
    }

    /**
     * The result FacebookActivity returns when the account signs in, for the request intent the SDK started it with.
     */
    public static Intent signIn(Intent facebookActivityIntent, String id, String name, String email) {
        install();
        String token = UUID.randomUUID().toString().replace("-", "");
        ACCOUNTS.put(token, new String[]{id, name, email});
        AccessToken accessToken = new AccessToken(token, FacebookSdk.getApplicationId(), id,
                Arrays.asList("public_profile", "email", "user_birthday"), Collections.<String>emptyList(),
                AccessTokenSource.WEB_VIEW, new Date(System.currentTimeMillis() + 3600000L), new Date(), null);
        Parcelable request = facebookActivityIntent.getBundleExtra("com.facebook.LoginFragment:Request")
                .getParcelable("request");
        // As the result crosses from FacebookActivity: its class name, then LoginClient.Result's fields.
        Parcel parcel = Parcel.obtain();
        parcel.writeString("com.facebook.login.LoginClient$Result");
        parcel.writeString("SUCCESS");
        parcel.writeParcelable(accessToken, 0);
        parcel.writeString(null);
        parcel.writeString(null);
        parcel.writeParcelable(request, 0);
        parcel.writeInt(-1);
        parcel.writeInt(-1);
        parcel.setDataPosition(0);
        Parcelable result = parcel.readParcelable(FacebookSdk.class.getClassLoader());
        parcel.recycle();
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.facebook.LoginFragment:Result", result);
        return new Intent().putExtras(bundle);
    }

    /** Routes HTTPS requests to graph.* here (once per JVM). */
    public static synchronized void install() {
        if (System.getProperty("stubserver.facebook") != null) {
            return;
        }
        try {
            final URL jvmHttps = new URL("https://localhost/");
            URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL url) throws IOException {
                    if (url.getHost().startsWith("graph.")) {
                        return new GraphConnection(url);
                    }
                    return new URL(jvmHttps, url.toString()).openConnection();
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("stubserver.facebook", "installed");
    }

    private static final class GraphConnection extends HttpURLConnection {
        private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        private byte[] answer;

        GraphConnection(URL url) {
            super(url);
        }

        @Override
        public void connect() {
            connected = true;
        }

        @Override
        public void disconnect() {
        }

        @Override
        public boolean usingProxy() {
            return false;
        }

        @Override
        public OutputStream getOutputStream() {
            return sent;
        }

        @Override
        public int getResponseCode() throws IOException {
            answer();
            return 200;
        }

        @Override
        public InputStream getInputStream() throws IOException {
            answer();
            return new ByteArrayInputStream(answer);
        }

        private void answer() throws IOException {
            if (answer != null) {
                return;
            }
            String path = url.getPath();
            String[] account = ACCOUNTS.get(param(url.getQuery(), "access_token"));
            if (!path.endsWith("/me") || account == null) {
                throw new IOException("Unable to resolve host \"" + url.getHost() + "\": no network");
            }
            String json = "{\"id\":\"" + account[0] + "\",\"name\":\"" + account[1] + "\",\"email\":\"" + account[2]
                    + "\",\"first_name\":\"" + account[1].split(" ")[0] + "\",\"last_name\":\""
                    + account[1].substring(account[1].indexOf(' ') + 1) + "\",\"link\":\"https://www.facebook.com/"
                    + account[0] + "\",\"picture\":{\"data\":{\"is_silhouette\":true,\"url\":\"https://graph."
                    + FacebookSdk.getFacebookDomain() + "/" + account[0] + "/picture\"}}}";
            answer = json.getBytes(StandardCharsets.UTF_8);
        }

        private static String param(String query, String name) throws IOException {
            if (query != null) {
                for (String pair : query.split("&")) {
                    if (pair.startsWith(name + "=")) {
                        return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
                    }
                }
            }
            return "";
        }
    }
}
