/*
 * Receives FCM messages and decides whether to show them. A message is shown only if it has data,
 * "fromServer" is "true" and its flag is not "100". createNotification stores the message's
 * routing values through FunctionsClass, builds either a big-picture or a big-text notification,
 * and points its tap at FCMClassHandler, which reads those stored values back. Every notification
 * uses the same id, so a new one replaces the one before. Token changes are passed on to
 * MyInstanceIDListenerService.
 */
package in.mirivex.babyonboard.service.FCM;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.amplitude.api.Amplitude;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SharedPreferencesBOB;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class FCMMessageHandler extends FirebaseMessagingService {

    /**
     * Fixed id passed to notify, so each posted notification replaces the previous one instead of
     * stacking.
     */
    public static final int MESSAGE_NOTIFICATION_ID = 435345;


    @Override
    public void onMessageReceived(RemoteMessage message) {

        Map<String, String> notiBundle = message.getData();
        // Empty default keeps the equals("100") check from failing when the message has no flag
        // key.
        String flag = "";
        Amplitude.getInstance().logEvent("B Notification Received");


        for (Map.Entry<String, String> entry : notiBundle.entrySet()) {
            Log.d("notify data", entry.getKey() + ": " + entry.getValue());
        }

        if (notiBundle.get("flag") != null) {
            flag = notiBundle.get("flag");
            Log.d("notify data", flag);
        }

        String from = message.getFrom();
        RemoteMessage.Notification notification = message.getNotification();
        // Boolean.valueOf is true only for "true" in any case, and false for a missing key. For
        // example, fromServer "TRUE" with flag "5" is shown, while the same message with flag
        // "100" is not.
        if (message.getData().size() > 0 && Boolean.valueOf(notiBundle.get("fromServer")) && !flag.equals("100")) {
            createNotification(flag, notification, message.getData());
        }
        Bundle intentExtras = new Bundle();
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            intentExtras.putString(entry.getKey(), entry.getValue());
            Log.d("notify noti", entry.getKey() + ": " + entry.getValue());
        }
    }

    /** Firebase announces a new token here; the app's own listener sends it on. */
    @Override
    public void onNewToken(String token) {
        // The token argument is not forwarded; the started service reads the current token from
        // FirebaseInstanceId itself.
        startService(new Intent(FirebaseInstanceIdService.INSTANCE_ID_EVENT, null, this, MyInstanceIDListenerService.class));
    }

    private void createNotification(String msgType, RemoteMessage.Notification notification, Map<String, String> intentExtras) {

        Context notificationContext = getBaseContext();

        // Each value is stored only when its key is present. An absent key leaves whatever was
        // stored before untouched.
        if (intentExtras.containsKey("post_id")) {
            FunctionsClass.putNotifyPostId(intentExtras.get("post_id"));
        }
        if (intentExtras.containsKey("notification_id")) {
            FunctionsClass.putNotifyNotificationId(intentExtras.get("notification_id"));
        }
        if (intentExtras.containsKey("web_url")) {
            FunctionsClass.putNotifyWebUrl(intentExtras.get("web_url"));
        }
        if (intentExtras.containsKey("hash_tag")) {
            FunctionsClass.putNotifyHashTag(intentExtras.get("hash_tag"));
        }
        // The flag is always stored, as an empty string when the message had none.
        FunctionsClass.putNotifyFlag(msgType);
        try {
            Bitmap icon;
            NotificationCompat.Builder notificationBuilder = null;
            icon = BitmapFactory.decodeResource(notificationContext.getResources(),
                    R.mipmap.ic_launcher);
            // "0" selects the text-only style. If there is no imageUrl key, get returns null,
            // equals throws, and the catch below ends the method without posting anything.
            if (!intentExtras.get("imageUrl").equals("0")) {

                // The image is downloaded twice, once for the picture and once for the expanded
                // large icon. A failed download passes null to the style.
                notificationBuilder = new NotificationCompat.Builder(notificationContext)
                        .setSmallIcon(getNotificationIcon()).setLargeIcon(icon).setContentTitle(
                                intentExtras.get("title"))
                        .setContentText(intentExtras.get("body"))
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://" + notificationContext.getPackageName() + "/" + R.raw.notification))
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(
                                getBitmapfromUrl(intentExtras.get("imageUrl")))
                                .bigLargeIcon(
                                        getBitmapfromUrl(intentExtras.get("imageUrl")))
                                .setBigContentTitle(intentExtras.get("title"))
                                .setSummaryText(intentExtras.get("body")));

            } else {
                notificationBuilder = new NotificationCompat.Builder(notificationContext)
                        .setSmallIcon(getNotificationIcon()).setLargeIcon(icon).setContentTitle(
                                intentExtras.get("title"))
                        .setContentText(intentExtras.get("body"))
                        .setAutoCancel(true)
                        .setSound(Uri.parse("android.resource://" + notificationContext.getPackageName() + "/" + R.raw.notification))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(intentExtras.get("body")));
            }

            // The same message type is kept in SharedPreferencesBOB as well as in FunctionsClass.
            SharedPreferencesBOB.saveNotificationAction(notificationContext, msgType);

            Intent notificationIntent = new Intent(this, FCMClassHandler.class);
            // CLEAR_TOP with SINGLE_TOP reuses an existing FCMClassHandler at the top of the task
            // instead of stacking a new copy.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Request code 0 and an extra-free intent are enough, because FCMClassHandler takes
            // its data from the FunctionsClass store and not from the intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            notificationBuilder.setContentIntent(pendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.notify(MESSAGE_NOTIFICATION_ID, notificationBuilder.build());
        } catch (Exception e) {
            // Any exception in building or posting ends here, and no notification is shown for
            // this message.
            Log.e("Notification Error", "Variables Missing");
        }
    }

    /**
     * From Lollipop (API 21) on, the silhouette icon is used for the small icon. Older versions
     * get the launcher icon.
     */
    public static int getNotificationIcon() {
        boolean whiteIcon =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
        return whiteIcon ? R.mipmap.ic_silhouette : R.mipmap.ic_launcher;
    }

    /**
     * Blocking download that returns null on any failure, such as a malformed URL, an I/O error or
     * an undecodable stream. The finally block closes the stream and disconnects on both the
     * success and the failure path.
     */
    public Bitmap getBitmapfromUrl(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory
                    .decodeStream(input);
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
