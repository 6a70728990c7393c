/*
 * Checks the photo editor against a gallery photo: a 300 x 200 red JPEG is written through a stub
 * MediaStore provider, and the upload screen is built around it. The editor is then started from
 * the intent the upload screen asks to start. The sticker test drags a sticker, saves, checks the
 * pixels of the written file and hands the result back to the upload screen. The filter test fakes
 * an OpenGL ES 2.0 device and returns the unfiltered photo.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor;

import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.BabyArtTest;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadDescriptionActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadImageSelectedActivity;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter.FilterAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PhotoProcessActivityTest extends AppTestCase {

    /** A 300 x 200 red photo in the phone's gallery, and the upload screen the home screen opens for it. */
    static UploadImageSelectedActivity uploadScreenForGalleryPhoto() throws Exception {
        // Registers BabyArtTest.PhoneMediaStore under the MediaStore authority, so the insert and
        // openOutputStream below go to that provider; it must run before them.
        Robolectric.setupContentProvider(BabyArtTest.PhoneMediaStore.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_0001");
        Uri photo = context().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Bitmap red = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The JPEG is written into the inserted row's stream and closed, so the whole file exists
        // before the upload screen reads the Uri.
        OutputStream out = context().getContentResolver().openOutputStream(photo);
        red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();

        Bundle bundle = new Bundle();                                  // as MainActivity.onActivityResult sends it
        bundle.putString("imageUri", String.valueOf(photo));
        bundle.putString("mediaType", "image");
        bundle.putLong("fileSizeKB", 1);
        bundle.putString("date", String.valueOf(System.currentTimeMillis()));
        // setup() takes the activity through create, start and resume, so its views exist when the
        // caller looks them up.
        return Robolectric.buildActivity(UploadImageSelectedActivity.class,
                new Intent(context(), UploadImageSelectedActivity.class).putExtras(bundle)).setup().get();
    }

    /**
     * Sends a down and an up 50 ms apart at the same point, in the view's own coordinates, so the
     * view sees a tap with no movement; a parent such as a RecyclerView routes it to the child
     * under that point.
     */
    static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void stickerIsDrawnIntoThePhotoThatGoesOnToUpload() throws Exception {
        signedInUser("Meera", "Ira");
        UploadImageSelectedActivity upload = uploadScreenForGalleryPhoto();
        upload.findViewById(R.id.liStickers).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(upload).getNextStartedActivityForResult();
        // The default of true makes the check fail if the flag is missing, not only if it is true;
        // a sticker edit needs it present and false.
        assertFalse(edit.intent.getBooleanExtra("isFilter", true));
        PhotoProcessActivity editor = Robolectric.buildActivity(PhotoProcessActivity.class, edit.intent).setup().get();
        assertEquals("Stickers", ((TextView) editor.findViewById(R.id.txTitle)).getText().toString());

        GridView stickers = editor.findViewById(R.id.gvStickers);
        assertEquals(3, stickers.getAdapter().getCount());
        stickers.performItemClick(null, 1, 1);                         // the diamond
        FrameLayout layer = editor.findViewById(R.id.flStickers);
        // One item click adds exactly one sticker view to the layer over the photo.
        assertEquals(1, layer.getChildCount());
        View sticker = layer.getChildAt(0);
        // Pressing at (5, 5) and moving to (25, 5) drags 20 px right and 0 down, so translationX
        // must become 20.
        BabyArtTest.touch(sticker, MotionEvent.ACTION_DOWN, 5, 5);
        BabyArtTest.touch(sticker, MotionEvent.ACTION_MOVE, 25, 5);
        assertEquals(20f, sticker.getTranslationX(), 0.01f);

        // Done finishes the editor and returns the saved file's path in the path2 extra.
        editor.findViewById(R.id.txDone).performClick();
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        String path = result.getStringExtra("path2");
        Bitmap edited = BitmapFactory.decodeFile(path);
        assertEquals(300, edited.getWidth());
        assertEquals(200, edited.getHeight());
        Bitmap diamond = BitmapFactory.decodeResource(editor.getResources(), R.drawable.sticker_diamond);
        int want = diamond.getPixel(diamond.getWidth() / 2, diamond.getHeight() / 2);
        int got = edited.getPixel(150, 100);                           // the photo's middle now shows the sticker
        // Each channel may differ by up to 16 from the sticker's own centre pixel, so small colour
        // shifts pass while the red photo would not.
        assertEquals(Color.red(want), Color.red(got), 16);
        assertEquals(Color.green(want), Color.green(got), 16);
        assertEquals(Color.blue(want), Color.blue(got), 16);

        // Handing the editor's code and intent back as the system would lets the upload screen
        // take up the edited file before Save.
        shadowOf(upload).receiveResult(edit.intent, shadowOf(editor).getResultCode(), result);
        upload.findViewById(R.id.txSave).performClick();
        Intent next = shadowOf(upload).getNextStartedActivity();
        assertEquals(UploadDescriptionActivity.class.getName(), next.getComponent().getClassName());
        // The next screen gets a file Uri built from the edited path, not the gallery's content
        // Uri.
        assertEquals(Uri.fromFile(new File(path)).toString(), next.getStringExtra("imageUri"));
    }

    /**
     * Runs the filter screen on a phone that reports OpenGL ES 2.0: the filters are listed and "Normal" goes back to
     * the upload screen. A real filter needs GPUImage's native EGL, which isn't here (README).
     */
    @Test
    public void filterScreenListsFiltersAndReturnsNormal() throws Exception {
        signedInUser("Meera", "Ira");
        UploadImageSelectedActivity upload = uploadScreenForGalleryPhoto();
        upload.findViewById(R.id.liFilters).performClick();
        ShadowActivity.IntentForResult edit = shadowOf(upload).getNextStartedActivityForResult();
        // Here the default is false, so the flag must be present and true.
        assertTrue(edit.intent.getBooleanExtra("isFilter", false));
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 holds major version 2 in the upper 16 bits and minor 0 in the lower, i.e. OpenGL
        // ES 2.0; it is set before the editor is built, so the device already reports it when the
        // editor is created.
        gl.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
        PhotoProcessActivity editor = Robolectric.buildActivity(PhotoProcessActivity.class, edit.intent).setup().get();
        assertEquals("Filters", ((TextView) editor.findViewById(R.id.txTitle)).getText().toString());
        RecyclerView filters = editor.findViewById(R.id.rvFilters);
        // Six filters are listed, with Normal at position 0 and Sepia at position 1.
        assertEquals(6, filters.getAdapter().getItemCount());
        assertEquals("Sepia", ((TextView) filters.getChildAt(1).findViewById(R.id.filter_name)).getText().toString());

        View normal = filters.getChildAt(0);
        // The tap lands 5 px inside the Normal row, using the row's left and top offsets within
        // the RecyclerView.
        tap(filters, normal.getLeft() + 5, normal.getTop() + 5);
        // Selection index 0 means Normal is chosen, so Done returns the photo without a filter.
        assertEquals(0, ((FilterAdapter) filters.getAdapter()).getSelectFilter());
        editor.findViewById(R.id.txDone).performClick();
        assertTrue(editor.isFinishing());
        Intent result = shadowOf(editor).getResultIntent();
        Bitmap returned = BitmapFactory.decodeFile(result.getStringExtra("path2"));
        assertEquals(300, returned.getWidth());
        int middle = returned.getPixel(150, 100);                      // the photo, red as it was
        // Red near 255 and green near 0, within 16, show that the returned copy keeps the original
        // colour.
        assertEquals(255, Color.red(middle), 16);
        assertEquals(0, Color.green(middle), 16);
    }
}
