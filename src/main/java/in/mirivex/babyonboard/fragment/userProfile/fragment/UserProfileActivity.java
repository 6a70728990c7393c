/*
 * Shows the signed-in user's own profile: name and picture, baby-miles count, follower and
 * following counts with up to four preview blocks each, the chosen reward and the user's posts.
 * onCreate binds the views and wires the static buttons, then calls getUserDetails, which fetches
 * one profile response; its callback fills every section, calling setFollowers and setFollowing
 * for the preview rows, and pull-to-refresh repeats that fetch. Two overlays live in the same
 * layout: a name-edit popup that posts through updateUserName, and a redeem view whose submit
 * button posts an email through postRedeemEmail and then becomes a close button. A picture chosen
 * through pickImage comes back in onActivityResult and is uploaded by updateUserDetails. Both
 * update calls restart MainActivity and finish this screen on status 200, and rlLoader is the busy
 * indicator that getUserDetails, updateUserName and updateUserDetails show before their request
 * and hide in each callback.
 */
package in.mirivex.babyonboard.fragment.userProfile.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.wooplr.spotlight.SpotlightConfig;
import com.wooplr.spotlight.utils.SpotlightSequence;

import in.mirivex.babyonboard.AppConstants;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.followers.activity.FollowersActivity;
import in.mirivex.babyonboard.activity.following.activity.FollowingActivity;
import in.mirivex.babyonboard.activity.invite.followers.activity.ContactsDetailsFollowersActivity;
import in.mirivex.babyonboard.activity.milesRewards.activity.MilesRewardsActivity;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.UserDetailsModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.UserDetailsData;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing.MeFollowing;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.myFollowers.MyFollowers;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.postsData.PostsData;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.BabyMilesRedeem;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.BabyMilesRedeemResponse;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserNameModel;
import in.mirivex.babyonboard.database.modelsOld.LoginDetails;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.fragment.userProfile.adapter.UserPostsListAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the refresh listener so that a pull on swipeRefreshLayout reaches onRefresh, which
 * simply reruns the profile fetch.
 */
public class UserProfileActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {


    /**
     * Containers from act_user_profile; the follower and following blocks, both empty-state
     * layouts, the redeem blocks and the edit popup switch visibility at run time, and liUser is
     * made visible only after a successful load.
     */
    private LinearLayout liUser, liUserDetails, liUserActivity, liUserInfo, liUserMiles,
            liUserFollowers, liUserFollowing, liUserActions, liRewards, liRewardsDetails,
            liRewardsItem, liBabyMiles, liBabyMilesActions, liFollowersSection, liFollowersDetails,
            liFollowersDetailsEmpty, liFollowerBlockOne, liFollowerBlockTwo, liFollowerBlockThree,
            liFollowerBlockFour, liFollowingSection, liFollowingDetails, liFollowingDetailsEmpty,
            liFollowingBlockOne, liFollowingBlockTwo, liFollowingBlockThree,
            liFollowingBlockFour, liPosts,liRedeemEmailBlock,liRedeemDetailsBlock,liUserProfile,liUserEditPopup;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView rvPosts;

    /**
     * Text views written by the load callback and the redeem flow; txRedeemHeader and
     * txRedeemSubLine are rewritten both when the redeem view opens and again after a successful
     * redeem post.
     */
    private TextView txBabyMilesCount, txBabyMilesHolder, txFollowersCount, txFollowersHolder,
            txFollowingCount, txFollowingHolder, txReward, txRewardCount, txBabyMilestext,
            txBabyMilesToGo, txFollowersHeading, txFollowingHeading,  txRewardsTitle,
            txPostsHeading,txRedeemHeader,txRedeemSubLine,txRedeemMilesCount,txRedeemCount,txCloseUserNamePopup,txUserName,txUserEdit;
    private RelativeLayout rlLoader;
    /**
     * Show how many people lie beyond the first three, as "+N", filled only when the count is
     * greater than three.
     */
    private TextView txFollowersFourCount, txFollowingFourCount;
    private ScrollView scUser;
    private LinearLayout liHintView;
    private Button btHint;
    private TextView txHintClose, txHintDesc;

    /**
     * Per-block name and miles labels, each miles label written as the number followed by " BM".
     */
    private TextView txFollowerBlockOneUserName, txFollowerBlockOneBm,
            txFollowerBlockTwoUserName, txFollowerBlockTwoBm,
            txFollowerBlockThreeUserName, txFollowerBlockThreeBm,
            txFollowerBlockFourUserName, txFollowerBlockFourBm,
            txFollowingBlockOneUserName, txFollowingBlockOneBm,
            txFollowingBlockTwoUserName, txFollowingBlockTwoBm,
            txFollowingBlockThreeUserName, txFollowingBlockThreeBm,
            txFollowingBlockFourUserName, txFollowingBlockFourBm;
    /**
     * btRedeemSubmit's label doubles as the redeem view's state: "SUBMIT" while the email is
     * entered, "GOT IT" after the server accepts it, and its click listener branches on that
     * label.
     */
    private Button btMyKids, btAddChild, btAddFollower, btAddFollowing, btRewardsRedeem, btRewardsChange,btRedeemSubmit,btSaveUserName;
    private EditText etRedeemEmail,etUserName;

    private View vSeparatorOne, vSeparatorTwo, vSeparatorThree, vSeparatorFour;
    private LinearLayout toolbarFinish,liRedeemView;
    private TextView toolbarTitle;

