/*
 * Shows another user's profile, identified by the user_id extra, and lets the viewer follow that
 * user. onCreate binds the views and calls getUserDetails, whose Retrofit callback fills the
 * header, the Follow button, the posts list and the follower and following previews. setFollowers
 * and setFollowing choose how many of the four preview blocks to show from the server's count,
 * then call the per-block setters, which index into the list. Tapping a block opens this same
 * activity for that person, so profiles can stack on the back stack. The notify extra decides
 * whether closing returns to the previous screen or restarts MainActivity in a fresh task.
 */
package in.mirivex.babyonboard.fragment.userProfile.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.followers.activity.FollowersActivity;
import in.mirivex.babyonboard.activity.following.activity.FollowingActivity;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.UserDetailsModel;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.UserDetailsData;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.meFollowing.meFollowing.MeFollowing;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.myFollowers.myFollowers.MyFollowers;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.postsData.PostsData;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UserFollowerModel;
import in.mirivex.babyonboard.fragment.userProfile.adapter.UserPostsListAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds every view reference as a field so that the asynchronous callbacks and the block setters
 * can update the screen after onCreate has returned.
 */
public class SecUserProfileActivity extends AppCompatActivity {

    /**
     * Glide manager created from this activity in onCreate, so its image loads follow this
     * activity's lifecycle; it is reused for the header picture and every preview picture.
     */
    RequestManager mRequestManager;
    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;

    /**
     * Read from the notify extra; when true, both the toolbar close button and the back key clear
     * the task and start MainActivity instead of only finishing this activity.
     */
    private Boolean notify = false;
    /**
     * Id of the profile being shown. It stays null when the intent has no extras, and it is sent
     * as is to both the profile request and the follow request.
     */
    private String user_id;
    /**
     * Passed to ApiClient.getClient each time an API interface is built, so every request here is
     * made with the current session.
     */
    private SessionManager sessionManager;

    private ImageView imgUser,imgUserTick, imgUserEdit;
    private TextView txUserName, txFollowerEmpty, txUserEdit, txBabyMilesCount, txBabyMilesHolder, txFollowersCount, txFollowersHolder,
            txFollowingCount, txFollowingHolder, txRewardsTitle, txReward, txRewardCount,
            txBabyMilestext, txBabyMilesToGo, txFollowersHeading, txFollowersFourCount, txFollowerBlockOneUserName, txFollowerBlockOneBm,
            txFollowerBlockTwoUserName, txFollowerBlockTwoBm, txFollowerBlockThreeUserName, txFollowerBlockThreeBm, txFollowerBlockFourUserName,
            txFollowerBlockFourBm, txFollowingEmpty, txFollowingHeading, txFollowingFourCount, txFollowingBlockOneUserName, txFollowingBlockOneBm,
            txFollowingBlockTwoUserName, txFollowingBlockTwoBm, txFollowingBlockThreeUserName, txFollowingBlockThreeBm, txFollowingBlockFourUserName,
            txFollowingBlockFourBm, txPostsHeading, txCloseUserNamePopup;
    private LinearLayout liUser, liUserDetails, liUserProfile, liUserActivity, liUserInfo, liUserMiles, liUserFollowers, liUserFollowing,
            liUserActions, liRewards, liRewardsDetails, liRewardsItem, liBabyMiles, liBabyMilesActions, liFollowersSection,
            liFollowersDetails, liFollowersDetailsEmpty, liFollowerBlockOne, liFollowerBlockTwo, liFollowerBlockThree, liFollowerBlockFour, liFollowingSection,
            liFollowingDetails, liFollowingDetailsEmpty, liFollowingBlockOne, liFollowingBlockTwo, liFollowingBlockThree, liFollowingBlockFour,
            liPosts, liUserEditPopup, liRedeemView, liRedeemEmailBlock, liRedeemDetailsBlock;
    private View vSeparatorOne, vSeparatorTwo, vSeparatorThree, vSeparatorFour;
    private ImageView imgFollowerBlockOneUser, imgFollowerBlockTwoUser, imgFollowerBlockThreeUser, imgFollowerBlockFourUser,
            imgFollowingBlockOneUser, imgFollowingBlockTwoUser, imgFollowingBlockThreeUser, imgFollowingBlockFourUser, imgReward;
    private Button btMyKids, btAddChild, btRewardsRedeem, btRewardsChange, btAddFollower, btFollow,
            btAddFollowing, btSaveUserName, btRedeemSubmit;
    private ScrollView scUser;
    private RecyclerView rvPosts;
    private RelativeLayout rlLoader;
    private EditText etUserName, etRedeemEmail;
    private TextView txRedeemHeader, txRedeemSubLine, txRedeemMilesCount, txRedeemCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Extras are read and all views bound before getUserDetails runs, because its callback
        // writes to these fields and to user_id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sec_user_profile);

