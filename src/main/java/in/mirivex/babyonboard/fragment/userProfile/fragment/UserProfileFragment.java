/*
 * Renders a user profile screen from one getUserProfile call: name and picture, baby miles,
 * follower and following counts, the current reward, up to four follower and four following tiles,
 * and a list of posts. onCreateView binds the views and wires the buttons that need no data, then
 * getUserDetails fills the screen asynchronously and attaches the listeners that depend on the
 * response, such as the redeem submit button and the count taps. A swipe refresh repeats that
 * call. Saving a new name or picking a new picture posts to the server and, on a 200 reply,
 * restarts MainActivity in a fresh task, so the screen is rebuilt rather than patched in place. A
 * redeem overlay moves between a SUBMIT state that posts an email and a GOT IT state that leaves
 * the screen.
 */
package in.mirivex.babyonboard.fragment.userProfile.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
 * Implements SwipeRefreshLayout.OnRefreshListener so the pull gesture lands in onRefresh on this
 * same fragment; onCreateView registers it on swipeRefreshLayout.
 */
public class UserProfileFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Glide request manager bound to this fragment's lifecycle, so its loads are cancelled with
     * the fragment; created in onCreateView and passed to every FunctionsClass.loadImage call in
     * this class.
     */
    RequestManager mRequestManager;
    /**
     * Request code for the image picker started in pickImage; onActivityResult ignores any result
     * that does not carry this value.
     */
    private int REQ_IMAGE_CODE = 100;
    /**
     * String form of the last picked image URI, assigned in onActivityResult; it starts empty.
     */
    private String imageUri = "";
    private Bitmap bitmap;
    /**
     * Created in onCreateView and used for two things here: building the API client for every
     * request, and reading or storing the user name shown in the redeem header.
     */
    private SessionManager sessionManager;
    /**
     * Busy overlay shown before the profile, name and picture requests and hidden in both their
     * success and failure callbacks; the redeem request does not use it.
     */
    private RelativeLayout rlLoader;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Redeem overlay and its two blocks; btRewardsRedeem opens it in the email state and
     * postRedeemEmail hides both blocks after a successful send.
     */
    private LinearLayout liRedeemView, liRedeemEmailBlock, liRedeemDetailsBlock, liHintView;
    private TextView txBabyMilesCount, txFollowersCount, txFollowingCount, txReward, txRewardCount,
            txBabyMilestext, txBabyMilesToGo, txFollowersHeading, txFollowingHeading, txPostsHeading, txUserName,
            txUserEdit, txCloseUserNamePopup, txBabyMilesHolder, txFollowersHolder, txFollowingHolder, txRedeemHeader,
            txRedeemSubLine, txRedeemMilesCount, txRedeemCount, txHintClose, txHintDesc, txRewardsTitle;
    /**
     * Container layouts found in onCreateView; the four follower and four following block layouts
     * are shown, made invisible and given click targets by setFollowers and setFollowing.
     */
    private LinearLayout liUser, liUserDetails, liUserActivity, liUserInfo, liUserMiles, liUserFollowers, liUserFollowing,
            liUserActions, liRewards, liRewardsDetails, liRewardsItem, liBabyMiles, liBabyMilesActions,
            liFollowersSection, liFollowerBlockOne, liFollowerBlockTwo,
            liFollowerBlockThree, liFollowerBlockFour, liFollowingSection, liFollowingBlockOne, liFollowingBlockTwo,
            liFollowingBlockThree, liFollowingBlockFour, liPosts, liUserProfile, liUserEditPopup;
    /**
     * Each pair swaps visibility: the details layout holds the tiles, and the empty layout
     * replaces it when the count is zero.
     */
    private LinearLayout liFollowersDetails, liFollowersDetailsEmpty, liFollowingDetails, liFollowingDetailsEmpty;
    /**
     * Name and "N BM" labels for the four follower and four following tiles, plus the two "+N"
     * badges on the fourth tiles.
     */
    private TextView txFollowerBlockOneUserName, txFollowerBlockOneBm, txFollowerBlockTwoUserName, txFollowerBlockTwoBm,
            txFollowerBlockThreeUserName, txFollowerBlockThreeBm, txFollowerBlockFourUserName, txFollowerBlockFourBm,
            txFollowingBlockOneUserName, txFollowingBlockOneBm, txFollowingBlockTwoUserName, txFollowingBlockTwoBm,
            txFollowingBlockThreeUserName, txFollowingBlockThreeBm, txFollowingBlockFourUserName, txFollowingBlockFourBm,
            txFollowersFourCount, txFollowingFourCount;
    /**
     * Posts list; it gets a new UserPostsListAdapter on every successful profile load.
     */
    private RecyclerView rvPosts;
    private View vSeparatorOne, vSeparatorTwo, vSeparatorThree, vSeparatorFour;
    /**
     * imgUser and imgUserEdit both show the profile picture and both open the image picker when
     * tapped.
     */
    private ImageView imgReward, imgUser, imgUserEdit;
    private ImageView imgFollowerBlockOneUser, imgFollowerBlockTwoUser, imgFollowerBlockThreeUser,
            imgFollowerBlockFourUser, imgFollowingBlockOneUser, imgFollowingBlockTwoUser, imgFollowingBlockThreeUser,
            imgFollowingBlockFourUser;
    private EditText etRedeemEmail, etUserName;
    private Button btRewardsRedeem, btRewardsChange, btMyKids, btAddChild, btSaveUserName, btRedeemSubmit,
            btAddFollower, btAddFollowing, btHint;
    private ScrollView scUser;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.frag_user_profile, container, false);
        // SessionManager must exist before getUserDetails runs at the end of this method, since
        // the API client is built from it.
        sessionManager = new SessionManager(getContext());
        // Created before any loadImage call; getUserDetails, which runs later in this method,
        // passes it to every image load.
        mRequestManager = Glide.with(this);
        liRedeemView = (LinearLayout) view.findViewById(R.id.liRedeemView);
        liRedeemEmailBlock = (LinearLayout) view.findViewById(R.id.liRedeemEmailBlock);
        liRedeemDetailsBlock = (LinearLayout) view.findViewById(R.id.liRedeemDetailsBlock);
        txRedeemHeader = (TextView) view.findViewById(R.id.txRedeemHeader);
        txRedeemSubLine = (TextView) view.findViewById(R.id.txRedeemSubLine);
        txRedeemMilesCount = (TextView) view.findViewById(R.id.txRedeemMilesCount);
        txRedeemCount = (TextView) view.findViewById(R.id.txRedeemCount);
        etRedeemEmail = (EditText) view.findViewById(R.id.etRedeemEmail);
        btRedeemSubmit = (Button) view.findViewById(R.id.btRedeemSubmit);

        scUser = (ScrollView) view.findViewById(R.id.scUser);
        liUser = (LinearLayout) view.findViewById(R.id.liUser);
        liUserDetails = (LinearLayout) view.findViewById(R.id.liUserDetails);
        liUserProfile = (LinearLayout) view.findViewById(R.id.liUserProfile);
        imgUser = (ImageView) view.findViewById(R.id.imgUser);
        txUserName = (TextView) view.findViewById(R.id.txUserName);
        txUserEdit = (TextView) view.findViewById(R.id.txUserEdit);
        liUserActivity = (LinearLayout) view.findViewById(R.id.liUserActivity);
        liUserInfo = (LinearLayout) view.findViewById(R.id.liUserInfo);
        liUserMiles = (LinearLayout) view.findViewById(R.id.liUserMiles);
        txBabyMilesCount = (TextView) view.findViewById(R.id.txBabyMilesCount);
        txBabyMilesHolder = (TextView) view.findViewById(R.id.txBabyMilesHolder);
        liUserFollowers = (LinearLayout) view.findViewById(R.id.liUserFollowers);
        txFollowersCount = (TextView) view.findViewById(R.id.txFollowersCount);
        txFollowersHolder = (TextView) view.findViewById(R.id.txFollowersHolder);
        liUserFollowing = (LinearLayout) view.findViewById(R.id.liUserFollowing);
        txFollowingCount = (TextView) view.findViewById(R.id.txFollowingCount);
        txFollowingHolder = (TextView) view.findViewById(R.id.txFollowingHolder);

        liUserActions = (LinearLayout) view.findViewById(R.id.liUserActions);
        btMyKids = (Button) view.findViewById(R.id.btMyKids);
        btAddChild = (Button) view.findViewById(R.id.btAddChild);

        liRewards = (LinearLayout) view.findViewById(R.id.liRewards);
        txRewardsTitle = (TextView) view.findViewById(R.id.txRewardsTitle);
        liRewardsDetails = (LinearLayout) view.findViewById(R.id.liRewardsDetails);
        liRewardsItem = (LinearLayout) view.findViewById(R.id.liRewardsItem);
        imgReward = (ImageView) view.findViewById(R.id.imgReward);
        txReward = (TextView) view.findViewById(R.id.txReward);
        liBabyMiles = (LinearLayout) view.findViewById(R.id.liBabyMiles);
        txRewardCount = (TextView) view.findViewById(R.id.txRewardCount);
        txBabyMilestext = (TextView) view.findViewById(R.id.txBabyMilestext);
        txBabyMilesToGo = (TextView) view.findViewById(R.id.txBabyMilesToGo);
        liBabyMilesActions = (LinearLayout) view.findViewById(R.id.liBabyMilesActions);
        btRewardsRedeem = (Button) view.findViewById(R.id.btRewardsRedeem);
        btRewardsChange = (Button) view.findViewById(R.id.btRewardsChange);

        // The follower tiles are fixed views, not a list, so at most four followers appear here;
        // setFollowers decides how many of the four show.
        liFollowersSection = (LinearLayout) view.findViewById(R.id.liFollowersSection);
        txFollowersHeading = (TextView) view.findViewById(R.id.txFollowersHeading);
        btAddFollower = (Button) view.findViewById(R.id.btAddFollower);
        liFollowersDetails = (LinearLayout) view.findViewById(R.id.liFollowersDetails);
        liFollowersDetailsEmpty = (LinearLayout) view.findViewById(R.id.liFollowersDetailsEmpty);
        liFollowerBlockOne = (LinearLayout) view.findViewById(R.id.liFollowerBlockOne);
        txFollowerBlockOneUserName = (TextView) view.findViewById(R.id.txFollowerBlockOneUserName);
        imgFollowerBlockOneUser = (ImageView) view.findViewById(R.id.imgFollowerBlockOneUser);
        txFollowerBlockOneBm = (TextView) view.findViewById(R.id.txFollowerBlockOneBm);
        liFollowerBlockTwo = (LinearLayout) view.findViewById(R.id.liFollowerBlockTwo);
        txFollowerBlockTwoUserName = (TextView) view.findViewById(R.id.txFollowerBlockTwoUserName);
        imgFollowerBlockTwoUser = (ImageView) view.findViewById(R.id.imgFollowerBlockTwoUser);
        txFollowerBlockTwoBm = (TextView) view.findViewById(R.id.txFollowerBlockTwoBm);
        liFollowerBlockThree = (LinearLayout) view.findViewById(R.id.liFollowerBlockThree);
        txFollowerBlockThreeUserName = (TextView) view.findViewById(R.id.txFollowerBlockThreeUserName);
        imgFollowerBlockThreeUser = (ImageView) view.findViewById(R.id.imgFollowerBlockThreeUser);
        txFollowerBlockThreeBm = (TextView) view.findViewById(R.id.txFollowerBlockThreeBm);
        liFollowerBlockFour = (LinearLayout) view.findViewById(R.id.liFollowerBlockFour);
        txFollowerBlockFourUserName = (TextView) view.findViewById(R.id.txFollowerBlockFourUserName);
        imgFollowerBlockFourUser = (ImageView) view.findViewById(R.id.imgFollowerBlockFourUser);
        txFollowerBlockFourBm = (TextView) view.findViewById(R.id.txFollowerBlockFourBm);

        // Badge drawn on the fourth follower tile holding the number of followers beyond the first
        // three.
        txFollowersFourCount = (TextView) view.findViewById(R.id.txFollowersFourCount);

        // Following section mirrors the follower section view for view, filled by setFollowing.
        liFollowingSection = (LinearLayout) view.findViewById(R.id.liFollowingSection);
        txFollowingHeading = (TextView) view.findViewById(R.id.txFollowingHeading);
        btAddFollowing = (Button) view.findViewById(R.id.btAddFollowing);
        liFollowingDetails = (LinearLayout) view.findViewById(R.id.liFollowingDetails);
        liFollowingDetailsEmpty = (LinearLayout) view.findViewById(R.id.liFollowingDetailsEmpty);
        liFollowingBlockOne = (LinearLayout) view.findViewById(R.id.liFollowingBlockOne);
        txFollowingBlockOneUserName = (TextView) view.findViewById(R.id.txFollowingBlockOneUserName);
        imgFollowingBlockOneUser = (ImageView) view.findViewById(R.id.imgFollowingBlockOneUser);
        txFollowingBlockOneBm = (TextView) view.findViewById(R.id.txFollowingBlockOneBm);
        liFollowingBlockTwo = (LinearLayout) view.findViewById(R.id.liFollowingBlockTwo);
        txFollowingBlockTwoUserName = (TextView) view.findViewById(R.id.txFollowingBlockTwoUserName);
        imgFollowingBlockTwoUser = (ImageView) view.findViewById(R.id.imgFollowingBlockTwoUser);
        txFollowingBlockTwoBm = (TextView) view.findViewById(R.id.txFollowingBlockTwoBm);
        liFollowingBlockThree = (LinearLayout) view.findViewById(R.id.liFollowingBlockThree);
        txFollowingBlockThreeUserName = (TextView) view.findViewById(R.id.txFollowingBlockThreeUserName);
        imgFollowingBlockThreeUser = (ImageView) view.findViewById(R.id.imgFollowingBlockThreeUser);
        txFollowingBlockThreeBm = (TextView) view.findViewById(R.id.txFollowingBlockThreeBm);
        liFollowingBlockFour = (LinearLayout) view.findViewById(R.id.liFollowingBlockFour);
        txFollowingBlockFourUserName = (TextView) view.findViewById(R.id.txFollowingBlockFourUserName);
        imgFollowingBlockFourUser = (ImageView) view.findViewById(R.id.imgFollowingBlockFourUser);
        txFollowingBlockFourBm = (TextView) view.findViewById(R.id.txFollowingBlockFourBm);
        // Badge on the fourth following tile, set to the count minus three.
        txFollowingFourCount = (TextView) view.findViewById(R.id.txFollowingFourCount);

        liPosts = (LinearLayout) view.findViewById(R.id.liPosts);
        txPostsHeading = (TextView) view.findViewById(R.id.txPostsHeading);

        rlLoader = (RelativeLayout) view.findViewById(R.id.rlLoader);
        // Instantiating swipe refresh layout.
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Without this registration the pull gesture would show the spinner but never reach
        // onRefresh, so nothing would reload.
        swipeRefreshLayout.setOnRefreshListener(this);

        rvPosts = (RecyclerView) view.findViewById(R.id.rvPosts);
        // A RecyclerView draws nothing until it has a layout manager, so this is set before
        // getUserDetails assigns the adapter.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvPosts.setLayoutManager(mLayoutManager);
        // Declares that adapter content changes don't change the RecyclerView's own size, letting
        // it skip re-measuring on updates.
        rvPosts.setHasFixedSize(true);

        imgUserEdit = (ImageView) view.findViewById(R.id.imgUserEdit);
        etUserName = (EditText) view.findViewById(R.id.etUserName);
        btSaveUserName = (Button) view.findViewById(R.id.btSaveUserName);
        liUserEditPopup = (LinearLayout) view.findViewById(R.id.liUserEditPopup);
        txCloseUserNamePopup = (TextView) view.findViewById(R.id.txCloseUserNamePopup);

        liHintView  = (LinearLayout) view.findViewById(R.id.liHintView);
        btHint = (Button) view.findViewById(R.id.btHint);
        txHintClose = (TextView) view.findViewById(R.id.txHintClose);
        txHintDesc = (TextView) view.findViewById(R.id.txHintDesc);
        // The font is read from the app assets by path; createFromAsset throws if that file is not
        // packaged, which would crash the screen on creation.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSerif_Regular.ttf");
        txHintDesc.setTypeface(typeface);

        // When getUserProfileHine returns true the hint overlay is hidden for good; otherwise it
        // shows and the user steps through the hints.
        if(FunctionsClass.getUserProfileHine()){
            liHintView.setVisibility(View.GONE);
        }
        else{
            liHintView.setVisibility(View.VISIBLE);
        }

        // Each tap advances the hint by comparing the shown text with the string resources: hint
        // one becomes hint two, hint two becomes hint three, and any other text, hint three
        // included, records the dismissal with putUserProfileHint and hides the overlay.
        txHintClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txHintDesc.getText().toString().equals(getActivity().getString(R.string.user_profile_hint_one))){
                    txHintDesc.setText(R.string.user_profile_hint_two);
                }
                else if(txHintDesc.getText().toString().equals(getActivity().getString(R.string.user_profile_hint_two))){
                    txHintDesc.setText(R.string.user_profile_hint_three);
                }
                else{
                    FunctionsClass.putUserProfileHint();
                    liHintView.setVisibility(View.GONE);
                }
            }
        });

        // Runs the same three-step sequence as the close label, so either control moves the hint
        // forward and the last tap on either one dismisses it.
        btHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txHintDesc.getText().toString().equals(getActivity().getString(R.string.user_profile_hint_one))){
                    txHintDesc.setText(R.string.user_profile_hint_two);
                }
                else if(txHintDesc.getText().toString().equals(getActivity().getString(R.string.user_profile_hint_two))){
                    txHintDesc.setText(R.string.user_profile_hint_three);
                }
                else{
                    FunctionsClass.putUserProfileHint();
                    liHintView.setVisibility(View.GONE);
                }
            }
        });

        // Logs the analytics event before navigating, so the event is recorded even if the next
        // screen fails to open.
        btMyKids.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B My Child");
                IntentFlow.from(getActivity()).to(BabyProfileActivity.class);
            }
        });
        // Both the follower and the following add buttons open the same contacts screen; only this
        // one logs an analytics event.
        btAddFollower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Refer a friend");
                IntentFlow.from(getActivity()).to(ContactsDetailsFollowersActivity.class);
            }
        });
        btAddFollowing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFlow.from(getActivity()).to(ContactsDetailsFollowersActivity.class);
            }
        });
        // Opens the redeem overlay in its email state. The label is reset to SUBMIT each time,
        // because the submit listener picks its branch by that label and a previous visit may have
        // left it at GOT IT.
        btRewardsRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Redeem");
                liRedeemView.setVisibility(View.VISIBLE);

                // Header text uses the name held in sessionManager, not the text shown in
                // txUserName.
                txRedeemHeader.setText("Congratulations " + sessionManager.getUserName() + "!");
                txRedeemSubLine.setText("You have earned your reward!");
                btRedeemSubmit.setText("SUBMIT");
                liRedeemEmailBlock.setVisibility(View.VISIBLE);
                liRedeemDetailsBlock.setVisibility(View.GONE);
            }
        });
        // Changing the reward goes to MilesRewardsActivity, the same screen a tap on the miles
        // count opens.
        btRewardsChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Change Reward");
                IntentFlow.from(getActivity()).to(MilesRewardsActivity.class);
            }
        });
        btAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Add a Child");
                IntentFlow.from(getActivity()).to(AddNewBabyActivity.class);
            }
        });

        // The call is asynchronous and its callback runs later on the main thread, so the
        // listeners set below are always in place before the response fills the views.
        getUserDetails();

        // Tapping the profile area only reveals the name editor; etUserName is filled with the
        // current name by getUserDetails.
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
        // The popup closes before validation, so an empty name both hides the editor and shows the
        // message; the user must reopen it to retry.
        btSaveUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                liUserEditPopup.setVisibility(View.GONE);
                String userName = etUserName.getText().toString().trim();
                // Length is checked after trim, so a name of only spaces, such as "   ", becomes
                // "" and is rejected like an empty field.
                if (userName.length() == 0) {
                    HelperClass.displayMessageOnScreen(getActivity(), "Please enter mandatory fields", true);
                } else {
                    UpdateUserNameModel model = new UpdateUserNameModel();
                    model.setUserName(userName);
                    // The trimmed name goes to the server in the model and is also passed on
                    // separately so it can be saved to the session after a 200 reply.
                    updateUserName(model, userName);
                }
            }
        });
        // The picker opens only when checkPermissionForExternalStorage returns true; when it
        // returns false this tap does nothing more here.
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission permission = new MarshMallowPermission(getActivity());
                if (permission.checkPermissionForExternalStorage()) {
                    pickImage();
                }
            }
        });
        // Same picker flow as tapping imgUser, so either picture view starts an upload.
        imgUserEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MarshMallowPermission permission = new MarshMallowPermission(getActivity());
                if (permission.checkPermissionForExternalStorage()) {
                    pickImage();
                }
            }
        });
        return view;
    }

    /**
     * Loads the whole profile with one request and fills every section from it; called once from
     * onCreateView and again on each swipe refresh.
     */
    public void getUserDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        // The swipe spinner is stopped at once and rlLoader is shown in its place while the
        // request runs.
        swipeRefreshLayout.setRefreshing(false);
        // A client is built from sessionManager on every call, so each request uses the session
        // state current at that moment.
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserDetailsModel> call = apiInterface.getUserProfile();
        call.enqueue(new Callback<UserDetailsModel>() {
            @Override
            public void onResponse(@NonNull Call<UserDetailsModel> call, @NonNull final Response<UserDetailsModel> response) {
                final int statusCode = response.code();
                // The loader is hidden before the status check, so it goes away on error replies
                // as well as on success.
                rlLoader.setVisibility(View.GONE);
                if (statusCode == 200) {
                    // On a 200 reply the body and its nested personal, miles, followers and
                    // following objects are used without null checks, so the server must send all
                    // of them.
                    final UserDetailsData userDetailsData = response.body().getUserDetailsData();
                    final String userName = userDetailsData.getUserPersonalDetailses().getName();
                    txUserName.setText(userName);
                    // The picture URL goes to FunctionsClass.putUserPhoto and is also loaded into
                    // both imgUser and imgUserEdit below.
                    FunctionsClass.putUserPhoto(userDetailsData.getUserPersonalDetailses().getPic());
                    FunctionsClass.loadImage(getActivity(), mRequestManager, userDetailsData.getUserPersonalDetailses().getPic(), imgUser, TextDrawableFirstCharacter.imageRound(userName, 30));

                    // Prefills the name editor so the popup opens with the current name.
                    etUserName.setText(userName);
                    FunctionsClass.loadImage(getActivity(), mRequestManager, userDetailsData.getUserPersonalDetailses().getPic(), imgUserEdit, TextDrawableFirstCharacter.imageRound(userName, 30));
                    txBabyMilesCount.setText(String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesCount()));
                    txFollowersCount.setText(String.valueOf(userDetailsData.getMyFollowersData().getCount()));
                    txFollowingCount.setText(String.valueOf(userDetailsData.getMeFollowingData().getCount()));
                    String productName = userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getName();
                    // milesRequired is turned into a string so the same value can fill
                    // txRewardCount and drive the check below; for example a value of 0 gives "0"
                    // and enables redeeming, while 40 gives "40" and disables it.
                    String miles_required = String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getMilesRequired());
                    txRewardCount.setText(miles_required);
                    // Redeeming is allowed only when the required miles are exactly zero.
                    if(miles_required.equals("0")) {
                        // getResources throws if the fragment is no longer attached, and this
                        // callback can arrive after the user has left, so the styling is skipped
                        // when there is no activity.
                        if(getActivity() != null) {
                            btRewardsRedeem.setTextColor(getResources().getColor(R.color.black));
                            // The submit listener is attached only on this branch, so
                            // btRedeemSubmit reacts to taps only after a load that found zero
                            // miles required.
                            btRewardsRedeem.setClickable(true);

                            btRedeemSubmit.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The label decides the action: GOT IT, set by postRedeemEmail
                                    // after a successful send, leaves the screen, and any other
                                    // label sends the email.
                                    if (btRedeemSubmit.getText().equals("GOT IT")) {
                                        liRedeemView.setVisibility(View.GONE);
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("POSITION", 2);
                                        // NEW_TASK with CLEAR_TASK drops the existing task, so
                                        // MainActivity starts as the only activity, with POSITION
                                        // 2 in its bundle; finish() then ends the current host
                                        // activity.
                                        IntentFlow.from(getActivity()).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                                        getActivity().finish();
                                    } else {

                                        String emailText = etRedeemEmail.getText().toString().trim();
                                        // An invalid address shows a message and sends nothing;
                                        // the overlay stays open in its email state.
                                        if (!FunctionsClass.isValidEmail(getActivity(), emailText)) {
                                            HelperClass.displayMessageOnScreen(getActivity(), "Invalid email address", true);
                                        } else {
                                            BabyMilesRedeem babyMilesRedeem = new BabyMilesRedeem();
                                            babyMilesRedeem.setEmail(emailText);
                                            babyMilesRedeem.setVersion_code(String.valueOf(24));
                                            postRedeemEmail(babyMilesRedeem);
                                        }
                                    }
                                }
                            });

                        }
                    }
                    else{
                        if(getActivity() != null) {
                            // Greyed and set not clickable after onCreateView attached its
                            // listener, so touches on the redeem button no longer fire it while
                            // miles are still required.
                            btRewardsRedeem.setTextColor(getResources().getColor(R.color.grey_400));
                            btRewardsRedeem.setClickable(false);
                        }
                    }
                    txReward.setText(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getName());
                    // The reward picture is loaded with a round drawable made from the product
                    // name, the same pattern used for user pictures.
                    FunctionsClass.loadImage(getActivity(), mRequestManager, userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getPic(), imgReward, TextDrawableFirstCharacter.imageRound(productName, 30));

                    // Hands the reward's required miles, description, image URL and title to
                    // FunctionsClass's put methods on each successful load.
                    FunctionsClass.putMilesRewardsCount(String.valueOf(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getMilesRequired()));
                    FunctionsClass.putMilesRewardsDescription(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getDescription());
                    FunctionsClass.putMilesRewardsImageUrl(userDetailsData.getBabyMilesData().getBabyMilesProductDetails().getPic());
                    FunctionsClass.putMilesRewardsTitle(productName);

                    final List<PostsData> postsDatas = userDetailsData.getPostsDatas();
                    // A new adapter is set on every load, replacing the old list rather than
                    // updating it; the "me" argument and userName are passed to the adapter with
                    // the posts.
                    rvPosts.setAdapter(new UserPostsListAdapter(postsDatas, getActivity(), userName,"me"));
                    final List<MyFollowers> myFollowersList = userDetailsData.getMyFollowersData().getMyFollowersList();
                    final int numberOfFollowers = userDetailsData.getMyFollowersData().getCount();
                    // Counts come from the server total, not from the list size, and the tile
                    // methods index the list by that total, so the list must hold at least the
                    // first min(count, 4) entries.
                    setFollowers(myFollowersList, numberOfFollowers);
                    final List<MeFollowing> meFollowingList = userDetailsData.getMeFollowingData().getMeFollowingList();
                    final int numberOfFollowing = userDetailsData.getMeFollowingData().getCount();
                    setFollowing(meFollowingList, numberOfFollowing);
                    // Re-attached on every load; a later setOnClickListener replaces the earlier
                    // one, so refreshing does not stack listeners.
                    liUserMiles.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IntentFlow.from(getActivity()).to(MilesRewardsActivity.class);
                        }
                    });

                    // The counts are captured as final values from this response, so the tap
                    // checks what the last load reported; a zero count makes the tap do nothing.
                    liUserFollowers.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(numberOfFollowers != 0) {
                                IntentFlow.from(getActivity()).to(FollowersActivity.class);
                            }
                        }
                    });
                    liUserFollowing.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(numberOfFollowing != 0) {
                                IntentFlow.from(getActivity()).to(FollowingActivity.class);
                            }
                        }

                    });

                    // liUser is made visible only here, after a 200 reply has filled the views;
                    // error and failure replies leave its visibility unchanged.
                    liUser.setVisibility(View.VISIBLE);

                } else {
                    // Any non-200 status, including a server error, shows the same connection
                    // message.
                    HelperClass.displayMessageOnScreen(getActivity(), "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserDetailsModel> call, @NonNull Throwable t) {
                // A network failure only hides the loader; no message is shown and the views keep
                // their previous content.
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Both layouts are reset first so a refresh from an earlier state, such as zero followers
     * before and two now, ends with the right one showing. Counts 1 to 3 show that many tiles and
     * make the rest INVISIBLE, which keeps their space so the visible tiles stay in place.
     */
    public void setFollowers(final List<MyFollowers> myFollowersList, int numberOfFollowers) {
        liFollowersDetailsEmpty.setVisibility(View.GONE);
        liFollowersDetails.setVisibility(View.VISIBLE);
        if (numberOfFollowers == 0) {
            liFollowersDetailsEmpty.setVisibility(View.VISIBLE);
            liFollowersDetails.setVisibility(View.GONE);
        } else if (numberOfFollowers == 1) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.INVISIBLE);
            liFollowerBlockThree.setVisibility(View.INVISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);
            setFollowerOneDetails(myFollowersList);
        } else if (numberOfFollowers == 2) {
            liFollowerBlockOne.setVisibility(View.VISIBLE);
            liFollowerBlockTwo.setVisibility(View.VISIBLE);
            liFollowerBlockThree.setVisibility(View.INVISIBLE);
            liFollowerBlockFour.setVisibility(View.INVISIBLE);
            setFollowerOneDetails(myFollowersList);
            setFollowerTwoDetails(myFollowersList);
        } else if (numberOfFollowers == 3) {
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
            // The badge shows count minus three, so exactly four followers gives "+1".
            txFollowersFourCount.setText(String.format("+%s", String.valueOf((numberOfFollowers - 3))));
            // Must come after setFollowerFourDetails: that method gives the fourth tile a listener
            // opening one user's profile, and this call replaces it so the fourth tile opens the
            // full followers list instead.
            liFollowerBlockFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentFlow.from(getActivity()).to(FollowersActivity.class);
                }
            });

        }
    }

    /**
     * Fills the first follower tile from list index 0; the same pattern repeats for indexes 1 to 3
     * in the next three methods.
     */
    public void setFollowerOneDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The user id is read from the list when the tile is tapped, not when it is bound,
                // so the captured list is used as it stands at that moment.
                bundle.putString("user_id", myFollowersList.get(0).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = myFollowersList.get(0).getName();
        txFollowerBlockOneUserName.setText(userName);
        // Miles are shown with a "BM" suffix, so 120 miles reads "120 BM".
        txFollowerBlockOneBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(0).getBabymiles())));
        // Passes a round drawable made from the follower's name along with the picture URL to
        // FunctionsClass.loadImage.
        FunctionsClass.loadImage(getActivity(), mRequestManager, myFollowersList.get(0).getPic(), imgFollowerBlockOneUser, TextDrawableFirstCharacter.imageRound(userName, 30));
    }

    /**
     * Second follower tile, from list index 1; only called when the count is two or more.
     */
    public void setFollowerTwoDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(1).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = myFollowersList.get(1).getName();
        txFollowerBlockTwoUserName.setText(userName);
        txFollowerBlockTwoBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(1).getBabymiles())));
        FunctionsClass.loadImage(getActivity(), mRequestManager, myFollowersList.get(1).getPic(), imgFollowerBlockTwoUser, TextDrawableFirstCharacter.imageRound(userName, 30));
    }

    /**
     * Third follower tile, from list index 2; only called when the count is three or more.
     */
    public void setFollowerThreeDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(2).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = myFollowersList.get(2).getName();
        txFollowerBlockThreeUserName.setText(userName);
        txFollowerBlockThreeBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(2).getBabymiles())));
        FunctionsClass.loadImage(getActivity(), mRequestManager, myFollowersList.get(2).getPic(), imgFollowerBlockThreeUser, TextDrawableFirstCharacter.imageRound(userName, 30));
    }

    /**
     * Fourth follower tile, from list index 3; the click listener set here is replaced by
     * setFollowers right after this call, so only the name and miles text set below stay in
     * effect.
     */
    public void setFollowerFourDetails(final List<MyFollowers> myFollowersList) {
        liFollowerBlockFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", myFollowersList.get(3).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = myFollowersList.get(3).getName();
        txFollowerBlockFourUserName.setText(userName);
        txFollowerBlockFourBm.setText(String.format("%s BM", String.valueOf(myFollowersList.get(3).getBabymiles())));

    }

    /**
     * Mirrors setFollowers for the people this user follows: reset both layouts, then choose the
     * empty view, one to three tiles, or four tiles with a "+N" badge.
     */
    public void setFollowing(final List<MeFollowing> meFollowingList, int numberOfFollowing) {
        liFollowingDetailsEmpty.setVisibility(View.GONE);
        liFollowingDetails.setVisibility(View.VISIBLE);
        if (numberOfFollowing == 0) {
            liFollowingDetailsEmpty.setVisibility(View.VISIBLE);
            liFollowingDetails.setVisibility(View.GONE);
        } else if (numberOfFollowing == 1) {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.INVISIBLE);
            liFollowingBlockThree.setVisibility(View.INVISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);
            setFollowingOneDetails(meFollowingList);
        } else if (numberOfFollowing == 2) {
            liFollowingBlockOne.setVisibility(View.VISIBLE);
            liFollowingBlockTwo.setVisibility(View.VISIBLE);
            liFollowingBlockThree.setVisibility(View.INVISIBLE);
            liFollowingBlockFour.setVisibility(View.INVISIBLE);
            setFollowingOneDetails(meFollowingList);
            setFollowingTwoDetails(meFollowingList);
        } else if (numberOfFollowing == 3) {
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
            // Same arithmetic as the follower badge: eight accounts followed give "+5".
            txFollowingFourCount.setText(String.format("+%s", String.valueOf(numberOfFollowing - 3)));
            Log.d("dcd", String.format("+%s", String.valueOf(numberOfFollowing - 3)));
            // Replaces the single-profile listener set by setFollowingFourDetails, so the fourth
            // tile opens the full following list.
            liFollowingBlockFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentFlow.from(getActivity()).to(FollowingActivity.class);
                }
            });
        }
    }

    /**
     * First following tile, from list index 0; the three methods after it fill indexes 1 to 3 the
     * same way.
     */
    public void setFollowingOneDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(0).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = meFollowingList.get(0).getName();
        txFollowingBlockOneUserName.setText(userName);
        txFollowingBlockOneBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(0).getBabymiles())));
        FunctionsClass.loadImage(getActivity(), mRequestManager, meFollowingList.get(0).getPic(), imgFollowingBlockOneUser, TextDrawableFirstCharacter.imageRound(userName, 30));
    }

    public void setFollowingTwoDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(1).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = meFollowingList.get(1).getName();
        txFollowingBlockTwoUserName.setText(userName);
        txFollowingBlockTwoBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(1).getBabymiles())));
        FunctionsClass.loadImage(getActivity(), mRequestManager, meFollowingList.get(1).getPic(), imgFollowingBlockTwoUser, TextDrawableFirstCharacter.imageRound(userName, 30));
    }

    public void setFollowingThreeDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(2).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = meFollowingList.get(2).getName();
        txFollowingBlockThreeUserName.setText(userName);
        txFollowingBlockThreeBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(2).getBabymiles())));
        FunctionsClass.loadImage(getActivity(), mRequestManager, meFollowingList.get(2).getPic(), imgFollowingBlockThreeUser, TextDrawableFirstCharacter.imageRound(userName, 30));
    }

    /**
     * Fourth following tile; like its follower twin, its click listener is replaced by
     * setFollowing right after this call.
     */
    public void setFollowingFourDetails(final List<MeFollowing> meFollowingList) {
        liFollowingBlockFour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", meFollowingList.get(3).getUser_id());
                IntentFlow.from(getActivity()).with(bundle).to(SecUserProfileActivity.class);
            }
        });
        String userName = meFollowingList.get(3).getName();
        txFollowingBlockFourUserName.setText(userName);
        txFollowingBlockFourBm.setText(String.format("%s BM", String.valueOf(meFollowingList.get(3).getBabymiles())));
    }

    /**
     * Posts the name together with an optional picture. A null fileUri sends a null part, so the
     * same endpoint also handles an update without a picture.
     */
    private void updateUserDetails(final UpdateUserNameModel updateUserNameModel, final Uri fileUri, final String userName) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<LoginDetails> call;
        if (fileUri != null) {
            // The content URI is resolved to a File by FileUtils and read from that file, so the
            // picked content must map to a file the app can read.
            File file = FileUtils.getFile(getActivity(), fileUri);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            // The form field is named "picture" and carries the file's own name; the server reads
            // the upload under that field name.
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
            call = apiInterface.postUserDetails(updateUserNameModel, body);
        } else {
            call = apiInterface.postUserDetails(updateUserNameModel, null);
        }
        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(@NonNull Call<LoginDetails> call, @NonNull Response<LoginDetails> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                // Only a 200 reply acts; any other status hides the loader and logs the code, with
                // no message to the user.
                if (response.code() == 200) {
                    // The name is saved to the session before the attachment check, so it is
                    // stored even if the fragment has already been detached.
                    sessionManager.setUserName(userName);
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", 2);
                    // getActivity() is null once the fragment is detached, and starting or
                    // finishing an activity would then throw, so the restart is skipped.
                    if (getActivity() == null) {
                        return;
                    }
                    // Restarts MainActivity in a cleared task with POSITION 2, so the whole screen
                    // reloads with the new name and picture.
                    IntentFlow.from(getActivity()).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    // Replaces the default transition with a fade for the restart; only this
                    // picture path sets it, the name-only path does not.
                    getActivity().overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginDetails> call, @NonNull Throwable t) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(t));

            }
        });
    }

    /**
     * Name-only update, used by the save button; on a 200 reply it stores the name and restarts
     * MainActivity like updateUserDetails, without the fade transition.
     */
    private void updateUserName(final UpdateUserNameModel updateUserNameModel, final String userName) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        // Uses postUserName rather than postUserDetails, so no picture part is sent.
        Call<LoginDetails> call = apiInterface.postUserName(updateUserNameModel);
        call.enqueue(new Callback<LoginDetails>() {
            @Override
            public void onResponse(@NonNull Call<LoginDetails> call, @NonNull Response<LoginDetails> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                if (response.code() == 200) {
                    sessionManager.setUserName(userName);
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", 2);
                    if (getActivity() == null) {
                        return;
                    }
                    IntentFlow.from(getActivity()).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    getActivity().finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<LoginDetails> call, @NonNull Throwable t) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(t));

            }
        });
    }

    /**
     * Sends the redeem email without showing the loader. On 200, both input blocks are hidden and
     * the label becomes "GOT IT", so the next tap leaves the screen. A failure shows a message and
     * leaves "SUBMIT" for a retry.
     */
    public void postRedeemEmail(BabyMilesRedeem babyMilesRedeem) {
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BabyMilesRedeemResponse> call = apiInterface.postRedeemEmail(babyMilesRedeem);
        call.enqueue(new Callback<BabyMilesRedeemResponse>() {
            @Override
            public void onResponse(@NonNull Call<BabyMilesRedeemResponse> call, @NonNull Response<BabyMilesRedeemResponse> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                // Any non-200 status does nothing at all: no message, and the label stays SUBMIT.
                if (response.code() == 200) {
                    liRedeemEmailBlock.setVisibility(View.GONE);
                    liRedeemDetailsBlock.setVisibility(View.GONE);
                    txRedeemHeader.setText("Congratulations " + sessionManager.getUserName() + "!");
                    // The sub line shows the message text from the response body, so a 200 reply
                    // is expected to carry one.
                    txRedeemSubLine.setText(response.body().getResponse());
                    btRedeemSubmit.setText("GOT IT");
                    txRedeemMilesCount.setText("125");
                    txRedeemCount.setText("205");

                }
            }

            @Override
            public void onFailure(@NonNull Call<BabyMilesRedeemResponse> call, @NonNull Throwable t) {
                // The message needs an activity, so it is shown only while the fragment is still
                // attached.
                if (getActivity() != null) {
                    HelperClass.displayMessageOnScreen(getActivity(), "please check your internet connection!", false);
                }
            }
        });
    }

    /**
     * Asks any app that can return openable image content, so the result is a content URI that can
     * be opened as a stream.
     */
    public void pickImage() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // Started from the fragment, so the result is routed back to this fragment's
        // onActivityResult with REQ_IMAGE_CODE.
        startActivityForResult(intent, REQ_IMAGE_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, an empty intent or an intent with no data URI is ignored, and nothing
        // is uploaded.
        if (requestCode == REQ_IMAGE_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            imageUri = String.valueOf(data.getData());
            if (imageUri != null && !imageUri.equals("")) {
                // The picked image is shown as a preview right away, before the upload finishes.
                // The round fallback is drawn from txUserName's text.
                Glide.with(getActivity()).load(imageUri).error(TextDrawableFirstCharacter.imageRound(txUserName.getText().toString(), 30)).placeholder(TextDrawableFirstCharacter.imageRound(txUserName.getText().toString(), 30)).crossFade().fitCenter().bitmapTransform(new GlideCircleTransform(getActivity().getApplicationContext())).into(imgUserEdit);
                // The upload sends the name currently shown in txUserName, trimmed, so changing
                // the picture does not change the name.
                UpdateUserNameModel updateUserNameModel = new UpdateUserNameModel();
                updateUserNameModel.setUserName(txUserName.getText().toString().trim());
                updateUserDetails(updateUserNameModel, Uri.parse(imageUri), txUserName.getText().toString().trim());
            }
        }
        // The superclass call runs for every result, including ones this fragment ignored.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false only when it has just hidden a visible redeem overlay; it returns true when
     * the overlay was already hidden or when the views have not been bound yet.
     */
    public boolean changeRedeemVisibility() {
        // liRedeemView is null until onCreateView runs, so a call before then returns true without
        // touching any view.
        if (liRedeemView != null) {
            if (liRedeemView.getVisibility() == View.VISIBLE) {
                liRedeemView.setVisibility(View.GONE);
                return false;
            }
            return true;
        } else {
            return true;
        }
    }

    /**
     * Swipe refresh re-runs the full profile load; getUserDetails stops the spinner and shows
     * rlLoader until the reply arrives.
     */
    @Override
    public void onRefresh() {
        getUserDetails();
    }
}
