/*
 * Lets the user review one picked image or video before upload, set its date and tag children,
 * then passes everything to UploadDescriptionActivity. onCreate reads the media extras and shows
 * either the image with its edit tools or a video player. It also fetches the user's children
 * through getChildDetails, which fills four parallel lists at matching indexes. Crop, filter and
 * sticker screens return through onActivityResult, which replaces imageUri so later edits and the
 * save step use the edited file. The video seek position moves between onPause, the saved-instance
 * bundle and onCreate, while onScaleChange and onBackPressed handle fullscreen.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.theartofdev.edmodo.cropper.CropImage;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerModel;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter.UploadBabyProfilesListAdapter;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.PhotoProcessActivity;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.player.UniversalMediaController;
import in.mirivex.babyonboard.helper.player.UniversalVideoView;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadImageSelectedActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {
    private LinearLayout liTools, liFilters, liStickers, liCrop, liDate;
    private ImageView imgEdited, imgFilters, imgStickers, imgCrop, imgBack;
    /**
     * Request code shared by the filter and sticker launches; both results come back under this
     * one code and read the same "path2" extra.
     */
    private static final int RESULT_FILTERS = 1000;
    private TextView txSave, txFilters, txStickers, txCrop, txDate, txTagBaby;
    /**
     * imageUri tracks the current media and is replaced after each crop or filter edit. date is
     * the incoming millisecond string, while dateFormat is the millisecond string actually
     * forwarded on save, and the date picker rewrites it.
     */
    private String imageUri = "", date = "", dateFormat = "";
    private RecyclerView rvBabyProfiles;
    private String mediaType = "image";
    private long fileSizeKB = 0;
    private View viewLine;
    /**
     * These four lists are parallel: index i in each refers to the same child, with primary
     * children first and secondary ones after.
     */
    List<String> babyNames = new ArrayList<>();
    List<String> babyImages = new ArrayList<>();
    List<String> babyIDs = new ArrayList<>();
    /**
     * Read by the save button to pick which IDs to send; every entry starts false.
     */
    List<Boolean> babyIsSelected = new ArrayList<>();
    private SessionManager sessionManager;
    /**
     * Holds the decoded cropped image so the previous one can be recycled before the next crop is
     * decoded.
     */
    private Bitmap bitmap;
    RequestManager mRequestManager;
    /**
     * Set by onScaleChange and read by onBackPressed, so back leaves fullscreen before it closes
     * the screen.
     */
    private boolean isFullscreen;

    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * cachedHeight is the non-fullscreen video height computed in setVideoAreaSize and restored
     * when fullscreen ends.
     */
    private int mSeekPosition, cachedHeight;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    View mVideoLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_image_select);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUri = bundle.getString("imageUri");
            date = bundle.getString("date");
            // mediaType chooses below between the image tools and the video player; any value
            // other than MainActivity.MEDIA_TYPE_IMAGE takes the video branch.
            mediaType = bundle.getString("mediaType");
            fileSizeKB = bundle.getLong("fileSizeKB");
        }
        sessionManager = new SessionManager(this);
        mRequestManager = Glide.with(this);

        liDate = findViewById(R.id.liDate);
        imgBack = findViewById(R.id.imgBack);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        txDate = findViewById(R.id.txDate);
        txSave = findViewById(R.id.txSave);
        imgEdited = findViewById(R.id.imgEdited);

        liTools = findViewById(R.id.liTools);

        liFilters = findViewById(R.id.liFilters);
        imgFilters = findViewById(R.id.imgFilters);
        txFilters = findViewById(R.id.txFilters);

        liStickers = findViewById(R.id.liStickers);
        imgStickers = findViewById(R.id.imgStickers);
        txStickers = findViewById(R.id.txStickers);

        liCrop = findViewById(R.id.liCrop);
        imgCrop = findViewById(R.id.imgCrop);
        txCrop = findViewById(R.id.txCrop);
        rvBabyProfiles = findViewById(R.id.rvBabyProfiles);

        txTagBaby = findViewById(R.id.txTagBaby);
        viewLine = findViewById(R.id.viewLine);
        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);

        if (mediaType.equals(MainActivity.MEDIA_TYPE_IMAGE)) {
            liTools.setVisibility(View.VISIBLE);
            imgEdited.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
            Glide.with(this).load(imageUri).crossFade().fitCenter().into(imgEdited);

        } else {
            liTools.setVisibility(View.GONE);
            imgEdited.setVisibility(View.GONE);
            mVideoLayout.setVisibility(View.VISIBLE);
            mVideoView.setMediaController(mMediaController);
            mVideoView.setVideoViewCallback(this);
            // Sizing and setting the video path are posted to run after layout, because the layout
            // width is needed to compute the height.
            setVideoAreaSize(imageUri);
            // A position saved before a configuration change makes playback resume there instead
            // of from the start.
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
                public void onCompletion(MediaPlayer mp) {
                    Log.d("", "onCompletion ");
                }
            });
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        // The date extra must be a decimal millisecond count, or parseLong throws. The label shows
        // it as dd/MM/yyyy, while dateFormat keeps the raw millisecond string.
        String formattedDate = simpleDateFormat.format(new Date(Long.parseLong(date)));
        txDate.setText(formattedDate);
        dateFormat = date;

        liStickers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dscsd", imageUri);
                // Stickers and filters open the same editor, told apart only by the isFilter
                // extra.
                Intent intent = new Intent(UploadImageSelectedActivity.this, PhotoProcessActivity.class);
                intent.setData(Uri.parse(imageUri));
                intent.putExtra("isFilter", false);
                startActivityForResult(intent, RESULT_FILTERS);
            }
        });

        liFilters.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //open filters screen
                Log.d("dscsd", imageUri);
                Intent intent = new Intent(UploadImageSelectedActivity.this, PhotoProcessActivity.class);
                intent.setData(Uri.parse(imageUri));
                intent.putExtra("isFilter", true);
                startActivityForResult(intent, RESULT_FILTERS);
            }
        });

        liCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("dscsd", String.valueOf((Uri.parse(imageUri))));
                // The crop library returns through onActivityResult under
                // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                CropImage.activity(Uri.parse(imageUri))
                        .start(UploadImageSelectedActivity.this);
            }
        });

        txSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String crudeString = "";
                // Builds a comma-joined list of selected IDs with a trailing comma; for example,
                // selected IDs 4 and 9 give "4,9,". With nothing selected, or with no list shown,
                // the string stays empty.
                for (int i = 0; i < babyIsSelected.size(); i++) {
                    if (babyIsSelected.get(i)) {
                        Log.d("adas", babyNames.get(i));
                        crudeString = crudeString + babyIDs.get(i) + ",";
                    }
                }
                Log.d("dscsd", crudeString);

                Bundle bundle1 = new Bundle();
                bundle1.putString("babyIdsSelected", crudeString);
                // The date forwarded is dateFormat, so a date picked in the dialog replaces the
                // incoming one.
                bundle1.putString("date", dateFormat);
                bundle1.putString("imageUri", imageUri);
                bundle1.putString("mediaType", mediaType);
                bundle1.putLong("fileSizeKB", fileSizeKB);

                IntentFlow.from(UploadImageSelectedActivity.this)
                        .with(bundle1)
                        .to(UploadDescriptionActivity.class);

            }
        });

        txDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog always opens on today's date, not on the date currently shown.
                final Calendar c = Calendar.getInstance();


                // Launch Date Picker Dialog
                DatePickerDialog dpd = new DatePickerDialog(UploadImageSelectedActivity.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                Calendar cal = Calendar.getInstance();
                                // cal keeps the current time of day, so the stored millisecond
                                // value is the chosen day at the moment of picking.
                                cal.set(year, monthOfYear, dayOfMonth);
                                // monthOfYear is zero-based, hence the +1. Day and month are not
                                // zero-padded here, unlike the dd/MM/yyyy text set in onCreate.
                                String textDate = String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year);
                                txDate.setText(textDate);
                                dateFormat = String.valueOf(cal.getTimeInMillis());
                            }

                        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                        c.get(Calendar.DAY_OF_MONTH));
                dpd.show();
            }
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvBabyProfiles.setLayoutManager(mLayoutManager);
        // Results arrive asynchronously, so the children list fills in after onCreate has
        // returned.
        getChildDetails();
    }

    /**
     * Fetches the user's primary and secondary children by phone number, appends them to the
     * parallel lists, then decides whether to show the tagging row. Entries are appended, not
     * replaced, so a second call would add duplicates.
     */
    public void getChildDetails() {
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<ChildSpinnerModel> call = apiService.getChildSpinnerData(sessionManager.getUserPhone());
        call.enqueue(new Callback<ChildSpinnerModel>() {
            @Override
            public void onResponse(Call<ChildSpinnerModel> call, Response<ChildSpinnerModel> response) {
                if (response.code() == 200) {
                    ChildSpinnerModel childSpinnerModel;
                    childSpinnerModel = response.body();
                    List<ChildSpinnerDetails> childSpinnerDetailsList = childSpinnerModel.getChildSpinnerDetailsList();
                    List<ChildSpinnerDetails> secondaryChildDetailsList = childSpinnerModel.getListSecondaryChild();
                    // A null list from the server is treated as empty, so the loops and size
                    // checks below stay valid.
                    if (childSpinnerDetailsList == null) {
                        childSpinnerDetailsList = new ArrayList<>();
                    }
                    if (secondaryChildDetailsList == null) {
                        secondaryChildDetailsList = new ArrayList<>();
                    }
                    Log.d("ass", String.valueOf(childSpinnerDetailsList.size()));
                    Log.d("ass", String.valueOf(secondaryChildDetailsList.size()));
                    for (int i = 0; i < childSpinnerDetailsList.size(); i++) {
                        babyIDs.add(childSpinnerDetailsList.get(i).getBaby_id());
                        babyNames.add(childSpinnerDetailsList.get(i).getName());
                        babyImages.add(childSpinnerDetailsList.get(i).getThumbnailUrl());
                        babyIsSelected.add(false);
                    }

                    for (int i = 0; i < secondaryChildDetailsList.size(); i++) {
                        babyIDs.add(secondaryChildDetailsList.get(i).getBaby_id());
                        babyNames.add(secondaryChildDetailsList.get(i).getName());
                        babyImages.add(secondaryChildDetailsList.get(i).getThumbnailUrl());
                        babyIsSelected.add(false);
                    }
                    // && binds tighter than ||, so this holds when there is exactly one child in
                    // total (1 primary and 0 secondary, or 0 and 1). In that case no adapter is
                    // set, the tag label hides, and save sends an empty ID string. Zero children,
                    // or two or more, set the adapter.
                    if (secondaryChildDetailsList.size() == 0 && childSpinnerDetailsList.size() == 1 || secondaryChildDetailsList.size() == 1 && childSpinnerDetailsList.size() == 0) {
                        txTagBaby.setVisibility(View.GONE);
                    } else {
                        rvBabyProfiles.setAdapter(new UploadBabyProfilesListAdapter(UploadImageSelectedActivity.this, mRequestManager, babyNames, babyImages, babyIDs, babyIsSelected));
                        txTagBaby.setVisibility(View.VISIBLE);
                    }


                } else {
                    // Any non-200 status shows the connectivity message. A transport failure in
                    // onFailure shows the same message.
                    HelperClass.displayMessageOnScreen(UploadImageSelectedActivity.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<ChildSpinnerModel> call, Throwable t) {
                HelperClass.displayMessageOnScreen(UploadImageSelectedActivity.this, "please check your internet connection!", false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    // Updating imageUri makes later filters, stickers and save work on the cropped
                    // file.
                    imageUri = String.valueOf(resultUri);
                    try {
                        // The previous decoded bitmap is recycled to free its pixel memory before
                        // the new one is decoded at full size from the crop output.
                        if (bitmap != null) {
                            bitmap.recycle();
                        }

                        InputStream stream = getContentResolver().openInputStream(Uri.parse(imageUri));
                        bitmap = BitmapFactory.decodeStream(stream);
                        if (stream != null) {
                            stream.close();
                        }
                        imgEdited.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    // On a crop error only a message is shown; imageUri and the preview stay
                    // unchanged.
                    Exception error = result.getError();
                    HelperClass.displayMessageOnScreen(UploadImageSelectedActivity.this, "could not crop the image!", false);
                }
                break;
            case RESULT_FILTERS:
                // A cancelled edit leaves the current image and imageUri in place.
                if (resultCode == RESULT_OK) {
                    String editedValue = data.getStringExtra("path2");
                    // The editor returns a plain file path, which is turned into a file URI string
                    // so the Uri.parse calls in the click handlers can read it.
                    imageUri = String.valueOf(Uri.fromFile(new File(editedValue)));
                    Glide.with(this).load(imageUri).crossFade().fitCenter().into(imgEdited);
                }
                break;

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("", "onPause ");

        // The position is recorded only while playing, so pausing an already paused video keeps
        // the earlier position.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mSeekPosition = mVideoView.getCurrentPosition();
            Log.d("", "onPause mSeekPosition=" + mSeekPosition);
            mVideoView.pause();
        }
    }

    private void setVideoAreaSize(String VIDEO_URL) {
        // Posting to the layout defers the work until the view has been measured, when getWidth
        // returns its real size.
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // Height keeps a 720:405 ratio to the width; for example, a width of 1080 px gives
                // 1080*405/720 = 607.5, truncated to 607.
                cachedHeight = (int) (width * 405f / 720f);
                ViewGroup.LayoutParams videoLayoutParams = mVideoLayout.getLayoutParams();
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mVideoLayout.setLayoutParams(videoLayoutParams);
                mVideoView.setVideoPath(VIDEO_URL);
                mVideoView.requestFocus();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("", "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        // Saves mSeekPosition as recorded in onPause, not the live position logged above.
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onCreate already read this value from the same bundle and seeked to it, so this only
        // repeats the read.
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d("", "onRestoreInstanceState Position=" + mSeekPosition);
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);

            liDate.setVisibility(View.GONE);
            txTagBaby.setVisibility(View.GONE);
            rvBabyProfiles.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            liDate.setVisibility(View.VISIBLE);
            // The tag label comes back only if getChildDetails set an adapter, matching its
            // one-child rule.
            txTagBaby.setVisibility(rvBabyProfiles.getAdapter() != null ? View.VISIBLE : View.GONE);
            rvBabyProfiles.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These player callbacks only log.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d("", "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d("", "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d("", "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d("", "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            finish();
        }
    }
}
