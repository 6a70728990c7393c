/*
 * Collects a title, description, tags and date for a picked image or video, then posts it as a
 * memory with the media file attached. onCreate reads the media uri, a millisecond date,
 * comma-separated baby ids, the media type and the file size from the launching intent. It then
 * shows either a Glide image or a video player sized to 16:9. Pressing upload validates the form
 * and applies a size gate for non-primary users. It then builds one shared parameter object and
 * calls uploadMemory once per selected baby, or once for the current child. The first successful
 * response restarts MainActivity as a fresh task, and the chosen tags live in a shared
 * FunctionsClass string that is cleared on entry, on success and on back.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.payment.subscription.SubscriptionDetailsActivity;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDairyUploadPostModel;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDiaryPostParameters;
import in.mirivex.babyonboard.fragment.recomendations.adapter.HashTagsQuestionsAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.player.UniversalMediaController;
import in.mirivex.babyonboard.helper.player.UniversalVideoView;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the video view's callback so that fullscreen toggles from the player controller
 * reach onScaleChange, which resizes the player and hides the form.
 */
public class UploadDescriptionActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {


    private ImageView imgEdited, imgBack, imgUser;
    private EditText etTitle, etDesc;
    private TextView txHashTags, txTags, txDate;
    private RelativeLayout rlLoader, rlSubscriptionAlert;
    private RecyclerView rvHashTags;
    private Button btUpload;
    private SessionManager sessionManager;
    private String imageUri,babyIdsSelected="";
    /**
     * Stays null unless the intent passed a non-empty id string, and null is what routes the
     * upload to the current child only. For example "12,15" becomes ["12","15"] and produces two
     * separate uploads; the list from Arrays.asList is fixed-size.
     */
    List<String> babyIdsSelectedList=null;
    private LinearLayout liDate, liEditImage, liEditImageTwo, liEditImageThree;
    /**
     * dateFormat is not a pattern: it holds the chosen day as epoch milliseconds in text, and an
     * empty value blocks the upload. mediaType stays image unless the intent overrides it.
     */
    private String date, dateFormat = "", mediaType = MainActivity.MEDIA_TYPE_IMAGE;
    private ScrollView scEditImage;
    //video view
    View mVideoLayout;
    UniversalMediaController mMediaController;
    UniversalVideoView mVideoView;
    private boolean isFullscreen;
    /**
     * cachedHeight is the 16:9 player height derived from the layout width and is reused when
     * leaving fullscreen. mSeekPosition is the playback offset in milliseconds, captured on pause
     * and carried across recreation.
     */
    private int cachedHeight,mSeekPosition;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Compared with the primary-user upload limit before posting; it reads 0 when the extra is
     * absent, so the subscription gate then never triggers.
     */
    private long fileSizeKB;
    private TextView txSubscriptionClose;
    private Button btSubscribe;
    /**
     * Set by the first 200 response so that later responses from a multi-baby upload do not launch
     * MainActivity a second time.
     */
    private boolean isUploadDone;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_desc);

        sessionManager = new SessionManager(this);
        // The adapter accumulates chosen tags in this shared string, so it is reset here to keep
        // tags picked on an earlier visit from carrying over.
        FunctionsClass.putHashTagStrings("");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUri = bundle.getString("imageUri");
            date = bundle.getString("date");
            babyIdsSelected = bundle.getString("babyIdsSelected");
            mediaType = bundle.getString("mediaType");
            fileSizeKB = bundle.getLong("fileSizeKB");

        }
        // A non-empty string is split on commas with no trimming, so each id must already be free
        // of spaces.
        if (!babyIdsSelected.equals("")) {
             babyIdsSelectedList = Arrays.asList(babyIdsSelected.split(","));
        }
         liDate = (LinearLayout) findViewById(R.id.liDate);

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        txDate = (TextView) findViewById(R.id.txDate);
        scEditImage = (ScrollView) findViewById(R.id.scEditImage);
        liEditImage = (LinearLayout) findViewById(R.id.liEditImage);
        liEditImageTwo = (LinearLayout) findViewById(R.id.liEditImageTwo);
        imgEdited = (ImageView) findViewById(R.id.imgEdited);
        etTitle = (EditText) findViewById(R.id.etTitle);
        etDesc = (EditText) findViewById(R.id.etDesc);
        txHashTags = (TextView) findViewById(R.id.txHashTags);
        txTags = (TextView) findViewById(R.id.txTags);
        rvHashTags = (RecyclerView) findViewById(R.id.rvHashTags);
        btUpload = (Button) findViewById(R.id.btUpload);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        rlSubscriptionAlert = (RelativeLayout) findViewById(R.id.rlSubscriptionAlert);
        btSubscribe = (Button) findViewById(R.id.btSubscribe);
        txSubscriptionClose = (TextView) findViewById(R.id.txSubscriptionClose);

        //video view
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

        // Any media type other than the image constant is treated as video.
        if (mediaType.equals(MainActivity.MEDIA_TYPE_IMAGE)){
            imgEdited.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
            Glide.with(this).load(imageUri).crossFade().fitCenter().into(imgEdited);

        }else {
            imgEdited.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoViewCallback(this);
            setVideoAreaSize(imageUri);
            // The saved position is read here rather than waiting for onRestoreInstanceState,
            // because that runs after onCreate and would be too late for this seek.
            if (savedInstanceState != null) {
                mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
            }
            if (mSeekPosition > 0) {
                mVideoView.seekTo(mSeekPosition);
            }
            mVideoView.start();
            mMediaController.setTitle("");

            mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    Log.d("", "onCompletion ");
                }
            });
        }





        // The date extra must be a decimal millisecond count; Long.parseLong throws otherwise. The
        // value is shown zero-padded in the default time zone.
        String stringDateValue = new SimpleDateFormat("dd/MM/yyyy").format(new Date(Long.parseLong(date)));
        txDate.setText(stringDateValue);

        // Until the user picks another day, the upload sends the original millisecond string
        // unchanged.
        dateFormat = date;

        txDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The picker opens on today, not on the date currently shown.
                final Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(UploadDescriptionActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int y, int m, int d) {

                                // Calendar.getInstance carries the current time of day and set
                                // only replaces year, month and day, so the stored milliseconds
                                // include the clock time of the pick. The month is zero-based:
                                // choosing the third month gives m=2, shown as 3, and the text
                                // here is not zero-padded, unlike the initial dd/MM/yyyy.
                                Calendar userAge = Calendar.getInstance();
                                userAge.set(y, m, d);

                                txDate.setText(String.valueOf(d) + "/" + String.valueOf(m + 1) + "/" + String.valueOf(y));
                                dateFormat = String.valueOf(userAge.getTimeInMillis());

                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //get  orientation value from image
                Uri uri = Uri.parse(imageUri);
                // Reading Exif needs a filesystem path from the uri. The value stays 0 when the
                // tag is absent or when reading throws, and 0 is then sent as the orientation.
                int orientation = 0;
                try {
                    ExifInterface exif = new ExifInterface(uri.getPath());
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                //get aspect ratio value from image
                File mFile = FileUtils.getFile(getApplicationContext(), uri);
                BitmapFactory.Options o = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating pixels. Any
                // exception here, including a null file, is swallowed and the options keep
                // whatever values they hold.
                o.inJustDecodeBounds = true;
                try {
                    BitmapFactory.decodeFile(mFile.getAbsolutePath(), o);
                } catch (Exception e) {

                }

                float imageHeight = o.outHeight;
                float imageWidth = o.outWidth;

                // The ratio is height over width: a 1080 wide, 1920 high image gives 1.7777778,
                // sent as text. Float division by zero yields Infinity or NaN rather than
                // throwing.
                float imageRatio = imageHeight / imageWidth;


                String titleValue = etTitle.getText().toString().trim();
                String DescValue = etDesc.getText().toString().trim();
                String HashTagValue = FunctionsClass.getHashTagStrings();

                // The checks run in this order and stop at the first failure: title, then at least
                // one tag, then a date. The description may be empty.
                if (titleValue.length() == 0) {
                    HelperClass.displayMessageOnScreen(UploadDescriptionActivity.this, "title cannot be empty!", true);
                    return;
                }

                if (HashTagValue.length() == 0) {
                    HelperClass.displayMessageOnScreen(UploadDescriptionActivity.this, "Please choose atleast one tag", true);
                    return;
                }

                if (dateFormat.equals("")) {
                    HelperClass.displayMessageOnScreen(UploadDescriptionActivity.this, "Please choose date", true);
                    return;
                }

                // For a non-primary user over the size limit, the subscription overlay is shown
                // instead of uploading. Nothing is sent until the user subscribes or the size
                // check passes on a later press.
                if (!FunctionsClass.getIsPrimaryUser() && fileSizeKB > FunctionsClass.getPrimaryUserUploadSize()) {
                    rlSubscriptionAlert.setVisibility(View.VISIBLE);
                    // The overlay's buttons are wired on each blocked press, and each press
                    // replaces the previous listeners.
                    txSubscriptionClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rlSubscriptionAlert.setVisibility(View.GONE);
                        }
                    });

                    btSubscribe.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Bundle bundle=new Bundle();
                            bundle.putString("source", "babydiary-upload-process");
                            IntentFlow.from(UploadDescriptionActivity.this).with(bundle).to(SubscriptionDetailsActivity.class);
                        }
                    });

                    return;
                }

                //make api call
                BabyDiaryPostParameters babyDiaryPostParameters = new BabyDiaryPostParameters();
                babyDiaryPostParameters.setDescription(DescValue);
                babyDiaryPostParameters.setTitle(titleValue);
                babyDiaryPostParameters.setAspectRatio(String.valueOf(imageRatio));
                babyDiaryPostParameters.setOrientation(orientation);
                babyDiaryPostParameters.setSource(imageUri);
                babyDiaryPostParameters.setPic_creation_date(dateFormat);
                babyDiaryPostParameters.setFile_type(mediaType);

                // Used only when no baby id list came in with the intent.
                String child_id = FunctionsClass.getChildID();

                if(babyIdsSelectedList!=null) {
                    //upload file to multiple babies in database with different child ids
                    for (int i=0; i< babyIdsSelectedList.size();  i++){
                        Log.d("SAsa",babyIdsSelectedList.get(i));
                        BabyDairyUploadPostModel babyDairyUploadPostModel = new BabyDairyUploadPostModel();
                        babyDairyUploadPostModel.setChild_id(babyIdsSelectedList.get(i));
                        babyDairyUploadPostModel.setPost_type("memory");
                        babyDairyUploadPostModel.setTags(HashTagValue);
                        babyDairyUploadPostModel.setBabyDiaryPostParametersList(babyDiaryPostParameters);

                        uploadMemory(babyDairyUploadPostModel, Uri.parse(imageUri));
                    }
                }else {

                    //upload file to current baby in db with single child id
                    BabyDairyUploadPostModel babyDairyUploadPostModel = new BabyDairyUploadPostModel();
                    babyDairyUploadPostModel.setChild_id(child_id);
                    babyDairyUploadPostModel.setPost_type("memory");
                    babyDairyUploadPostModel.setTags(HashTagValue);
                    babyDairyUploadPostModel.setBabyDiaryPostParametersList(babyDiaryPostParameters);

                    uploadMemory(babyDairyUploadPostModel, Uri.parse(imageUri));
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1, LinearLayoutManager.HORIZONTAL, false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvHashTags.setLayoutManager(flexboxLayoutManager);
        setHashTags();

    }

    /**
     * Builds the Retrofit call for one model and enqueues it. Depending on whether the uri
     * resolves to a file, the media is sent as a form part named "image" or omitted. Responses
     * arrive through the callback below, which leaves the screen on success or shows a retry
     * message otherwise.
     */
    private void uploadMemory(BabyDairyUploadPostModel babyDairyUploadPostModel, Uri imageUri) {
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BabyDairyUploadPostModel> call;
        // The loader is shown only when a uri is given; with a null uri the post goes out without
        // a file and without the loader.
        if (imageUri != null) {
            rlLoader.setVisibility(View.VISIBLE);
            File mFile = FileUtils.getFile(UploadDescriptionActivity.this, imageUri);
            if (mFile != null) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
                // Spaces in the file name become hyphens, so "my photo.jpg" is sent as
                // "my-photo.jpg".
                MultipartBody.Part multipartBody = MultipartBody.Part.createFormData("image", mFile.getName().replace(" ", "-"), requestBody);
                call = apiInterface.postBabyDiaryPhoto(babyDairyUploadPostModel, multipartBody);
            } else {
                call = apiInterface.postBabyDiaryPhoto(babyDairyUploadPostModel, null);
            }
        } else {
            call = apiInterface.postBabyDiaryPhoto(babyDairyUploadPostModel, null);
        }
        // Retrofit on Android delivers these callbacks on the main thread, which is why they can
        // touch views directly.
        call.enqueue(new Callback<BabyDairyUploadPostModel>() {
            @Override
            public void onResponse(Call<BabyDairyUploadPostModel> call, Response<BabyDairyUploadPostModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(response.code()));
                // Only the first 200 leaves the screen. Any other code or a failure hides the
                // loader, shows a message and keeps the form as it is.
                if (response.code() == 200) {
                    if (isUploadDone) {
                        return;
                    }
                    isUploadDone = true;
                    FunctionsClass.putHashTagStrings("");
                    // The helper's result decides whether MainActivity is started with
                    // ratingDialog set to true; both branches otherwise behave the same.
                    boolean isRatingDialog = FunctionsClass.showRatingDialogBox(2);
                    if (isRatingDialog) {

                        Bundle rateBundle = new Bundle();
                        rateBundle.putBoolean("ratingDialog", true);
                        // NEW_TASK together with CLEAR_TASK discards the existing back stack, so
                        // after a successful upload back cannot return to this form or the earlier
                        // picking screens.
                        IntentFlow.from(UploadDescriptionActivity.this).with(rateBundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();

                    } else {
                        IntentFlow.from(UploadDescriptionActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                } else {
                    HelperClass.displayMessageOnScreen(UploadDescriptionActivity.this, "Upload failed, please try again", true);
                }
            }

            @Override
            public void onFailure(Call<BabyDairyUploadPostModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(UploadDescriptionActivity.this, "Upload failed, please try again", true);
            }
        });
    }

    /**
     * Fills the tag list with a fixed set of 23 suggestions. The flexbox layout manager set in
     * onCreate wraps them into rows starting at the left.
     */
    public void setHashTags() {

        ArrayList<String> array_sort = new ArrayList<>();
        Collections.addAll(array_sort, "momlove", "dadcares", "love", "cutiepie", "cuteness", "wow", "myfamily", "grandmalove", "grandpalove", "babysdayout", "funtime",
                "breakingthings", "runningaround", "birthday", "school", "mommasboy", "daddysgirl", "mommasgirl", "daddysboy", "awwww", "muaaahhh", "champ", "gogirl");
        // The adapter also receives the tag summary view, so it can show the current selection as
        // tags are tapped.
        HashTagsQuestionsAdapter adapter = new HashTagsQuestionsAdapter(array_sort, this, txHashTags);
        rvHashTags.setAdapter(adapter);

    }


    /**
     * The position is captured only while playing. A paused or finished video keeps the earlier
     * value, which onSaveInstanceState then stores.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d("", "onPause ");
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d("", "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    /**
     * Sizing is posted to the layout's queue so it runs after measurement, when getWidth returns
     * the real width instead of 0.
     */
    private void setVideoAreaSize(String url) {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Height is width times 405/720, a 16:9 box: a 1080-pixel width gives 607.5,
                // truncated to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                // The video path is set only inside this runnable, after the player area has its
                // final size.
                mVideoView.setVideoPath(url);
                mVideoView.requestFocus();
            }
        });
    }

    /**
     * Stores mSeekPosition, the value captured in onPause, not the current position that the log
     * line prints.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("", "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    /**
     * This runs after onCreate, so in video mode the seek has already happened; here the field is
     * only refreshed for the next save.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d("", "onRestoreInstanceState Position=" + mSeekPosition);
    }

    /**
     * Fullscreen stretches the player to fill its parent and hides the date row and the form.
     * Leaving fullscreen restores the cached 16:9 height and shows both again.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {

        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            liDate.setVisibility(View.GONE);
            scEditImage.setVisibility(View.GONE);

        } else {

            ViewGroup.LayoutParams layoutParams = this.mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            liDate.setVisibility(View.VISIBLE);
            scEditImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The player state callbacks only log; the playback position is tracked in the activity's own
     * onPause instead.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) { // Video pause
        Log.d("", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) { // Video start/resume to play
        Log.d("", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {// stream start loading
        Log.d("", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {// stream end loading
        Log.d("", "onBufferingEnd UniversalVideoView callback");
    }

    /**
     * Back first closes the subscription overlay if it is open, then leaves fullscreen if active.
     * Only after that does it clear the shared tag string and close the screen.
     */
    @Override
    public void onBackPressed() {
        if(rlSubscriptionAlert.getVisibility() == View.VISIBLE){
            rlSubscriptionAlert.setVisibility(View.GONE);
        }
        else if (this.isFullscreen) {
        mVideoView.setFullscreen(false);
    } else {

        FunctionsClass.putHashTagStrings("");
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

    }
    }
}
