/*
 * Shows one milestone passed in through Intent extras and lets the user mark it completed, change
 * its completion date, or uncheck it, talking to the backend through Retrofit. Completing follows
 * one chain: a date is chosen (today, yesterday, a picked day, or a gallery photo), the
 * congratulation card is shown, a diary post is uploaded, and on success a user-milestone record
 * reusing that post's id is sent. Unchecking deletes the user milestone, then the diary post with
 * the same id. Three boolean flags track which overlay is open and decide what backdrop taps and
 * Back do.
 */
package in.mirivex.babyonboard.activity.milestones.activity;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.deleteMethods.BabyDiaryMemoryDeletePost;
import in.mirivex.babyonboard.database.models.getMethods.milestones.MemoryID;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDairyUploadPostModel;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDiaryPostParameters;
import in.mirivex.babyonboard.database.models.postMethods.milestones.EditDateOfMileStone;
import in.mirivex.babyonboard.database.modelsOld.Memories;
import in.mirivex.babyonboard.database.modelsOld.Milestones;
import in.mirivex.babyonboard.database.modelsOld.UserMilestones;
import in.mirivex.babyonboard.database.modelsOld.UserMilestonesModel;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects extras id, milestoneType, milestoneSection, milestoneText and milestoneDescription;
 * completedId, completedDay and imageUrl when the milestone is already completed; number in the
 * form count/total; and selectedType optionally. Whether completedId is present switches the
 * screen between the add mode and the uncheck mode.
 */
public class MilestoneDetailsActivity extends AppCompatActivity {

    List<Memories> memoriesResult;
    List<UserMilestones> userMilestones;
    List<Milestones> milestone;
    private ScrollView scMilestoneDetails;
    private RelativeLayout rlNoPhoto;
    private CardView cvUncheckMilestone;
    private TextView txmilestone_text,txmilestone_description,txareyousure;
    private TextView txMilestone,txOR;
    private LinearLayout liAddDetails,liButtonsTwo,liYes,liNo;
    private RelativeLayout rlMilstoneUncheck;
    private TextView txMilestoneStatus,txNo,txYes;
    private ImageView imgDate;
    private ProgressBar progress_bar;
    private LinearLayout liToday;


    private TextView txMilestoneType,txMilestoneAge,txMilestoneName;
    private ImageView imgBack,imgMilestoneImage;
    private LinearLayout liBack,liButtons;
    private RelativeLayout rlLoader;
    private RelativeLayout rlMilestones;
    private ImageView imgAwardImage;
    private RelativeLayout rlAddPics;
    private RelativeLayout rlSelectDateTwo;

    private RelativeLayout rlMilestoneDetails;
    private Calendar newDate;
    String selectedType;

    private RelativeLayout rlVideoView;
    private LinearLayout liPlayIcon;
    private ImageView imgPlayIcon,imgToday,imgSelectDate,imgYesterday;
    private ImageView imgYtImage,imgYtImageOne;


    private RelativeLayout rlMilestoneCompleted;
    private LinearLayout liAddMilestoneDate;
    private LinearLayout liAddMilestoneDateTwo;
    private View backgroundView;
    private TextView txmilestoneCompletedTitle;
    private TextView txmilestoneCompletedTime;
    private TextView txmilestoneCompletedValue;
    private Button btnSweet;
    private TextView txToday;
    private TextView txAddMilestone;
    private TextView txAddPhoto;
    private TextView txYesterday;
    private TextView txSelectDate;

    private LinearLayout liYesterday;
    private LinearLayout liSelectDate;

    /**
     * orientation holds the EXIF orientation read in uploadMemoryDetails and is sent with the
     * post; it stays 0 when no image is chosen.
     */
    int orientation=0,rotation=0;
    /**
     * Set true once a diary post upload returns 200; onBackPressed then restarts MainActivity in a
     * cleared task instead of simply finishing.
     */
    Boolean MEMORY_UPDATED = false;


    private SessionManager sessionManager;
    /**
     * Request code for the gallery pick; onActivityResult only handles results carrying this code.
     */
    private int REQ_IMAGE_CODE = 100;


    /**
     * Matched in onRequestPermissionsResult to recognise the answer to the storage permission
     * request.
     */
    private static final int READ_STORAGE_PERMISSION = 4000;
    private static final int EDIT_IMAGE = 5000;

    private SimpleDateFormat dateFormatter;

    /**
     * These three flags mirror which overlay is open: the date chooser sheet, the gallery pick,
     * and the completion card. closeBottomViews and onBackPressed read them to decide whether to
     * close an overlay or leave the screen, so code that shows or hides those views must flip the
     * matching flag too.
     */
    boolean isBackgroundViewShowing = false;
    boolean isChangeProfilePicShowing = false;
    boolean isMilestoneCompletedShowing = false;