    /**
     * imgUser and imgUserEdit both show the profile picture loaded from the response and both open
     * the image picker when tapped.
     */
    private ImageView imgUser, imgReward, imgFollowerBlockOneUser, imgFollowerBlockTwoUser,
            imgFollowerBlockThreeUser, imgFollowerBlockFourUser,
            imgFollowingBlockOneUser, imgFollowingBlockTwoUser,
            imgFollowingBlockThreeUser, imgFollowingBlockFourUser,imgUserEdit;

    private SessionManager sessionManager;
    /**
     * Request code passed to startActivityForResult in pickImage and matched in onActivityResult;
     * results with any other code skip the picture branch.
     */
    private int REQ_IMAGE_CODE = 100;
    private Bitmap bitmap;
    /**
     * Text form of the last picked content Uri, empty until the picker returns a picture.
     */
    private String imageUri = "";
    private SpotlightConfig spotlightConfig;
    /**
     * One Glide request manager tied to this activity, created in onCreate and handed to every
     * FunctionsClass.loadImage call so all profile, reward and preview images share the activity's
     * lifecycle.
     */
    RequestManager mRequestManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_profile);

        // Passed to ApiClient.getClient for every request made here and read for the user name
        // shown in the redeem header.
        sessionManager = new SessionManager(UserProfileActivity.this);

        // Created before getUserDetails runs, because the load callback passes it to each image
        // load.
        mRequestManager = Glide.with(this);

        // Styling for the single profile-picture spotlight shown below when the tool-tip flag is
        // on; it can be dismissed by a touch or by back press.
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

        // Every view is bound here, before getUserDetails is called, because the asynchronous
        // callback writes to these fields and would fail on any still-null reference.
        liRedeemView = (LinearLayout) findViewById(R.id.liRedeemView);
        liRedeemEmailBlock = (LinearLayout) findViewById(R.id.liRedeemEmailBlock);
        liRedeemDetailsBlock = (LinearLayout) findViewById(R.id.liRedeemDetailsBlock);
        txRedeemHeader=(TextView)findViewById(R.id.txRedeemHeader);
        txRedeemSubLine=(TextView)findViewById(R.id.txRedeemSubLine);
        txRedeemMilesCount=(TextView)findViewById(R.id.txRedeemMilesCount);
        txRedeemCount=(TextView)findViewById(R.id.txRedeemCount);
        etRedeemEmail=(EditText)findViewById(R.id.etRedeemEmail);
        btRedeemSubmit=(Button)findViewById(R.id.btRedeemSubmit);
        scUser = (ScrollView) findViewById(R.id.scUser);
        liUser = (LinearLayout) findViewById(R.id.liUser);
        liUserDetails = (LinearLayout) findViewById(R.id.liUserDetails);
        liUserProfile = (LinearLayout) findViewById(R.id.liUserProfile);
        imgUser = (ImageView) findViewById(R.id.imgUser);
        txUserName = (TextView) findViewById(R.id.txUserName);
        txUserEdit = (TextView) findViewById(R.id.txUserEdit);
        liUserActivity = (LinearLayout) findViewById(R.id.liUserActivity);
        liUserInfo = (LinearLayout) findViewById(R.id.liUserInfo);
        liUserMiles = (LinearLayout) findViewById(R.id.liUserMiles);
        txBabyMilesCount = (TextView) findViewById(R.id.txBabyMilesCount);
        txBabyMilesHolder = (TextView) findViewById(R.id.txBabyMilesHolder);
        liUserFollowers = (LinearLayout) findViewById(R.id.liUserFollowers);
        txFollowersCount = (TextView) findViewById(R.id.txFollowersCount);
        txFollowersHolder = (TextView) findViewById(R.id.txFollowersHolder);
        liUserFollowing = (LinearLayout) findViewById(R.id.liUserFollowing);
        txFollowingCount = (TextView) findViewById(R.id.txFollowingCount);
        txFollowingHolder = (TextView) findViewById(R.id.txFollowingHolder);
        liUserActions = (LinearLayout) findViewById(R.id.liUserActions);
        btMyKids = (Button) findViewById(R.id.btMyKids);
        btAddChild = (Button) findViewById(R.id.btAddChild);
        liRewards = (LinearLayout) findViewById(R.id.liRewards);
        txRewardsTitle = (TextView) findViewById(R.id.txRewardsTitle);
        liRewardsDetails = (LinearLayout) findViewById(R.id.liRewardsDetails);
        liRewardsItem = (LinearLayout) findViewById(R.id.liRewardsItem);
        imgReward = (ImageView) findViewById(R.id.imgReward);
        txReward = (TextView) findViewById(R.id.txReward);
        liBabyMiles = (LinearLayout) findViewById(R.id.liBabyMiles);
        txRewardCount = (TextView) findViewById(R.id.txRewardCount);
        txBabyMilestext = (TextView) findViewById(R.id.txBabyMilestext);
        txBabyMilesToGo = (TextView) findViewById(R.id.txBabyMilesToGo);
        liBabyMilesActions = (LinearLayout) findViewById(R.id.liBabyMilesActions);
        btRewardsRedeem = (Button) findViewById(R.id.btRewardsRedeem);
        btRewardsChange = (Button) findViewById(R.id.btRewardsChange);
        liFollowersSection = (LinearLayout) findViewById(R.id.liFollowersSection);
        txFollowersHeading = (TextView) findViewById(R.id.txFollowersHeading);
        btAddFollower = (Button) findViewById(R.id.btAddFollower);
        liFollowersDetails = (LinearLayout) findViewById(R.id.liFollowersDetails);
        liFollowersDetailsEmpty = (LinearLayout) findViewById(R.id.liFollowersDetailsEmpty);
        liFollowerBlockOne = (LinearLayout) findViewById(R.id.liFollowerBlockOne);
        txFollowerBlockOneUserName = (TextView) findViewById(R.id.txFollowerBlockOneUserName);
        imgFollowerBlockOneUser = (ImageView) findViewById(R.id.imgFollowerBlockOneUser);
        txFollowerBlockOneBm = (TextView) findViewById(R.id.txFollowerBlockOneBm);
        liFollowerBlockTwo = (LinearLayout) findViewById(R.id.liFollowerBlockTwo);
        txFollowerBlockTwoUserName = (TextView) findViewById(R.id.txFollowerBlockTwoUserName);
        imgFollowerBlockTwoUser = (ImageView) findViewById(R.id.imgFollowerBlockTwoUser);
        txFollowerBlockTwoBm = (TextView) findViewById(R.id.txFollowerBlockTwoBm);
        liFollowerBlockThree = (LinearLayout) findViewById(R.id.liFollowerBlockThree);
        txFollowerBlockThreeUserName = (TextView) findViewById(R.id.txFollowerBlockThreeUserName);
        imgFollowerBlockThreeUser = (ImageView) findViewById(R.id.imgFollowerBlockThreeUser);
        txFollowerBlockThreeBm = (TextView) findViewById(R.id.txFollowerBlockThreeBm);
        liFollowerBlockFour = (LinearLayout) findViewById(R.id.liFollowerBlockFour);
        txFollowerBlockFourUserName = (TextView) findViewById(R.id.txFollowerBlockFourUserName);
        imgFollowerBlockFourUser = (ImageView) findViewById(R.id.imgFollowerBlockFourUser);
        txFollowerBlockFourBm = (TextView) findViewById(R.id.txFollowerBlockFourBm);
        txFollowersFourCount = findViewById(R.id.txFollowersFourCount);
        liFollowingSection = (LinearLayout) findViewById(R.id.liFollowingSection);
        txFollowingHeading = (TextView) findViewById(R.id.txFollowingHeading);
        btAddFollowing = (Button) findViewById(R.id.btAddFollowing);
        liFollowingDetails = (LinearLayout) findViewById(R.id.liFollowingDetails);
        liFollowingDetailsEmpty = (LinearLayout) findViewById(R.id.liFollowingDetailsEmpty);
        liFollowingBlockOne = (LinearLayout) findViewById(R.id.liFollowingBlockOne);
        txFollowingBlockOneUserName = (TextView) findViewById(R.id.txFollowingBlockOneUserName);
        imgFollowingBlockOneUser = (ImageView) findViewById(R.id.imgFollowingBlockOneUser);
        txFollowingBlockOneBm = (TextView) findViewById(R.id.txFollowingBlockOneBm);
        liFollowingBlockTwo = (LinearLayout) findViewById(R.id.liFollowingBlockTwo);
        txFollowingBlockTwoUserName = (TextView) findViewById(R.id.txFollowingBlockTwoUserName);
        imgFollowingBlockTwoUser = (ImageView) findViewById(R.id.imgFollowingBlockTwoUser);
        txFollowingBlockTwoBm = (TextView) findViewById(R.id.txFollowingBlockTwoBm);
        liFollowingBlockThree = (LinearLayout) findViewById(R.id.liFollowingBlockThree);
        txFollowingBlockThreeUserName = (TextView) findViewById(R.id.txFollowingBlockThreeUserName);
        imgFollowingBlockThreeUser = (ImageView) findViewById(R.id.imgFollowingBlockThreeUser);
        txFollowingBlockThreeBm = (TextView) findViewById(R.id.txFollowingBlockThreeBm);
        liFollowingBlockFour = (LinearLayout) findViewById(R.id.liFollowingBlockFour);
        txFollowingBlockFourUserName = (TextView) findViewById(R.id.txFollowingBlockFourUserName);
        imgFollowingBlockFourUser = (ImageView) findViewById(R.id.imgFollowingBlockFourUser);
        txFollowingBlockFourBm = (TextView) findViewById(R.id.txFollowingBlockFourBm);
        txFollowingFourCount = findViewById(R.id.txFollowingFourCount);
        liPosts = (LinearLayout) findViewById(R.id.liPosts);
        txPostsHeading = (TextView) findViewById(R.id.txPostsHeading);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        // This activity receives the refresh events; the swipe spinner itself is switched off at
        // the start of each getUserDetails call while rlLoader takes over as the busy indicator.
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        rvPosts = (RecyclerView) findViewById(R.id.rvPosts);
        rvPosts.setLayoutManager(new LinearLayoutManager(this));
        // Declares that adapter changes do not alter the RecyclerView's own size, so replacing the
        // posts adapter does not force the parent to re-measure it.
        rvPosts.setHasFixedSize(true);

        imgUserEdit=(ImageView)findViewById(R.id.imgUserEdit);
        etUserName=(EditText)findViewById(R.id.etUserName);
        btSaveUserName=(Button)findViewById(R.id.btSaveUserName);
        liUserEditPopup=(LinearLayout)findViewById(R.id.liUserEditPopup);
        txCloseUserNamePopup=(TextView)findViewById(R.id.txCloseUserNamePopup);





        // Hint panel bound here; its text advances through three strings before it is dismissed
        // for good.
        liHintView = (LinearLayout) findViewById(R.id.liHintView);
        btHint = (Button) findViewById(R.id.btHint);
        txHintClose = (TextView) findViewById(R.id.txHintClose);
        txHintDesc = (TextView) findViewById(R.id.txHintDesc);
        // createFromAsset throws if the font file is missing from assets, so the path must match
        // the packaged asset exactly.
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif_Regular.ttf");
        txHintDesc.setTypeface(font);

        // The hint stays hidden once putUserProfileHint has been called by the last step of either
        // hint control; otherwise it is shown on every visit.
        if (FunctionsClass.getUserProfileHine()){
            liHintView.setVisibility(View.GONE);
        }else {
            liHintView.setVisibility(View.VISIBLE);
        }

        // Toolbar back button follows the same rule as onBackPressed: the first tap closes the
        // redeem view if it is showing, a later tap finishes the activity.
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A false result means changeRedeemVisibility has just hidden the redeem view, so
                // nothing is left to do; true means it was not showing, and the check below falls
                // through to finish().
                if (!changeRedeemVisibility()){

                }else {
                    if (liRedeemView.getVisibility()==View.VISIBLE){
                        liRedeemView.setVisibility(View.GONE);
                    }else {
                        finish();
                    }
                }
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Profile");
        // Only when this app-wide flag is set is the spotlight sequence built on imgUser and
        // started with the "PROFILE_PIC" id.
        if (AppConstants.SPOT_LIGHT_TOOL_TIP_ACTION){
            SpotlightSequence.getInstance(this, spotlightConfig)
                    .addSpotlight(imgUser, "Profile Picture",
                            "Set your profile picture now!\nSurest way to get quick answers and\ngain more followers!",
                            "PROFILE_PIC")
                    .startSequence();
        }


        // The current hint text decides the next step: hint one becomes two, two becomes three,
        // and any other text stores the dismissed flag and hides the panel. Because the check
        // compares text, a starting text other than hint one or two dismisses the panel on the
        // first tap.
        txHintClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txHintDesc.getText().toString().equals(getString(R.string.user_profile_hint_one))){
                    txHintDesc.setText(R.string.user_profile_hint_two);
                }
                else if (txHintDesc.getText().toString().equals(getString(R.string.user_profile_hint_two))){
                    txHintDesc.setText(R.string.user_profile_hint_three);
                }else {
                    FunctionsClass.putUserProfileHint();
                    liHintView.setVisibility(View.GONE);
                }
            }
        });

        // Same three-step progression as the close text, so either control advances or dismisses
        // the hint.
        btHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (txHintDesc.getText().toString().equals(getString(R.string.user_profile_hint_one))){
                    txHintDesc.setText(R.string.user_profile_hint_two);
                }
                else if (txHintDesc.getText().toString().equals(getString(R.string.user_profile_hint_two))){
                    txHintDesc.setText(R.string.user_profile_hint_three);
                }else {
                    FunctionsClass.putUserProfileHint();
                    liHintView.setVisibility(View.GONE);
                }
            }
        });

        // Each of these buttons logs a named analytics event through Amplitude before navigating;
        // the event name strings are what appears in the analytics data.
        btMyKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B My Child");
                IntentFlow.from(UserProfileActivity.this).to(BabyProfileActivity.class);
            }
        });
        btAddFollower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Refer a friend");
                IntentFlow.from(UserProfileActivity.this).to(ContactsDetailsFollowersActivity.class);
            }
        });
        // Opens the same contacts screen as btAddFollower but logs no event.
        btAddFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFlow.from(UserProfileActivity.this).to(ContactsDetailsFollowersActivity.class);
            }
        });

        // Opens the redeem view at its email step and resets the submit label to "SUBMIT", so
        // reopening after a finished redeem starts again from email entry. The submit button only
        // has a listener if a load saw a required-miles count of "0".
        btRewardsRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Amplitude.getInstance().logEvent("B Redeem");
                liRedeemView.setVisibility(View.VISIBLE);
                txRedeemHeader.setText("Congratulations "+sessionManager.getUserName()+"!");
                txRedeemSubLine.setText("You have earned your reward!");
                btRedeemSubmit.setText("SUBMIT");
                liRedeemEmailBlock.setVisibility(View.VISIBLE);
                liRedeemDetailsBlock.setVisibility(View.GONE);
            }
        });

        // Opens the rewards screen where another reward can be chosen; the new choice appears here
        // only after the next load.
        btRewardsChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Change Reward");
                IntentFlow.from(UserProfileActivity.this).to(MilesRewardsActivity.class);
            }
        });
        btAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Add a Child");
                IntentFlow.from(UserProfileActivity.this).to(AddNewBabyActivity.class);
            }
        });

        // First fetch; it returns at once and fills the screen later in its callback.
        getUserDetails();

        // Tapping the profile area opens the name popup; etUserName already holds the name from
        // the last successful load.
        liUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liUserEditPopup.setVisibility(View.VISIBLE);
            }
        });
        txCloseUserNamePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liUserEditPopup.setVisibility(View.GONE);
            }
        });
        // The popup closes before validation, so an empty name shows the message with the popup
        // already gone and the user must reopen it.
        btSaveUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                liUserEditPopup.setVisibility(View.GONE);

                // Trimming means "  Ann " is sent as "Ann" and a name of only spaces counts as
                // empty.
                String userName=etUserName.getText().toString().trim();
                if (userName.length()==0){
                    HelperClass.displayMessageOnScreen(UserProfileActivity.this, "Please enter mandatory fields", true);
                }else {
                    UpdateUserNameModel updateUserNameModel=new UpdateUserNameModel();
                    updateUserNameModel.setUserName(userName);
                    // The trimmed name is passed separately so the success callback can store it
                    // in the session without reading the model back.
                    updateUserName(updateUserNameModel,userName);
                }

            }
        });
        // The picker opens only when the storage permission check returns true; otherwise this tap
        // does nothing further here.
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(UserProfileActivity.this);
                if(marshMallowPermission.checkPermissionForExternalStorage()) {
                    pickImage();
                }
            }
        });
        // Same permission check and picker as the main profile image.
        imgUserEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission marshMallowPermission = new MarshMallowPermission(UserProfileActivity.this);
                if(marshMallowPermission.checkPermissionForExternalStorage()) {
                    pickImage();
                }
            }
        });

    }

    /**
     * Fetches the profile and fills every section from one response. Only status 200 fills the
     * screen. Other codes and a transport failure hide the loader and show a connection message.
     * It runs from onCreate and on every pull-to-refresh, so the posts adapter and every
     * listener set here are replaced on each call.
     */
    public void getUserDetails(){
        // Shown at the start; the success, error and failure paths below all hide it again.
        rlLoader.setVisibility(View.VISIBLE);
        // Nothing else in this class stops the swipe spinner, so without this call it would keep
        // spinning after every pull.
        swipeRefreshLayout.setRefreshing(false);
        // A fresh service and call are built for each load; Retrofit's enqueue runs the request in
        // the background and delivers both callbacks on the main thread, where views may be
        // touched.
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserDetailsModel> call = apiInterface.getUserProfile();
        call.enqueue(new Callback<UserDetailsModel>() {
            @Override
            public void onResponse(Call<UserDetailsModel> call, Response<UserDetailsModel> response) {

                int statusCode = response.code();
                // Hidden before the status check so both the 200 path and the error-message path
                // leave the loader off.
                rlLoader.setVisibility(View.GONE);

                if (statusCode == 200) {
                    // For status 200 the body and its nested personal, miles, followers, following
                    // and posts objects are read without null checks, so the server must send all
                    // of them.
                    final UserDetailsData userDetailsData = response.body().getUserDetailsData();

                    String userName=userDetailsData.getUserPersonalDetailses().getName();
                    txUserName.setText(userName);
                    FunctionsClass.putUserPhoto(userDetailsData.getUserPersonalDetailses().getPic());
                    // The fallback drawable for the round profile image is built from the user's
                    // name, and the same picture is loaded into the edit popup's image below.
                    FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, userDetailsData.getUserPersonalDetailses().getPic(), imgUser, TextDrawableFirstCharacter.imageRound(userName,30));
                    // Prefills the edit popup so it opens showing the current name.
                    etUserName.setText(userName);
                    FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, userDetailsData.getUserPersonalDetailses().getPic(), imgUserEdit, TextDrawableFirstCharacter.imageRound(userName,30));
                    txBabyMilesCount.setText(String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesCount()));
                    txFollowersCount.setText(String.valueOf(userDetailsData.getMyFollowersData().getCount()));
                    txFollowingCount.setText(String.valueOf(userDetailsData.getMeFollowingData().getCount()));

                    String rewardTitle=userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getName();
                    // The required-miles number is turned into text both for display and for the
                    // zero test below.
                    String rewardcount=String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getMilesRequired());
                    txRewardCount.setText(rewardcount);

                    // Example: getMilesRequired() of 0 gives "0", which makes the redeem button
                    // black and clickable and installs the submit listener; 150 gives "150", which
                    // greys the button and makes it unclickable.
                    if (rewardcount.equals("0")){
                        final Context context = UserProfileActivity.this;
                        if (context != null) {
                            btRewardsRedeem.setTextColor(UserProfileActivity.this.getResources().getColor(R.color.black));
                            btRewardsRedeem.setClickable(true);

                            // Installed on each load that sees "0"; the listener does two jobs,
                            // chosen by the button label that postRedeemEmail switches.
                            btRedeemSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // "GOT IT" is set only after a successful redeem post, so this
                                    // branch closes the view, restarts MainActivity with POSITION
                                    // 2 in a cleared task, and finishes this screen.
                                    if (btRedeemSubmit.getText().equals("GOT IT")){
                                        liRedeemView.setVisibility(View.GONE);
                                        Bundle b = new Bundle();
                                        b.putInt("POSITION", 2);
                                        IntentFlow.from(UserProfileActivity.this).with(b).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                                        finish();
                                    }else {
                                        // Any other label means the email step: the trimmed
                                        // address is validated first, and an invalid one leaves
                                        // the view open with a message.
                                        String emailAddress=etRedeemEmail.getText().toString().trim();
                                        if (!FunctionsClass.isValidEmail(UserProfileActivity.this, emailAddress)) {
                                            HelperClass.displayMessageOnScreen(UserProfileActivity.this, "Invalid email address", true);
                                        }else {
                                            BabyMilesRedeem babyMilesRedeem=new BabyMilesRedeem();
                                            babyMilesRedeem.setEmail(emailAddress);
                                            // The version code is sent as text, alongside the
                                            // email, in the redeem body.
                                            babyMilesRedeem.setVersion_code(String.valueOf(24));
                                            postRedeemEmail(babyMilesRedeem);
                                        }

                                    }
                                }
                            });
                        }
                    }else {
                        final Context context = UserProfileActivity.this;
                        if (context != null) {
                            // With a non-zero required count the button stays visible but
                            // unclickable, so the redeem view cannot be opened from it.
                            btRewardsRedeem.setTextColor(UserProfileActivity.this.getResources().getColor(R.color.grey_400));
                            btRewardsRedeem.setClickable(false);
                        }
                    }

                    // Shows the same product name that was read into rewardTitle above; the reward
                    // image falls back to a drawable built from that title.
                    txReward.setText(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getName());
                    FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getPic(), imgReward, TextDrawableFirstCharacter.imageRound(rewardTitle, 30));

                    // The reward's miles, description, image and title are handed to
                    // FunctionsClass on every successful load, so each load passes the latest
                    // product's values.
                    FunctionsClass.putMilesRewardsCount(String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getMilesRequired()));
                    FunctionsClass.putMilesRewardsDescription(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getDescription());
                    FunctionsClass.putMilesRewardsImageUrl(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getPic());
                    FunctionsClass.putMilesRewardsTitle(rewardTitle);

                    List<PostsData> postsDataList = userDetailsData.getPostsDatas();
                    // A new adapter is built on every load and replaces the previous one, so a
                    // refresh shows exactly the posts in the latest response.
                    UserPostsListAdapter userPostsListAdapter = new UserPostsListAdapter(postsDataList, UserProfileActivity.this, userName, "me");
                    rvPosts.setAdapter(userPostsListAdapter);

                    List<MyFollowers> myFollowersList = userDetailsData.getMyFollowersData().getMyFollowersList();
                    // The count comes from the response, not from the list size; setFollowers
                    // picks its blocks by this count and reads list entries up to index 3, so the
                    // list must hold at least the smaller of the count and four entries.
                    final int numberOfFollowers = userDetailsData.getMyFollowersData().getCount();
                    setFollowers(myFollowersList, numberOfFollowers);


                    List<MeFollowing> meFollowingList = userDetailsData.getMeFollowingData().getMeFollowingList();
                    final int numberOfFollowing = userDetailsData.getMeFollowingData().getCount();
                    setFollowing(meFollowingList, numberOfFollowing);

                    // These listeners are reassigned on each load, and each captures the counts of
                    // the response that set it.
                    liUserMiles.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentFlow.from(UserProfileActivity.this).to(MilesRewardsActivity.class);
                        }
                    });
                    liUserFollowers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // With zero followers the tap does nothing, since the followers screen
                            // would have nothing to list.
                            if (numberOfFollowers != 0)
                                IntentFlow.from(UserProfileActivity.this).to(FollowersActivity.class);
                        }
                    });
                    liUserFollowing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Same rule for the following list: a zero count leaves the tap
                            // without effect.
                            if (numberOfFollowing != 0)
                                IntentFlow.from(UserProfileActivity.this).to(FollowingActivity.class);
                        }
                    });

                    // The main content is made visible only here, after a 200 response has filled
                    // it.
                    liUser.setVisibility(View.VISIBLE);
                } else {
                    HelperClass.displayMessageOnScreen(UserProfileActivity.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<UserDetailsModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                // A transport failure shows the same message as a non-200 status.
                HelperClass.displayMessageOnScreen(UserProfileActivity.this, "please check your internet connection!", false);
            }
        });
    }
    /**
     * Fills the followers row from a count: 0 shows the empty layout, 1 to 3 show that many
     * blocks, and any other value shows all four plus an overflow label. Example: count 2 makes
     * blocks one and two visible, leaves three and four invisible, and fills them from list
     * indexes 0 and 1.
     */
    public void setFollowers(List<MyFollowers> myFollowersList, int count) {

        // Reset first, so a refresh that goes from zero followers to some brings the details row
        // back and hides the empty layout.
        liFollowersDetailsEmpty.setVisibility(View.GONE);
        liFollowersDetails.setVisibility(View.VISIBLE);

        if (count == 0) {
            liFollowersDetailsEmpty.setVisibility(View.VISIBLE);
            liFollowersDetails.setVisibility(View.GONE);
        } else if (count == 1) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the unused blocks' space, so the shown blocks keep
            // their positions in the row.
            liFollowerBlockTwo.setVisibility(View.INVISIBLE);
            liFollowerBlockThree.setVisibility(View.INVISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);
            setFollowerOneDetails(myFollowersList);
        } else if (count == 2) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.INVISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);
            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
        } else if (count == 3) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.VISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);
            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
            setFollowerThreeDetails(myFollowersList);
        } else {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.VISIBLE);
            liFollowerBlockFour.setVisibility(View.VISIBLE);
            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
            setFollowerThreeDetails(myFollowersList);
            setFollowerFourDetails(myFollowersList);
            // Example: count 7 gives 7 - 3 = 4, shown as "+4" beside block four.
            txFollowersFourCount.setText(String.format("+%s", String.valueOf(count - 3)));

            // Set after setFollowerFourDetails, so it replaces that block's profile listener and a
            // tap on block four opens the full followers list.
            liFollowerBlockFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentFlow.from(UserProfileActivity.this).to(FollowersActivity.class);
                }
            });
        }

    }

    /**
     * Binds block one to list index 0: the name, the miles as "N BM", the round image with a
     * name-based fallback, and a tap that opens SecUserProfileActivity with that follower's
     * "user_id". The list is read again at tap time, so it is the list passed on the last load
     * that counts.
     */
    public void setFollowerOneDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(0).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(0).getName();
        txFollowerBlockOneUserName.setText(name);
        txFollowerBlockOneBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(0).getBabymiles())));
        FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, myFollowersList.get(0).getPic(), imgFollowerBlockOneUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Same as block one, using list index 1; called only when the count is 2 or more.
     */
    public void setFollowerTwoDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(1).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(1).getName();
        txFollowerBlockTwoUserName.setText(name);
        txFollowerBlockTwoBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(1).getBabymiles())));
        FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, myFollowersList.get(1).getPic(), imgFollowerBlockTwoUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Same as block one, using list index 2; called only when the count is 3 or more.
     */
    public void setFollowerThreeDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(2).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(2).getName();
        txFollowerBlockThreeUserName.setText(name);
        txFollowerBlockThreeBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(2).getBabymiles())));
        FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, myFollowersList.get(2).getPic(), imgFollowerBlockThreeUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Fills block four's name and miles text from list index 3 and sets a profile listener; when
     * called from setFollowers that listener is replaced right after by one that opens the
     * followers list.
     */
    public void setFollowerFourDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(3).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(3).getName();
        txFollowerBlockFourUserName.setText(name);
        txFollowerBlockFourBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(3).getBabymiles())));

    }

    /**
     * Mirrors setFollowers for the people the user follows, with the same count rules. Example:
     * count 5 shows all four blocks filled from indexes 0 to 3 and "+2" beside block four.
     */
    public void setFollowing(List<MeFollowing> meFollowingList, int count) {

        // Reset first, so a refresh from zero to some followed people shows the details row again.
        liFollowingDetailsEmpty.setVisibility(View.GONE);
        liFollowingDetails.setVisibility(View.VISIBLE);

        if (count == 0) {
            liFollowingDetailsEmpty.setVisibility(View.VISIBLE);
            liFollowingDetails.setVisibility(View.GONE);
        } else if (count == 1) {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            // INVISIBLE keeps each unused block's space so the visible blocks stay in place.
            liFollowingBlockTwo.setVisibility(View.INVISIBLE);
            liFollowingBlockThree.setVisibility(View.INVISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);
            setFollowingOneDetails(meFollowingList);
        } else if (count == 2) {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.VISIBLE);
            liFollowingBlockThree.setVisibility(View.INVISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);
            setFollowingOneDetails(meFollowingList);
            setFollowingTwoDetails(meFollowingList);
        } else if (count == 3) {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.VISIBLE);
            liFollowingBlockThree.setVisibility(View.VISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);
            setFollowingOneDetails(meFollowingList);
            setFollowingTwoDetails(meFollowingList);
            setFollowingThreeDetails(meFollowingList);
        } else {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.VISIBLE);
            liFollowingBlockThree.setVisibility(View.VISIBLE);
            liFollowingBlockFour.setVisibility(View.VISIBLE);
            setFollowingOneDetails(meFollowingList);
            setFollowingTwoDetails(meFollowingList);
            setFollowingThreeDetails(meFollowingList);
            setFollowingFourDetails(meFollowingList);
            // Overflow label is the count minus the three fully shown people; block four's own
            // entry counts toward that number.
            txFollowingFourCount.setText(String.format("+%s", String.valueOf(count - 3)));
            // Writes the same overflow text to the debug log.
            Log.d("dcd", String.format("+%s", String.valueOf(count - 3)));

            // Set after setFollowingFourDetails, so a tap on block four opens the full following
            // list instead of that person's profile.
            liFollowingBlockFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentFlow.from(UserProfileActivity.this).to(FollowingActivity.class);
                }
            });
        }

    }

    /**
     * Binds following block one to list index 0, with a tap that opens SecUserProfileActivity for
     * that person's "user_id"; the list is read again when the tap happens.
     */
    public void setFollowingOneDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(0).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(0).getName();
        txFollowingBlockOneUserName.setText(name);
        txFollowingBlockOneBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(0).getBabymiles())));
        FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, meFollowingList.get(0).getPic(), imgFollowingBlockOneUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Same as block one for list index 1; called only when the count is 2 or more.
     */
    public void setFollowingTwoDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(1).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(1).getName();
        txFollowingBlockTwoUserName.setText(name);
        txFollowingBlockTwoBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(1).getBabymiles())));
        FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, meFollowingList.get(1).getPic(), imgFollowingBlockTwoUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Same as block one for list index 2; called only when the count is 3 or more.
     */
    public void setFollowingThreeDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(2).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(2).getName();
        txFollowingBlockThreeUserName.setText(name);
        txFollowingBlockThreeBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(2).getBabymiles())));
        FunctionsClass.loadImage(UserProfileActivity.this, mRequestManager, meFollowingList.get(2).getPic(), imgFollowingBlockThreeUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Fills following block four's name and miles from list index 3; setFollowing replaces the
     * listener set here right after this call.
     */
    public void setFollowingFourDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(3).getUser_id());
                IntentFlow.from(UserProfileActivity.this).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(3).getName();
        txFollowingBlockFourUserName.setText(name);
        txFollowingBlockFourBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(3).getBabymiles())));
    }

    /**
     * Posts the name model together with an optional picture part; a null Uri sends the model with
     * a null part. On status 200 it saves the name, restarts MainActivity with POSITION 2 in a
     * cleared task using a fade, and finishes; any other status or a failure only hides the loader
     * and logs.
     */
    private void updateUserDetails(UpdateUserNameModel userProfileModel, Uri imageUri, final String userName) {
        rlLoader.setVisibility(View.VISIBLE);
        Call<LoginDetails> call=null;

        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);

        if (imageUri!=null){
            // FileUtils.getFile turns the picked Uri into a File, whose contents form the part
            // body and whose name becomes the part's file name under the "picture" field.
            File file = FileUtils.getFile(this, imageUri);
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse("multipart/form-data"), file);

            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part body =
                    MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
            call = apiService.postUserDetails(userProfileModel,body);
        }else {
            call = apiService.postUserDetails(userProfileModel,null);
        }

        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {
                Log.d("sdcsc",String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                // Only 200 counts as success; the stored session name is updated just then, so a
                // rejected upload leaves it unchanged.
                if(response.code()==200) {
                    sessionManager.setUserName(userName);
                    Bundle b = new Bundle();
                    b.putInt("POSITION",2);
                    IntentFlow.from(UserProfileActivity.this).with(b).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    // Called right after starting MainActivity so the switch uses the fade
                    // animations instead of the default transition.
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();

                }

            }
            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc",String.valueOf(t));

            }
        });
    }
    /**
     * Posts only the new name; called from the save button just when the trimmed name is
     * non-empty. On status 200 it stores the name in the session and restarts MainActivity with
     * POSITION 2 in a cleared task; other statuses and failures only hide the loader and log.
     */
    private void updateUserName(UpdateUserNameModel userProfileModel, final String userName) {
        rlLoader.setVisibility(View.VISIBLE);
        Call<LoginDetails> call=null;
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        call = apiService.postUserName(userProfileModel);
        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(Call<LoginDetails> call, Response<LoginDetails> response) {
                Log.d("sdcsc",String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                // The session name changes only after the server answers 200, so a failed update
                // leaves both the session and the screen showing the old name.
                if(response.code()==200) {
                    sessionManager.setUserName(userName);
                    Bundle b = new Bundle();
                    b.putInt("POSITION",2);
                    IntentFlow.from(UserProfileActivity.this).with(b).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    finish();

                }

            }
            @Override
            public void onFailure(Call<LoginDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc",String.valueOf(t));

            }
        });
    }

    /**
     * Sends the redeem email without showing the loader. On 200 it hides both redeem blocks, shows
     * the server's response text and switches the button to "GOT IT", which sends the next tap
     * into the close branch of the submit listener; a non-200 status changes nothing and shows no
     * message.
     */
    public void postRedeemEmail(BabyMilesRedeem babyMilesRedeem) {

        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BabyMilesRedeemResponse> call = apiInterface.postRedeemEmail(babyMilesRedeem);
        call.enqueue(new Callback<BabyMilesRedeemResponse>() {
            @Override
            public void onResponse(Call<BabyMilesRedeemResponse> call, Response<BabyMilesRedeemResponse> response) {
                Log.d("sdcsc",String.valueOf(response.code()));

                if(response.code()==200){
                    // Both blocks are hidden so only the header, the server's message and the
                    // button remain in the redeem view.
                    liRedeemEmailBlock.setVisibility(View.GONE);
                    liRedeemDetailsBlock.setVisibility(View.GONE);

                    txRedeemHeader.setText("Congratulations "+sessionManager.getUserName()+"!");
                    // The sub line shows the message from the response body, which is read without
                    // a null check on a 200 reply.
                    txRedeemSubLine.setText(response.body().getResponse());
                    // This label is what the submit listener tests, so it must match the "GOT IT"
                    // string there exactly.
                    btRedeemSubmit.setText("GOT IT");
                    txRedeemMilesCount.setText("125");
                    txRedeemCount.setText("205");

                }

            }



            @Override
            public void onFailure(Call<BabyMilesRedeemResponse> call, Throwable t) {
                // A failed request leaves the redeem view at the email step, so the user can
                // submit again.
                HelperClass.displayMessageOnScreen(UserProfileActivity.this, "please check your internet connection!", false);

            }
        });
    }

    /**
     * Opens any picker for image types; CATEGORY_OPENABLE asks only for Uris that can be opened as
     * a stream, which the upload needs to read the file.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only this class's request code with an OK result and a returned Uri; a cancelled
        // pick leaves the picture and imageUri unchanged.
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK && null != data) {
            if (data != null && data.getData() != null) {
                // The Uri is kept as text and parsed back into a Uri for the upload below.
                imageUri = String.valueOf(data.getData());

                if (imageUri!= null && !imageUri.equals("")){
                    // The preview's placeholder and error image are built from txUserName's text.
                    Glide.with(UserProfileActivity.this)
                            .load(imageUri)
                            .error(TextDrawableFirstCharacter.imageRound(txUserName.getText().toString(),30))
                            .placeholder(TextDrawableFirstCharacter.imageRound(txUserName.getText().toString(),30))
                            .crossFade()
                            .fitCenter()
                            .bitmapTransform(new GlideCircleTransform(getApplicationContext()))
                            .into(imgUserEdit);


                    // The name shown on screen is sent unchanged, so this request updates only the
                    // picture; the same text is passed as the name to store on success.
                    UpdateUserNameModel updateUserNameModel=new UpdateUserNameModel();
                    updateUserNameModel.setUserName(txUserName.getText().toString().trim());
                    updateUserDetails(updateUserNameModel,Uri.parse(String.valueOf(imageUri)),txUserName.getText().toString().trim());
                }
            }
        }

        // Called for every result, including the ones this method ignores, so the superclass still
        // receives them.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Hides the redeem view if it is showing; returns true only when nothing was hidden
    public boolean changeRedeemVisibility() {
        // Before onCreate binds the view the field is null and the method reports that nothing was
        // hidden.
        if (liRedeemView != null) {

            if (liRedeemView.getVisibility()==View.VISIBLE){
                liRedeemView.setVisibility(View.GONE);
                return false;
            }
            return true;
        }

        return true;
    }
    /**
     * Every pull reruns the full fetch, which replaces all sections, the posts adapter and the row
     * listeners.
     */
    @Override
    public void onRefresh() {
        getUserDetails();
    }

    /**
     * A first back press closes the redeem view when it is showing; changeRedeemVisibility returns
     * true only when it was not showing, so that path reaches finish().
     */
    @Override
    public void onBackPressed() {
        if (!changeRedeemVisibility()){

        }else {
            if (liRedeemView.getVisibility()==View.VISIBLE){
                liRedeemView.setVisibility(View.GONE);
            }else {
                finish();
            }
        }

    }
}
