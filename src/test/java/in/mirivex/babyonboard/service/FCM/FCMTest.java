/*
 * Robolectric tests of push notifications end to end. deliver builds a push broadcast from
 * key/value pairs, and toFirebase routes it through the manifest's Firebase receiver to
 * FCMMessageHandler, which posts a notification under MESSAGE_NOTIFICATION_ID. tap plays the
 * user's tap: it runs FCMClassHandler from the saved content intent and returns the screen that
 * handler starts. The tests check which pushes are shown, their title, text and picture, and which
 * screen each flag opens. They also check that opening marks the server notification read and that
 * a new token reaches server and session through the two services Firebase starts.
 */
package in.mirivex.babyonboard.service.FCM;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.milesRewards.activity.MilesRewardsActivity;
import in.mirivex.babyonboard.activity.notificaions.NotificationActivityTest;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.helper.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBroadcastPendingResult;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.concurrent.TimeUnit;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FCMTest extends AppTestCase {

    /** Google Play services' part: a push is a c2dm RECEIVE broadcast carrying the app's data keys. */
    public static void deliver(String... data) throws Exception {
        // The message id takes System.nanoTime so no two pushes in a run share one.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context().getPackageName())
                .putExtra("from", "100000000000").putExtra("google.message_id", "0:" + System.nanoTime());
        // data is read as key, value pairs: deliver("flag", "7") puts the extra flag=7, and an odd
        // count fails on data[i + 1] with an index error.
        for (int i = 0; i < data.length; i += 2) {
            push.putExtra(data[i], data[i + 1]);
        }
        toFirebase(push);
    }

    /**
     * The broadcast reaches Firebase's receiver from the manifest, which binds the service registered for
     * MESSAGING_EVENT (Android's part: binding hands over that service's binder); it returns once Firebase is done.
     */
    private static void toFirebase(Intent broadcast) throws Exception {
        // The manifest must register FCMMessageHandler for MESSAGING_EVENT; the assert catches a
        // lost or renamed entry.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(context().getPackageName());
        ResolveInfo handler = context().getPackageManager().resolveService(event, 0);
        assertEquals(FCMMessageHandler.class.getName(), handler.serviceInfo.name);
        // Robolectric does not bind services on its own, so the binder of this already-created
        // service is registered for its component, and Firebase's bindService receives it.
        FCMMessageHandler service = Robolectric.setupService(FCMMessageHandler.class);
        shadowOf((Application) context()).setComponentNameAndServiceForBindService(
                new ComponentName(context(), FCMMessageHandler.class), service.onBind(event));
        // Only the first receiver matching the RECEIVE action is taken, and it must be Firebase's
        // own class.
        BroadcastReceiver receiver = shadowOf((Application) context()).getReceiversForIntent(
                new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(context().getPackageName())).get(0);
        assertEquals(FirebaseInstanceIdReceiver.class, receiver.getClass());
        context().sendBroadcast(broadcast);
        // Idling the main looper delivers the broadcast; the receiver finishes asynchronously, so
        // the test blocks on its pending result for up to 20 seconds and fails with a timeout if
        // Firebase never finishes.
        shadowOf(Looper.getMainLooper()).idle();
        ((ShadowBroadcastPendingResult) Shadow.extract(shadowOf(receiver).getOriginalPendingResult())).getFuture().get(20, TimeUnit.SECONDS);
        settle();
    }

    public static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** The user taps the notification: Android starts the activity its content intent holds. */
    public static Intent tap(Notification shown) {
        // The content intent must target FCMClassHandler; running that activity from the saved
        // intent yields the screen a user would land on.
        Intent saved = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(FCMClassHandler.class.getName(), saved.getComponent().getClassName());
        FCMClassHandler handler = Robolectric.buildActivity(FCMClassHandler.class, saved).setup().get();
        return shadowOf(handler).getNextStartedActivity();
    }

    @Test
    public void receiveAPushAndOpenIt() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.Post sling = NotificationActivityTest.othersActOn(me, otherParent("Bela"));
        Model.Notification comment;
        synchronized (server) {
            // The comment notification created for me is looked up under the server's lock; its id
            // goes into the push so that opening the push can mark it read.
            comment = server.notifications.stream().filter(n -> n.userId.equals(me.id) && n.type.equals("comment"))
                    .findFirst().get();
        }

        // fromServer true and flag 2 with a post_id make a push that is shown and opens the post;
        // imageUrl 0, unlike the real URL in the next test, brings no large picture.
        deliver("fromServer", "true", "flag", "2", "post_id", sling.id, "notification_id", comment.id,
                "title", "Baby diary", "body", comment.text, "imageUrl", "0");
        Notification shown = notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID);
        assertEquals("Baby diary", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Bela commented on your post", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The auto-cancel flag makes the notification go away once it is tapped.
        assertTrue((shown.flags & Notification.FLAG_AUTO_CANCEL) != 0);

        Intent opened = tap(shown);
        assertEquals(ArticleActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(sling.id, opened.getStringExtra("id"));
        assertTrue(opened.getBooleanExtra("notify", false));
        // Opening marks the server notification read, and exactly one of mine is then read, so no
        // other was changed.
        waitFor(() -> comment.read);
        synchronized (server) {
            assertEquals(1, server.notifications.stream().filter(n -> n.userId.equals(me.id) && n.read).count());
        }
        // The article screen built from the opened intent shows the post's title once it has
        // loaded.
        ArticleActivity article = Robolectric.buildActivity(ArticleActivity.class, opened).setup().get();
        waitFor(() -> "Best sling".equals(((TextView) article.findViewById(R.id.txStatusMsgTitle)).getText().toString()));
    }

    @Test
    public void pushesTheAppShowsAndTheScreensTheyName() throws Exception {
        signedInUser("Asha", "Mira");
        // Not from the app's server, or flag 100: nothing is shown.
        deliver("flag", "7", "title", "Hello", "body", "Hi", "imageUrl", "0");
        deliver("fromServer", "true", "flag", "100", "title", "Hello", "body", "Hi", "imageUrl", "0");
        // Neither push produced a notification, so the count is still 0.
        assertEquals(0, notifications().size());

        // A push naming the rewards screen; back from there leads home in a new task.
        deliver("fromServer", "true", "flag", "7", "title", "Baby Miles", "body", "New rewards are in", "imageUrl", "0");
        // Every push is posted under MESSAGE_NOTIFICATION_ID, so getNotification returns the
        // latest one shown.
        Intent rewards = tap(notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID));
        assertEquals(MilesRewardsActivity.class.getName(), rewards.getComponent().getClassName());
        MilesRewardsActivity screen = Robolectric.buildActivity(MilesRewardsActivity.class, rewards).setup().get();
        screen.onBackPressed();
        Intent home = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masking with the two flags checks that both are set while ignoring any others the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // With a picture: the app fetches it and shows it large.
        deliver("fromServer", "true", "flag", "8", "title", "Baby Miles", "body", "A new reward",
                "imageUrl", server.baseUrl() + "files/art-reward-bib.png");
        Notification picture = notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID);
        // With a picture, the body is stored as the summary text and the fetched image as the
        // large picture, which is where Android's big-picture style keeps them.
        assertEquals("A new reward", picture.extras.getCharSequence(Notification.EXTRA_SUMMARY_TEXT).toString());
        assertTrue(picture.extras.getParcelable(Notification.EXTRA_PICTURE) instanceof android.graphics.Bitmap);

        // Another flag opens home on a tab.
        deliver("fromServer", "true", "flag", "15", "title", "Profile", "body", "See your miles", "imageUrl", "0");
        // Flag 15 opens MainActivity with POSITION 2, the third tab.
        assertEquals(2, tap(notifications().getNotification(FCMMessageHandler.MESSAGE_NOTIFICATION_ID)).getIntExtra("POSITION", 0));
    }

    /**
     * Robolectric records started services without running them; this returns the first recorded
     * start of the given class and throws NoSuchElementException if there is none.
     */
    private static Intent startedService(Class<?> service) {
        return shadowOf((Application) context()).getAllStartedServices().stream()
                .filter(i -> i.getComponent() != null && i.getComponent().getClassName().equals(service.getName()))
                .findFirst().get();
    }

    @Test
    public void keepTheTokenCurrent() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        // Google Play services delivers the new token into the instance-id store; Firebase announces it.
        context().getSharedPreferences("com.google.android.gms.appid", 0).edit().putString("|T|100000000000|*",
                "{\"token\":\"tok-asha-2\",\"appVersion\":\"24\",\"timestamp\":" + System.currentTimeMillis() + "}").commit();
        // The token record is written to the instance-id preferences first; Firebase then gets a
        // MESSAGING_EVENT, sent explicitly to its receiver, that wraps a NEW_TOKEN intent.
        toFirebase(new Intent(context(), FirebaseInstanceIdReceiver.class).setAction("com.google.firebase.MESSAGING_EVENT")
                .putExtra("wrapped_intent", new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "tok-asha-2")));
        // Firebase answers by starting MyInstanceIDListenerService; the test runs that start by
        // hand with flags 0 and start id 1.
        Intent listener = startedService(MyInstanceIDListenerService.class);
        Robolectric.buildService(MyInstanceIDListenerService.class, listener).create().startCommand(0, 1);

        // Once the server holds the new token, a RegistrationIntentService start is expected among
        // the recorded ones.
        waitFor(() -> "tok-asha-2".equals(me.firebaseToken));
        Intent registration = startedService(RegistrationIntentService.class);
        // The session holds no token until the registration service has handled its intent, so
        // that step is what stores it.
        assertNull(new SessionManager(context()).getFCMTokens());
        Robolectric.buildIntentService(RegistrationIntentService.class, registration).create().handleIntent();
        assertEquals("tok-asha-2", new SessionManager(context()).getFCMTokens());
    }
}