        // Only these two extras are read; a missing notify key reads as false, so closing then
        // simply finishes this activity.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            user_id = bundle.getString("user_id");
            notify = bundle.getBoolean("notify");
        }

        sessionManager = new SessionManager(this);
        mRequestManager = Glide.with(this);

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        // Same behaviour as onBackPressed: with notify true, MainActivity starts with NEW_TASK and
        // CLEAR_TASK, which drops every activity in the task, and this one also finishes;
        // otherwise it only finishes with a fade.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notify) {
                    IntentFlow.from(SecUserProfileActivity.this)
                            .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                            .to(MainActivity.class);
                    // Called after the new activity is started, so the fade applies to that switch
                    // as well as to the finish that follows.
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                } else {
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }
        });
        toolbarTitle.setText("Profile");

        // Its text and click listener are set only after the profile arrives, so tapping it
        // earlier does nothing.
        btFollow = (Button) findViewById(R.id.btFollow);

        //Redeem Details
        liRedeemView = (LinearLayout) findViewById(R.id.liRedeemView);
        liRedeemEmailBlock = (LinearLayout) findViewById(R.id.liRedeemEmailBlock);
        liRedeemDetailsBlock = (LinearLayout) findViewById(R.id.liRedeemDetailsBlock);
        txRedeemHeader = (TextView)findViewById(R.id.txRedeemHeader);
        txRedeemSubLine = (TextView)findViewById(R.id.txRedeemSubLine);
        txRedeemMilesCount = (TextView)findViewById(R.id.txRedeemMilesCount);
        txRedeemCount = (TextView)findViewById(R.id.txRedeemCount);
        etRedeemEmail = (EditText) findViewById(R.id.etRedeemEmail);
        btRedeemSubmit = (Button) findViewById(R.id.btRedeemSubmit);

        imgUserTick = (ImageView) findViewById(R.id.imgUserTick);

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
        txFollowersFourCount = (TextView) findViewById(R.id.txFollowersFourCount);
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
        txFollowingFourCount = (TextView) findViewById(R.id.txFollowingFourCount);
        txFollowingEmpty = (TextView) findViewById(R.id.txFollowingEmpty);
        txFollowerEmpty = (TextView) findViewById(R.id.txFollowerEmpty);
        liPosts = (LinearLayout) findViewById(R.id.liPosts);
        txPostsHeading = (TextView) findViewById(R.id.txPostsHeading);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        rvPosts = (RecyclerView) findViewById(R.id.rvPosts);

        // Posts are shown in a vertical list inside the scrolling profile; the adapter is attached
        // only when the profile response arrives.
        rvPosts.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that changes in adapter content do not change its own size, so it can
        // skip a full layout on item updates.
        rvPosts.setHasFixedSize(true);

        imgUserEdit = (ImageView) findViewById(R.id.imgUserEdit);
        etUserName = (EditText) findViewById(R.id.etUserName);
        btSaveUserName = (Button) findViewById(R.id.btSaveUserName);

        liUserEditPopup = (LinearLayout) findViewById(R.id.liUserEditPopup);
        txCloseUserNamePopup = (TextView) findViewById(R.id.txCloseUserNamePopup);

        // Started last, once every field the callback touches has been assigned.
        getUserDetails();
    }

    /**
     * Shows the loader, requests the profile of user_id and, on a 200 reply, fills every section
     * and reveals liUser; any other code or a failed call leaves the profile hidden and shows the
     * connection message. Retrofit on Android delivers these callbacks on the main thread, so
     * views are changed directly.
     */
    public void getUserDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        // A new API interface is built for each call from the session, not cached in a field.
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserDetailsModel> call = apiInterface.getOtherUserData(user_id);
        call.enqueue(new Callback<UserDetailsModel>() {
            @Override
            public void onResponse(Call<UserDetailsModel> call, Response<UserDetailsModel> response) {
                response.code();
                // The loader is hidden for every reply code before the code is checked, so an
                // error reply does not leave it spinning.
                rlLoader.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // A 200 reply is taken to carry a body with user details; the code reads the
                    // nested objects without null checks.
                    final UserDetailsData userDetailsData = response.body().getUserDetailsData();

                    final String name = userDetailsData.getUserPersonalDetailses().getName();
                    txUserName.setText(name);
                    txUserEdit.setText(userDetailsData.getUserPersonalDetailses().getTitle());
                    // getTick is used directly as a condition; the tick image is shown for true
                    // and removed from layout for false.
                    if(userDetailsData.getTick()) {
                        imgUserTick.setVisibility(View.VISIBLE);
                    } else {
                        imgUserTick.setVisibility(View.GONE);
                    }
                    // The empty-state texts are built now from the fetched name, even though
                    // setFollowers and setFollowing decide later whether those empty views are
                    // visible.
                    txFollowingEmpty.setText("Oops! " + name + " is not following anyone right now!");
                    txFollowerEmpty.setText("Be the first one to follow " + name + "!");
                    // The header picture loads from the user's pic value; a round drawable made
                    // from the name with the value 30 is passed as the last argument.
                    FunctionsClass.loadImage(SecUserProfileActivity.this, mRequestManager, userDetailsData.getUserPersonalDetailses().getPic(), imgUser, TextDrawableFirstCharacter.imageRound(name, 30));
                    // Counts are turned into strings with String.valueOf, because setText with a
                    // plain int would be read as a string resource id.
                    txBabyMilesCount.setText(String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesCount()));
                    txFollowersCount.setText(String.valueOf(userDetailsData.getMyFollowersData().getCount()));
                    txFollowingCount.setText(String.valueOf(userDetailsData.getMeFollowingData().getCount()));

                    // An empty cs value shows the button as Following with clicks off and no
                    // listener set; any other value shows Follow and attaches a listener that
                    // sends that cs in the follow request.
                    if (userDetailsData.getUserPersonalDetailses().getCs().equals("")) {
                        btFollow.setText("Following");
                        btFollow.setClickable(false);
                    } else {
                        btFollow.setText("Follow");
                        btFollow.setClickable(true);
                        btFollow.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The button text is the only follow state kept here: once
                                // postFollower succeeds and sets Following, later taps skip the
                                // request. Taps made before the reply arrives each send another
                                // request.
                                if (btFollow.getText().toString().equals("Follow")) {
                                    UserFollowerModel userFollowerModel = new UserFollowerModel();
                                    userFollowerModel.setUser_id(user_id);
                                    userFollowerModel.setCs(userDetailsData.getUserPersonalDetailses().getCs());
                                    // The request names this screen as its source with the literal
                                    // profile.
                                    userFollowerModel.setSource("profile");
                                    postFollower(userFollowerModel, btFollow);
                                }
                            }
                        });
                    }

                    final List<PostsData> postsDatas = userDetailsData.getPostsDatas();
                    // The adapter gets the posts along with the owner's name and cs value; the
                    // list is replaced wholesale on each successful fetch.
                    rvPosts.setAdapter(new UserPostsListAdapter(postsDatas, SecUserProfileActivity.this, name, userDetailsData.getUserPersonalDetailses().getCs()));

                    final List<MyFollowers> myFollowersList = userDetailsData.getMyFollowersData().getMyFollowersList();
                    final int followers = userDetailsData.getMyFollowersData().getCount();
                    // The count, not the list size, decides how many blocks are shown, so the list
                    // must hold at least min(count, 4) entries or the block setters throw
                    // IndexOutOfBoundsException.
                    setFollowers(myFollowersList, followers);

                    final List<MeFollowing> meFollowingList = userDetailsData.getMeFollowingData().getMeFollowingList();
                    final int following = userDetailsData.getMeFollowingData().getCount();
                    setFollowing(meFollowingList, following);

                    // The whole profile container is revealed only after every section is filled,
                    // so no half-filled profile is ever shown.
                    liUser.setVisibility(View.VISIBLE);
                } else {
                    HelperClass.displayMessageOnScreen(SecUserProfileActivity.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<UserDetailsModel> call, Throwable t) {
                // A failed call hides the loader and shows the connection message. The profile
                // stays hidden.
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(SecUserProfileActivity.this, "please check your internet connection!", false);
            }
        });
    }

    /**
     * Picks one of five layouts from the follower count: 0 shows the empty message, 1 to 3 show
     * that many blocks, and any other value shows all four blocks with the fourth turned into a
     * link to the full list.
     */
    public void setFollowers(List<MyFollowers> myFollowersList, int followers) {
        // Resets the two containers to the filled state first, so the branches below only have to
        // change what differs from it.
        liFollowersDetailsEmpty.setVisibility(View.GONE);
        liFollowersDetails.setVisibility(View.VISIBLE);

        if (followers == 0) {
            liFollowersDetailsEmpty.setVisibility(View.VISIBLE);
            liFollowersDetails.setVisibility(View.GONE);
        } else if (followers == 1) {
            // Unused blocks are set INVISIBLE rather than GONE, so they still take their space and
            // the filled blocks keep their positions in the row.
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.INVISIBLE);
            liFollowerBlockThree.setVisibility(View.INVISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);

            setFollowerOneDetails(myFollowersList);
        } else if (followers == 2) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.INVISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);

            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
        } else if (followers == 3) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.VISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);

            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
            setFollowerThreeDetails(myFollowersList);
        } else {
            // Example: 10 followers shows the first three names, a fourth block and the text +7,
            // because the count label holds followers - 3.
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.VISIBLE);
            liFollowerBlockFour.setVisibility(View.VISIBLE);

            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
            setFollowerThreeDetails(myFollowersList);
            setFollowerFourDetails(myFollowersList);

            // String.valueOf makes the difference a string for the %s placeholder; with 4
            // followers the label reads +1.
            txFollowersFourCount.setText(String.format("+%s", String.valueOf(followers - 3 )));
            // Set after setFollowerFourDetails, so it replaces that method's listener: tapping the
            // fourth block opens the full follower list for this profile's user instead of the
            // fourth follower's profile.
            liFollowerBlockFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The key here is userId, not the user_id key that this activity reads from
                    // its own extras.
                    bundle.putString("userId", user_id);
                    IntentFlow.from(SecUserProfileActivity.this)
                            .with(bundle)
                            .to(FollowersActivity.class);
                }
            });
        }


    }

    /**
     * Fills block one from index 0 of the list and makes a tap open that follower's profile in a
     * new instance of this activity; the other block setters do the same for indexes 1, 2 and 3.
     */
    public void setFollowerOneDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The list is read when the tap happens, not when the listener is set; it is the
                // final parameter captured by the listener.
                bundle.putString("user_id", myFollowersList.get(0).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(0).getName();
        txFollowerBlockOneUserName.setText(name);
        // The Babymiles value is shown with a trailing BM, e.g. 120 becomes 120 BM.
        txFollowerBlockOneBm.setText(String.format("%s BM",String.valueOf(myFollowersList.get(0).getBabymiles())));
        FunctionsClass.loadImage(this, mRequestManager, myFollowersList.get(0).getPic(), imgFollowerBlockOneUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    public void setFollowerTwoDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(1).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(1).getName();
        txFollowerBlockTwoUserName.setText(name);
        txFollowerBlockTwoBm.setText(String.format("%s BM",String.valueOf(myFollowersList.get(1).getBabymiles())));
        FunctionsClass.loadImage(this, mRequestManager, myFollowersList.get(1).getPic(), imgFollowerBlockTwoUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    public void setFollowerThreeDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(2).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(2).getName();
        txFollowerBlockThreeUserName.setText(name);
        txFollowerBlockThreeBm.setText(String.format("%s BM",String.valueOf(myFollowersList.get(2).getBabymiles())));
        FunctionsClass.loadImage(this, mRequestManager, myFollowersList.get(2).getPic(), imgFollowerBlockThreeUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Fills the fourth block's name and BM text from index 3. When called from setFollowers, its
     * listener is replaced right afterwards.
     */
    public void setFollowerFourDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(3).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = myFollowersList.get(3).getName();
        txFollowerBlockFourUserName.setText(name);
        txFollowerBlockFourBm.setText(String.format("%s BM",String.valueOf(myFollowersList.get(3).getBabymiles())));
    }

    /**
     * Same layout rules as setFollowers, applied to the accounts this user follows: 0 shows the
     * empty message, 1 to 3 show that many blocks, and any other count shows four blocks and a
     * link to the full list.
     */
    public void setFollowing(List<MeFollowing> meFollowingList, int following) {
        liFollowingDetailsEmpty.setVisibility(View.GONE);
        liFollowingDetails.setVisibility(View.VISIBLE);

        // The empty view text was set in getUserDetails from the user's name.
        if (following == 0) {
            liFollowingDetailsEmpty.setVisibility(View.VISIBLE);
            liFollowingDetails.setVisibility(View.GONE);
        } else if (following == 1) {
            // INVISIBLE keeps the space of the hidden blocks, so the visible ones stay in their
            // usual positions.
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.INVISIBLE);
            liFollowingBlockThree.setVisibility(View.INVISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);

            setFollowingOneDetails(meFollowingList);
        } else if (following == 2) {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.VISIBLE);
            liFollowingBlockThree.setVisibility(View.INVISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);

            setFollowingOneDetails(meFollowingList);
            setFollowingTwoDetails(meFollowingList);
        } else if (following == 3) {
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

            // Example: following 6 gives +3 on the fourth block, the number of accounts not shown
            // in the first three blocks.
            txFollowingFourCount.setText(String.format("+%s", String.valueOf(following - 3 )));
            // Replaces the listener that setFollowingFourDetails just set, so the fourth block
            // opens FollowingActivity for this profile's user, passed under the userId key.
            liFollowingBlockFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", user_id);
                    IntentFlow.from(SecUserProfileActivity.this)
                            .with(bundle)
                            .to(FollowingActivity.class);
                }
            });
        }

    }

    /**
     * Reads index 0 of the following list for the name, BM text and picture; a tap opens that
     * account's profile in this activity under the user_id key.
     */
    public void setFollowingOneDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(0).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(0).getName();
        txFollowingBlockOneUserName.setText(name);
        txFollowingBlockOneBm.setText(String.format("%s BM",String.valueOf(meFollowingList.get(0).getBabymiles())));
        FunctionsClass.loadImage(this, mRequestManager, meFollowingList.get(0).getPic(), imgFollowingBlockOneUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Index 1 of the list; called only when the count is 2 or more.
     */
    public void setFollowingTwoDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(1).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(1).getName();
        txFollowingBlockTwoUserName.setText(name);
        txFollowingBlockTwoBm.setText(String.format("%s BM",String.valueOf(meFollowingList.get(1).getBabymiles())));
        FunctionsClass.loadImage(this, mRequestManager, meFollowingList.get(1).getPic(), imgFollowingBlockTwoUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Index 2 of the list; called only when the count is 3 or more.
     */
    public void setFollowingThreeDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(2).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(2).getName();
        txFollowingBlockThreeUserName.setText(name);
        txFollowingBlockThreeBm.setText(String.format("%s BM",String.valueOf(meFollowingList.get(2).getBabymiles())));
        FunctionsClass.loadImage(this, mRequestManager, meFollowingList.get(2).getPic(), imgFollowingBlockThreeUser, TextDrawableFirstCharacter.imageRound(name, 30));
    }

    /**
     * Index 3 of the list; only called in the four-or-more branch, where setFollowing then sets a
     * different listener on the same block.
     */
    public void setFollowingFourDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(3).getUser_id());
                IntentFlow.from(SecUserProfileActivity.this)
                        .with(bundle)
                        .to(SecUserProfileActivity.class);
            }
        });
        String name = meFollowingList.get(3).getName();
        txFollowingBlockFourUserName.setText(name);
        txFollowingBlockFourBm.setText(String.format("%s BM",String.valueOf(meFollowingList.get(3).getBabymiles())));
    }

    /**
     * Sends the follow request; only a 200 reply changes the button. The button is passed in by
     * the caller rather than read from the field, so the callback updates the instance it was
     * given.
     */
    public void postFollower(UserFollowerModel followerModel, final Button btFollow) {
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserFollowerModel> call = apiInterface.postUserFollower(followerModel);
        call.enqueue(new Callback<UserFollowerModel>() {
            @Override
            public void onResponse(Call<UserFollowerModel> call, Response<UserFollowerModel> response) {
                // The reply code is written to the debug log under the tag dcs for every response,
                // whatever its value.
                Log.d("dcs", String.valueOf(response.code()));
                if (response.code() == 200) {

                    // An analytics event is logged once per successful follow, before the button
                    // text changes.
                    Amplitude.getInstance().logEvent("B Followed a user");

                    // Changing the text to Following makes the click listener skip any further
                    // request, since it checks for Follow.
                    btFollow.setText("Following");
                }
            }

            // A failed call leaves the button as Follow with no message, so another tap tries
            // again.
            @Override
            public void onFailure(Call<UserFollowerModel> call, Throwable t) {
            }
        });
    }

    /**
     * Handles the back key in place of the default behaviour, so super.onBackPressed is not called
     * and both branches finish the activity themselves.
     */
    @Override
    public void onBackPressed() {
        // With notify true, MainActivity starts as the root of a cleared task before this activity
        // finishes; otherwise only the fade and finish run.
        if (notify) {
            IntentFlow.from(this)
                    .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }
}
