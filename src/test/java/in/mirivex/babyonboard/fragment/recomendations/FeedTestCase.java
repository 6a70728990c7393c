package in.mirivex.babyonboard.fragment.recomendations;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.HashTagResultsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.UUID;

import javax.imageio.ImageIO;

import stubserver.Model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts of other users seeded in the server's state, and the app's ways to reach them.
 */
public abstract class FeedTestCase extends AppTestCase {

    protected static String newTag() {
        return "tag" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** A post by author with tags (tag, "baby"); a poll gets one option per name, a question one answer per name. */
    public static Model.Post post(Model.User author, String type, String title, String tag, String... answers) {
        Model.Post p = new Model.Post();
        synchronized (server) {
            p.id = UUID.randomUUID().toString().replace("-", "");
            p.userId = author.id;
            p.postType = type;
            p.title = title;
            p.description = type.equals("article") ? "About " + title : "";
            p.tags.add(tag);
            p.tags.add("baby");
            p.createdAt = System.currentTimeMillis();
            for (String answer : answers) {
                Model.Answer a = new Model.Answer();
                a.id = UUID.randomUUID().toString().replace("-", "");
                a.userId = author.id;
                a.title = answer;
                a.description = type.equals("QA") ? "Because " + answer : "";
                p.answers.add(a);
            }
            server.posts.put(p.id, p);
        }
        return p;
    }

    /** The posts of a hashtag, opened as a tag chip opens them. */
    protected static HashTagResultsActivity tagResults(String tag) throws Exception {
        Intent intent = new Intent(context(), HashTagResultsActivity.class).putExtra("action", tag);
        HashTagResultsActivity activity = Robolectric.buildActivity(HashTagResultsActivity.class, intent).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The post on top of the tag's list, opened by tapping its row. */
    protected static ArticleActivity openPost(String tag) throws Exception {
        HashTagResultsActivity results = tagResults(tag);
        row(list(results), 0).performClick();
        ArticleActivity article = startNext(results, ArticleActivity.class);
        waitFor(() -> article.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        return article;
    }

    /** The app went back to its feed tab in a fresh task (MainActivity, POSITION 1) and closed this screen. */
    protected static void assertBackToFeed(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("POSITION", 0));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, next.getFlags() & flags);
        assertTrue(activity.isFinishing());
    }

    /**
     * The phone's part in adding a photo: the user allows storage access, the gallery hands back a
     * width x height picture, and the crop screen the app then starts (CropImage) crops it.
     */
    protected static void pickAndCropPhoto(Activity activity, int width, int height) throws Exception {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1000, asked.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(1000, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        File photo = File.createTempFile("gallery", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The size of a picture the server stored, e.g. "800x600". */
    protected static String storedSize(String url) throws Exception {
        Model.StoredFile file = server.files.get(url.substring(url.lastIndexOf('/') + 1));
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.data));
        return image.getWidth() + "x" + image.getHeight();
    }

    protected static int wantOrders(Model.User user, Model.Post post) {
        int count = 0;
        for (Model.Order order : server.orders) {
            if (order.kind.equals("wantthis") && order.userId.equals(user.id)
                    && post.id.equals(order.details.get("post_id").getAsString())) {
                count++;
            }
        }
        return count;
    }

    /** The browser's part: the app asked for a Custom Tab on this page. */
    protected static void assertBrowserTab(Activity activity, String url) {
        Intent tab = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tab.getAction());
        assertEquals(Uri.parse(url), tab.getData());
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"));
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rvRecommendations);
    }

    /** The texts of a view's children (e.g. the chips of a chip cloud). */
    protected static String texts(Activity activity, int id) {
        ViewGroup group = activity.findViewById(id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
        }
        return out.toString();
    }
}
