/*
 * Hosts the app's three-page home screen: a ViewPager of diary, social and profile fragments under
 * a TabLayout, with a baby-picker spinner, two floating upload menus and a toolbar menu. onCreate
 * reads launch flags from the intent and wires the views, then calls getChildSpinnerDetails. That
 * reply stores the selected child in FunctionsClass and fills the spinner, and picking a spinner
 * item rebuilds the pager. onCreate also starts several one-off server calls (email, referral,
 * likes, app version, profile image), and each records its success in FunctionsClass so later
 * launches skip it. Picked media comes back through onActivityResult and goes to the upload
 * screen, and permission results resume the image, video or email flows.
 */
package in.mirivex.babyonboard.activity;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.customtabs.CustomTabsIntent;
import android.support.design.internal.NavigationMenu;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.utils.SpotlightSequence;

import in.mirivex.babyonboard.AppConstants;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.alertScreens.UpdateAlertActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.activity.invite.followers.activity.ContactsDetailsFollowersActivity;
import in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivity;
import in.mirivex.babyonboard.activity.notificaions.activity.NotificationActivity;
import in.mirivex.babyonboard.activity.payment.subscription.SubscriptionDetailsActivity;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner.ChildSpinnerModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.allLikes.AllLikes;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.allLikes.AllLikesData;
import in.mirivex.babyonboard.database.models.postMethods.butIwantThis.BuyIWantThis;
import in.mirivex.babyonboard.database.models.postMethods.referrer.ReferrerPostCall;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserEmail;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserNameModel;
import in.mirivex.babyonboard.database.modelsOld.DeviceDetails;
import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.BabyArtActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadImageSelectedActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadTextStoryActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.fragment.BlossomDialogFragment;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.fragment.MemoryLaneFragment;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddPollActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddQuestionActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddRecommendationActivity;
import in.mirivex.babyonboard.fragment.recomendations.fragment.RecommendationFragment;
import in.mirivex.babyonboard.fragment.userProfile.fragment.UserProfileFragment;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.helper.ratingDialog.RatingDialogActivity;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import io.github.yavski.fabspeeddial.FabSpeedDial;
import io.github.yavski.fabspeeddial.SimpleMenuListenerAdapter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager mViewPager;
    ImageView imgRefresh;
    LinearLayout liInterNetError;
    TextView txErrorName;
    private ImageView imgBaby;
    /**
     * mediaType holds one of these two values, set by pickImage or pickVideo just before the
     * picker opens, and it is forwarded to the upload screen as the mediaType extra.
     */
    public static String MEDIA_TYPE_IMAGE = "image";
    public static String MEDIA_TYPE_VIDEO = "movie";
    private RelativeLayout rlLoader;
    private TextView txToolbarTitle;
    private RelativeLayout rlSubscriptionAlert;
    private Button btSubscribe;
    private TextView txSubHeading;

    private Spinner spBabyNames;
    private LinearLayout liSpinnerView, liRedeemView, liRedeemEmailBlock, liRedeemDetailsBlock;
    private TextView txRedeemHeader, txRedeemSubLine, txRedeemMilesCount, txRedeemCount;
    private EditText etRedeemEmail;
    private Button btRedeemSubmit;

    private FabSpeedDial fabUploadOptions;
    private FabSpeedDial fabUploadOptionsReco;
    private Menu menu;
    private Uri imageUri;
    private SpotlightConfig spotlightConfig;
    private ImageView imgTabIconDummy_one, imgTabIconDummy_two, imgTabIconDummy_three;
    private FloatingActionButton fab_dummy;
    private ImageView imgUserDummy, imgFollowers, imgAddFamily;
    FragmentPagerAdapter adapterViewPager;

    private TextView txSpinnerItem;
    /**
     * Page to open once the pager is first built. It comes from the POSITION extra and is 0 when
     * absent. setViewPagerAndTabIcons applies it and then resets it to 0, so later rebuilds
     * triggered by the spinner open the first page.
     */
    int position = 0;
    private SessionManager sessionManager;
    /**
     * Set only when the pager adapter creates the profile page, and null until then. onBackPressed
     * uses it to ask whether a redeem panel is in play.
     */
    UserProfileFragment userProfileFragment = null;
    /**
     * Launch flags read from the intent extras in onCreate. Each stays false when the activity is
     * started without them.
     */
    Boolean ratingDialog = false, webViewStatus = false, uploadPhotoNoti = false;
    private Boolean subscriptionSuccessAlert = false;
    /**
     * One request code is shared by the image and video pickers. onActivityResult tells the two
     * apart only through mediaType.
     */
    private int REQ_IMAGE_CODE = 100;
    private String mediaType = MEDIA_TYPE_IMAGE;
    private Bitmap bitmap;
    /**
     * Remembers which FAB item asked for storage permission, so the 1000 branch of
     * onRequestPermissionsResult resumes with the matching picker. Its default of false sends the
     * notification-launched upload to the image picker.
     */
    private Boolean isVideoSelected = false;
    RequestManager mRequestManager;
    RelativeLayout rlFabReco, liFabMemory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Shown on every creation of this activity, including the restarts done by the refresh
        // button and by the likes sync, because no condition guards this call.
        BlossomDialogFragment dialogFragment = new BlossomDialogFragment();
        dialogFragment.show(this.getSupportFragmentManager(), "BlossomDialogFragment");

        sessionManager = new SessionManager(getApplicationContext());
        mRequestManager = Glide.with(this);

        // getInt and getBoolean return 0 or false for missing keys, so an intent with only some of
        // these extras still gets defaults for the rest.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            position = bundle.getInt("POSITION");
            ratingDialog = bundle.getBoolean("ratingDialog");
            webViewStatus = bundle.getBoolean("webViewStatus");
            uploadPhotoNoti = bundle.getBoolean("uploadPhotoNoti");
            subscriptionSuccessAlert = bundle.getBoolean("subscriptionSuccessAlert");

        }

        // Analytics are initialised before any logEvent call in this class, and the user is
        // identified by the phone number kept in the session.
        Amplitude.getInstance().initialize(this, AppConstants.AMPLITUDE_ID);
        Amplitude.getInstance().setUserId(sessionManager.getUserPhone());

        rlSubscriptionAlert = (RelativeLayout) findViewById(R.id.rlSubscriptionAlert);
        btSubscribe = (Button) findViewById(R.id.btSubscribe);
        txSubHeading = (TextView) findViewById(R.id.txSubHeading);

        liRedeemView = (LinearLayout) findViewById(R.id.liRedeemView);
        liRedeemEmailBlock = (LinearLayout) findViewById(R.id.liRedeemEmailBlock);
        liRedeemDetailsBlock = (LinearLayout) findViewById(R.id.liRedeemDetailsBlock);
        txRedeemHeader = (TextView) findViewById(R.id.txRedeemHeader);
        txRedeemSubLine = (TextView) findViewById(R.id.txRedeemSubLine);
        txRedeemMilesCount = (TextView) findViewById(R.id.txRedeemMilesCount);
        txRedeemCount = (TextView) findViewById(R.id.txRedeemCount);
        etRedeemEmail = (EditText) findViewById(R.id.etRedeemEmail);
        btRedeemSubmit = (Button) findViewById(R.id.btRedeemSubmit);
        txErrorName = (TextView) findViewById(R.id.txErrorName);
        liInterNetError = (LinearLayout) findViewById(R.id.liInterNetError);
        imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
        txSpinnerItem = (TextView) findViewById(R.id.txSpinnerItem);
        // The offline panel greets the user by the name stored in the session, so it needs no
        // network.
        txErrorName.setText(sessionManager.getUserName());
        imgRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restarts this activity in a fresh task instead of retrying in place, so every
                // start-up request in onCreate runs again. finish() drops the current instance so
                // it does not stay under the new one.
                IntentFlow.from(MainActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        // This only reveals the offline panel. The child request below still runs: a reply hides
        // the panel again, and a failure or non-200 reply shows it.
        if (!HelperClass.isConnectedToInternet(getApplicationContext())) {
            liInterNetError.setVisibility(View.VISIBLE);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The built-in title is hidden because txToolbarTitle and the spinner take turns in that
        // spot, depending on the page.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        imgBaby = (ImageView) findViewById(R.id.imgBaby);
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        txToolbarTitle = (TextView) findViewById(R.id.txToolbarTitle);
        txToolbarTitle.setText(R.string.app_name);
        // Hidden at start because page 0 shows the baby spinner instead. viewPagerAdaption swaps
        // the two when the page changes.
        txToolbarTitle.setVisibility(View.GONE);
        spBabyNames = (Spinner) findViewById(R.id.spBabyNames);
        liSpinnerView = (LinearLayout) findViewById(R.id.liSpinnerView);
        liSpinnerView.setVisibility(View.VISIBLE);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        imgTabIconDummy_one = (ImageView) findViewById(R.id.imgTabIconDummy_one);
        imgTabIconDummy_two = (ImageView) findViewById(R.id.imgTabIconDummy_two);
        imgTabIconDummy_three = (ImageView) findViewById(R.id.imgTabIconDummy_three);
        fab_dummy = (FloatingActionButton) findViewById(R.id.fab_dummy);
        imgUserDummy = (ImageView) findViewById(R.id.imgUserDummy);

        rlFabReco = (RelativeLayout) findViewById(R.id.rlFabReco);
        liFabMemory = (RelativeLayout) findViewById(R.id.liFabMemory);

        // Two separate speed-dial menus exist: this one serves the diary page and
        // fabUploadOptionsReco serves the social page. viewPagerAdaption shows at most one of
        // their containers at a time.
        fabUploadOptions = (FabSpeedDial) findViewById(R.id.fabUploadOptions);
        imgAddFamily = (ImageView) findViewById(R.id.imgAddFamily);
        imgFollowers = (ImageView) findViewById(R.id.imgFollowers);

        fabUploadOptionsReco = (FabSpeedDial) findViewById(R.id.fabUploadOptionsReco);

        imgFollowers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFlow.from(MainActivity.this).to(ContactsDetailsFollowersActivity.class);
            }
        });

        imgAddFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFlow.from(MainActivity.this).to(ContactsDetailsActivity.class);
            }
        });

        fabUploadOptions.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {

                return true;
            }
        });

        // Menu items are matched by their title strings, so these literals must match the titles
        // in the menu resource exactly. An item whose title matches no branch does nothing.
        fabUploadOptions.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                if (menuItem.getTitle().equals("Add Story")) {
                    Amplitude.getInstance().logEvent("B Add a Text Story");
                    IntentFlow.from(MainActivity.this).to(UploadTextStoryActivity.class);
                } else if (menuItem.getTitle().equals("Add Photo")) {
                    Amplitude.getInstance().logEvent("B Add a Photo to Baby Diary");

                    // Cleared before the permission check so that, if a request is made, the
                    // permission callback resumes with the image picker rather than the video
                    // picker.
                    isVideoSelected = false;

                    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(MainActivity.this);
                    // When storage access is missing, this branch only requests permission. The
                    // picker then opens from onRequestPermissionsResult with code 1000 once the
                    // user grants it.
                    if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                        }
                    } else {
                        pickImage();
                    }
                } else if (menuItem.getTitle().equals("Add Video")) {
                    Amplitude.getInstance().logEvent("B Add a Video to Baby Diary");

                    isVideoSelected = true;
                    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(MainActivity.this);
                    if (!marshMallowPermission.checkPermissionForExternalStorage()) {
                        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                        }
                    } else {
                        // Video upload needs the prime flag saved from the last child-details
                        // reply. Users without it are sent to the subscription screen with a
                        // source tag that names this entry point.
                        if (FunctionsClass.getIsPrimaryUser()) {
                            pickVideo();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "babydiary-upload-fab-process");
                            IntentFlow.from(MainActivity.this).with(bundle).to(SubscriptionDetailsActivity.class);
                        }
                    }

                } else if (menuItem.getTitle().equals("Add Milestone")) {
                    Amplitude.getInstance().logEvent("B Add a Milestone");
                    IntentFlow.from(MainActivity.this).to(MilestoneListActivity.class);
                } else if (menuItem.getTitle().equals("BabyArt")) {
                    Amplitude.getInstance().logEvent("B BabyArt");
                    IntentFlow.from(MainActivity.this).to(BabyArtActivity.class);
                }
                return false;
            }
        });


        fabUploadOptionsReco.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onPrepareMenu(NavigationMenu navigationMenu) {
                return true;
            }
        });


        fabUploadOptionsReco.setMenuListener(new SimpleMenuListenerAdapter() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem) {
                // These titles must match the social-page menu resource in the same way as the
                // diary menu above.
                if (menuItem.getTitle().equals("Recommendation")) {
                    Amplitude.getInstance().logEvent("B Add Recco");
                    IntentFlow.from(MainActivity.this).to(AddRecommendationActivity.class);
                } else if (menuItem.getTitle().equals("Add Question")) {
                    Amplitude.getInstance().logEvent("B Add a Question");
                    IntentFlow.from(MainActivity.this).to(AddQuestionActivity.class);
                } else if (menuItem.getTitle().equals("Add Poll")) {
                    Amplitude.getInstance().logEvent("B Add a Poll");
                    IntentFlow.from(MainActivity.this).to(AddPollActivity.class);
                }
                return false;
            }

            @Override
            public void onMenuClosed() {

            }
        });

        // The tabs are linked before the pager has an adapter. setViewPagerAndTabIcons attaches
        // one later, after the child list arrives, and then sets the tab icons.
        tabLayout.setupWithViewPager(mViewPager);

        // A single style shared by every tutorial spotlight, both those started from the child
        // reply and those started on page changes.
        spotlightConfig = new SpotlightConfig();
        spotlightConfig.setPerformClick(true);
        spotlightConfig.setFadingTextDuration(400);
        spotlightConfig.setIntroAnimationDuration(400);
        spotlightConfig.setRevealAnimationEnabled(true);
        spotlightConfig.setFadingTextDuration(400);
        spotlightConfig.setHeadingTvColor(Color.parseColor("#da2138"));
        spotlightConfig.setHeadingTvSize(25);
        spotlightConfig.setSubHeadingTvColor(Color.parseColor("#ffffff"));
        spotlightConfig.setSubHeadingTvSize(18);
        spotlightConfig.setMaskColor(Color.parseColor("#dc000000"));
        spotlightConfig.setLineAnimationDuration(400);
        spotlightConfig.setLineAndArcColor(Color.parseColor("#da2138"));
        spotlightConfig.setDismissOnTouch(true);
        spotlightConfig.setDismissOnBackpress(true);

        // This request is what eventually builds the pager. Until its reply fills the spinner, the
        // tabs and pages stay empty.
        getChildSpinnerDetails();

        // Runs only while the stored email count is 0. The else belongs to the inner permission
        // check, so once the count is non-zero nothing in this block runs. Without the accounts
        // permission, the request's result handler (code 2000) repeats these same steps.
        if (FunctionsClass.getEmailCount() == 0)
            if (checkPermissionForAccounts()) {
                UpdateUserEmail userEmail = new UpdateUserEmail();
                // getEmailID returns the first Google account name, or null when the device has
                // none.
                userEmail.setEmail(getEmailID());
                // A failure while storing the email locally is swallowed so it cannot stop
                // start-up.
                try {
                    FunctionsClass.putEmailLocal(getEmailID());
                } catch (Exception e) {

                }

                // Users with a stored Facebook ID skip the upload. For the rest, a 200 reply to
                // updateUserEmail sets the email count to 1, which ends these attempts on later
                // launches.
                if (FunctionsClass.getFaceBookId().equals("")) {
                    updateUserEmail(userEmail);
                }

            } else {
                requestPermissionAccounts();
            }

        // Only attempted with storage permission, because getImageUri writes the downloaded
        // picture into the shared image store.
        MarshMallowPermission marshMallowPermission = new MarshMallowPermission(MainActivity.this);
        if (marshMallowPermission.checkPermissionForExternalStorage()) {
            getFBImage();
        }

        if (ratingDialog) {
            IntentFlow.from(MainActivity.this).to(RatingDialogActivity.class);
        }

        // A count of 1 marks a referrer string waiting to be reported. updateReferral moves it to
        // 2 on a 200 reply, and any value other than 1 skips this call.
        if (FunctionsClass.getReferrerFromUrlCount() == 1) {
            ReferrerPostCall referrerPostCall = new ReferrerPostCall();
            referrerPostCall.setDevice_id(FunctionsClass.getDeviceId());
            referrerPostCall.setReferrer_str(FunctionsClass.getReferrerFromUrl());
            updateReferral(referrerPostCall);
        }

        // Likes are pulled once per login. The sync sets the status flag and restarts this
        // activity, so this branch does not run a second time once it has succeeded.
        if (FunctionsClass.getIsLoginFrom() && !FunctionsClass.getUserLikesStatusFromServer()) {
            getUserLikesDataFromServer();
        }

        // The stored version string is compared with the literal 24, and a 200 reply to
        // updateAppVersionTrigger stores exactly that string. Until the server accepts the report,
        // it is sent on every launch.
        if (!FunctionsClass.getLocalAppVersion().equals(String.valueOf(24))) {
            updateAppVersionTrigger();
        }

        // A launch from an upload-photo notification goes straight to the image picker. If storage
        // access is missing, it first passes through the permission request, and that resumes with
        // pickImage because isVideoSelected is still false.
        if (uploadPhotoNoti) {
            MarshMallowPermission marshMallowPermission1 = new MarshMallowPermission(MainActivity.this);
            if (!marshMallowPermission1.checkPermissionForExternalStorage()) {
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                }
            } else {
                pickImage();
            }
        }

        // Opens the stored notification URL in a Custom Tab, and only when one was stored. The tab
        // carries an extra menu item that opens this app's store listing.
        if (webViewStatus) {
            if (!FunctionsClass.getNotifyWebUrl().equals("")) {
                String actionUrl = "market://details?id=" + getPackageName();
                Intent actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                // FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 1 and refreshes its
                // intent instead of creating a second one.
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 1,
                        actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(this, R.color.white));
                builder.setSecondaryToolbarColor(Color.WHITE);
                builder.addMenuItem("Rate Us on Play store", pendingIntent);

                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(this, Uri.parse(FunctionsClass.getNotifyWebUrl()));
            }
        }

        // The subscribe button on the thank-you panel only dismisses the panel.
        btSubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSubscriptionAlert.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Runs only while the Facebook-image count is 0 and a Facebook ID is stored. It loads the
     * large Graph profile picture as a bitmap requested at 300 by 300, saves it through
     * getImageUri and uploads it with the session's user name. updateUserImage sets the count to 1
     * on a 200 reply. Any exception along the way is ignored, so the whole step is tried again on
     * a later launch.
     */
    public void getFBImage() {
        if (FunctionsClass.getFaceBookIdCount() == 0 && !FunctionsClass.getFaceBookId().equals("")) {
            Glide.with(getApplicationContext()).load("https://graph.facebook.com/" + FunctionsClass.getFaceBookId() + "/picture?type=large").asBitmap().into(new SimpleTarget<Bitmap>(300, 300) {
                @Override
                public void onResourceReady(Bitmap loadedImage, GlideAnimation d) {
                    if (loadedImage != null) {
                        try {
                            UpdateUserNameModel userNameModel = new UpdateUserNameModel();
                            userNameModel.setUserName(sessionManager.getUserName());
                            Uri uri = getImageUri(loadedImage);
                            updateUserImage(userNameModel, uri);
                        } catch (Exception e) {

                        }
                    }
                }

            });
        }
    }

    /**
     * MediaStore.Images.Media.insertImage copies the bitmap into the shared image store and
     * returns its content URI as a string. That needs storage permission. It yields null when the
     * insert fails, and Uri.parse then throws, which the catch in getFBImage absorbs.
     */
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Posts the user details, adding a multipart part named picture only when a URI is given. The
     * URI is resolved to a local File through FileUtils, and the part uses that file's own name.
     * The loader stays visible until either callback hides it.
     */
    private void updateUserImage(UpdateUserNameModel userNameModel, Uri returnUri) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<LoginDetails> mService = null;

        if (returnUri == null) {
            mService = mApiService.postUserDetails(userNameModel, null);
        } else {
            File originalFile = FileUtils.getFile(this, returnUri);
            RequestBody mFile = RequestBody.create(MediaType.parse("multipart/form-data"), originalFile);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("picture", originalFile.getName(), mFile);
            mService = mApiService.postUserDetails(userNameModel, fileToUpload);
        }
        mService.enqueue(new retrofit2.Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, retrofit2.Response<LoginDetails> response) {

                Log.d("sdcsc", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);

                // A 200 reply marks the Facebook picture as uploaded, and getFBImage then skips
                // every later launch.
                if (response.code() == 200) {
                    FunctionsClass.putFaceBookIdCount(1);
                    sessionManager.setUserName(sessionManager.getUserName());

                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(t));
            }
        });
    }

    /**
     * mediaType is set before launching because onActivityResult receives images and videos under
     * the same request code. CATEGORY_OPENABLE limits the chooser to content that can be opened as
     * a stream.
     */
    public void pickImage() {
        mediaType = MEDIA_TYPE_IMAGE;
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    /**
     * Same flow as pickImage but filtered to video types. It labels the result as the video media
     * type for the upload screen.
     */
    public void pickVideo() {
        mediaType = MEDIA_TYPE_VIDEO;
        Intent intent = new Intent();
        intent.setType("video/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    /**
     * Applies the icon set for page 0 being selected. The null check covers the tabs not existing
     * yet. The adapter always reports three pages, so tabs 1 and 2 exist whenever tab 0 does.
     */
    public void setTabIcons() {

        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setIcon(R.mipmap.ic_home_color);
            tabLayout.getTabAt(1).setIcon(R.mipmap.ic_social_diary);
            tabLayout.getTabAt(2).setIcon(R.mipmap.ic_profile);
        }

    }

    /**
     * Fetches the user's children by phone number and drives most of the screen from the reply:
     * the update gate, the notification icon, the prime flag, the upload size limit, the default
     * child, the spinner and the first tutorial. A non-200 reply or a network failure shows the
     * offline panel, whose refresh button restarts the activity.
     */
    public void getChildSpinnerDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<ChildSpinnerModel> mService = mApiService.getChildSpinnerData(sessionManager.getUserPhone());
        mService.enqueue(new retrofit2.Callback<ChildSpinnerModel>() {
            @Override
            public void onResponse(Call<ChildSpinnerModel> call, retrofit2.Response<ChildSpinnerModel> response) {
                rlLoader.setVisibility(View.GONE);
                liInterNetError.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // When the server demands an update, the user is sent to the update screen in
                    // a fresh task and this activity finishes.
                    if (response.body().getIs_update_needs()) {
                        IntentFlow.from(MainActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(UpdateAlertActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                    // The unread icon is set only if the options menu already exists when the
                    // reply arrives. The item at index 0 is treated as the notification item.
                    if (!response.body().getIs_notification_read()) {
                        if (menu != null)
                            menu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_notifications));
                    }
                    // The stored prime flag is what the video branches of the FAB menu and of the
                    // permission callback check before opening the video picker.
                    if (response.body().getIs_prime_user()) {
                        FunctionsClass.putIsPrimaryUser(true);
                    } else {
                        FunctionsClass.putIsPrimaryUser(false);
                    }

                    // After a launch flagged from a subscription, the thank-you panel appears only
                    // when the server still reports the user as not prime. Its text uses the child
                    // name stored before this reply overwrites it further down.
                    if (subscriptionSuccessAlert) {
                        if (!FunctionsClass.getIsPrimaryUser()) {
                            txSubHeading.setText("Thanks for choosing subscription for " + FunctionsClass.getChildName());
                            rlSubscriptionAlert.setVisibility(View.VISIBLE);
                        }
                    }

                    // The server's video size limit is stored for the upload flow to read.
                    FunctionsClass.putPrimaryUserUploadSize(response.body().getVideo_allowed_size_limit());

                    // Only the own-children list fills spinnerDetailsList, and secondary children
                    // come from a separate list. Both lists are read without null checks on the
                    // size calls here.
                    List<ChildSpinnerDetails> spinnerDetailsList = null;
                    List<ChildSpinnerDetails> listSecondaryChild = response.body().getListSecondaryChild();

                    // The user's own children take precedence: the first of them becomes the
                    // stored current child. With none, the first secondary child is used. With
                    // neither, the user is sent to add a baby and the handler returns before any
                    // spinner is built. For example, 0 own and 2 secondary children make secondary
                    // entry 0 current, while 1 own and 2 secondary make the own child current.
                    if ((response.body().getChildSpinnerDetailsList().size()) == 0) {
                        if (response.body().getListSecondaryChild().size() != 0) {
                            FunctionsClass.putChildID(listSecondaryChild.get(0).getBaby_id());
                            FunctionsClass.putChildName(listSecondaryChild.get(0).getName());
                            FunctionsClass.putChildGender(listSecondaryChild.get(0).getGender());
                            FunctionsClass.putChildPhotoUrl(listSecondaryChild.get(0).getThumbnailUrl());
                            FunctionsClass.putMotherUserId(listSecondaryChild.get(0).getMotherUserId());
                            FunctionsClass.putFatherUserID(listSecondaryChild.get(0).getFatherUserId());
                        } else {
                            HelperClass.displayMessageOnScreen(MainActivity.this, "please add your baby details!", false);
                            IntentFlow.from(MainActivity.this).to(AddNewBabyActivity.class);
                            finish();
                            return;
                        }
                    } else {
                        spinnerDetailsList = response.body().getChildSpinnerDetailsList();
                        if (spinnerDetailsList != null) {
                            FunctionsClass.putChildID(spinnerDetailsList.get(0).getBaby_id());
                            FunctionsClass.putChildName(spinnerDetailsList.get(0).getName());
                            FunctionsClass.putChildGender(spinnerDetailsList.get(0).getGender());
                            FunctionsClass.putChildPhotoUrl(spinnerDetailsList.get(0).getThumbnailUrl());
                            FunctionsClass.putMotherUserId(spinnerDetailsList.get(0).getMotherUserId());
                            FunctionsClass.putFatherUserID(spinnerDetailsList.get(0).getFatherUserId());
                        }
                    }

                    // Six parallel lists with the same indexing: own children first, then
                    // secondary ones. Spinner position i therefore maps to entry i of every list.
                    // With 2 own children and 1 secondary child, position 2 is the secondary
                    // child.
                    List<String> babyNames = new ArrayList<>();
                    List<String> babyGenders = new ArrayList<>();
                    List<String> babyImagesList = new ArrayList<>();
                    List<String> babyIDsList = new ArrayList<>();
                    List<String> fatherUserId = new ArrayList<>();
                    List<String> motherUserId = new ArrayList<>();

                    if (spinnerDetailsList != null) {
                        for (int i = 0; i < spinnerDetailsList.size(); i++) {
                            babyIDsList.add(spinnerDetailsList.get(i).getBaby_id());
                            babyNames.add(spinnerDetailsList.get(i).getName());
                            babyGenders.add(spinnerDetailsList.get(i).getGender());
                            babyImagesList.add(spinnerDetailsList.get(i).getThumbnailUrl());
                            motherUserId.add(spinnerDetailsList.get(i).getMotherUserId());
                            fatherUserId.add(spinnerDetailsList.get(i).getFatherUserId());
                        }
                    }

                    if (listSecondaryChild != null) {
                        for (int i = 0; i < listSecondaryChild.size(); i++) {
                            babyIDsList.add(listSecondaryChild.get(i).getBaby_id());
                            babyNames.add(listSecondaryChild.get(i).getName());
                            babyGenders.add(listSecondaryChild.get(i).getGender());
                            babyImagesList.add(listSecondaryChild.get(i).getThumbnailUrl());
                            motherUserId.add(listSecondaryChild.get(i).getMotherUserId());
                            fatherUserId.add(listSecondaryChild.get(i).getFatherUserId());
                        }
                    }


                    // Setting the spinner adapter makes the spinner report its initial selection
                    // of position 0 after layout. That selection callback is what first builds the
                    // pager.
                    setSpinnerView(babyNames, babyGenders, babyImagesList, babyIDsList, fatherUserId, motherUserId);

                    String baby_names = "";
                    String baby_Image = "";
                    // The toolbar avatar follows the same rule as the default child above, so it
                    // matches spinner position 0.
                    if ((response.body().getChildSpinnerDetailsList().size()) == 0) {
                        baby_names = listSecondaryChild.get(0).getName();
                        baby_Image = listSecondaryChild.get(0).getThumbnailUrl();

                    } else {
                        baby_names = spinnerDetailsList.get(0).getName();
                        baby_Image = spinnerDetailsList.get(0).getThumbnailUrl();
                    }

                    // When the photo URL cannot be shown, the avatar falls back to a round
                    // drawable built from the child's name at size 30.
                    FunctionsClass.loadImage(MainActivity.this, mRequestManager, baby_Image, imgBaby, TextDrawableFirstCharacter.imageRound(baby_names, 30));
                    // The first tutorial is gated by a build constant and uses the child name
                    // stored a few lines above.
                    if (AppConstants.SPOT_LIGHT_TOOL_TIP_ACTION) {
                        SpotlightSequence.getInstance(MainActivity.this, spotlightConfig)
                                .addSpotlight(imgTabIconDummy_one, "Baby Diary", "A Lifetime Treasure of Memories.\nRecord " +
                                        FunctionsClass.getChildName() + "'s Lovely\nGrowing-Up Journey in a PRIVATE Diary!", "MEMORY_ICON")
                                .addSpotlight(fab_dummy, "Add Moments", "Add photos, text-stories and\n" +
                                        "milestones to " + FunctionsClass.getChildName() + "'s diary." +
                                        "Tap here to add a moment now.", "MEMORY_FAB")
                                .startSequence();

                    }
                } else {
                    liInterNetError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ChildSpinnerModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                liInterNetError.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds the spinner labels as the name followed by 's Diary, so names A and B give the
     * entries A's Diary and B's Diary. It keeps the parallel lists for the selection listener.
     * babyNames must not be empty, because index 0 fills the label before any selection happens.
     */
    public void setSpinnerView(List<String> babyNames, List<String> babyGenders, List<String> babyImagesList, List<String> babyIDsList, List<String> fatherUserId, List<String> motherUserId) {
        txSpinnerItem.setText(babyNames.get(0) + "'s Diary");

        List<String> spinnerArray = new ArrayList<String>();
        for (int i = 0; i < babyNames.size(); i++) {
            spinnerArray.add(babyNames.get(i) + "'s Diary");
        }

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, spinnerArray);
        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spBabyNames.setAdapter(spinnerArrayAdapter);

        // The visible label is a separate TextView laid over the spinner, and tapping it opens the
        // spinner's dropdown.
        txSpinnerItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spBabyNames.performClick();
            }
        });

        spBabyNames.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // This position parameter shadows the activity's position field and indexes the
            // parallel lists. Every field of the chosen child is written to FunctionsClass before
            // setViewPagerAndTabIcons runs, so the values are in place when the pages are rebuilt.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String itemText = parent.getItemAtPosition(position).toString();
                FunctionsClass.loadImage(MainActivity.this, mRequestManager, babyImagesList.get(position), imgBaby, TextDrawableFirstCharacter.imageRound(itemText, 30));
                FunctionsClass.putChildID(babyIDsList.get(position));
                FunctionsClass.putChildName(babyNames.get(position));
                FunctionsClass.putChildGender(babyGenders.get(position));
                FunctionsClass.putChildPhotoUrl(babyImagesList.get(position));
                FunctionsClass.putMotherUserId(motherUserId.get(position));
                FunctionsClass.putFatherUserID(fatherUserId.get(position));

                txSpinnerItem.setText(babyNames.get(position) + "'s Diary");

                setViewPagerAndTabIcons();
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * A new adapter is attached on each child selection, including the initial one. This is the
     * only place the pager receives an adapter.
     */
    public void setViewPagerAndTabIcons() {
        adapterViewPager = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapterViewPager);

        setTabIcons();
        // Page-change handling is registered here, after the adapter is set and the default icons
        // applied.
        viewPagerAdaption();
        // With three pages, a limit of 2 keeps every created page alive, so switching tabs never
        // destroys a page. For example, from page 0 both pages 1 and 2 are retained.
        mViewPager.setOffscreenPageLimit(2);
        // Opens the page requested at launch. The field is then reset to 0 so later spinner
        // changes land on the diary page. For example, POSITION 2 opens the profile page once, and
        // the next rebuild opens page 0.
        mViewPager.setCurrentItem(position);
        position = 0;
    }

    /**
     * On each page change this updates the toolbar, the coloured tab icon and which FAB container
     * shows. Page 0 shows the spinner and the diary FAB. Page 1 shows the title Social Diary and
     * the social FAB. Page 2 shows the title Profile with no FAB. Pages 1 and 2 also start their
     * spotlight tutorial when the build constant allows.
     */
    public void viewPagerAdaption() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (position == 0) {
                    liSpinnerView.setVisibility(View.VISIBLE);
                    txToolbarTitle.setVisibility(View.GONE);
                    txToolbarTitle.setText(R.string.app_name);
                    tabLayout.getTabAt(0).setIcon(R.mipmap.ic_home_color);
                    tabLayout.getTabAt(1).setIcon(R.mipmap.ic_social_diary);
                    tabLayout.getTabAt(2).setIcon(R.mipmap.ic_profile);

                    rlFabReco.setVisibility(View.GONE);
                    liFabMemory.setVisibility(View.VISIBLE);

                } else if (position == 1) {
                    liSpinnerView.setVisibility(View.GONE);
                    txToolbarTitle.setVisibility(View.VISIBLE);
                    txToolbarTitle.setText("Social Diary");

                    if (AppConstants.SPOT_LIGHT_TOOL_TIP_ACTION) {
                        SpotlightSequence.getInstance(MainActivity.this, spotlightConfig)
                                .addSpotlight(imgTabIconDummy_two, "Social Diary", "Explore things that other moms are\n" +
                                        "loving. Get answers and know\nabout trending products from\nmom-community.",
                                        "RECOMMENDATION_ICON")
                                .addSpotlight(fab_dummy, "Add Recommendations", "Add parenting tips, share info on products you love and earn baby-miles & free-samples!",
                                        "RECOMMENDATION_FAB")
                                .startSequence();
                    }
                    tabLayout.getTabAt(0).setIcon(R.mipmap.ic_home);
                    tabLayout.getTabAt(1).setIcon(R.mipmap.ic_social_diary_color);
                    tabLayout.getTabAt(2).setIcon(R.mipmap.ic_profile);

                    rlFabReco.setVisibility(View.VISIBLE);
                    liFabMemory.setVisibility(View.GONE);

                } else if (position == 2) {
                    liSpinnerView.setVisibility(View.GONE);
                    txToolbarTitle.setVisibility(View.VISIBLE);
                    txToolbarTitle.setText("Profile");
                    if (AppConstants.SPOT_LIGHT_TOOL_TIP_ACTION) {
                        SpotlightSequence.getInstance(MainActivity.this, spotlightConfig)
                                .addSpotlight(imgTabIconDummy_three, "Profile", "Check your profile, find awesome\n" +
                                        "rewards and add family & followers\n" +
                                        "to your world of awesomeness.", "PROFILE_ICON")
                                .addSpotlight(imgUserDummy, "Profile Picture", "Set your profile picture now!\nSurest way to get quick answers and\ngain more followers!",
                                        "PROFILE_PIC")
                                .startSequence();
                    }
                    tabLayout.getTabAt(0).setIcon(R.mipmap.ic_home);
                    tabLayout.getTabAt(1).setIcon(R.mipmap.ic_social_diary);
                    tabLayout.getTabAt(2).setIcon(R.mipmap.ic_profile_color);

                    rlFabReco.setVisibility(View.GONE);
                    liFabMemory.setVisibility(View.GONE);

                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Handles results from both pickers. FileUtils may fail to resolve a local file: the date then
     * stays empty, the size stays 0, and the current time in milliseconds is sent as the date. The
     * size is in whole kilobytes by integer division, so a 1,500,000-byte file gives 1464.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK) {
            imageUri = data.getData();
            String date = "";
            long fileSizeKB = 0;

            File file = FileUtils.getFile(this, imageUri);
            if (file != null) {
                date = String.valueOf(file.lastModified());
                fileSizeKB = file.length() / 1024;
                Log.d("asas", String.valueOf(fileSizeKB));
            }

            if (imageUri != null) {
                // Only a non-null URI is forwarded. It goes to the upload screen as a string,
                // together with mediaType, the size and the date string.
                Bundle bundle = new Bundle();
                bundle.putString("imageUri", String.valueOf(imageUri));
                bundle.putString("mediaType", mediaType);
                bundle.putLong("fileSizeKB", fileSizeKB);
                if (date.equals("")) {
                    bundle.putString("date", String.valueOf(System.currentTimeMillis()));
                } else {
                    bundle.putString("date", date);
                }
                IntentFlow.from(MainActivity.this).with(bundle).to(UploadImageSelectedActivity.class);
            }

        }
        // Called for every request code so that results this class does not handle still reach the
        // base activity, which forwards requests started by fragments to those fragments.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * An inner class rather than static, so getItem can record the profile page in the activity's
     * userProfileFragment field for onBackPressed.
     */
    public class MyPagerAdapter extends FragmentPagerAdapter {
        /**
         * Must agree with the three cases in getItem and with the tab icon code, which indexes
         * tabs 0 to 2.
         */
        private int NUM_ITEMS = 3;
        Fragment fragment;

        MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    fragment = new MemoryLaneFragment();
                    return fragment;
                case 1:
                    fragment = new RecommendationFragment();
                    return fragment;
                case 2:
                    // Stored before returning so the activity can reach the profile page's redeem
                    // state.
                    userProfileFragment = new UserProfileFragment();
                    fragment = userProfileFragment;
                    return fragment;
                default:
                    return null;
            }

        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            // Returning null leaves the tabs without text, so only the icons set elsewhere appear.
            return null;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so the child reply and the notification menu action can change the notification
        // item's icon later.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_main_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.item_about_us:
                Amplitude.getInstance().logEvent("B Menu About");
                IntentFlow.from(MainActivity.this).to(AboutApp.class);
                return true;

            case R.id.item_notification:
                Amplitude.getInstance().logEvent("B Menu Notification");
                // Opening notifications resets the first menu item to the small notification icon
                // before leaving.
                menu.getItem(0).setIcon(getResources().getDrawable(R.mipmap.ic_notifications_small));
                IntentFlow.from(MainActivity.this).to(NotificationActivity.class);
                return true;

            case R.id.item_rate_us:
                Amplitude.getInstance().logEvent("B Menu RateApp");
                FunctionsClass.rateApp(MainActivity.this);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Checks in order. The offline panel closes the app. Otherwise, once the profile page exists,
     * it is asked about its redeem state: null falls through to the plain rule, true hides this
     * activity's redeem panel if it is open and otherwise applies the plain rule, and false ends
     * handling with no further action here. The plain rule moves to page 0 from any other page and
     * finishes on page 0.
     */
    @Override
    public void onBackPressed() {
        // This local shadows the activity's position field and reads the live page index.
        int position = mViewPager.getCurrentItem();

        if (liInterNetError.getVisibility() == View.VISIBLE) {
            finish();
        } else if (userProfileFragment != null) {
            Boolean isRedeemShowing = userProfileFragment.changeRedeemVisibility();
            if (isRedeemShowing != null) {
                if (isRedeemShowing) {
                    if (liRedeemView.getVisibility() == View.VISIBLE) {
                        liRedeemView.setVisibility(View.GONE);
                    } else {
                        if (position != 0) {
                            mViewPager.setCurrentItem(0);

                        } else {
                            finish();

                        }
                    }
                }
            } else {
                if (position != 0) {
                    mViewPager.setCurrentItem(0);

                } else {
                    finish();
                }
            }

        } else if (position != 0) {
            mViewPager.setCurrentItem(0);
        } else {
            finish();
        }
    }


    /**
     * Opens the redeem panel with the product message and rebinds the submit button for this post,
     * so each call replaces the previous listener and only the latest post is submitted. An
     * invalid email shows a message and keeps the panel open. A valid one closes the panel and
     * sends the request with an empty sub-item ID.
     */
    public void showBuyWantThisPopup(String post_id, String postType, Button btWant) {
        liRedeemView.setVisibility(View.VISIBLE);
        txRedeemSubLine.setText("Awesome. Please provide your email and we will contact you regarding this product.");

        btRedeemSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etRedeemEmail.getText().toString().trim();
                if (!FunctionsClass.isValidEmail(MainActivity.this, email)) {
                    HelperClass.displayMessageOnScreen(MainActivity.this, "Invalid email address", true);
                } else {
                    liRedeemView.setVisibility(View.GONE);
                    BuyIWantThis buyIWantThis = new BuyIWantThis();
                    buyIWantThis.setPost_id(post_id);
                    buyIWantThis.setPost_type(postType);
                    buyIWantThis.setSubitem_id("");
                    buyIWantThis.setUser_email(email);
                    postBuyIWantThis(sessionManager, buyIWantThis, btWant);

                }
            }
        });
    }

    /**
     * Static, so it needs only the session for the authenticated client and the payload. The reply
     * code is only logged, and a failure is dropped silently.
     */
    public static void postBuyIWantThis(SessionManager sessionManager, BuyIWantThis buyIWantThis, Button btWant) {

        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BuyIWantThis> mService = mApiService.postWantThis(buyIWantThis);
        mService.enqueue(new retrofit2.Callback<BuyIWantThis>() {
            @Override
            public void onResponse(Call<BuyIWantThis> call, retrofit2.Response<BuyIWantThis> response) {
                Log.d("dcs", String.valueOf(response.code()));
            }

            @Override
            public void onFailure(Call<BuyIWantThis> call, Throwable t) {
            }
        });
    }

    /**
     * Sends the device's account email. A 200 reply sets the email count to 1, which stops
     * onCreate and the 2000 permission branch from sending it again. The loader is hidden in both
     * callbacks.
     */
    private void updateUserEmail(UpdateUserEmail userEmail) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<LoginDetails> mService = mApiService.postUserEmail(userEmail);
        mService.enqueue(new retrofit2.Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, retrofit2.Response<LoginDetails> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                if (response.code() == 200) {
                    FunctionsClass.putEmailCount(1);

                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(t));
            }
        });
    }

    /**
     * Rebuilds the local like caches from the server's list of the user's likes. It then marks the
     * sync done and restarts this activity in a fresh task. A failure only logs, and because the
     * status flag stays unset, the sync runs again on the next launch.
     */
    private void getUserLikesDataFromServer() {
        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<AllLikes> mService = mApiService.getAllUserLikesData();
        mService.enqueue(new retrofit2.Callback<AllLikes>() {
            @Override
            public void onResponse(Call<AllLikes> call, retrofit2.Response<AllLikes> response) {
                Log.d("DataFromServer", String.valueOf(response.code()));
                if (response.code() == 200) {
                    List<AllLikesData> allLikesDataList = response.body().getAllLikesDataList();
                    for (int i = 0; i < allLikesDataList.size(); i++) {
                        // Entries from reco are sorted by item type. QA likes without a sub-item
                        // store the item ID in the recommendation list, and those with one store
                        // the sub-item ID in the answer list. Poll likes without a sub-item store
                        // the item ID in the recommendation list, and those with one store the
                        // item ID in the poll list. Article likes go to the recommendation list.
                        // babydiary likes go to the memory list, and any other source is ignored.
                        if (allLikesDataList.get(i).getSource().equals("reco")) {
                            if (allLikesDataList.get(i).getItem_type().equals("QA")) {
                                if (allLikesDataList.get(i).getSubitem_id().equals("")) {
                                    FunctionsClass.putRecommendationLikesList(allLikesDataList.get(i).getItem_id());
                                } else {
                                    FunctionsClass.putAnswerLikesList(allLikesDataList.get(i).getSubitem_id());
                                }
                            } else if (allLikesDataList.get(i).getItem_type().equals("poll")) {
                                if (allLikesDataList.get(i).getSubitem_id().equals("")) {
                                    FunctionsClass.putRecommendationLikesList(allLikesDataList.get(i).getItem_id());
                                } else {
                                    FunctionsClass.putPollLikesList(allLikesDataList.get(i).getItem_id());
                                }
                            } else if (allLikesDataList.get(i).getItem_type().equals("article")) {
                                FunctionsClass.putRecommendationLikesList(allLikesDataList.get(i).getItem_id());
                            }
                        } else if (allLikesDataList.get(i).getSource().equals("babydiary")) {
                            FunctionsClass.putMemoryLikesList(allLikesDataList.get(i).getItem_id());
                        }
                    }
                    // The flag is set before the restart, so the new instance's onCreate does not
                    // start this sync again.
                    FunctionsClass.putUserLikesStatusFromServer();
                    IntentFlow.from(MainActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                }
            }

            @Override
            public void onFailure(Call<AllLikes> call, Throwable t) {
                Log.d("DataFromServer", String.valueOf(t));
            }
        });
    }

    /**
     * Reports the stored referrer string for this device. The device ID goes both in the body set
     * by onCreate and as a separate argument. A 200 reply sets the count to 2 so onCreate stops
     * sending it, and a failure leaves it at 1 for the next launch.
     */
    public void updateReferral(ReferrerPostCall referrerPostCall) {
        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<ReferrerPostCall> mService = mApiService.putReferrer(referrerPostCall, FunctionsClass.getDeviceId());
        mService.enqueue(new retrofit2.Callback<ReferrerPostCall>() {
            @Override
            public void onResponse(Call<ReferrerPostCall> call, retrofit2.Response<ReferrerPostCall> response) {
                Log.d("dcs", String.valueOf(response.code()));
                if (response.code() == 200) {
                    FunctionsClass.putReferrerFromUrlCount(2);

                }

            }

            @Override
            public void onFailure(Call<ReferrerPostCall> call, Throwable t) {
            }
        });
    }

    /**
     * Reports the device model, maker, OS release and SDK level with version code 24 and name
     * 0.24. A 200 reply stores the string 24 locally, which is the value onCreate compares
     * against, and a failure leaves the report due on the next launch.
     */
    public void updateAppVersionTrigger() {
        DeviceDetails deviceDetailsModel = new DeviceDetails();
        deviceDetailsModel.setDeviceName(Build.MODEL);
        deviceDetailsModel.setDeviceBrand(Build.MANUFACTURER);
        deviceDetailsModel.setDeviceOSVersion(String.valueOf(Build.VERSION.RELEASE));
        deviceDetailsModel.setDeviceSDKVersion(String.valueOf(Build.VERSION.SDK_INT));
        deviceDetailsModel.setVersionCode(String.valueOf(24));
        deviceDetailsModel.setVersionName("0.24");

        ApiInterface mApiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<LoginDetails> mService = mApiService.postUpdateAppTrigger(deviceDetailsModel);
        mService.enqueue(new retrofit2.Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, retrofit2.Response<LoginDetails> response) {

                Log.d("Sads", String.valueOf(response.code()));

                if (response.code() == 200) {
                    FunctionsClass.putLocalAppVersion(String.valueOf(24));
                }
            }

            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {


            }
        });
    }

    /**
     * Returns the name of the first Google account, which is its email, or null when there is
     * none.
     */
    private String getEmailID() {
        AccountManager accountManager = AccountManager.get(this);
        Account account = getAccount(accountManager);

        if (account == null) {
            return null;
        } else {
            return account.name;
        }
    }

    /**
     * If the accounts permission is missing, a request with code 2000 is fired, but
     * requestPermissions returns immediately and the query below runs with the access that exists
     * now. The first account of type com.google is used, or null when the array is empty.
     */
    private Account getAccount(AccountManager accountManager) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 2000);

        }
        Account[] accounts = accountManager.getAccountsByType("com.google");
        Account account;
        if (accounts.length > 0) {
            account = accounts[0];
        } else {
            account = null;
        }
        return account;
    }

    /**
     * shouldShowRequestPermissionRationale is false on the first ask and after the user picks
     * don't ask again, and true after a plain denial. So this requests the permission only in the
     * first two cases.
     */
    public void requestPermissionAccounts() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, 2000);
        }
    }

    public boolean checkPermissionForAccounts() {
        int result = ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    // 2000: accounts permission request, 1000: external storage permission request
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Both branches check only grantResults[0]. For 1000 that entry is the read-storage
        // permission, since it is listed first in every storage request here.
        switch (requestCode) {
            case 2000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Repeats the email steps from onCreate once access is granted, including the
                    // local save and the rule that skips the upload for users with a Facebook ID.
                    UpdateUserEmail userEmail = new UpdateUserEmail();
                    userEmail.setEmail(getEmailID());

                    try {
                        FunctionsClass.putEmailLocal(getEmailID());
                    } catch (Exception e) {

                    }

                    if (FunctionsClass.getFaceBookId().equals("")) {
                        updateUserEmail(userEmail);
                    }
                }
                break;

            case 1000:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The profile image import waits on the same storage permission, so it is
                    // attempted here too. The picker then resumes according to isVideoSelected,
                    // and the video branch applies the same prime check as the FAB menu.
                    getFBImage();
                    if (isVideoSelected) {
                        if (FunctionsClass.getIsPrimaryUser()) {
                            pickVideo();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putString("source", "babydiary-upload-fab-process");
                            IntentFlow.from(MainActivity.this).with(bundle).to(SubscriptionDetailsActivity.class);
                        }
                    } else {
                        pickImage();
                    }
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Every resume and pause of this activity logs a foreground or background event to
        // analytics, so moving to another screen of the app counts as going to the background.
        super.onResume();
        Log.d("sdcsd", "BABY_ON_BOARD_FORE_GROUND");
        Amplitude.getInstance().logEvent("B App Running in Foreground");
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("sdcsd", "BABY_ON_BOARD_BACK_GROUND");
        Amplitude.getInstance().logEvent("B App Running in Background");
    }
}