    /**
     * Completion time in epoch milliseconds, sent as the user milestone's date; it starts as the
     * moment onCreate runs and is overwritten by the today, yesterday and picked-date handlers.
     */
    long date = 0;
    /**
     * Last-modified time of the picked image in milliseconds, as text; while empty,
     * uploadMemoryDetails uses the current time as the picture creation date instead.
     */
    String dateNew = "";

    /**
     * Labels for the completion card's button; showMilestoneCompletedScreen picks one of the four
     * at random.
     */
    String[] sweetButtonText = {"SWEET!","YAY!","HI-FIVE!","GOOD JOB!"};


    /**
     * Content Uri of the image picked from the gallery, or null; uploadMemoryDetails resets it to
     * null when no file can be resolved from it.
     */
    Uri imageUri = null;
    /**
     * Default video id used by playVideo; getLatestData replaces it when the description contains
     * a link with a recognisable YouTube id.
     */
    String YOUTUBE_VIDEO_ID = "yXx7wFXbHWQ";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_milestones_deatils);
        sessionManager = new SessionManager(getApplicationContext());
        // Defaults the completion time to now, so the field always holds a time even before a date
        // choice is made.
        date = System.currentTimeMillis();

        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        rlMilestones = (RelativeLayout) findViewById(R.id.rlMilestones);
        liBack = (LinearLayout) findViewById(R.id.liBack);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txMilestoneType = (TextView) findViewById(R.id.txMilestoneType);
        scMilestoneDetails = (ScrollView) findViewById(R.id.scMilestoneDetails);
        rlMilestoneDetails = (RelativeLayout) findViewById(R.id.rlMilestoneDetails);
        txMilestoneAge = (TextView) findViewById(R.id.txMilestoneAge);
        txMilestoneName = (TextView) findViewById(R.id.txMilestoneName);
        txmilestone_text = (TextView) findViewById(R.id.txmilestone_text);
        liAddDetails = (LinearLayout) findViewById(R.id.liAddDetails);
        rlMilstoneUncheck = (RelativeLayout) findViewById(R.id.rlMilstoneUncheck);
        txMilestoneStatus = (TextView) findViewById(R.id.txMilestoneStatus);
        liButtons = (LinearLayout) findViewById(R.id.liButtons);
        rlNoPhoto = (RelativeLayout) findViewById(R.id.rlNoPhoto);
        txMilestone = (TextView) findViewById(R.id.txMilestone);
        txOR = (TextView) findViewById(R.id.txOR);
        rlAddPics = (RelativeLayout) findViewById(R.id.rlAddPics);
        txAddPhoto = (TextView) findViewById(R.id.txAddPhoto);
        imgMilestoneImage = (ImageView) findViewById(R.id.imgMilestoneImage);
        rlVideoView = (RelativeLayout) findViewById(R.id.rlVideoView);
        imgYtImage = (ImageView) findViewById(R.id.imgYtImage);
        imgYtImageOne = (ImageView) findViewById(R.id.imgYtImageOne);
        liPlayIcon = (LinearLayout) findViewById(R.id.liPlayIcon);
        imgPlayIcon = (ImageView) findViewById(R.id.imgPlayIcon);
        txmilestone_description = (TextView) findViewById(R.id.txmilestone_description);
        liAddMilestoneDate = (LinearLayout)findViewById(R.id.liAddMilestoneDate) ;
        liAddMilestoneDateTwo = (LinearLayout)findViewById(R.id.liAddMilestoneDateTwo) ;
        txAddMilestone = (TextView) findViewById(R.id.txAddMilestone);
        liToday = (LinearLayout) findViewById(R.id.liToday);
        imgToday = (ImageView) findViewById(R.id.imgToday);
        txToday = (TextView) findViewById(R.id.txToday);
        liYesterday = (LinearLayout) findViewById(R.id.liYesterday);
        imgYesterday = (ImageView) findViewById(R.id.imgYesterday);
        txYesterday = (TextView) findViewById(R.id.txYesterday);
        liSelectDate = (LinearLayout) findViewById(R.id.liSelectDate);
        imgSelectDate = (ImageView) findViewById(R.id.imgSelectDate);
        txSelectDate = (TextView) findViewById(R.id.txSelectDate);
        rlMilestoneCompleted = (RelativeLayout) findViewById(R.id.rlMilestoneCompleted);
        txmilestoneCompletedTitle = (TextView) findViewById(R.id.txmilestoneCompletedTitle);
        txmilestoneCompletedTime = (TextView) findViewById(R.id.txmilestoneCompletedTime);
        imgAwardImage = (ImageView)findViewById(R.id.imgAwardImage) ;
        txmilestoneCompletedValue = (TextView)findViewById(R.id.txmilestoneCompletedValue) ;
        btnSweet = (Button) findViewById(R.id.btnSweet);
        cvUncheckMilestone = (CardView) findViewById(R.id.cvUncheckMilestone);
        rlSelectDateTwo = (RelativeLayout) findViewById(R.id.rlSelectDateTwo);
        txareyousure = (TextView) findViewById(R.id.txareyousure);
        liButtonsTwo = (LinearLayout) findViewById(R.id.liButtonsTwo);
        liNo = (LinearLayout) findViewById(R.id.liNo);
        txNo = (TextView) findViewById(R.id.txNo);
        liYes = (LinearLayout) findViewById(R.id.liYes);
        txYes = (TextView) findViewById(R.id.txYes);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        backgroundView = findViewById(R.id.backgroundView);
        imgDate= (ImageView) findViewById(R.id.imgDate);




        // The empty listener makes the loading overlay consume taps, so the views underneath
        // cannot start a second request while one is running.
        rlLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // A missing selectedType becomes the text "null", which then appears in the congratulation
        // description built by milestoneCompleted.
        if(getIntent().getStringExtra("selectedType")!=null){
            selectedType = getIntent().getStringExtra("selectedType");
        }else selectedType = "null";
        // Must run after the views are bound, since it fills them and picks the add or uncheck
        // mode from the extras.
        getLatestData();

        liBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // This view and rlMilstoneUncheck both route through milestoneCompletedClicked, which
        // opens the uncheck card in completed mode and toggles the date chooser otherwise.
        rlNoPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Adding Milestone by Date");
                milestoneCompletedClicked();
            }
        });

        rlMilstoneUncheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                milestoneCompletedClicked();
            }
        });

        rlAddPics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Amplitude.getInstance().logEvent("B Adding Milestone by Photo");
                AddImage();
            }
        });




        // Tapping the dimmed backdrop closes whichever tracked overlay is open, or leaves the
        // screen once the completion card is showing.
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBottomViews();
            }
        });

        // Each of the three date choices only sets date and then shows the completion card, which
        // is what starts the upload.
        liToday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Added Milestone by Date");
                completedToday();
            }
        });

        liYesterday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Added Milestone by Date");
                completedYesterday();
            }
        });

        liSelectDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Added Milestone by Date");

                selectDate();
            }
        });


        // Leaving through the card's button goes to a fresh MainActivity rather than back to the
        // list.
        btnSweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishScreen();
            }
        });

        liNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelDelete();
            }
        });

        liYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                godelete();
            }
        });

        rlVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playVideo();
            }
        });

        // imgDate is only visible in completed mode; the picked day is sent as the new date of the
        // existing record identified by completedId.
        imgDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar cal = Calendar.getInstance();
                DatePickerDialog datePickerDialog;
                datePickerDialog = new DatePickerDialog(
                        MilestoneDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        Calendar newDateOne = Calendar.getInstance();
                        newDateOne.set(year, monthOfYear, dayOfMonth);

                        EditDateOfMileStone editDateOfMileStone = new EditDateOfMileStone();
                        // monthOfYear is zero-based like Calendar's own month field, and set(year,
                        // month, day) keeps the current clock time; e.g. picking the fifth day of
                        // the third month passes 2 and stores that day at the current time, in the
                        // device's time zone, as decimal text.
                        editDateOfMileStone.set_id(getIntent().getStringExtra("completedId"));
                        editDateOfMileStone.setDateinmil(String.valueOf(newDateOne.getTimeInMillis()));
                        editDateOfMileStone.setVersion_code(24);
                        postEditDate(editDateOfMileStone);

                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                        cal.get(Calendar.DAY_OF_MONTH));

                datePickerDialog.show();
            }
        });

    }

    /**
     * Sends the edited date and shows the loader until the reply. Only a 200 reply opens
     * MilestoneListActivity with notify set and the milestone type plus " Milestone" under
     * milestoneTypeFromCards, then finishes; any other code or a network failure just hides the
     * loader and leaves the screen as it was.
     */
    private void postEditDate(EditDateOfMileStone editDateOfMileStone) {
        ApiInterface apiInterface;
        rlLoader.setVisibility(View.VISIBLE);
        apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        apiInterface.putEditDateOfMileSton(editDateOfMileStone).enqueue(new Callback<EditDateOfMileStone>() {
            @Override
            public void onResponse(Call<EditDateOfMileStone> call, retrofit2.Response<EditDateOfMileStone> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("ascsac", String.valueOf(response.code()));
                if(response.code()==200){

                    Bundle bundle = new Bundle();
                    bundle.putBoolean("notify", true);
                    bundle.putString("milestoneTypeFromCards", getIntent().getStringExtra("milestoneType") + " Milestone");
                    IntentFlow.from(MilestoneDetailsActivity.this).with(bundle).to(MilestoneListActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<EditDateOfMileStone> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }



    /**
     * Fills the header texts from the extras and sets up the media area from the first web URL in
     * the description, in three cases: no URL hides the video area; a URL without a YouTube id is
     * loaded as a plain image with the play icon hidden; a URL with an id shows the video
     * thumbnail and play icon and stores the id for playVideo. Then completedId decides the mode.
     */
    private void getLatestData() {
        txMilestoneType.setText(getIntent().getStringExtra("milestoneType"));
        txMilestoneAge.setText(getIntent().getStringExtra("milestoneSection"));
        txMilestoneName.setText(getIntent().getStringExtra("milestoneText"));
        final String milestoneDescription= getIntent().getStringExtra("milestoneDescription");
        txmilestone_description.setText(milestoneDescription);
        // extractLink and getYouTubeId both return the text "error" when nothing matches, so the
        // tests below compare against that value rather than null.
        String link = extractLink(milestoneDescription);
        if(link.equals("error")){
            rlVideoView.setVisibility(View.GONE);
            liPlayIcon.setVisibility(View.GONE);
        }else if ((getYouTubeId(link)).equals("error")){
            rlVideoView.setClickable(false);
            rlVideoView.setVisibility(View.VISIBLE);
            liPlayIcon.setVisibility(View.GONE);
            imgYtImage.setVisibility(View.GONE);
            imgYtImageOne.setVisibility(View.VISIBLE);
            if (this != null) {
                Glide.with(this)
                        .load(link)
                        .into(imgYtImageOne);
            }

        }else {
            rlVideoView.setClickable(true);
            YOUTUBE_VIDEO_ID = getYouTubeId(link);
            rlVideoView.setVisibility(View.VISIBLE);
            liPlayIcon.setVisibility(View.VISIBLE);
            // The thumbnail goes into imgYtImage while imgYtImageOne, used for non-YouTube links,
            // is hidden; the branch above does the reverse.
            String img_url = "http://img.youtube.com/vi/" + YOUTUBE_VIDEO_ID + "/0.jpg";
            imgYtImage.setVisibility(View.VISIBLE);
            imgYtImageOne.setVisibility(View.GONE);
            if (this != null) {
                Glide.with(this)
                        .load(img_url)
                        .into(imgYtImage);
            }
        }
        // A non-null completedId means the milestone is already completed: the status switches to
        // the uncheck text that milestoneCompletedClicked compares against, the stored completion
        // day is shown and the add buttons are hidden.
        if(getIntent().getStringExtra("completedId")!=null){

            txMilestoneStatus.setText("Uncheck Milestone!");
            rlMilstoneUncheck.setVisibility(View.VISIBLE);
            txmilestone_text.setText(getIntent().getStringExtra("completedDay"));
            imgDate.setVisibility(View.VISIBLE);

            liButtons.setVisibility(View.GONE);

            // In this mode imageUrl must be present, since equals is called on it directly; an
            // empty string means the completed milestone has no photo and the image view is
            // hidden.
            if (!getIntent().getStringExtra("imageUrl").equals("")) {
                imgMilestoneImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(getIntent().getStringExtra("imageUrl"))
                        .placeholder(R.mipmap.loading_spinner)
                        .override(800, 800)
                        .crossFade()
                        .fitCenter()
                        .into(imgMilestoneImage);
            } else imgMilestoneImage.setVisibility(View.GONE);
            progress_bar.setVisibility(View.GONE);
        } else {
            // Without completedId the date-edit icon stays hidden, because there is no stored
            // record to edit.
            txMilestone.setText("Add Date");
            imgDate.setVisibility(View.GONE);
        }
    }






    /**
     * Chooses its action from the status label text, so this string must match the one set in
     * getLatestData exactly. In add mode it shows or hides the dimmed backdrop and the date
     * chooser sheet together and flips isBackgroundViewShowing to match.
     */
    public void milestoneCompletedClicked() {
        if(txMilestoneStatus.getText().toString().contentEquals("Uncheck Milestone!")){
            showDeleteMilestoneDialog();
        }else {
            if (isBackgroundViewShowing) {
                backgroundView.setVisibility(View.GONE);
                liAddMilestoneDate.setVisibility(View.GONE);
            } else {
                backgroundView.setVisibility(View.VISIBLE);
                liAddMilestoneDate.setVisibility(View.VISIBLE);
            }
            isBackgroundViewShowing= !isBackgroundViewShowing;
        }

    }

    /**
     * Toggles isChangeProfilePicShowing and opens the gallery when it becomes true. Returning from
     * the gallery does not clear the flag, so a following tap flips it back and only hides the
     * backdrop; a backdrop tap or Back also clears it.
     */
    public void AddImage() {
            isChangeProfilePicShowing= !isChangeProfilePicShowing;
            if (isChangeProfilePicShowing) {
                openCustomGallery();
            } else {
                backgroundView.setVisibility(View.GONE);
            }
    }

    /**
     * Once the completion card is up, a backdrop tap leaves the screen; before that it closes the
     * gallery state and the date sheet if open, clearing their flags, without leaving.
     */
    private void closeBottomViews() {
        if (isMilestoneCompletedShowing) {
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } else {
            if (isChangeProfilePicShowing) {
                backgroundView.setVisibility(View.GONE);
                isChangeProfilePicShowing= !isChangeProfilePicShowing;
            }
            if (isBackgroundViewShowing) {
                backgroundView.setVisibility(View.GONE);
                liAddMilestoneDate.setVisibility(View.GONE);
                isBackgroundViewShowing= !isBackgroundViewShowing;
            }
        }
    }


    /**
     * Stores the current time as the completion date, then shows the completion card, which also
     * starts the upload.
     */
    private void completedToday() {
        Calendar _currentDate = null;
        try {
            _currentDate = Calendar.getInstance();
        } catch (Exception e) {
            Log.d("Exception: ", e.toString());
        }
        if (_currentDate != null) {
            try {
                date = _currentDate.getTimeInMillis();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        showMilestoneCompletedScreen();
    }

    /**
     * Moves the current time back one day while keeping the clock time; e.g. at 09:30 the stored
     * date is 09:30 the day before. yesterday refers to the same Calendar object as today, not a
     * copy.
     */
    private void completedYesterday() {
        Calendar today = Calendar.getInstance();
        today.add(Calendar.DAY_OF_YEAR, -1);
        Calendar yesterday = today;
        try {
            date = yesterday.getTimeInMillis();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        showMilestoneCompletedScreen();
    }

    private void selectDate() {
        setupDateDialog();
    }

    /**
     * NEW_TASK with CLEAR_TASK starts MainActivity in a new task and drops the old one, so Back
     * afterwards cannot return to this screen or the list beneath it.
     */
    private void finishScreen() {
        IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        finish();
    }

    /**
     * Returns at once when there is no connection, so nothing is shown or uploaded offline and the
     * chosen date simply stays in the field. Otherwise it sets isMilestoneCompletedShowing, shows
     * the card over the backdrop, hides the date sheet, fills in the texts, and calls
     * milestoneCompleted to start the upload chain.
     */
    public void showMilestoneCompletedScreen() {
        if (!HelperClass.isConnectedToInternet(this))
            return;
        isMilestoneCompletedShowing = true;
        rlMilestoneCompleted.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        liAddMilestoneDate.setVisibility(View.GONE);
        txmilestoneCompletedTitle.setText(getIntent().getStringExtra("milestoneType"));
        txmilestoneCompletedTime.setText(getIntent().getStringExtra("milestoneSection"));
        if (getIntent().getStringExtra("number")!=null) {
            String separator = "/";
            // number must have the form count/total, e.g. "3/10": result[0] is 3 and result[1] is
            // 10, so an uncompleted milestone shows 4/10 and a completed one 3/10. Both parts are
            // needed and the count must parse as an int.
            String[] result = getIntent().getStringExtra("number").split(separator);
            int number = Integer.valueOf(result[0]);
            // A milestone that is not yet completed adds one to the completed count
            if (getIntent().getStringExtra("completedId") == null) {
                number = number + 1;
            }
            txmilestoneCompletedValue.setText(number + "/" + result[1] + " Milestones\nComplete");
        }
        // nextInt(4) gives 0 to 3, adding one gives 1 to 4, and subtracting one again indexes the
        // four labels from 0 to 3.
        Random random = new Random();
        int randomNumber = random.nextInt(4) + 1;
        btnSweet.setText(sweetButtonText[randomNumber - 1]);
        milestoneCompleted();
    }

    /**
     * Shows a date picker and marks the milestone completed on the picked date.
     **/
    private void setupDateDialog() {
        Calendar cal = Calendar.getInstance();
        DatePickerDialog datePickerDialog;
        datePickerDialog = new DatePickerDialog(
                MilestoneDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The picked day keeps the hours, minutes and seconds of the current moment; the
                // GMT formatter only feeds the log line and has no effect on the stored date.
                Calendar newDateOne = Calendar.getInstance();
                newDateOne.set(year, monthOfYear, dayOfMonth);

                DateFormat format = new SimpleDateFormat();
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                Log.d("dateFormat", String.valueOf(format.format(newDateOne.getTime())));
                date = newDateOne.getTimeInMillis();

                showMilestoneCompletedScreen();
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }


    /**
     * Builds the post title and a description from the child's name given by FunctionsClass,
     * selectedType and the milestone name shown on screen, then hands both to uploadMemoryDetails.
     */
    public void milestoneCompleted() {
        String tittle = "Congratulations!";
        String description1 = FunctionsClass.getChildName() +
                " just completed another " + selectedType +" milestone - " + txMilestoneName.getText().toString();
        uploadMemoryDetails(tittle,  description1);
    }

    /**
     * Second step of completing a milestone, called only after the diary post upload returned 200.
     * The nested milestone is cleared before the record is wrapped in UserMilestonesModel. An
     * unsuccessful reply shows an error message and a network failure only hides the loader;
     * neither hides the completion card or removes the post already made.
     */
    public void sendMilestoneToServer(UserMilestones userMilestones, Milestones milestone){

        userMilestones.setMilestone(null);
        UserMilestonesModel userMilestonesModel = new UserMilestonesModel(userMilestones);
        userMilestonesModel.setVersion_code(24);
        rlLoader.setVisibility(View.VISIBLE);
        ApiClient.getClient(sessionManager).create(ApiInterface.class).postUserMilestone(userMilestonesModel).enqueue(new Callback<UserMilestonesModel>() {
            @Override
            public void onResponse(Call<UserMilestonesModel> call, Response<UserMilestonesModel> response) {
                rlLoader.setVisibility(View.GONE);
                if(!response.isSuccessful()){
                    HelperClass.displayMessageOnScreen(MilestoneDetailsActivity.this,"Error! Please try again later.",true);
                }

            }

            @Override
            public void onFailure(Call<UserMilestonesModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Collects image metadata and builds the diary post. With an image, the EXIF orientation is
     * read, a file is resolved from the Uri, and only its bounds are decoded to get height divided
     * by width; e.g. 3000 wide and 4000 high gives 1.3333. Without an image the aspect ratio stays
     * 0 and the file type is empty.
     */
    private void uploadMemoryDetails(String tittle, String description1) {
        String childId;

            float aspectRatio = 0;
            if(imageUri!=null){
                try {
                    ExifInterface exif = new ExifInterface(imageUri.getPath());
                    // A missing orientation tag yields the default 0; an IOException leaves
                    // orientation at its previous value.
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                } catch (IOException e) {
                    e.printStackTrace();
                }           File compressedImage = FileUtils.getFile(getApplicationContext(), imageUri);
                // When no file can be resolved, imageUri is cleared so the post goes out without
                // an image instead of with an unreadable one.
                if (compressedImage == null) {
                    imageUri = null;
                } else {
                    BitmapFactory.Options bitmap = new BitmapFactory.Options();
                    // inJustDecodeBounds fills outWidth and outHeight without allocating the
                    // bitmap's pixels.
                    bitmap.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(compressedImage.getAbsolutePath(), bitmap);
                    aspectRatio = (float)bitmap.outHeight / (float)bitmap.outWidth;
                }}
                BabyDiaryPostParameters postParameters = new BabyDiaryPostParameters();
                postParameters.setDescription(description1);
                postParameters.setTitle(tittle);
            postParameters.setAspectRatio(String.valueOf(aspectRatio));
            postParameters.setOrientation(orientation);
            // String.valueOf turns a null Uri into the text "null", so the source field is never
            // absent.
            postParameters.setSource(String.valueOf(imageUri));
            if(imageUri!=null)
                postParameters.setFile_type(MainActivity.MEDIA_TYPE_IMAGE);
            else
                postParameters.setFile_type("");
            // The picture creation date prefers the picked file's last-modified time and otherwise
            // uses the current time.
            if(dateNew.equals("")){
                postParameters.setPic_creation_date(String.valueOf(System.currentTimeMillis()));
            }else {
                postParameters.setPic_creation_date(dateNew);
            }
            childId = FunctionsClass.getChildID();
            BabyDairyUploadPostModel babyDairyPostToServerModel = new BabyDairyUploadPostModel();
            babyDairyPostToServerModel.setChild_id(childId);
            babyDairyPostToServerModel.setPost_type("milestone");
            babyDairyPostToServerModel.setTags("");
            babyDairyPostToServerModel.setBabyDiaryPostParametersList(postParameters);
            uploadMemory(babyDairyPostToServerModel,imageUri);


    }

    /**
     * Posts the diary entry, attaching the image as a multipart part named image when sourceUri is
     * non-null; the loader is only shown in that case. On 200 the returned post id becomes the
     * user milestone's id, and the date, child id and the milestone id from the id extra are
     * filled in before sendMilestoneToServer. Any other code or a failure hides the loader and
     * stops the chain.
     */
    private void uploadMemory(final BabyDairyUploadPostModel dataPointsObject, Uri sourceUri) {
        Call<MemoryID> imageCall = null;
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        if(sourceUri!=null) {
            rlLoader.setVisibility(View.VISIBLE);
            File sourceImage = FileUtils.getFile(this, sourceUri);
            RequestBody requestFileImage = RequestBody.create(MediaType.parse("multipart/form-data"), sourceImage);
            imageCall = apiInterface.postBabyDiaryPhotoMileStone(dataPointsObject, MultipartBody.Part.createFormData("image", sourceImage.getName(), requestFileImage));
        }else imageCall = apiInterface.postBabyDiaryPhotoMileStone(dataPointsObject,null);
        imageCall.enqueue(new Callback<MemoryID>() {
            @Override
            public void onResponse(@NonNull Call<MemoryID> imageCall, @NonNull retrofit2.Response<MemoryID> imageresponse) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(imageresponse.code()));
                if (imageresponse.code() == HttpURLConnection.HTTP_OK)
                {

                    MemoryID memoryID = imageresponse.body();
                    MEMORY_UPDATED = true;

                    UserMilestones userMilestones = new UserMilestones();
                    // Using the diary post id as the user milestone id links the two records;
                    // deleteUserMilestone sends the same completedId as the post id to delete,
                    // which only works because of this.
                    userMilestones.set_id(memoryID.getPost_id());
                    userMilestones.setChildId(FunctionsClass.getChildID());
                    userMilestones.setDate(String.valueOf(date));
                    userMilestones.setMilestoneId(getIntent().getStringExtra("id"));
                    userMilestones.setVersion_code(24);

                    Milestones milestone = new Milestones();
                    milestone.set_id(getIntent().getStringExtra("id"));
                    milestone.setMilestoneDescription(getIntent().getStringExtra("milestoneDescription"));
                    milestone.setMilestoneText(getIntent().getStringExtra("milestoneText"));
                    milestone.setMilestoneSection(getIntent().getStringExtra("milestoneSection"));
                    milestone.setMilestoneType(getIntent().getStringExtra("milestoneType"));
                    milestone.setPriority(0);
                    // These FunctionsClass setters update shared values before the second request
                    // goes out, whatever its outcome.
                    FunctionsClass.putBackCallMileStone(true);
                    FunctionsClass.putHashTagStrings("");
                    sendMilestoneToServer(userMilestones,milestone);
                }
            }

            @Override
            public void onFailure(@NonNull Call<MemoryID> clearAuth, @NonNull Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }


    /**
     * First step of unchecking: deletes the user milestone by completedId, and only after a
     * successful reply deletes the linked diary post; an unsuccessful reply shows an error and
     * stops there, leaving the post in place.
     */
    public void deleteUserMilestone(){
        rlLoader.setVisibility(View.VISIBLE);

        ApiClient.getClient(sessionManager).create(ApiInterface.class).deleteUserMilestone(getIntent().getStringExtra("completedId")).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                rlLoader.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    BabyDiaryMemoryDeletePost babyDiaryMemoryDeletePost = new BabyDiaryMemoryDeletePost();
                    babyDiaryMemoryDeletePost.setPost_id(getIntent().getStringExtra("completedId"));
                    deleteMemoryPost(babyDiaryMemoryDeletePost);
                }else {
                    HelperClass.displayMessageOnScreen(MilestoneDetailsActivity.this,"Error! Please try again later.",true);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Deletes the diary post; only a 200 reply clears the hash-tag string in FunctionsClass and
     * opens MilestoneListActivity with notify set before finishing. Other codes and failures just
     * hide the loader, with the user milestone already deleted.
     */
    private void deleteMemoryPost(BabyDiaryMemoryDeletePost babyDiaryMemoryDeletePost) {
        Call<BabyDiaryMemoryDeletePost> imageCall = null;
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        imageCall = apiInterface.deleteBabyDiaryPost(babyDiaryMemoryDeletePost);
        imageCall.enqueue(new Callback<BabyDiaryMemoryDeletePost>() {
            @Override
            public void onResponse(@NonNull Call<BabyDiaryMemoryDeletePost> imageCall, @NonNull retrofit2.Response<BabyDiaryMemoryDeletePost> imageresponse) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(imageresponse.code()));
                if (imageresponse.code() == HttpURLConnection.HTTP_OK)
                {
                    FunctionsClass.putHashTagStrings("");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("notify", true);
                    IntentFlow.from(MilestoneDetailsActivity.this).with(bundle).to(MilestoneListActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }
            @Override
            public void onFailure(@NonNull Call<BabyDiaryMemoryDeletePost> clearAuth, @NonNull Throwable t) {
                Log.d("sdcsc", String.valueOf(t));
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    public void finishActivity() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }




    /**
     * Shows the confirmation card over the backdrop. No flag tracks it, so a backdrop tap goes to
     * closeBottomViews and leaves the card open; only cancelDelete, from liNo, hides it.
     */
    public void showDeleteMilestoneDialog() {
        backgroundView.setVisibility(View.VISIBLE);
        cvUncheckMilestone.setVisibility(View.VISIBLE);
    }

    public void cancelDelete() {
        backgroundView.setVisibility(View.GONE);
        cvUncheckMilestone.setVisibility(View.GONE);
    }

    /**
     * Does nothing when offline, leaving the confirmation card open; otherwise starts the two-step
     * delete.
     */
    public void godelete() {
        if (!HelperClass.isConnectedToInternet(this))
            return;
        deleteUserMilestone();
    }

    /**
     * Opens default gallery pick activity for image selection.
     */
    public void openCustomGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The picked image comes back in onActivityResult under REQ_IMAGE_CODE.
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    /**
     * Captures result from default gallery activity to capture the image.
     * @param requestCode Sent request code from activity
     * @param resultCode result code from the gallery activity
     * @param data intent with capture details
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**Code executed when user select the image and return back to the callback method**/
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK) {
            // The file's last-modified time becomes dateNew, the picked image is shown, and the
            // completion card is opened, which starts the upload with this imageUri. Any exception
            // is only logged, so the card does not open if it occurs first.
            imageUri = data.getData();

            try {
                File sourceImage = FileUtils.getFile(this, imageUri);
                if (sourceImage != null) {
                    dateNew =  String.valueOf(sourceImage.lastModified());
                }


                    Glide.with(this).load(imageUri)
                            .override(800, 800)
                            .fitCenter()
                            .into(imgMilestoneImage);
                    imgMilestoneImage.setBackground(null);
                Amplitude.getInstance().logEvent("B Added Milestone by Photo");
                    showMilestoneCompletedScreen();


            } catch (Exception e) {
                Log.d("Exception", e.toString());
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Opens the gallery at once when read access is already granted; otherwise asks for it, and
     * onRequestPermissionsResult opens the gallery on grant. It returns false in both cases.
     */
    public boolean requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    READ_STORAGE_PERMISSION);
        } else {
            openCustomGallery();
        }
        return false;
    }

    /**
     * Callback method called for permission grant on the app context from the user.
     *
     * @param requestCode  Custom permission code to validate against the permission
     * @param permissions  requested permissions
     * @param grantResults granted permission result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == READ_STORAGE_PERMISSION) {
            // An empty grantResults, which Android delivers when the request is interrupted,
            // counts as denied here.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                openCustomGallery();
            } else {
                HelperClass.displayMessageOnScreen(this, "Permission to use gallery denied", true);
            }
        }
    }



    public void playVideo() {
        watchYoutubeVideo(YOUTUBE_VIDEO_ID);
    }


    /**
     * Tries the YouTube app scheme first, asking for full screen, and falls back to the web watch
     * page when no activity can handle the app intent.
     */
    public void watchYoutubeVideo(String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        appIntent.putExtra("force_fullscreen",true);
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            startActivity(webIntent);
        }
    }
    /**
     * Returns the first substring matching Android's web URL pattern, or "error" when there is
     * none; the text must not be null, since the matcher is built on it.
     */
    public static String extractLink(String text)
    {
        String link = "error";
        Pattern p = Patterns.WEB_URL;
        Matcher m = p.matcher(text);
        if(m.find())
        {
            link = m.group();
        }
        return link;
    }
    /**
     * The lookbehind requires youtu.be/, watch?v=, /videos/ or embed/ right before the match, and
     * the id runs until #, & or ?; e.g. a link ending in watch?v=abc123&t=5 yields abc123. Without
     * such a prefix the result is "error".
     */
    private String getYouTubeId (String youTubeUrl) {
        String pattern = "(?<=youtu.be/|watch\\?v=|/videos/|embed\\/)[^#\\&\\?]*";
        Pattern compiledPattern = Pattern.compile(pattern);
        Matcher matcher = compiledPattern.matcher(youTubeUrl);
        if(matcher.find()){
            return matcher.group();
        } else {
            return "error";
        }
    }

    /**
     * While the completion card is showing, Back does nothing, so the screen is left only through
     * btnSweet or a backdrop tap. Otherwise each press closes one thing, the gallery state first,
     * then the date sheet; with nothing open it restarts MainActivity in a cleared task if a post
     * was uploaded, or just finishes.
     */
    @Override
    public void onBackPressed() {
        if(isMilestoneCompletedShowing){

        }else {
            if (isChangeProfilePicShowing) {
                backgroundView.setVisibility(View.GONE);
                isChangeProfilePicShowing = !isChangeProfilePicShowing;

            } else {
                if (isBackgroundViewShowing) {
                    backgroundView.setVisibility(View.GONE);
                    liAddMilestoneDate.setVisibility(View.GONE);
                    isBackgroundViewShowing = !isBackgroundViewShowing;
                } else if (MEMORY_UPDATED) {
                    IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                } else {
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }
        }

    }
}
