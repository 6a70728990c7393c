/*
 * Exercises the Baby Art screens with Robolectric: picking an album or collage theme against the
 * number of diary photos, filling collage slots from the diary, moving and zooming a photo with
 * touches, sharing it and saving it back to the diary, and ordering an album sent by e-mail to
 * chosen contacts. Diary photos are created on the test server before the screens load. Two nested
 * content providers answer as the phone's gallery and contacts once a test registers them with
 * Robolectric.setupContentProvider. The collage test runs with native graphics so the saved JPEG
 * can be decoded and its pixels checked for the chosen photos' colours.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.AppTestCase;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumChooseImages;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumSelectSampleThemes;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.BabyArtActivity;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.CollageActivity;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.memoryBook.AlbumSelectEmail;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.memoryBook.AlbumSelectThankyou;
import in.mirivex.babyonboard.helper.FunctionsClass;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubserver.Model;

import static in.mirivex.babyonboard.fragment.memoryLane.mainFlow.MemoryLaneFeedTest.memory;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BabyArtTest extends AppTestCase {

    /** Diary photos of the user's child, as earlier uploads left them on the server. */
    static String childWithPhotos(Model.User user, String child, int photos) {
        // Each photo i is stored as a memory of that child with the address files/art-photo-i.png
        // and i as memory()'s last argument, so five photos give 0 to 4; returns the child's id.
        String childId = childOf(user, child);
        for (int i = 0; i < photos; i++) {
            memory(user, childId, "", "", server.baseUrl() + "files/art-photo-" + i + ".png", i);
        }
        return childId;
    }

    /** The home screen once its child is loaded, with the diary FAB's item of that title tapped. */
    static MainActivity homeFabItem(String title) throws Exception {
        // The activity is built without an intent, and the FAB is used only after the stored child
        // id turns non-empty, that is, after home has loaded its child.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !FunctionsClass.getChildID().isEmpty());
        chooseFab(main, R.id.fabUploadOptions, title);
        return main;
    }

    @Test
    public void photoAlbumThemeNeedsAsManyDiaryPhotosAsItAsks() throws Exception {
        Model.User user = signedInUser("Ritu", "Kabir");
        childWithPhotos(user, "Kabir", 5);
        BabyArtActivity art = startNext(homeFabItem("BabyArt"), BabyArtActivity.class);
        assertEquals("Baby Art", text(art, R.id.toolbarTitle));
        art.findViewById(R.id.rlPhotoAlbum).performClick();
        // Choosing the photo album finishes the art screen before the theme list opens.
        assertTrue(art.isFinishing());
        AlbumSelectSampleThemes themes = startNext(art, AlbumSelectSampleThemes.class);
        assertEquals("Choose Photo Album", text(themes, R.id.toolbarTitle));
        RecyclerView rv = listOf(themes, R.id.recycler_view, 2);
        assertEquals("Plain white pages, one photo each", text(row(rv, 0), R.id.txThemeName));

        row(rv, 1).performClick();                       // "Pastel" asks for 6 photos, the diary holds 5
        waitFor(() -> "Atleast 6 pictures required".equals(ShadowToast.getTextOfLatestToast()));
        // The toast keeps the theme screen open, so another theme can still be picked.
        assertFalse(themes.isFinishing());

        row(rv, 0).performClick();                       // "Classic" asks for 4
        waitFor(themes::isFinishing);
        Intent choose = shadowOf(themes).getNextStartedActivity();
        assertEquals(AlbumChooseImages.class.getName(), choose.getComponent().getClassName());
        // The chooser is told how many pictures the theme needs, the album type and the theme
        // name.
        assertEquals(4, choose.getIntExtra("number", 0));
        assertEquals("photoAlbum", choose.getStringExtra("type"));
        assertEquals("Classic", choose.getStringExtra("themeName"));
    }

    /** The phone's media store (gallery): keeps each inserted image as a file, as MediaStore does. */
    public static class PhoneMediaStore extends ContentProvider {
        /**
         * One ContentValues per inserted image; an item's id is its 1-based place in this list, so
         * a uri with id n reads rows.get(n - 1).
         */
        final List<ContentValues> rows = new ArrayList<>();
        File dir;

        @Override
        public boolean onCreate() {
            // A fresh, randomly named directory under the JVM temp directory for each provider, so
            // files from separate tests never share a path; onCreate reports whether it was
            // created.
            dir = new File(System.getProperty("java.io.tmpdir"), "phone-media-" + UUID.randomUUID());
            return dir.mkdirs();
        }

        /**
         * A new image's bytes are written and read through its uri. (Robolectric's stream registry stands in for
         * the file descriptors, which this JVM can't hand over.)
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            ContentValues row = new ContentValues(values);
            String name = row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
            // Names gain a .jpg suffix, and a row with no display name is named IMG plus the count
            // of earlier rows, e.g. the first unnamed insert becomes IMG0.jpg.
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, (name == null ? "IMG" + rows.size() : name) + ".jpg");
            rows.add(row);
            // The id is the list size after adding, so the first insert gets id 1 and the file
            // 1.jpg.
            Uri item = ContentUris.withAppendedId(uri, rows.size());
            ShadowContentResolver resolver = shadowOf(getContext().getContentResolver());
            // Every open for write or read gets a new stream on the item's file; an IOException
            // from opening the file is rethrown as IllegalStateException.
            resolver.registerOutputStreamSupplier(item, () -> {
                try {
                    return new FileOutputStream(file(item));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            resolver.registerInputStreamSupplier(item, () -> {
                try {
                    return new FileInputStream(file(item));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            return item;
        }

        File file(Uri uri) {
            return new File(dir, ContentUris.parseId(uri) + ".jpg");
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Looks the row up by the uri's id alone, ignoring selection, arguments and sort; an
            // id outside 1 to rows.size() throws IndexOutOfBoundsException.
            ContentValues row = rows.get((int) ContentUris.parseId(uri) - 1);
            // The size is read from the file at query time, so it reflects bytes written after
            // insert; orientation is always 0.
            row.put(OpenableColumns.SIZE, file(uri).length());
            row.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
            // Answers one row with the asked columns in the asked order; a column the row does not
            // hold comes back null.
            MatrixCursor c = new MatrixCursor(projection);
            Object[] values = new Object[projection.length];
            for (int k = 0; k < projection.length; k++) {
                values[k] = row.get(projection[k]);
            }
            c.addRow(values);
            return c;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Merges the new values into the row and reports one row changed.
            rows.get((int) ContentUris.parseId(uri) - 1).putAll(values);
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }
    }

    /** The phone's contacts provider, answering the e-mail data query with its contacts' addresses. */
    public static class PhoneContacts extends ContentProvider {
        /**
         * Rows of {display name, e-mail address}, set by each test before it registers the
         * provider; the field is static, so its value carries into later tests until reassigned.
         */
        static String[][] contacts = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Without READ_CONTACTS granted the query throws SecurityException, which is why the
            // permission test grants it for real before replaying the grant result.
            if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                throw new SecurityException("Permission Denial: reading contacts requires android.permission.READ_CONTACTS");
            }
            MatrixCursor c = new MatrixCursor(projection);
            // Every contact becomes one row whatever the selection. Only the address, display name
            // and _ID columns are filled and the rest stay null; _ID is 1-based, e.g. the third
            // contact has _ID 3.
            for (int i = 0; i < contacts.length; i++) {
                Object[] row = new Object[projection.length];
                for (int k = 0; k < projection.length; k++) {
                    if (projection[k].equals(ContactsContract.CommonDataKinds.Email.ADDRESS)) {
                        row[k] = contacts[i][1];
                    } else if (projection[k].equals(ContactsContract.Contacts.DISPLAY_NAME)) {
                        row[k] = contacts[i][0];
                    } else if (projection[k].equals(ContactsContract.Data._ID)) {
                        row[k] = i + 1;
                    }
                }
                c.addRow(row);
            }
            return c;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * Dispatches one touch event straight to the view with a pointer for each coordinate pair: xy
     * holds x0, y0, x1, y1 and so on, so four floats make two pointers with ids 0 and 1, and an
     * odd trailing value is dropped by the halving. Down time and event time are both now.
     */
    public static void touch(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < props.length; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[i * 2];
            coords[i].y = xy[i * 2 + 1];
        }
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, props.length, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** Taps a collage slot, picks the diary photo at that place in the chooser and hands the result back. */
    static String fillSlot(CollageActivity collage, int slotId, int photo) throws Exception {
        // The collage asks for a photo by starting the chooser for a result, and the chooser is
        // then built from that exact intent.
        collage.findViewById(slotId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(collage).getNextStartedActivityForResult();
        assertEquals(AlbumChooseImages.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals("collage", pick.intent.getStringExtra("type"));
        AlbumChooseImages chooser = Robolectric.buildActivity(AlbumChooseImages.class, pick.intent).setup().get();
        // In collage mode the chooser has no confirm button: one tap on a row picks the photo and
        // finishes the chooser.
        assertEquals(View.GONE, chooser.findViewById(R.id.btnConfirm).getVisibility());
        RecyclerView rv = listOf(chooser, R.id.recyclerView, 4);
        row(rv, photo).performClick();
        assertTrue(chooser.isFinishing());
        Intent result = shadowOf(chooser).getResultIntent();
        // The chooser's result code and intent are handed back to the collage as if the system
        // returned them, and the picked address comes from the 'imageUrl' extra.
        shadowOf(collage).receiveResult(pick.intent, shadowOf(chooser).getResultCode(), result);
        return result.getStringExtra("imageUrl");
    }

    /** A diary photo of one solid colour, as an earlier upload left it on the server; its address. */
    private static String solidPhoto(int colour) {
        // Makes a 64 × 64 bitmap of one colour, PNG-encodes it and stores it in the server's file
        // map under a random name, so each call yields a distinct address even for a repeated
        // colour.
        Bitmap photo = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Model.StoredFile file = new Model.StoredFile();
        file.contentType = "image/png";
        file.data = png.toByteArray();
        String name = "photo-" + UUID.randomUUID() + ".png";
        synchronized (server) {
            server.files.put(name, file);
        }
        return server.baseUrl() + "files/" + name;
    }

    /** Whether a patch of the picture has that colour (a JPEG keeps it within a few steps). */
    private static boolean shows(Bitmap picture, int colour) {
        // Counts pixels whose summed red, green and blue distance from the colour is under 60,
        // e.g. a pixel (250, 3, 2) against pure red (255, 0, 0) is 5 + 3 + 2 = 10 away and counts.
        // The colour shows when more than 100 pixels match, a little over a 10 × 10 patch.
        int near = 0;
        for (int x = 0; x < picture.getWidth(); x++) {
            for (int y = 0; y < picture.getHeight(); y++) {
                int p = picture.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(colour)) + Math.abs(Color.green(p) - Color.green(colour))
                        + Math.abs(Color.blue(p) - Color.blue(colour)) < 60) {
                    near++;
                }
            }
        }
        return near > 100;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void collageOfDiaryPhotosIsMovedZoomedSharedAndSavedToTheDiary() throws Exception {
        Model.User user = signedInUser("Ritu", "Kabir");
        String kabir = childOf(user, "Kabir");
        Map<String, Integer> colours = new HashMap<>();
        // Four single-colour photos go into the diary. The map from each memory's picture address
        // to its colour lets a picked photo be told apart later, and colours.size() before each
        // put gives the memories 0, 1, 2 and 3 as last argument.
        for (int colour : new int[]{Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW}) {
            colours.put(memory(user, kabir, "", "", solidPhoto(colour), colours.size()).pic, colour);
        }
        // Registering PhoneMediaStore under the media store authority routes this test's media
        // store inserts to it, so a shared image has a uri and bytes there.
        Robolectric.setupContentProvider(PhoneMediaStore.class, MediaStore.AUTHORITY);
        BabyArtActivity art = startNext(homeFabItem("BabyArt"), BabyArtActivity.class);
        art.findViewById(R.id.rlCollage).performClick();
        AlbumSelectSampleThemes themes = startNext(art, AlbumSelectSampleThemes.class);
        assertEquals("Choose Collage", ((TextView) themes.findViewById(R.id.toolbarTitle)).getText().toString());
        RecyclerView rv = listOf(themes, R.id.recycler_view, 2);
        row(rv, 1).performClick();                       // "Strip": three photos
        waitFor(themes::isFinishing);
        CollageActivity collage = startNext(themes, CollageActivity.class);
        // With a three-photo strip, the layout whose id ends in 03 stays hidden.
        assertEquals(View.GONE, collage.findViewById(R.id.liCollageView03).getVisibility());

        collage.findViewById(R.id.txDone).performClick();
        // Done is refused while the slots are empty.
        assertEquals("Photo blocks cannot be empty!", ShadowToast.getTextOfLatestToast());
        String first = fillSlot(collage, R.id.collageView1, 0);
        // Filling the first slot shows the zoom hint overlay.
        assertEquals(View.VISIBLE, collage.findViewById(R.id.rlShowCaseZoomCollage).getVisibility());
        String second = fillSlot(collage, R.id.collageView2, 1);
        // This theme's third slot is collageView4, not collageView3.
        fillSlot(collage, R.id.collageView4, 2);
        assertTrue(colours.containsKey(first));

        View photo = collage.findViewById(R.id.collageView1);      // one finger moves, two fingers zoom
        touch(photo, MotionEvent.ACTION_DOWN, 10, 10);
        touch(photo, MotionEvent.ACTION_MOVE, 30, 25);
        // One finger moving from (10, 10) to (30, 25) shifts the photo by the difference, 20
        // across and 15 down.
        assertEquals(20f, photo.getTranslationX(), 0.01f);
        assertEquals(15f, photo.getTranslationY(), 0.01f);
        // A pointer-down with index 1 adds a second finger; the two start 20 apart (30 to 50) and
        // end 40 apart (20 to 60), so the scale becomes 40 / 20 = 2.
        touch(photo, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 30, 25, 50, 25);
        touch(photo, MotionEvent.ACTION_MOVE, 20, 25, 60, 25);
        assertEquals(2f, photo.getScaleX(), 0.01f);

        collage.findViewById(R.id.txShare).performClick();
        // Sharing first fails while the target package is not installed; installing a package of
        // that name lets the next tap open a chooser.
        assertEquals("App not Installed", ShadowToast.getTextOfLatestToast());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(collage.getPackageManager()).installPackage(whatsApp);
        collage.findViewById(R.id.txShare).performClick();
        Intent chooser = shadowOf(collage).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND aimed at that package, carrying an image stream whose
        // uri lies under the media store authority.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("image/*", send.getType());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(MediaStore.AUTHORITY, shared.getAuthority());

        // Counted before saving, so exactly one new memory is expected after Done.
        int before = server.memories.size();
        collage.findViewById(R.id.txDone).performClick();
        waitFor(collage::isFinishing);
        Intent home = shadowOf(collage).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Saving finishes the collage and starts home with CLEAR_TASK among its flags.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        synchronized (server) {
            assertEquals(before + 1, server.memories.size());
            Model.Memory saved = null;
            for (Model.Memory m : server.memories.values()) {
                // The last memory of post type collage, in the map's iteration order, is taken as
                // the saved one.
                if ("collage".equals(m.postType)) {
                    saved = m;
                }
            }
            assertNotNull(saved);
            assertEquals(kabir, saved.childId);
            assertEquals(user.id, saved.userId);
            assertEquals("image", saved.fileType);
            assertTrue(saved.pic.startsWith(server.baseUrl() + "files/"));
            // The theme's frame lies over the photos: each chosen photo shows in the saved collage.
            byte[] jpeg = server.files.get(saved.pic.substring((server.baseUrl() + "files/").length())).data;
            Bitmap picture = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            // The first two picks are checked against the decoded picture, each by its own colour.
            for (String chosen : new String[]{first, second}) {
                assertTrue(chosen, shows(picture, colours.get(chosen)));
            }
        }
    }

    @Test
    public void albumOfChosenPhotosIsOrderedForContactsEmails() throws Exception {
        Model.User user = signedInUser("Ritu", "Kabir");
        // Five diary photos, one more than the Classic theme asks for.
        String kabir = childWithPhotos(user, "Kabir", 5);
        FunctionsClass.putChildID(kabir);                              // as the home screen keeps them
        FunctionsClass.putChildName("Kabir");
        FunctionsClass.putEmailLocal("ritu@mail.example");
        // Three contacts, of which the search on 'b' below leaves one.
        PhoneContacts.contacts = new String[][]{{"Anand", "anand@mail.example"}, {"Bela", "bela@mail.example"},
                {"Chitra", "chitra@mail.example"}};
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        // Both contact permissions are granted so PhoneContacts answers instead of throwing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);

        Intent open = new Intent(context(), AlbumChooseImages.class);     // as the Classic theme opens it
        open.putExtra("number", 4);
        open.putExtra("type", "photoAlbum");
        open.putExtra("themeName", "Classic");
        AlbumChooseImages chooser = Robolectric.buildActivity(AlbumChooseImages.class, open).setup().get();
        assertEquals("choose any 4 Images", ((TextView) chooser.findViewById(R.id.imagesSelected)).getText().toString());
        RecyclerView rv = listOf(chooser, R.id.recyclerView, 5);
        // Three picks are one short of four, so confirm shows the minimum message and the chooser
        // stays open.
        for (int i = 0; i < 3; i++) {
            row(rv, i).performClick();
        }
        chooser.findViewById(R.id.btnConfirm).performClick();
        assertEquals("Atleast 4 pictures required in Kabir baby diary", ShadowToast.getTextOfLatestToast());
        // Row 4 is the fourth choice; row 3 would be a fifth and is refused.
        row(rv, 4).performClick();
        row(rv, 3).performClick();
        assertEquals("Maximum number reached!", ShadowToast.getTextOfLatestToast());
        row(rv, 0).performClick();                               // off again, then the fourth
        row(rv, 3).performClick();
        chooser.findViewById(R.id.btnConfirm).performClick();
        AlbumSelectEmail email = startNext(chooser, AlbumSelectEmail.class);
        // Rebuilds the diary's order from 'creation date, space, id' strings sorted in reverse,
        // newest first, so index i is diary row i. The rows left chosen are 1 to 4, so chosen
        // joins those ids with commas in row order, and split(' ')[1] drops the date from each.
        List<String> ids = new ArrayList<>();
        synchronized (server) {
            for (Model.Memory m : server.memories.values()) {
                if (kabir.equals(m.childId)) {
                    ids.add(m.picCreationDate + " " + m.id);
                }
            }
        }
        java.util.Collections.sort(ids, java.util.Collections.reverseOrder());  // the diary's order, newest first
        String chosen = "";
        for (int i = 1; i <= 4; i++) {
            chosen += (i > 1 ? "," : "") + ids.get(i).split(" ")[1];
        }
        // The e-mail screen receives the chosen ids in diary order, not in the order they were
        // tapped.
        assertEquals(chosen, email.getIntent().getStringExtra("memoriesIds"));

        RecyclerView contacts = listOf(email, R.id.rvContacts, 3);
        ((TextView) email.findViewById(R.id.etSearchBox)).setText("b");
        listOf(email, R.id.rvContacts, 1);
        assertEquals("Bela", ((TextView) row(contacts, 0).findViewById(R.id.txContactName)).getText().toString());
        // The selection made while filtered survives clearing the search, and the third contact is
        // then chosen too.
        row(contacts, 0).findViewById(R.id.cbSelect).performClick();
        ((TextView) email.findViewById(R.id.etSearchBox)).setText("");
        listOf(email, R.id.rvContacts, 3);
        row(contacts, 2).findViewById(R.id.cbSelect).performClick();
        // Counted before Done, so exactly one new order is expected.
        int orders = server.orders.size();
        email.findViewById(R.id.txDone).performClick();
        waitFor(email::isFinishing);
        assertEquals("Email Album ordered successfully", snackbar(email));
        AlbumSelectThankyou thanks = startNext(email, AlbumSelectThankyou.class);
        synchronized (server) {
            assertEquals(orders + 1, server.orders.size());
            Model.Order order = server.orders.get(server.orders.size() - 1);
            assertEquals("album", order.kind);
            assertEquals(user.id, order.userId);
            assertEquals(chosen, order.details.get("memoriesId").getAsString());
            assertEquals("Classic", order.details.get("themeName").getAsString());
            // The logged e-mail goes to the two chosen contacts and then to the user's stored
            // address, and it names the album type, theme, photo count and order id.
            assertEquals("EMAIL to bela@mail.example,chitra@mail.example,ritu@mail.example: photoAlbum \"Classic\" with 4 photos, order "
                    + order.id, server.emailLog.get(server.emailLog.size() - 1));
        }
        thanks.findViewById(R.id.tvSkip).performClick();
        assertTrue(thanks.isFinishing());
    }

    @Test
    public void emailStepNeedsContactsPermissionAndAChosenContact() throws Exception {
        signedInUser("Ritu", "Kabir");
        PhoneContacts.contacts = new String[][]{{"Anand", "anand@mail.example"}};
        Robolectric.setupContentProvider(PhoneContacts.class, ContactsContract.AUTHORITY);
        Intent open = new Intent(context(), AlbumSelectEmail.class)
                .putExtra("memoriesIds", "a,b").putExtra("type", "photoAlbum").putExtra("themeName", "Classic");
        AlbumSelectEmail email = Robolectric.buildActivity(AlbumSelectEmail.class, open).setup().get();
        // Building the screen requests READ_CONTACTS first among the permissions it asks for.
        String[] asked = shadowOf(email).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.READ_CONTACTS, asked[0]);
        // The result is replayed by hand with request code 3000 and both permissions denied; the
        // screen shows the denial and, with no contacts listed, Done sends no order.
        email.onRequestPermissionsResult(3000, asked,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Contacts Permission Denied", snackbar(email));
        settle();
        int orders = server.orders.size();
        email.findViewById(R.id.txDone).performClick();               // the phone's contacts stayed closed
        assertEquals("choose atleast one contact!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, server.orders.size());

        // The grant must be real before the result is replayed, because PhoneContacts checks the
        // actual permission and would throw otherwise.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        email.onRequestPermissionsResult(3000, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView contacts = listOf(email, R.id.rvContacts, 1);
        assertEquals("anand@mail.example", ((TextView) row(contacts, 0).findViewById(R.id.txContactPhone)).getText().toString());
        // Clearing the toasts makes sure the message read below comes from this tap and not the
        // earlier one.
        ShadowToast.reset();
        email.findViewById(R.id.txDone).performClick();               // none of them chosen
        assertEquals("choose atleast one contact!", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(orders, server.orders.size());
    }

    @Test
    public void themeScreensLeadBackAndReportServerFailures() throws Exception {
        // Runs before any sign-in, so the theme request has no session and fails with the
        // connection toast.
        Intent open = new Intent(context(), AlbumSelectSampleThemes.class).putExtra("albumType", "collage");
        AlbumSelectSampleThemes themes = Robolectric.buildActivity(AlbumSelectSampleThemes.class, open).setup().get();
        waitFor(() -> "please check your internet connection!".equals(ShadowToast.getTextOfLatestToast()));  // no session
        // Toolbar back from the themes returns to BabyArtActivity and finishes the screen.
        themes.findViewById(R.id.toolbarFinish).performClick();
        assertEquals(BabyArtActivity.class.getName(), shadowOf(themes).getNextStartedActivity().getComponent().getClassName());
        assertTrue(themes.isFinishing());

        signedInUser("Ritu", "Kabir");
        // The image count arrives as a string extra; with 2, layout 04 shows and 06 stays hidden.
        Intent collageOpen = new Intent(context(), CollageActivity.class).putExtra("defaultImagesCount", "2");
        CollageActivity collage = Robolectric.buildActivity(CollageActivity.class, collageOpen).setup().get();
        assertEquals(View.GONE, collage.findViewById(R.id.liCollageView06).getVisibility());
        assertEquals(View.VISIBLE, collage.findViewById(R.id.liCollageView04).getVisibility());
        collage.findViewById(R.id.toolbarFinish).performClick();
        // Toolbar back from the collage reopens the theme list and passes albumType collage.
        Intent back = shadowOf(collage).getNextStartedActivity();
        assertEquals(AlbumSelectSampleThemes.class.getName(), back.getComponent().getClassName());
        assertEquals("collage", back.getStringExtra("albumType"));
    }
}
