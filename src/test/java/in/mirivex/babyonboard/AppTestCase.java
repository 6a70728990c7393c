package in.mirivex.babyonboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;

import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import stubserver.Model;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against one replacement server (stubs/server) for the whole test run.
 * The host's part: Android starts the manifest's content providers before any screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static StubServer server;
    private static final AtomicLong PHONES = new AtomicLong(9000000000L + System.nanoTime() % 900000000L);

    // The phone's VM: Retrofit then hands the app's server answers to the main looper, as on Android.
    static {
        System.setProperty("java.vm.name", "Dalvik");
    }

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("bob.api.url", server.baseUrl());
    }

    /**
     * Each test is a new app process, which Android starts with the manifest's content providers (Facebook's and
     * Firebase's SDKs start through theirs). The app keeps one Retrofit client per process, whose interceptor reads
     * the session of the test that built it, and Firebase keeps its app and instance id in statics: both are dropped.
     */
    @Before
    public void newAppProcess() throws Exception {
        Field retrofit = ApiClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        FirebaseApp.clearInstancesForTest();
        for (Field field : FirebaseInstanceId.class.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())) {
                field.setAccessible(true);
                field.set(null, null);
            }
        }
        Robolectric.setupContentProvider(FacebookInitProvider.class, "in.mirivex.babyonboard.FacebookInitProvider");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "in.mirivex.babyonboard.firebaseinitprovider");
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** A phone number no other test uses. */
    protected static String newPhone() {
        return String.valueOf(PHONES.incrementAndGet());
    }

    /**
     * Runs the main looper until the condition holds (the app's server answers arrive there), at most 20 s: a loaded
     * machine answers slowly.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        RuntimeException notYet = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (server) {
                try {
                    if (Boolean.TRUE.equals(condition.call())) {
                        return;
                    }
                } catch (RuntimeException e) {
                    // the screen isn't built that far yet
                    notYet = e;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting", notYet);
    }

    /** Runs the main looper until the app's pending server calls are answered. */
    protected static void settle() throws Exception {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A user who signed up and verified the OTP earlier (the server's state), signed in on this phone
     * (the app's stored session, stage Home), with one child per name.
     */
    protected static Model.User signedInUser(String name, String... childNames) {
        Model.User user = otherParent(name);
        String token = serverSession(user);
        synchronized (server) {
            for (String childName : childNames) {
                Model.Child child = new Model.Child();
                child.id = UUID.randomUUID().toString();
                child.name = childName;
                child.gender = "Girl";
                child.dob = String.valueOf(System.currentTimeMillis() - 200L * 24 * 3600 * 1000);
                child.motherUserId = user.id;
                child.createdBy = user.id;
                server.children.put(child.id, child);
            }
        }
        SessionManager sessionManager = new SessionManager(context());
        sessionManager.createLoginSession(token);
        sessionManager.setUserName(name);
        sessionManager.setUserPhone(user.phone);
        sessionManager.setUserPhoneCountryCode("+91");
        sessionManager.setSignupCompletion("Home");
        FunctionsClass.putUserHeaderToken("token=" + token);
        return user;
    }

    /** A verified session of the user in the server's state (e.g. the user's own phone); its token. */
    protected static String serverSession(Model.User user) {
        Model.Session session = new Model.Session();
        synchronized (server) {
            session.token = UUID.randomUUID().toString().replace("-", "");
            session.userId = user.id;
            session.verified = true;
            server.sessions.put(session.token, session);
        }
        return session.token;
    }

    /** Another parent who signed up and verified earlier on another phone (server state only). */
    protected static Model.User otherParent(String name) {
        Model.User user = new Model.User();
        synchronized (server) {
            user.id = UUID.randomUUID().toString().replace("-", "");
            user.name = name;
            user.phone = newPhone();
            user.countryCode = "+91";
            user.verified = true;
            server.users.put(user.id, user);
        }
        return user;
    }

    /** In the server's state, the follower follows the followed user. */
    protected static void follows(Model.User follower, Model.User followed) {
        synchronized (server) {
            server.following.computeIfAbsent(follower.id, k -> new java.util.LinkedHashSet<>()).add(followed.id);
        }
    }

    /** Opens the speed dial and taps the item with that title, as the user would. */
    protected static void chooseFab(Activity activity, int dialId, String title) {
        ViewGroup dial = activity.findViewById(dialId);
        dial.getChildAt(1).performClick();
        ViewGroup items = (ViewGroup) dial.getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            TextView label = (TextView) ((ViewGroup) items.getChildAt(i)).getChildAt(0);
            if (label.getText().toString().equals(title)) {
                label.performClick();
                return;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /** The activity that the app asked Android to start next, built and shown as Android would. */
    protected static <T extends Activity> T startNext(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    /** The user sets this date (month from 0) in the date dialog the app showed last and presses OK. */
    protected static void pickDate(int year, int month, int day) {
        android.app.DatePickerDialog dialog = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest Snackbar under this view (e.g. activity.getWindow().getDecorView()), or null. */
    protected static String snackbarText(android.view.View view) {
        String found = null;
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found = ((TextView) view).getText().toString();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = snackbarText(((ViewGroup) view).getChildAt(i));
                found = text != null ? text : found;
            }
        }
        return found;
    }

    /** The newest Snackbar's text on the activity's screen, once the pending server answers are in. */
    protected static String snackbar(Activity activity) throws Exception {
        settle();
        return snackbarText(activity.getWindow().getDecorView());
    }

    /** The user types this text into the field. */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The id of the user's child with that name in the server's state. */
    protected static String childOf(Model.User user, String name) {
        synchronized (server) {
            for (Model.Child c : server.children.values()) {
                if (user.id.equals(c.createdBy) && c.name.equals(name)) {
                    return c.id;
                }
            }
        }
        return null;
    }

    /** An epoch-ms date as yyyy-MM-dd. */
    protected static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd").format(millis);
    }

    protected static String day(String millis) {
        return day(Long.parseLong(millis));
    }

    /** The row at this position of a list, scrolled into view as the user would. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The list with that id, once it shows that many rows. */
    protected static RecyclerView listOf(Activity activity, int id, int count) throws Exception {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    /** The screen the activity asked Android to open (other starts, e.g. permission prompts, are skipped). */
    protected static Intent started(Activity activity, Class<?> expected) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && expected.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        throw new AssertionError("expected " + expected.getSimpleName() + " to start");
    }

    /** Waits for the page the app opens (a browser tab), passing over other screens started meanwhile. */
    protected static Intent opensPage(Activity activity) throws Exception {
        Intent[] page = new Intent[1];
        waitFor(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_VIEW.equals(next.getAction())) {
                    page[0] = next;
                    return true;
                }
            }
            return false;
        });
        return page[0];
    }

    /** The phone's user allowed the app to read and write storage. */
    protected static void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The gallery's part: the user picks a file it holds; it answers the app's pick with a content Uri. */
    protected static void pick(Activity activity, String mimeType, String name, byte[] data) {
        org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals(mimeType, request.intent.getType());
        Uri uri = Uri.parse("content://media.gallery.test/" + name);
        shadowOf(context().getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(data));
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }
}
