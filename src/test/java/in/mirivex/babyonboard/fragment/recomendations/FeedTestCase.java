package in.mirivex.babyonboard.fragment.recomendations;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.HashTagResultsActivity;

import org.robolectric.Robolectric;

import java.util.UUID;

import stubserver.Model;

import static org.robolectric.Shadows.shadowOf;

/**
 * Posts of other users seeded in the server's state, and the app's ways to reach them.
 */
public abstract class FeedTestCase extends AppTestCase {

    protected static String newTag() {
        return "tag" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** A post by author; a poll gets one option per name, a question one answer (by the author) per name. */
    protected static Model.Post post(Model.User author, String type, String title, String tag, String... answers) {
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
        Bundle bundle = new Bundle();
        bundle.putString("action", tag);
        Intent intent = new Intent(context(), HashTagResultsActivity.class).putExtras(bundle);
        final HashTagResultsActivity activity = Robolectric.buildActivity(HashTagResultsActivity.class, intent).setup().get();
        waitFor(() -> list(activity).getAdapter().getItemCount() > 0);
        return activity;
    }

    /** The post on top of the tag's list, opened by tapping its row. */
    protected static ArticleActivity openPost(String tag) throws Exception {
        HashTagResultsActivity results = tagResults(tag);
        row(list(results), 0).performClick();
        final ArticleActivity article = startNext(results, ArticleActivity.class);
        waitFor(() -> article.findViewById(R.id.mainView).getVisibility() == View.VISIBLE);
        return article;
    }

    /** The app went back to its feed tab in a fresh task (MainActivity, POSITION 1) and closed this screen. */
    protected static void assertBackToFeed(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        org.junit.Assert.assertEquals(in.mirivex.babyonboard.activity.MainActivity.class.getName(), next.getComponent().getClassName());
        org.junit.Assert.assertEquals(1, next.getIntExtra("POSITION", 0));
        org.junit.Assert.assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                next.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        org.junit.Assert.assertTrue(activity.isFinishing());
    }

    /**
     * The phone's part in adding a photo: the user allows storage access, the gallery hands back a
     * width x height picture, and the crop screen the app then starts (CropImage) crops it.
     */
    protected static void pickAndCropPhoto(android.app.Activity activity, int width, int height) throws Exception {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        org.junit.Assert.assertEquals(1000, asked.requestCode);
        shadowOf(activity.getApplication()).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(1000, asked.requestedPermissions,
                new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED, android.content.pm.PackageManager.PERMISSION_GRANTED});
        Intent gallery = shadowOf(activity).getNextStartedActivityForResult().intent;
        org.junit.Assert.assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        org.junit.Assert.assertEquals("image/*", gallery.getType());
        java.io.File photo = java.io.File.createTempFile("gallery", ".png");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(activity).receiveResult(gallery, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(photo)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        com.theartofdev.edmodo.cropper.CropImageActivity cropper = Robolectric.buildActivity(
                com.theartofdev.edmodo.cropper.CropImageActivity.class, crop).setup().get();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The size of a picture the server stored, e.g. "800x600". */
    protected static String storedSize(String url) throws Exception {
        Model.StoredFile file = server.files.get(url.substring(url.lastIndexOf('/') + 1));
        java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file.data));
        return image.getWidth() + "x" + image.getHeight();
    }

    protected static RecyclerView list(android.app.Activity activity) {
        return activity.findViewById(R.id.rvRecommendations);
    }

    /** The row at this position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The texts of a view's children (e.g. the chips of a chip cloud). */
    protected static String texts(View parent, int id) {
        ViewGroup group = parent.findViewById(id);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            out.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
        }
        return out.toString();
    }
}
