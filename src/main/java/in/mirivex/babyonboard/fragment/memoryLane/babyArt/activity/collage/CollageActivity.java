/*
 * Builds a photo collage from up to six picture slots placed between optional foreground and
 * background overlay images, then uploads it as a diary post or shares it. onCreate reads the slot
 * count and the overlay URLs from the launching intent, hides unused slots and marks them as
 * already filled. Tapping a visible slot opens AlbumChooseImages, and onActivityResult loads the
 * chosen URL into the slot tapped last and makes that slot movable and zoomable. Done and Share
 * both need every slot flag set, render the whole layout into one bitmap and store it in the
 * device gallery. Done then sends it as a multipart "collage" post and, on HTTP 200, clears the
 * task and returns to MainActivity; Reset relaunches this screen with the same extras.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDairyUploadPostModel;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDiaryPostParameters;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumChooseImages;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumSelectSampleThemes;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.toucher.MultiTouchListener;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.view.CollageView;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.SharedPreferencesBOB;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the click listener for all six slots and for the Done, Reset and Share buttons.
 * onClick tells them apart by comparing the clicked view with the stored view references.
 */
public class CollageActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Slot codes. onActivityResult picks the slot from selectedImageView, which holds one of
     * these, not from the request code it receives. So 10004 and 10005 also being
     * SELECT_FROM_CLASS and SELECT_FROM_GALLERY has no effect on which slot gets filled.
     */
    private static final int SELECT_IMG_1 = 10001;
    private static final int SELECT_IMG_2 = 10002;
    private static final int SELECT_IMG_3 = 10003;
    private static final int SELECT_IMG_4 = 10004;
    private static final int SELECT_IMG_5 = 10005;
    private static final int SELECT_IMG_6 = 10006;

    private static final int SELECT_FROM_GALLERY = 10005;
    /**
     * Request code passed to startActivityForResult for every slot pick; the code that comes back
     * is not inspected.
     */
    public static final int SELECT_FROM_CLASS = 10004;

    /**
     * Launch extras, read in onCreate and written back into the intent by restartActivity so that
     * a reset rebuilds the same layout. The two URLs stay null when their extra is absent, and
     * that decides which overlay branch runs.
     */
    private String getDefaultImagesCount = "";
    private String getForegroundLayerImageUrl = "";
    private String getBackgroundLayerImageUrl = "";

    LinearLayout toolbarFinish;
    View rlMainLayout;

    ImageView imgForeground;
    ImageView imgBackground;

    LinearLayout liImageLayout;

    LinearLayout liCollageView01;
    LinearLayout liCollageView02;
    LinearLayout liCollageView03;
    LinearLayout liCollageView04;
    LinearLayout liCollageView05;
    LinearLayout liCollageView06;

    CollageView collageView1;
    CollageView collageView2;
    CollageView collageView3;
    CollageView collageView4;
    CollageView collageView5;
    CollageView collageView6;

    /**
     * Per-slot "filled" flags. A slot counts as filled once a picked image is loaded into it, or
     * when onCreate hides it for the chosen count. Done and Share go ahead only when all six are
     * true.
     */
    boolean IMAGE_SET_1 = false;
    boolean IMAGE_SET_2 = false;
    boolean IMAGE_SET_3 = false;
    boolean IMAGE_SET_4 = false;
    boolean IMAGE_SET_5 = false;
    boolean IMAGE_SET_6 = false;

    /**
     * Slot code of the slot tapped most recently. It is set when the picker is launched and read
     * when the picker's result arrives, to choose which CollageView gets the image.
     */
    private int selectedImageView;

    RequestManager mRequestManager;

    TextView txDone;
    TextView txReset;
    TextView txShare;

    SessionManager sessionManager;

    RelativeLayout rlLoader;

    RelativeLayout rlShowCaseZoomCollage;
    TextView txShowCaseZoomCollage;
    /**
     * Whether the move-and-zoom hint has already been shown. It is loaded from shared preferences,
     * so the hint appears only once across launches.
     */
    boolean showCaseViewZoomCollageStatus = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba_collage_view);

        sessionManager = new SessionManager(this);
        mRequestManager = Glide.with(this);

        Intent mIntent = getIntent();

        getDefaultImagesCount = mIntent.getStringExtra("defaultImagesCount");
        getForegroundLayerImageUrl = mIntent.getStringExtra("foregroundLayerImageUrl");
        getBackgroundLayerImageUrl = mIntent.getStringExtra("backgroundLayerImageUrl");

        txShowCaseZoomCollage = findViewById(R.id.txShowCaseZoomCollage);
        rlShowCaseZoomCollage = findViewById(R.id.rlShowCaseZoomCollage);
        showCaseViewZoomCollageStatus = SharedPreferencesBOB.getShowCaseViewStatus(getApplicationContext(), "showCaseViewZoomCollageStatus");

        txShowCaseZoomCollage.setText("You can move or zoom the image to fit it better in collage!");

        imgForeground = findViewById(R.id.imgForeground);
        imgBackground = findViewById(R.id.imgBackground);

        toolbarFinish = findViewById(R.id.toolbarFinish);
        liImageLayout = findViewById(R.id.liImageLayout);

        liCollageView01 = findViewById(R.id.liCollageView01);
        liCollageView02 = findViewById(R.id.liCollageView02);
        liCollageView03 = findViewById(R.id.liCollageView03);
        liCollageView04 = findViewById(R.id.liCollageView04);
        liCollageView05 = findViewById(R.id.liCollageView05);
        liCollageView06 = findViewById(R.id.liCollageView06);

        rlMainLayout = findViewById(R.id.rlMainLayout);

        collageView1 = findViewById(R.id.collageView1);
        collageView2 = findViewById(R.id.collageView2);
        collageView3 = findViewById(R.id.collageView3);
        collageView4 = findViewById(R.id.collageView4);
        collageView5 = findViewById(R.id.collageView5);
        collageView6 = findViewById(R.id.collageView6);

        txDone = findViewById( R.id.txDone );
        txReset = findViewById( R.id.txReset );
        txShare = findViewById( R.id.txShare);

        rlLoader = findViewById(R.id.rlLoader);

        collageView1.setOnClickListener(this);
        collageView2.setOnClickListener(this);
        collageView3.setOnClickListener(this);
        collageView4.setOnClickListener(this);
        collageView5.setOnClickListener(this);
        collageView6.setOnClickListener(this);

        txDone.setOnClickListener(this);
        txReset.setOnClickListener(this);
        txShare.setOnClickListener(this);

        // Padding is added only when a foreground overlay exists. Foreground only, or both, load
        // with padding; background only loads without it; with neither URL nothing is loaded.
        if (getForegroundLayerImageUrl != null && getBackgroundLayerImageUrl == null) {
            setLayoutMargin();
            FunctionsClass.loadImageForCollegeViewNoPlaceHolder( mRequestManager, getForegroundLayerImageUrl,  imgForeground);

        } else if (getForegroundLayerImageUrl == null && getBackgroundLayerImageUrl != null) {
            FunctionsClass.loadImageForCollegeViewNoPlaceHolder( mRequestManager, getBackgroundLayerImageUrl,  imgBackground);

        } else if (getForegroundLayerImageUrl!=null && getBackgroundLayerImageUrl != null) {
            setLayoutMargin();
            FunctionsClass.loadImageForCollegeViewNoPlaceHolder( mRequestManager, getForegroundLayerImageUrl,  imgForeground);
            FunctionsClass.loadImageForCollegeViewNoPlaceHolder( mRequestManager, getBackgroundLayerImageUrl,  imgBackground);
        }

        // Slots hidden for a given count are marked as filled so that the all-slots check on Done
        // and Share ignores them. Count "2" leaves slots 1 and 4, "3" leaves 1, 2 and 4, "4"
        // leaves 1, 3, 4 and 6, and "5" leaves all but 5. "1" or any unmatched value leaves all
        // six visible and required.
        if (!(getDefaultImagesCount.equals("1"))) {

            if (getDefaultImagesCount.equals("2")) {

                IMAGE_SET_2 = true;
                IMAGE_SET_3 = true;
                IMAGE_SET_5 = true;
                IMAGE_SET_6 = true;

                liCollageView02.setVisibility(View.GONE);
                liCollageView03.setVisibility(View.GONE);
                liCollageView05.setVisibility(View.GONE);
                liCollageView06.setVisibility(View.GONE);

            } else if (getDefaultImagesCount.equals("3")) {

                IMAGE_SET_3 = true;
                IMAGE_SET_5 = true;
                IMAGE_SET_6 = true;

                liCollageView03.setVisibility(View.GONE);
                liCollageView05.setVisibility(View.GONE);
                liCollageView06.setVisibility(View.GONE);

            } else if (getDefaultImagesCount.equals("4")) {

                IMAGE_SET_5 = true;
                IMAGE_SET_2 = true;

                liCollageView05.setVisibility(View.GONE);
                liCollageView02.setVisibility(View.GONE);

            } else if (getDefaultImagesCount.equals("5")) {

                IMAGE_SET_5 = true;
                liCollageView05.setVisibility(View.GONE);

            }
        }

        // The toolbar's finish control goes back to theme selection rather than only closing this
        // screen.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                callBackActivity();

            }
        });

        // Tapping the hint overlay hides it for this session; the persisted flag was already saved
        // when the hint was shown.
        rlShowCaseZoomCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showCaseViewZoomCollageStatus = true;
                rlShowCaseZoomCollage.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Slot taps open the picker for that slot; the remaining three branches handle Done, Share and
     * Reset.
     */
    @Override
    public void onClick(View view) {
        if (view == collageView1) {

            openImageSelectionActvity(SELECT_IMG_1);

        } else if (view == collageView2) {

            openImageSelectionActvity(SELECT_IMG_2);

        } else if (view == collageView3) {

            openImageSelectionActvity(SELECT_IMG_3);

        } else if (view == collageView4) {

            openImageSelectionActvity(SELECT_IMG_4);

        } else if (view == collageView5) {

            openImageSelectionActvity(SELECT_IMG_5);

        } else if (view == collageView6) {

            openImageSelectionActvity(SELECT_IMG_6);

        } else if (view == txDone) {

            // Done needs every flag set. While any slot is still empty it only shows a message,
            // and nothing is rendered or saved.
            if (IMAGE_SET_1 && IMAGE_SET_2 && IMAGE_SET_3 && IMAGE_SET_4 && IMAGE_SET_5 && IMAGE_SET_6) {

                try {

                    int rotation = 0;
                    // Renders the whole collage container, including overlays, padding and each
                    // slot's current pan and zoom, into a single bitmap.
                    Bitmap mBitmap = getBitmapFromView(rlMainLayout);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);

                    // The bitmap is written twice. Once goes to a private file that is overwritten
                    // on every save. Once goes into the shared MediaStore, whose returned content
                    // URI string becomes mUri; the upload and the post parameters refer to that
                    // URI.
                    saveToInternalStorage(mBitmap);
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), mBitmap, "babyonboard_collage", null);
                    Uri mUri = Uri.parse(path);

                    // If reading the orientation throws IOException, rotation keeps its default of
                    // 0 and the upload goes on.
                    try {
                        ExifInterface exif = new ExifInterface(mUri.getPath());
                        rotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    File mfile = FileUtils.getFile(getApplicationContext(), mUri);

                    // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight
                    // without allocating pixels, which is all the aspect ratio needs.
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(mfile.getAbsolutePath(), options);

                    // Height over width as a float. For a render 1080 pixels wide and 1440 high
                    // this is 1440 / 1080 = 1.3333; any value below 1 means a landscape collage.
                    float aspectRatio = (float) options.outHeight / options.outWidth;
                    File file = FileUtils.getFile(this, mUri);
                    // The creation date sent with the post is the saved file's last-modified time,
                    // reformatted.
                    String date = String.valueOf(new Date(file.lastModified()));
                    String picCreationDate = FunctionsClass.parseDateFormat(date);

                    // Title, description and tags are sent empty. The post is described only by
                    // its "collage" type, child ID, source URI, ratio, orientation and date.
                    BabyDiaryPostParameters mBabyDiaryPostParameters = new BabyDiaryPostParameters();
                    mBabyDiaryPostParameters.setDescription("");
                    mBabyDiaryPostParameters.setTitle("");
                    mBabyDiaryPostParameters.setAspectRatio(String.valueOf(aspectRatio));
                    mBabyDiaryPostParameters.setOrientation(rotation);
                    mBabyDiaryPostParameters.setSource(String.valueOf(mUri));
                    mBabyDiaryPostParameters.setPic_creation_date(picCreationDate);
                    String child_id = FunctionsClass.getChildID();

                    BabyDairyUploadPostModel mBabyDairyUploadPostModel = new BabyDairyUploadPostModel();
                    mBabyDairyUploadPostModel.setChild_id(child_id);
                    mBabyDairyUploadPostModel.setPost_type("collage");
                    mBabyDairyUploadPostModel.setTags("");
                    mBabyDairyUploadPostModel.setBabyDiaryPostParametersList(mBabyDiaryPostParameters);

                    uploadMemory(mBabyDairyUploadPostModel, mUri);

                } catch (Exception e) {

                    // Any exception from rendering through building the request ends here with one
                    // generic error, and no upload is started.
                    Log.d("Exception: ", e.toString());
                    HelperClass.displayMessageOnScreen(getApplicationContext(), "Could not upload the collage, please try again.", false);

                }

            } else {
                HelperClass.displayMessageOnScreen(getApplicationContext(), "Photo blocks cannot be empty!", false);
            }

        } else if (view == txShare) {

            // Share applies the same all-slots rule as Done and sends to one fixed package.
            if (IMAGE_SET_1 && IMAGE_SET_2 && IMAGE_SET_3 && IMAGE_SET_4 && IMAGE_SET_5 && IMAGE_SET_6) {

                onClickApp("com.whatsapp", getBitmapFromView(rlMainLayout));

            } else {

                HelperClass.displayMessageOnScreen(getApplicationContext(), "Photo blocks cannot be empty!", false);
            }

        } else if (view == txReset) {

            // Reset discards every pick by recreating the activity instead of clearing the slots
            // one by one.
            restartActivity();
        }
    }

    /**
     * The request code and result code are ignored. Any result carrying data fills the slot
     * recorded in selectedImageView. A result with no data, such as backing out of the picker,
     * leaves everything unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        String imageUrl = "";
        switch (selectedImageView) {
            case SELECT_IMG_1:

                IMAGE_SET_1 = true;
                imageUrl = data.getStringExtra("imageUrl");
                FunctionsClass.loadImageForCollegeView( mRequestManager, imageUrl,  collageView1, R.mipmap.loading_spinner);
                // Pan and pinch handling is attached only once the slot holds an image; empty
                // slots get no touch listener.
                collageView1.setOnTouchListener(new MultiTouchListener());

                break;
            case SELECT_IMG_2:

                IMAGE_SET_2 = true;
                imageUrl = data.getStringExtra("imageUrl");
                FunctionsClass.loadImageForCollegeView( mRequestManager, imageUrl,  collageView2, R.mipmap.loading_spinner);
                collageView2.setOnTouchListener(new MultiTouchListener());

                break;
            case SELECT_IMG_3:

                IMAGE_SET_3 = true;
                imageUrl = data.getStringExtra("imageUrl");
                FunctionsClass.loadImageForCollegeView( mRequestManager, imageUrl,  collageView3, R.mipmap.loading_spinner);
                collageView3.setOnTouchListener(new MultiTouchListener());

                break;
            case SELECT_IMG_4:
                IMAGE_SET_4 = true;
                imageUrl = data.getStringExtra("imageUrl");
                FunctionsClass.loadImageForCollegeView( mRequestManager, imageUrl,  collageView4, R.mipmap.loading_spinner);
                collageView4.setOnTouchListener(new MultiTouchListener());

                break;
            case SELECT_IMG_5:
                IMAGE_SET_5 = true;
                imageUrl = data.getStringExtra("imageUrl");
                FunctionsClass.loadImageForCollegeView( mRequestManager, imageUrl,  collageView5, R.mipmap.loading_spinner);
                collageView5.setOnTouchListener(new MultiTouchListener());

                break;

            case SELECT_IMG_6:
                IMAGE_SET_6 = true;
                imageUrl = data.getStringExtra("imageUrl");
                FunctionsClass.loadImageForCollegeView( mRequestManager, imageUrl,  collageView6, R.mipmap.loading_spinner);
                collageView6.setOnTouchListener(new MultiTouchListener());

                break;
        }

    }

    /**
     * The first slot tap ever shows the move-and-zoom hint and saves that it was shown, so later
     * taps and later launches skip it.
     */
    private void openImageSelectionActvity(int selectedImage) {

        if (!showCaseViewZoomCollageStatus) {

            showCaseViewZoomCollageStatus = true;
            rlShowCaseZoomCollage.setVisibility(View.VISIBLE);
            SharedPreferencesBOB.saveShowCaseViewStatus(getApplicationContext(), "showCaseViewZoomCollageStatus");
        }

        Intent intent = new Intent(getApplicationContext(), AlbumChooseImages.class);
        intent.putExtra("number", 1);
        intent.putExtra("type", "collage");
        startActivityForResult(intent, CollageActivity.SELECT_FROM_CLASS);

        // Setting selectedImageView after startActivityForResult works because the result is
        // delivered later, in a separate main-thread callback.
        selectedImageView = selectedImage;
    }

    /**
     * The view must already be laid out: a width or height of 0 makes Bitmap.createBitmap throw
     * IllegalArgumentException. The background drawable is painted first, or plain white when
     * there is none, so transparent areas come out white rather than black once compressed to
     * JPEG. The view's own content is then drawn on top.
     */
    public static Bitmap getBitmapFromView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Saves the bitmap to private storage and to the gallery, then sends the gallery URI with a
     * caption to the given package through a chooser. getPackageInfo throws NameNotFoundException
     * when the package is not installed, and the catch turns that into the "App not Installed"
     * message. Any other exception in the sequence reaches the same catch and shows the same
     * message.
     */
    public void onClickApp(String packageName, Bitmap bitmap) {

        PackageManager pm = getPackageManager();
        try {

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            saveToInternalStorage(bitmap);
            String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "babyonboard_collage", null);
            Uri uri = Uri.parse(path);
            pm.getPackageInfo(packageName,
                    PackageManager.GET_META_DATA);

            //Check if package exists or not. If not then code
            //in catch block will be called
            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("image/*");

            // Only this package can receive the intent, so the chooser lists only its share
            // targets.
            waIntent.setPackage(packageName);
            waIntent.putExtra(Intent.EXTRA_STREAM, uri);
            waIntent.putExtra(Intent.EXTRA_TEXT, "on my collage! :P");

            startActivity(Intent.createChooser(waIntent, "Share with"));


        } catch (Exception e) {

            Log.e("Error on sharing", e + " ");
            HelperClass.displayMessageOnScreen(getApplicationContext(), "App not Installed", false);
        }

    }

    /**
     * Reuses the launching intent with the three extras written back, finishes this instance and
     * starts a new one. Every slot, flag and touch state starts over, while the layout choice
     * stays the same.
     */
    public void restartActivity() {

        Intent mIntent = getIntent();

        mIntent.putExtra("defaultImagesCount", getDefaultImagesCount);
        mIntent.putExtra("foregroundLayerImageUrl", getForegroundLayerImageUrl);
        mIntent.putExtra("backgroundLayerImageUrl", getBackgroundLayerImageUrl);

        finish();
        startActivity(mIntent);

        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

    }

    /**
     * The 60 is in raw pixels, since setPadding takes pixels, so the visible gap changes with
     * screen density. It is applied to the top and bottom only.
     */
    public void setLayoutMargin() {

        int padding = 60;
        liImageLayout.setPadding(0, padding, 0, padding);
    }

    /**
     * Builds the Retrofit call with the session-aware client. With a URI, the file it resolves to
     * is attached as the multipart form field "image" and the loader is shown. With null, the post
     * goes without a photo and no loader is shown. The call is enqueued, so this method returns at
     * once and the callbacks below run later on the main thread.
     */
    private void uploadMemory(BabyDairyUploadPostModel mBabyDairyUploadPostModel, Uri uri) {

        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BabyDairyUploadPostModel> callPhoto;

        if (uri != null) {

            rlLoader.setVisibility(View.VISIBLE);

            MultipartBody.Part photoPart = null;
            RequestBody fileBody;

            File file = FileUtils.getFile(this, uri);
            fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            photoPart = MultipartBody.Part.createFormData("image", file.getName(), fileBody);
            callPhoto = apiInterface.postBabyDiaryPhoto(mBabyDairyUploadPostModel, photoPart);

        } else {
            callPhoto = apiInterface.postBabyDiaryPhoto(mBabyDairyUploadPostModel, null);
        }

        callPhoto.enqueue(new Callback<BabyDairyUploadPostModel>() {
            @Override
            public void onResponse(Call<BabyDairyUploadPostModel> call, final Response<BabyDairyUploadPostModel> response) {

                // The loader is hidden for every HTTP response, but only status 200 acts; any
                // other code leaves the user on this screen with no message.
                rlLoader.setVisibility(View.GONE);

                int status = response.code();
                Log.d("sdcsc", String.valueOf(status));

                if (status == 200) {

                    // On success the stored hashtag string is cleared before leaving.
                    FunctionsClass.putHashTagStrings("");

                    // When the rating check passes, MainActivity receives "ratingDialog" = true in
                    // its extras. Both branches clear the task, so pressing back does not return
                    // to this collage.
                    boolean showRatingDialogBox = FunctionsClass.showRatingDialogBox( 2 );

                    if (showRatingDialogBox) {

                        Bundle mBundle = new Bundle();
                        mBundle.putBoolean("ratingDialog", true);

                        IntentFlow.from(CollageActivity.this)
                                .with(mBundle)
                                .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .to(MainActivity.class);

                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();

                    } else {

                        IntentFlow.from(CollageActivity.this)
                                .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .to(MainActivity.class);

                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<BabyDairyUploadPostModel> call, Throwable t) {

                // Only network-level failures arrive here; HTTP error codes go to onResponse
                // instead.
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(getApplicationContext(), "Could not upload the collage, please try again.", false);

            }
        });
    }

    /**
     * super.onBackPressed finishes this activity, and callBackActivity then opens theme selection.
     * Back therefore lands on AlbumSelectSampleThemes rather than on whatever came before this
     * screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        callBackActivity();

    }

    /**
     * Opens theme selection in collage mode. "number" is sent here as the string "1", whereas the
     * picker launch sends it as an int.
     */
    public void callBackActivity() {

        Intent goToAlbum = new Intent(getApplicationContext(), AlbumSelectSampleThemes.class);
        goToAlbum.putExtra("number", "1");
        goToAlbum.putExtra("type", "collage");
        goToAlbum.putExtra("albumType", "collage");

        startActivity(goToAlbum);
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

    }

    /**
     * Writes the bitmap to a fixed file in the app-private "Babyonboard" directory, replacing the
     * previous collage each time. It returns the directory path, not the file path. The content is
     * PNG despite the .jpg name, and PNG ignores the quality value of 100.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // private app directory "Babyonboard"
        File directory = cw.getDir("Babyonboard", Context.MODE_PRIVATE);
        File mypath = new File(directory, "babyonboard_collage"+".jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return directory.getAbsolutePath();
    }
}
