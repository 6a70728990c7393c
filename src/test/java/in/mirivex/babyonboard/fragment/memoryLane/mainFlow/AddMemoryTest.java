/*
 * Robolectric tests that drive each add-memory path from the home screen's upload button: a photo
 * with crop, stickers and date; a video gated by subscription; an oversized file; a text story;
 * and the empty-diary prompt. Each test signs in a user with children on the stub server and opens
 * home through MemoryLaneFeedTest.home. It then walks the screens the app starts, using startNext,
 * and polls the shared server model under its lock until the memory lands. Tests that change a
 * server field do so inside synchronized (server), the same lock memoriesOf reads under.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.payment.subscription.SubscriptionDetailsActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadDescriptionActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadImageSelectedActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadTextStoryActivity;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.PhotoProcessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Calendar;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddMemoryTest extends AppTestCase {

    /**
     * Encodes a real 40x30 PNG at quality 100 so the picked file decodes as an image for crop and
     * stickers; the other tests pass zero-filled arrays where only the byte count matters.
     */
    private static byte[] photo() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** Runs the screen the app started for a result, as Android would, and hands its answer back. */
    private static <T extends Activity> T runForResult(Activity from, Class<T> screen, Consumer<T> user) {
        // Takes the request the caller made with startActivityForResult and checks it targets the
        // expected class, so a wrong screen fails here and not later.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(screen.getName(), request.intent.getComponent().getClassName());
        // Builds the screen from the very intent the caller sent, so it sees the same extras the
        // app passed.
        T activity = Robolectric.buildActivity(screen, request.intent).setup().get();
        user.accept(activity);
        // The result is only set once the screen calls finish; with an empty user step, as for the
        // crop screen, this also checks that the screen finishes by itself.
        assertTrue(activity.isFinishing());
        // Feeds the screen's result code and data back to the caller so the caller's
        // onActivityResult runs, as it would on a device.
        shadowOf(from).receiveResult(request.intent, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
        return activity;
    }

    /**
     * Returns a fresh list of every stored memory whose childId matches, read under the server
     * lock so a half-written memory is never seen.
     */
    private static List<Model.Memory> memoriesOf(String childId) {
        synchronized (server) {
            return server.memories.values().stream().filter(m -> m.childId.equals(childId)).collect(Collectors.toList());
        }
    }

    @Test
    public void addPhotoMemoryTaggedToTwoChildren() throws Exception {
        // Hema has two children; Pia, the first, owns the diary that home(0) opens, and Ravi is
        // tagged below, so each child should end up with one copy.
        Model.User user = signedInUser("Hema", "Pia", "Ravi");
        allowStorage();
        MainActivity home = home(0);
        chooseFab(home, R.id.fabUploadOptions, "Add Photo");
        pick(home, "image/*", "IMG_0042.png", photo());
        UploadImageSelectedActivity edit = startNext(home, UploadImageSelectedActivity.class);
        // The profile list fills in asynchronously; rows can't be read until its adapter is set.
        waitFor(() -> ((RecyclerView) edit.findViewById(R.id.rvBabyProfiles)).getAdapter() != null);
        settle();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.txTagBaby).getVisibility());
        // Row 1 of the profile list is Ravi; tapping it adds him as a tag next to the child whose
        // diary is open.
        View ravi = row(edit.findViewById(R.id.rvBabyProfiles), 1);
        assertEquals("Ravi", text(ravi, R.id.txBabyName));
        ravi.performClick();

        edit.findViewById(R.id.liCrop).performClick();
        runForResult(edit, CropImageActivity.class, crop -> { });
        edit.findViewById(R.id.liStickers).performClick();
        runForResult(edit, PhotoProcessActivity.class, stickers -> {
            GridView grid = stickers.findViewById(R.id.gvStickers);
            // Picks the sticker at grid position 1; exactly one sticker view must then be placed
            // on the photo.
            grid.performItemClick(null, 1, 1);
            assertEquals(1, ((ViewGroup) stickers.findViewById(R.id.flStickers)).getChildCount());
            stickers.findViewById(R.id.txDone).performClick();
        });
        edit.findViewById(R.id.txDate).performClick();
        pickDate(2024, Calendar.JANUARY, 5);
        // The picked date shows as day/month/year, 2024-Jan-5 giving "5/1/2024", and comes back
        // from the server as "2024-01-05" via day().
        assertEquals("5/1/2024", text(edit, R.id.txDate));
        edit.findViewById(R.id.txSave).performClick();

        UploadDescriptionActivity describe = startNext(edit, UploadDescriptionActivity.class);
        describe.findViewById(R.id.btUpload).performClick();
        // Checks validation order: the empty title is reported before the missing tags.
        assertEquals("title cannot be empty!", snackbar(describe));
        type(describe, R.id.etTitle, "Sunday picnic");
        type(describe, R.id.etDesc, "Both on the rug");
        describe.findViewById(R.id.btUpload).performClick();
        assertEquals("Please choose atleast one tag", snackbar(describe));
        RecyclerView tags = describe.findViewById(R.id.rvHashTags);
        row(tags, 0).performClick();
        row(tags, 6).performClick();
        // Tapping row 0 a second time must not add it twice: a toast appears and the tag list
        // stays at two, which is why m.tags.size() is 2 below.
        row(tags, 0).performClick();
        assertEquals("Already added!", ShadowToast.getTextOfLatestToast());
        // Chosen tags are shown with a "#" prefix and three spaces between them, in the order
        // tapped.
        assertEquals("#momlove   #myfamily", text(describe, R.id.txHashTags));
        describe.findViewById(R.id.btUpload).performClick();
        waitFor(() -> memoriesOf(childOf(user, "Pia")).size() == 1 && memoriesOf(childOf(user, "Ravi")).size() == 1);
        for (String child : new String[]{"Pia", "Ravi"}) {
            Model.Memory m = memoriesOf(childOf(user, child)).get(0);
            assertEquals("Sunday picnic", m.title);
            assertEquals("Both on the rug", m.description);
            assertEquals("memory", m.postType);
            assertEquals("image", m.fileType);
            assertEquals(2, m.tags.size());
            assertTrue(m.pic.contains("/files/"));
            // The crop and sticker steps produce an edited file, and its name, not the original
            // IMG_0042.png, is what gets uploaded.
            assertTrue(m.source.contains("edited_"));
            assertEquals("2024-01-05", day(m.picCreationDate));
        }
        waitFor(describe::isFinishing);
        // After the upload the describe screen finishes and returns to home.
        opens(MainActivity.class, shadowOf(describe).getNextStartedActivity());
    }

    @Test
    public void addVideoMemoryIsForSubscribers() throws Exception {
        Model.User user = signedInUser("Isha", "Tara");
        allowStorage();
        MainActivity home = home(0);
        chooseFab(home, R.id.fabUploadOptions, "Add Video");
        // An unpaid user tapping "Add Video" goes straight to the subscription screen, tagged with
        // the FAB's source string.
        Intent gate = opens(SubscriptionDetailsActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("babydiary-upload-fab-process", gate.getStringExtra("source"));

        synchronized (server) {
            // Setting paid under the lock and rebuilding home makes the app fetch the user again
            // and let the video through.
            user.paid = true;
        }
        home = home(0);
        chooseFab(home, R.id.fabUploadOptions, "Add Video");
        pick(home, "video/*", "VID_0007.mp4", new byte[3000]);
        UploadImageSelectedActivity edit = startNext(home, UploadImageSelectedActivity.class);
        // Photo tools are hidden for a video and the video player is shown instead.
        assertEquals(View.GONE, edit.findViewById(R.id.liTools).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.video_layout).getVisibility());
        // Isha has one child, so the tag-a-baby label ends up hidden once the profiles load.
        waitFor(() -> edit.findViewById(R.id.txTagBaby).getVisibility() == View.GONE);
        edit.findViewById(R.id.txSave).performClick();
        UploadDescriptionActivity describe = startNext(edit, UploadDescriptionActivity.class);
        type(describe, R.id.etTitle, "First steps");
        row(describe.findViewById(R.id.rvHashTags), 1).performClick();
        describe.findViewById(R.id.btUpload).performClick();
        waitFor(() -> memoriesOf(childOf(user, "Tara")).size() == 1);
        Model.Memory m = memoriesOf(childOf(user, "Tara")).get(0);
        assertEquals("First steps", m.title);
        assertEquals("movie", m.fileType);
        // Hashtag row 1 is dadcares; a video is stored with fileType "movie".
        assertEquals("[dadcares]", m.tags.toString());
        assertTrue(m.pic.contains("/files/"));
    }

    @Test
    public void bigFilesNeedASubscription() throws Exception {
        Model.User user = signedInUser("Jyoti", "Uma");
        allowStorage();
        // Saves the server's video size limit so the finally block can restore it for later tests.
        int limit = server.videoSizeLimitKb;
        synchronized (server) {
            // A 2 KB limit makes the 4096-byte (4 KB) file below too big, even though it is a
            // photo.
            server.videoSizeLimitKb = 2;
        }
        try {
            MainActivity home = home(0);
            chooseFab(home, R.id.fabUploadOptions, "Add Photo");
            pick(home, "image/*", "IMG_big.png", new byte[4096]);
            UploadImageSelectedActivity edit = startNext(home, UploadImageSelectedActivity.class);
            edit.findViewById(R.id.txSave).performClick();
            UploadDescriptionActivity describe = startNext(edit, UploadDescriptionActivity.class);
            type(describe, R.id.etTitle, "Too big");
            row(describe.findViewById(R.id.rvHashTags), 2).performClick();
            describe.findViewById(R.id.btUpload).performClick();
            // Uploading over the limit shows the subscription alert in place of sending the file.
            assertEquals(View.VISIBLE, describe.findViewById(R.id.rlSubscriptionAlert).getVisibility());
            describe.findViewById(R.id.btSubscribe).performClick();
            Intent subscribe = opens(SubscriptionDetailsActivity.class, shadowOf(describe).getNextStartedActivity());
            // This path reports a source string that differs from the FAB gate's, so the
            // subscription screen can tell the two apart.
            assertEquals("babydiary-upload-process", subscribe.getStringExtra("source"));
            settle();
            // settle lets any pending work run first, so zero memories means nothing was uploaded.
            assertEquals(0, memoriesOf(childOf(user, "Uma")).size());
        } finally {
            synchronized (server) {
                server.videoSizeLimitKb = limit;
            }
        }
    }

    @Test
    public void writeTextStory() throws Exception {
        Model.User user = signedInUser("Kamla", "Veer");
        MainActivity home = home(0);
        chooseFab(home, R.id.fabUploadOptions, "Add Story");
        UploadTextStoryActivity story = startNext(home, UploadTextStoryActivity.class);
        story.findViewById(R.id.btPublish).performClick();
        // The story screen checks the title first and the message second, one snackbar per publish
        // attempt.
        assertEquals("title cannot be empty!", snackbar(story));
        type(story, R.id.etTile, "Rainy day");
        story.findViewById(R.id.btPublish).performClick();
        assertEquals("message cannot be empty!", snackbar(story));
        type(story, R.id.etMessage, "Veer watched the rain for an hour.");
        story.findViewById(R.id.btPublish).performClick();
        waitFor(() -> memoriesOf(childOf(user, "Veer")).size() == 1);
        Model.Memory m = memoriesOf(childOf(user, "Veer")).get(0);
        assertEquals("text-story", m.postType);
        assertEquals("Rainy day", m.title);
        assertEquals("Veer watched the rain for an hour.", m.description);
        // A text story is stored with an empty pic, not null.
        assertEquals("", m.pic);
        waitFor(story::isFinishing);
        opens(MainActivity.class, shadowOf(story).getNextStartedActivity());
    }

    @Test
    public void emptyDiaryAsksForTheFirstPhoto() throws Exception {
        signedInUser("Gopi", "Zia");
        allowStorage();
        MainActivity home = home(0);
        // With no memories, home(0) shows the memory-lane prompt in place of feed rows.
        assertEquals(View.VISIBLE, home.findViewById(R.id.liMlane).getVisibility());
        home.findViewById(R.id.liMlane).performClick();
        // 2048 bytes is 2 KB, which is the fileSizeKB the upload screen receives below.
        pick(home, "image/*", "IMG_0001.jpg", new byte[2048]);
        Intent upload = opens(UploadImageSelectedActivity.class, shadowOf(home).getNextStartedActivity());
        // The image URI is the one the pick helper hands back for that file name.
        assertEquals("content://media.gallery.test/IMG_0001.jpg", upload.getStringExtra("imageUri"));
        assertEquals("image", upload.getStringExtra("mediaType"));
        assertEquals(2, upload.getLongExtra("fileSizeKB", 0));
    }
}
