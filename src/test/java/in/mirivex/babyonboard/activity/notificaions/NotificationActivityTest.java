/*
 * Drives the notification list screen with Robolectric against the test server. A helper has a
 * second parent like, comment on and follow the signed-in user's post through raw HTTP calls made
 * with that parent's own session. Each test then builds NotificationActivity, checks the rows and
 * empty-state message it renders, taps rows and reads the intents they start. Which notifications
 * were marked read is checked on the server's notification records, and direct edits or full scans
 * of server state are wrapped in synchronized(server).
 */
package in.mirivex.babyonboard.activity.notificaions;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.notificaions.activity.NotificationActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.SingleMemoryActivity;
import in.mirivex.babyonboard.fragment.recomendations.FeedTestCase;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationActivityTest extends AppTestCase {

    /**
     * Sends one request as the holder of the given session token, which travels in the
     * 'authorisation' header. A non-null body is written as UTF-8 JSON; with a null body no output
     * stream is opened, as for the profile GET. Any status other than 200 fails the test, and the
     * reply must parse as a JSON object.
     */
    static JsonObject call(String token, String method, String path, String body) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        http.setRequestMethod(method);
        http.setRequestProperty("authorisation", token);
        if (body != null) {
            http.setDoOutput(true);
            http.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Checked before the body is read, because HttpURLConnection.getInputStream throws on an
        // error status, so a failing route shows as a clear assertion on the code.
        assertEquals(200, http.getResponseCode());
        return new JsonParser().parse(new InputStreamReader(http.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Bela likes and comments on the user's post, then follows the user, from her own phone. */
    public static Model.Post othersActOn(Model.User me, Model.User bela) throws Exception {
        // The post is created by the signed-in user, so the like, comment and follow made below
        // with the other parent's session are all aimed at that user.
        Model.Post sling = FeedTestCase.post(me, "article", "Best sling", "sling");
        String token = serverSession(bela);
        call(token, "POST", "posts/like", "{\"post_id\":\"" + sling.id + "\"}");
        call(token, "POST", "posts/comment", "{\"post_id\":\"" + sling.id + "\",\"comment\":\"Which size?\"}");
        // The follow request needs the 'cs' value from the target's profile as the follower sees
        // it, so the profile is fetched first; a reply without data.user.cs ends in a
        // NullPointerException.
        String cs = call(token, "GET", "profile/" + me.id, null).getAsJsonObject("data").getAsJsonObject("user").get("cs").getAsString();
        call(token, "POST", "followerFollowing", "{\"user_id\":\"" + me.id + "\",\"cs\":\"" + cs + "\"}");
        return sling;
    }

    @Test
    public void readNotificationsMadeByOthersAndOpenThem() throws Exception {
        Model.User me = signedInUser("Asha", "Mira");
        Model.User bela = otherParent("Bela");
        Model.Post sling = othersActOn(me, bela);
        // Backdates only the like by three hours, 3 × 3600 × 1000 = 10,800,000 ms, so the list
        // shows two date forms: the fresh follow reads 'just now' and the like '3 hours ago'.
        synchronized (server) {
            server.notifications.stream().filter(n -> n.userId.equals(me.id) && n.type.equals("like"))
                    .forEach(n -> n.createdAt -= 3 * 3600 * 1000L);
        }

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context(), NotificationActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNotifications);
        waitFor(() -> list.getAdapter() != null);
        // One row per action, newest first: the follow at row 0, the comment at 1 and the like at
        // 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.txNotifyMessage).getVisibility());
        assertEquals("Bela started following you", text(row(list, 0), R.id.txNotificationMessage));
        assertEquals("just now", text(row(list, 0), R.id.txNotificationDate));
        assertEquals("Bela commented on your post", text(row(list, 1), R.id.txNotificationMessage));
        assertEquals("Bela liked your post", text(row(list, 2), R.id.txNotificationMessage));
        assertEquals("3 hours ago", text(row(list, 2), R.id.txNotificationDate));

        // The comment leads to the post; the server learns that this one was read.
        row(list, 1).performClick();
        // getNextStartedActivity takes the recorded intent off the queue, so the intent read after
        // the second tap is that tap's own.
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(sling.id, article.getStringExtra("id"));
        assertTrue(article.getBooleanExtra("notify", false));
        // Marking read reaches the server after the tap, so the test waits until one of the user's
        // notifications is read, then checks that it is the comment: read must equal 'type is
        // comment', true for it and false for the like and the follow.
        waitFor(() -> server.notifications.stream().anyMatch(n -> n.userId.equals(me.id) && n.read));
        synchronized (server) {
            for (Model.Notification n : server.notifications) {
                if (n.userId.equals(me.id)) {
                    assertEquals(n.type.equals("comment"), n.read);
                }
            }
        }

        // The follow leads to Bela's profile.
        row(list, 0).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecUserProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(bela.id, profile.getStringExtra("user_id"));
        // After the follow is opened too, two of the user's notifications are read, the comment
        // and the follow, while the like stays unread.
        waitFor(() -> server.notifications.stream().filter(n -> n.userId.equals(me.id) && n.read).count() == 2);
    }

    @Test
    public void aNotificationAboutTheSecondChildsMemoryOpensIt() throws Exception {
        Model.User me = signedInUser("Asha", "Mira", "Kai");
        Model.User dad = otherParent("Rohan");
        String kai = childOf(me, "Kai");
        // The other parent is recorded as the second child's father before commenting on that
        // child's memory, so the comment comes from the child's other parent.
        synchronized (server) {
            server.children.get(kai).fatherUserId = dad.id;
        }
        Model.Memory steps = MemoryLaneFeedTest.memory(me, kai, "First steps", "Across the room", null, 1);
        call(serverSession(dad), "POST", "babydiary/comment", "{\"post_id\":\"" + steps.id + "\",\"comment\":\"Proud\"}");
        FunctionsClass.putChildID(childOf(me, "Mira"));                  // the child the home screen shows

        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context(), NotificationActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNotifications);
        // Exactly one row, the comment on the memory, is expected before it is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        assertEquals("Rohan commented on your memory", text(row(list, 0), R.id.txNotificationMessage));
        row(list, 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SingleMemoryActivity.class.getName(), opened.getComponent().getClassName());
        // The memory screen is built from the intent the tap produced while the stored child id
        // points at the first child, so a title and comment count from the second child's memory
        // show that the intent itself carried which memory to open.
        SingleMemoryActivity memory = Robolectric.buildActivity(SingleMemoryActivity.class, opened).setup().get();
        waitFor(() -> text(memory, R.id.txTitle).equals("First steps"));
        assertEquals("1 Comment", text(memory, R.id.txComments));
    }

    @Test
    public void noNotificationsYetAndLeavingTheList() throws Exception {
        signedInUser("Asha", "Mira");
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context(), NotificationActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvNotifications);
        waitFor(() -> list.getAdapter() != null);
        // With no notifications the adapter is empty and the empty-state message is shown.
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txNotifyMessage).getVisibility());
        // Opened from the menu, back just closes the list.
        activity.findViewById(R.id.toolbarFinish).performClick();
        assertTrue(activity.isFinishing());
        // Without the notify extra, closing from the toolbar only finishes the screen and starts
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Opened from a push, back leads home in a new task.
        NotificationActivity fromPush = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(context(), NotificationActivity.class).putExtra("notify", true)).setup().get();
        fromPush.onBackPressed();
        assertTrue(fromPush.isFinishing());
        Intent home = shadowOf(fromPush).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Masking with the two task flags checks that both are set while ignoring any other flags
        // on the intent; the notify extra is not handed on to the home screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                home.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        assertFalse(home.hasExtra("notify"));
    }
}
