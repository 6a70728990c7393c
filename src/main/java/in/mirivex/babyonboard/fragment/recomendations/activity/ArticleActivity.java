/*
 * Shows one feed post, fetched from the server by the id in the launch extras, in one of three
 * layouts chosen by the post's type: an article card, a question with its answers, or a poll with
 * up to six percentage bars. onCreate reads the extras, binds every view, wires the comment box
 * and the like heart, then calls getPostDetails, whose callback passes the response to
 * setPostViews; that method fills the chosen layout and attaches most click handlers. Likes,
 * comments, poll votes, follows and purchase interest each go out as an enqueued Retrofit call
 * whose callback updates the screen or restarts navigation. The fields postType, likesCount,
 * commentsCount and refreshMainView are written by setPostViews or by callbacks and read later by
 * click handlers and by onBackCall. onBackCall closes an open overlay first, then either rebuilds
 * the task at MainActivity or just finishes.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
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
import android.widget.TextView;

import com.adroitandroid.hashtag.ChipCloud;
import com.adroitandroid.hashtag.ChipListener;
import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.SocialDiarySinglePosts;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiarySinglePostDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.comments.CommentsDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer.SocialDiaryAnswerData;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryCommentPost;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryLikePost;
import in.mirivex.babyonboard.database.models.postMethods.butIwantThis.BuyIWantThis;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.poll.IndividualPollLike;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.appPollOption.AddPollModel;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UserFollowerModel;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddAnswerActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddExtraPoll;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.LikesActivity;
import in.mirivex.babyonboard.fragment.recomendations.adapter.QandAAnswersListAdapter;
import in.mirivex.babyonboard.fragment.recomendations.adapter.UserCommentsListAdapter;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.ratingDialog.RatingDialogActivity;
import in.mirivex.babyonboard.helper.roundcornerHorizontalprogressbar.RoundCornerProgressBar;
import in.mirivex.babyonboard.helper.smallBangAnimation.SmallBang;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every view field is bound once in onCreate, right after setContentView, so any method or
 * listener that touches a view assumes onCreate has already run.
 */
public class ArticleActivity extends AppCompatActivity {
    public ChipCloud chip_cloud_qa, chip_cloud_poll, chip_cloud_article;
    private LinearLayout mainView, toolbarFinish, liRedeemEmailBlock,
            liRedeemDetailsBlock, liIWantButton, liComments, liCommentsTwo, liRedeemView,
            liAnswerExtraView;
    public LinearLayout liPollTwo, liUser, liActionBar, liQandATwo, liPoll, liQandA, liFeedView,
            liUserDetails, liQandADetails, liPollResults;
    public RecyclerView rlQandA_Answers;
    private RecyclerView rvComments;
    private RelativeLayout rlLoader, rlCommentLayout, rlAnswersEdit;
    public RelativeLayout rlOptionOne, rlOptionTwo, rlOptionThree, rlOptionFour,
            rlOptionFive, rlOptionSix, rlAddOption;
    private Button btWant, btRedeemSubmit, btComments;
    public Button btFollow, btAddPollAnswer, btAddQandAAnswer;
    private TextView toolbarTitle, txRedeemMilesCount, txAnswerHeader, txShare, txComments,
            txRedeemCount, txRedeemHeader, txRedeemSubLine;
    public TextView txStatusMsg, txQandAHeading, txPollHeading, txCaption,
            txQandAWaiting, txViewOne, txViewTwo, txViewThree, txViewFour, txViewFive, txViewSix,
            txViews, txLikes, txStatusMsgTitle, txStatusMsgHashTags, txQandAHashTags,
            txPollTrending, txName, txQandATrending, txPollHashTags;
    public RoundCornerProgressBar progressBarHorizontalOne, progressBarHorizontalTwo, progressBarHorizontalThree,
            progressBarHorizontalFour, progressBarHorizontalFive, progressBarHorizontalSix;
    public ImageView imgPost, imgQandAPost, imgWhatsapp, imgFacebook, imgShare, imgComment, imgLikes, imgUser;
    private ImageView imgUserTick, imgComments;
    private EditText etRedeemEmail, etComments;
    private SessionManager sessionManager;
    /**
     * _id is the post id from the "id" extra and goes into every like, comment, vote and buy
     * request. cs comes from the "cs" extra and sets the follow button in setPostViews: an empty
     * string shows a fixed "Following", "me" hides the button, and any other value offers "+
     * Follow". It is also passed on to the follow request and the comments adapter.
     */
    String cs, _id;
    /**
     * refreshMainView starts from the extra of the same name and is set true after a successful
     * like. When it is true, leaving the screen rebuilds the task at MainActivity position 1
     * instead of only finishing. openCommentLayout decides whether the comment overlay is open
     * when the screen starts.
     */
    private Boolean refreshMainView = false, openCommentLayout;
    /**
     * toolbarHeader is put back into the title whenever the comment overlay closes. postType stays
     * empty until setPostViews copies it from the response; the like, share and buy handlers read
     * it from then on.
     */
    private String toolbarHeader = "", postType = "";
    /**
     * notify comes from the extras and is read only by callBack, where it chooses between starting
     * MainActivity as a fresh task and simply finishing.
     */
    private Boolean notify=false;
    RequestManager mRequestManager;
    SmallBang mSmallBang;
    /**
     * Default label for the want button. getPostDetails replaces it with the response's button
     * name before setPostViews runs, and setPostViews uses it only when the post has no web URL.
     */
    private String buttonName = "Buy Now!";
    /**
     * Counters from the most recently loaded post. Both like listeners pass them to postLike,
     * which shows likesCount + 1 on success and rewrites the comment count unchanged.
     */
    private int likesCount, commentsCount;
    /**
     * Read from the "tick" extra; onCreate uses it once to show or hide imgUserTick.
     */
    private Boolean tick = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_article_activity);
        sessionManager = new SessionManager(this);
        // One Glide request manager tied to this activity's lifecycle. It is shared by the avatar,
        // post image and comment-box loads, and is handed to the answers adapter.
        mRequestManager= Glide.with(this);
        // Attached to the window once here so that a successful like can run the burst animation
        // on the heart icon.
        mSmallBang= SmallBang.attach2Window(this);
        // Its return value is discarded here. postLike and postComment call the same method again,
        // with 1 and 2, and open RatingDialogActivity only when it returns true.
        FunctionsClass.showRatingDialogBox(1);
        Bundle bundle = getIntent().getExtras();
        // Extras are read only when the intent carries a bundle. A missing key gives false for the
        // boolean getters and null for the string getters, so _id and cs can be null when they
        // were not supplied.
        if (bundle != null) {
            openCommentLayout = bundle.getBoolean("commentLayout", false);
            cs = bundle.getString("cs");
            _id = bundle.getString("id");
            toolbarHeader = bundle.getString("toolbarHeader");
            notify = bundle.getBoolean("notify");
            tick = bundle.getBoolean("tick");
            refreshMainView = bundle.getBoolean("refreshMainView");
        }
        // Records one Amplitude event each time the screen is created, before any data has loaded.
        Amplitude.getInstance().logEvent("B Social dairy single post view");

        // The findViewById calls must follow setContentView; before it they would return null.
        chip_cloud_qa = findViewById(R.id.chip_cloud_qa);
        chip_cloud_poll = findViewById(R.id.chip_cloud_poll);
        chip_cloud_article = findViewById(R.id.chip_cloud_article);
        liRedeemView = findViewById(R.id.liRedeemView);
        liRedeemEmailBlock = findViewById(R.id.liRedeemEmailBlock);
        liRedeemDetailsBlock = findViewById(R.id.liRedeemDetailsBlock);
        txRedeemHeader = findViewById(R.id.txRedeemHeader);
        txRedeemSubLine = findViewById(R.id.txRedeemSubLine);
        txRedeemMilesCount = findViewById(R.id.txRedeemMilesCount);
        txRedeemCount = findViewById(R.id.txRedeemCount);
        etRedeemEmail = findViewById(R.id.etRedeemEmail);
        btRedeemSubmit = findViewById(R.id.btRedeemSubmit);
        btWant = findViewById(R.id.btWant);
        txAnswerHeader = findViewById(R.id.txAnswerHeader);
        rlAnswersEdit = findViewById(R.id.rlAnswersEdit);
        liUser = findViewById(R.id.liUser);
        imgUser = findViewById(R.id.imgUser);
        liUserDetails = findViewById(R.id.liUserDetails);
        txName = findViewById(R.id.txName);
        txCaption = findViewById(R.id.txCaption);
        btFollow = findViewById(R.id.btFollow);
        liFeedView = findViewById(R.id.liFeedView);
        txStatusMsg = findViewById(R.id.txStatusMsg);
        txStatusMsgHashTags = findViewById(R.id.txStatusMsgHashTags);
        imgPost = findViewById(R.id.imgPost);
        liQandA = findViewById(R.id.liQandA);
        liQandADetails = findViewById(R.id.liQandADetails);
        txQandAHeading = findViewById(R.id.txQandAHeading);
        txQandATrending = findViewById(R.id.txQandATrending);
        liQandATwo = findViewById(R.id.liQandATwo);
        imgQandAPost = findViewById(R.id.imgQandAPost);
        txQandAHashTags = findViewById(R.id.txQandAHashTags);
        btAddQandAAnswer = findViewById(R.id.btAddQandAAnswer);
        txQandAWaiting = findViewById(R.id.txQandAWaiting);
        liPoll = findViewById(R.id.liPoll);
        liPollTwo = findViewById(R.id.liPollTwo);
        txPollHeading = findViewById(R.id.txPollHeading);
        txPollTrending = findViewById(R.id.txPollTrending);
        txPollHashTags = findViewById(R.id.txPollHashTags);
        liPollResults = findViewById(R.id.liPollResults);
        rlOptionOne = findViewById(R.id.rlOptionOne);
        progressBarHorizontalOne = findViewById(R.id.progressBarHorizontalOne);
        txViewOne = findViewById(R.id.txViewOne);
        rlOptionTwo = findViewById(R.id.rlOptionTwo);
        progressBarHorizontalTwo = findViewById(R.id.progressBarHorizontalTwo);
        txViewTwo = findViewById(R.id.txViewTwo);
        rlOptionThree = findViewById(R.id.rlOptionThree);
        progressBarHorizontalThree = findViewById(R.id.progressBarHorizontalThree);
        txViewThree = findViewById(R.id.txViewThree);
        rlOptionFour = findViewById(R.id.rlOptionFour);
        progressBarHorizontalFour = findViewById(R.id.progressBarHorizontalFour);
        txViewFour = findViewById(R.id.txViewFour);
        rlOptionFive = findViewById(R.id.rlOptionFive);
        progressBarHorizontalFive = findViewById(R.id.progressBarHorizontalFive);
        txViewFive = findViewById(R.id.txViewFive);
        rlOptionSix = findViewById(R.id.rlOptionSix);
        progressBarHorizontalSix = findViewById(R.id.progressBarHorizontalSix);
        txViewSix = findViewById(R.id.txViewSix);
        rlLoader = findViewById(R.id.rlLoader);
        mainView = findViewById(R.id.mainView);
        imgUserTick = findViewById(R.id.imgUserTick);
        liIWantButton = findViewById(R.id.liIWantButton);
        btAddPollAnswer = findViewById(R.id.btAddPollAnswer);
        liActionBar = findViewById(R.id.liActionBar);
        imgLikes = findViewById(R.id.imgLikes);
        imgComment = findViewById(R.id.imgComment);
        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        imgFacebook = findViewById(R.id.imgFacebook);
        imgShare = findViewById(R.id.imgShare);
        txViews = findViewById(R.id.txViews);
        txLikes = findViewById(R.id.txLikes);
        txStatusMsgTitle = findViewById(R.id.txStatusMsgTitle);
        txComments = findViewById(R.id.txComments);
        rlQandA_Answers = findViewById(R.id.rlQandA_Answers);
        liAnswerExtraView = findViewById(R.id.liAnswerExtraView);
        rlAddOption = findViewById(R.id.rlAddOption);
        btComments = findViewById(R.id.btComments);
        rlCommentLayout = findViewById(R.id.rlCommentLayout);
        rvComments = findViewById(R.id.rvComments);
        liComments = findViewById(R.id.liComments);
        imgComments = findViewById(R.id.imgComments);
        liCommentsTwo = findViewById(R.id.liCommentsTwo);
        etComments = findViewById(R.id.etComments);
        btComments = findViewById(R.id.btComments);
        txShare = findViewById(R.id.txShare);
        // The comment list scrolls vertically. setHasFixedSize tells RecyclerView that adapter
        // changes do not alter its own size, which saves layout passes.
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setHasFixedSize(true);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        // The toolbar's back control and the system back key both go through onBackCall, so either
        // one closes an open overlay before it leaves the screen.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackCall();
            }
        });
        toolbarTitle.setText(toolbarHeader);

        // createFromAsset throws if the font file is missing from the app's assets. The regular
        // face goes on body and heading text, and the bold face goes on the title and the answer
        // header.
        Typeface typeface_regular = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif_Regular.ttf");
        txStatusMsg.setTypeface(typeface_regular);
        txQandAHeading.setTypeface(typeface_regular);
        txPollHeading.setTypeface(typeface_regular);
        Typeface typeface_bold = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif_Bold.ttf");
        txStatusMsgTitle.setTypeface(typeface_bold);
        txAnswerHeader.setTypeface(typeface_bold);

        // True when the screen is relaunched by a successful postComment, or opened from elsewhere
        // with "commentLayout" set. The comment overlay then opens immediately and the title
        // switches to "Comments".
        if (openCommentLayout) {
            rlCommentLayout.setVisibility(View.VISIBLE);
            toolbarTitle.setText("Comments");
        }
        // Send handler for the comment box. The input is trimmed first, so a comment of only
        // spaces counts as empty and gets a message without any request. Otherwise a
        // BabyDiaryCommentPost carrying the current _id goes to postComment.
        btComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strComment = etComments.getText().toString().trim();
                if (strComment.length() == 0) {
                    HelperClass.displayMessageOnScreen(ArticleActivity.this, "Comment cannot be empty!", true);
                } else {
                    BabyDiaryCommentPost babyDiaryCommentPost = new BabyDiaryCommentPost();
                    babyDiaryCommentPost.setPost_id(_id);
                    babyDiaryCommentPost.setComment(strComment);
                    Amplitude.getInstance().logEvent("B Commented on a post");
                    postComment(babyDiaryCommentPost);
                }
            }
        });

        // Colors the heart if this post's id is already in the locally kept list of liked ids. The
        // null check covers a missing list; the tap handler below does not repeat that check.
        if ((FunctionsClass.getRecommendationLikesList() != null) && Arrays.asList(FunctionsClass.getRecommendationLikesList()).contains(_id)) {
            imgLikes.setImageResource(R.mipmap.ic_heart_color);
        }

        // Whether the tick badge shows depends only on the launch extra, not on the loaded post.
        if (tick) {
            imgUserTick.setVisibility(View.VISIBLE);
        } else {
            imgUserTick.setVisibility(View.GONE);
        }

        // Heart tap handler. An id already in the liked list only shows "Already Liked!".
        // Otherwise the heart is made unclickable until postLike's callback, success or failure,
        // turns it back on, so a second tap cannot send a second request while the first is
        // pending.
        imgLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Arrays.asList(FunctionsClass.getRecommendationLikesList()).contains(_id)) {
                    HelperClass.displayMessageOnScreen(getApplicationContext(), "Already Liked!", false);
                } else {
                    Amplitude.getInstance().logEvent("B Liked a post");
                    BabyDiaryLikePost babyDiaryLikePost = new BabyDiaryLikePost();
                    babyDiaryLikePost.setPost_id(_id);
                    babyDiaryLikePost.setPost_type(postType);
                    imgLikes.setClickable(false);
                    postLike(babyDiaryLikePost, txLikes, likesCount, commentsCount);
                }
            }
        });
        // Tapping the comment count opens the same overlay as imgComment, without a network call,
        // because the comments come with the post details.
        txComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCommentLayout.setVisibility(View.VISIBLE);
                toolbarTitle.setText("Comments");
            }
        });
        // The post is requested only after every onCreate listener is in place. mainView stays
        // hidden until the response arrives.
        getPostDetails(_id);
    }


    /**
     * likesCount and commentsCount are the values at tap time. Success shows likesCount + 1, e.g.
     * 4 likes become "5 Likes", and rewrites the comment count; exactly 1 takes the singular. The
     * txLikes parameter hides the field of the same name; every caller here passes that same field.
     */
    private void postLike(BabyDiaryLikePost babyDiaryLikePost, TextView txLikes, int likesCount, int commentsCount) {
        // A client is built from the session for each request, and enqueue runs it off the main
        // thread. On Android, Retrofit delivers both callbacks on the main thread, so they may
        // touch views directly.
        Call<BabyDiaryLikePost> call1 = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .postRecoLike(babyDiaryLikePost);
        call1.enqueue(new Callback<BabyDiaryLikePost>() {
            @Override
            public void onResponse(@NonNull Call<BabyDiaryLikePost> call, @NonNull Response<BabyDiaryLikePost> response) {
                Log.d("asads", String.valueOf(response.code()));
                // The heart is re-enabled on every response, including non-200 ones, so the user
                // can try again after a server error.
                imgLikes.setClickable(true);
                if (response.code() == 200) {
                    // The new total is worked out locally, not read back from the server. With
                    // likesCount 0 the text becomes "1 Like"; with 4 it becomes "5 Likes".
                    txLikes.setText(String.valueOf(likesCount + 1) + (likesCount + 1 == 1 ? " Like" : " Likes"));
                    txComments.setText(String.valueOf(commentsCount) + (commentsCount == 1 ? " Comment" : " Comments"));
                    imgLikes.setImageResource(R.mipmap.ic_heart_color);
                    mSmallBang.bang(imgLikes);
                    txLikes.setVisibility(View.VISIBLE);
                    // Adding the id locally is what makes later taps show "Already Liked!" and the
                    // heart start colored the next time this post opens.
                    FunctionsClass.putRecommendationLikesList(_id);
                    if (FunctionsClass.showRatingDialogBox(1)) {
                        IntentFlow.from(ArticleActivity.this).to(RatingDialogActivity.class);
                    }
                    // Setting this makes the next back press rebuild MainActivity at position 1
                    // rather than just finishing.
                    refreshMainView = true;
                }
            }

            @Override
            public void onFailure(@NonNull Call<BabyDiaryLikePost> call, @NonNull Throwable t) {
                imgLikes.setClickable(true);
                // A failure leaves the counters and heart untouched and only re-enables the heart
                // and shows the connection message.
                HelperClass.displayMessageOnScreen(ArticleActivity.this, "please check your internet connection!", false);
            }
        });
    }

    private void postComment(BabyDiaryCommentPost babyDiaryCommentPost) {
        // The loader covers the screen until the comment request answers, and both callbacks hide
        // it again.
        rlLoader.setVisibility(View.VISIBLE);
        Call<BabyDiaryCommentPost> call1 = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .postComment(babyDiaryCommentPost);
        call1.enqueue(new Callback<BabyDiaryCommentPost>() {
            @Override
            public void onResponse(@NonNull Call<BabyDiaryCommentPost> call, @NonNull Response<BabyDiaryCommentPost> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("asads", String.valueOf(response.code()));
                // On 200 the screen relaunches itself with id, cs, commentLayout and
                // refreshMainView, then finishes this instance. The new instance reloads the post,
                // so the fresh comment appears in an already open overlay. toolbarHeader, notify
                // and tick are not passed on, so the new screen gets the defaults described for
                // the extras.
                if (response.code() == 200) {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", _id);
                    bundle.putString("cs", cs);
                    bundle.putBoolean("commentLayout", true);
                    bundle.putBoolean("refreshMainView", true);
                    IntentFlow.from(ArticleActivity.this).with(bundle).to(ArticleActivity.class);
                    // Same rating check as in postLike, here with 2. The rating screen is started
                    // before finish(), so both it and the relaunched post screen get opened.
                    if (FunctionsClass.showRatingDialogBox(2)) {
                        IntentFlow.from(ArticleActivity.this).to(RatingDialogActivity.class);
                    }
                    finish();
                }
            }

            @Override
            public void onFailure(@NonNull Call<BabyDiaryCommentPost> call, @NonNull Throwable t) {
                // A failure only hides the loader. The typed text stays in the box and no message
                // is shown.
                rlLoader.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Any status other than 200, and any transport failure, leads to leaveForFeed, which drops the
     * user back at MainActivity. Only a 200 body reaches setPostViews.
     */
    public void getPostDetails(String postId) {
        rlLoader.setVisibility(View.VISIBLE);
        Call<SocialDiarySinglePosts> call = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .getSinglePostSocialData(postId);
        call.enqueue(new Callback<SocialDiarySinglePosts>() {
            @Override
            public void onResponse(@NonNull Call<SocialDiarySinglePosts> call, @NonNull Response<SocialDiarySinglePosts> response) {
                Log.d("ds", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                // mainView is made visible only here. onFailure below hides the loader and leaves
                // the screen as a non-200 answer does.
                mainView.setVisibility(View.VISIBLE);
                if (response.code() == 200) {
                    SocialDiarySinglePostDetails socialDiarySinglePostDetails = response.body().getSocialDiarySinglePostDetails();
                    // buttonName is assigned before setPostViews runs, because setPostViews reads
                    // it when it labels the want button.
                    buttonName = response.body().getButton_name();
                    setPostViews(socialDiarySinglePostDetails);
                } else {
                    leaveForFeed();
                }
            }

            @Override
            public void onFailure(@NonNull Call<SocialDiarySinglePosts> call, @NonNull Throwable t) {
                rlLoader.setVisibility(View.GONE);
                leaveForFeed();
            }
        });
    }

    /**
     * Shows the connection message and opens MainActivity at POSITION 1 in a fresh task.
     */
    private void leaveForFeed() {
        HelperClass.displayMessageOnScreen(ArticleActivity.this, "please check your internet connection!", false);
        Bundle bundle = new Bundle();
        bundle.putInt("POSITION", 1);
        // NEW_TASK together with CLEAR_TASK empties the current task, so MainActivity starts as
        // its only activity and this screen cannot be reached with back.
        IntentFlow.from(ArticleActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
        // The fade replaces the default transition, and finish() then removes this screen.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        finish();
    }

    /**
     * Fills every panel from one response and binds the handlers that need the loaded post.
     * postType is set first because the visibility switch, the like requests and the share and buy
     * handlers all read it. The QA and poll panels are filled whatever the type; only visibility
     * decides which one the user sees.
     */
    public void setPostViews(SocialDiarySinglePostDetails socialDiarySinglePostDetails) {
        postType = socialDiarySinglePostDetails.getPost_type();
        // Each known type shows its own panel and hides the other two. A type outside these three
        // leaves every panel as the layout inflated it, although the later blocks still fill them.
        if (postType.equals("article")) {
            liFeedView.setVisibility(View.VISIBLE);
            liQandA.setVisibility(View.GONE);
            liPoll.setVisibility(View.GONE);
            btWant.setVisibility(View.VISIBLE);
            liIWantButton.setVisibility(View.VISIBLE);
            rlQandA_Answers.setVisibility(View.GONE);
            rlAnswersEdit.setVisibility(View.GONE);
            liAnswerExtraView.setVisibility(View.GONE);
        } else if (postType.equals("QA")) {
            liFeedView.setVisibility(View.GONE);
            liQandA.setVisibility(View.VISIBLE);
            liPoll.setVisibility(View.GONE);
            rlQandA_Answers.setVisibility(View.VISIBLE);
            btWant.setVisibility(View.GONE);
            liIWantButton.setVisibility(View.GONE);
            rlAnswersEdit.setVisibility(View.VISIBLE);
            liAnswerExtraView.setVisibility(View.VISIBLE);
        } else if (postType.equals("poll")) {
            liFeedView.setVisibility(View.GONE);
            liQandA.setVisibility(View.GONE);
            liPoll.setVisibility(View.VISIBLE);
            rlQandA_Answers.setVisibility(View.GONE);
            btWant.setVisibility(View.GONE);
            liIWantButton.setVisibility(View.GONE);
            rlAnswersEdit.setVisibility(View.GONE);
            liAnswerExtraView.setVisibility(View.GONE);
        }
        // The follow button is set from cs, not from the response. An empty cs shows a disabled
        // "Following" in the description color, "me" hides the button on one's own post, and any
        // other value offers "+ Follow".
        if (cs.equals("")) {
            btFollow.setVisibility(View.VISIBLE);
            btFollow.setText("Following");
            btFollow.setTextColor(this.getResources().getColor(R.color.desc_text_color));
            btFollow.setClickable(false);
        } else if (cs.equals("me")) {
            btFollow.setVisibility(View.GONE);
        } else {
            btFollow.setVisibility(View.VISIBLE);
            btFollow.setText("+ Follow");
            btFollow.setClickable(true);
        }
        String userName = socialDiarySinglePostDetails.getSocialDiaryUserInfo().getName();
        txName.setText(userName);
        txCaption.setText(String.valueOf(socialDiarySinglePostDetails.getSocialDiaryUserInfo().getTitle()));
        String url = socialDiarySinglePostDetails.getSocialDiaryUserInfo().getPic();
        // The avatar loads from the user's pic URL. A round drawable built by imageRound from
        // userName with 30 is passed as the last argument.
        FunctionsClass.loadImage(this, mRequestManager, url, imgUser, TextDrawableFirstCharacter.imageRound(userName, 30));

        // The singular is used only for exactly 1, so 0 shows "0 Likes" and "0 Comments".
        likesCount = socialDiarySinglePostDetails.getSocialDiaryCounters().getLikes();
        commentsCount = socialDiarySinglePostDetails.getSocialDiaryCounters().getComments();
        if (likesCount == 1) {
            txLikes.setText(String.format("%s Like", String.valueOf(likesCount)));
        } else {
            txLikes.setText(String.format("%s Likes", String.valueOf(likesCount)));
        }

        if (commentsCount == 1) {
            txComments.setText(String.valueOf(commentsCount) + " Comment");
        } else {
            txComments.setText(String.valueOf(commentsCount) + " Comments");
        }

        // The handler on the like count is chosen once at load. With zero likes a tap sends a
        // like, the same as the heart; otherwise it opens LikesActivity. A like made on this
        // screen does not swap the handler until the post reloads.
        if (likesCount == 0) {
            txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Arrays.asList(FunctionsClass.getRecommendationLikesList()).contains(_id)) {
                        HelperClass.displayMessageOnScreen(getApplicationContext(), "Already Liked!", false);
                    } else {
                        Amplitude.getInstance().logEvent("B Liked a post");
                        BabyDiaryLikePost babyDiaryLikePost = new BabyDiaryLikePost();
                        babyDiaryLikePost.setPost_id(_id);
                        babyDiaryLikePost.setPost_type(postType);
                        imgLikes.setClickable(false);
                        postLike(babyDiaryLikePost, txLikes, likesCount, commentsCount);
                    }
                }
            });
        } else {
            txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Amplitude.getInstance().logEvent("B Viewed Likes by Users");
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", _id);
                    if (likesCount != 0) {
                        IntentFlow.from(ArticleActivity.this).with(bundle).to(LikesActivity.class);
                    }
                }
            });
        }

        List<String> tags = socialDiarySinglePostDetails.getTags();
        String finalTags = "";
        for (int i = 0; i < tags.size(); i++) {
            finalTags = finalTags + "   #" + tags.get(i);
        }
        // Chip labels are the tags exactly as the response sends them, in the same order, so the
        // index ChipCloud reports in chipSelected matches this array.
        final String[] hash_tags_article = tags.toArray(new String[tags.size()]);
        // All four selected and deselected colors get the same value, so chips and their text have
        // one fixed color in both states. A chip tap opens HashTagResultsActivity with the tapped
        // label.
        new ChipCloud.Configure()
                .chipCloud(chip_cloud_article)
                .selectedColor(Color.parseColor("#116189"))
                .selectedFontColor(Color.parseColor("#116189"))
                .deselectedColor(Color.parseColor("#116189"))
                .deselectedFontColor(Color.parseColor("#116189"))
                .labels(hash_tags_article)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        Bundle bundle = new Bundle();
                        // replace removes every '#' in the label, so "#sleep" and "sle#ep" both
                        // become "sleep" in the "action" extra.
                        bundle.putString("action", hash_tags_article[index].replace("#", ""));
                        IntentFlow.from(ArticleActivity.this).with(bundle).to(HashTagResultsActivity.class);
                    }

                    @Override
                    public void chipDeselected(int i) {
                    }
                })
                .build();

        // The description shows only when it is non-empty, and the same string is the text the
        // three share handlers send.
        String userMessage = socialDiarySinglePostDetails.getQuestionData().getDescription();
        if (userMessage.length() == 0) {
            txStatusMsg.setVisibility(View.GONE);
        } else {
            txStatusMsg.setVisibility(View.VISIBLE);
            txStatusMsg.setText(userMessage);
        }

        txStatusMsgTitle.setText(socialDiarySinglePostDetails.getQuestionData().getTitle());
        // The post picture loads as a bitmap, with the spinner image as both placeholder and error
        // image, scaled by fitCenter. setResource is overridden so each loaded bitmap first goes
        // through changeBitmapContrastBrightness(resource, 1f, 10) before it is shown.
        mRequestManager
                .load(socialDiarySinglePostDetails.getQuestionData().getPic())
                .asBitmap()
                .error(R.mipmap.loading_spinner)
                .placeholder(R.mipmap.loading_spinner)
                .fitCenter()
                .into(new BitmapImageViewTarget(imgPost) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        final Bitmap bitmap = FunctionsClass.changeBitmapContrastBrightness(resource, 1f, 10);
                        imgPost.setImageBitmap(bitmap);
                    }
                });


        List<String> tagsTwo = socialDiarySinglePostDetails.getTags();
        // Joins the tags into one string for AddAnswerActivity. Each tag gets three spaces and '#'
        // in front, so ["sleep", "food"] gives "   #sleep   #food", with leading spaces.
        String finalTagsQandA = "";
        for (int i = 0; i < tagsTwo.size(); i++) {
            finalTagsQandA = finalTagsQandA + "   #" + tagsTwo.get(i);
        }

        txQandAHeading.setText(socialDiarySinglePostDetails.getQuestionData().getTitle());
        // The text is userName followed by " is waiting for your reply!". It is shown only when
        // the answer list is empty.
        txQandAWaiting.setText(userName + " is waiting for your reply!");

        final String[] hash_tags_qa = tagsTwo.toArray(new String[tagsTwo.size()]);
        // Same chip setup as the article cloud, with text size 24. Its own label array keeps the
        // tap indices tied to this cloud.
        new ChipCloud.Configure()
                .chipCloud(chip_cloud_qa)
                .selectedColor(Color.parseColor("#116189"))
                .selectedFontColor(Color.parseColor("#116189"))
                .deselectedColor(Color.parseColor("#116189"))
                .deselectedFontColor(Color.parseColor("#116189"))
                .labels(hash_tags_qa)
                .textSize(24)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", hash_tags_qa[index].replace("#", ""));
                        IntentFlow.from(ArticleActivity.this).with(bundle).to(HashTagResultsActivity.class);
                    }

                    @Override
                    public void chipDeselected(int i) {
                    }
                })
                .build();

        // The answer list is configured for every post type, but it is visible only for QA posts,
        // as set above.
        rlQandA_Answers.setLayoutManager(new LinearLayoutManager(this));
        rlQandA_Answers.setHasFixedSize(true);
        List<SocialDiaryAnswerData> socialDiaryAnswerDataList = socialDiarySinglePostDetails.getSocialDiaryAnswerDataList();

        // A null list leaves the waiting text, header and edit area as they were. An empty list
        // shows the waiting text and hides the other two. A non-empty list hides the waiting text,
        // and only a QA post then shows the header and edit area.
        if (socialDiaryAnswerDataList != null) {
            if (socialDiaryAnswerDataList.size() == 0) {
                txQandAWaiting.setVisibility(View.VISIBLE);
                txAnswerHeader.setVisibility(View.GONE);
                rlAnswersEdit.setVisibility(View.GONE);
            } else {
                txQandAWaiting.setVisibility(View.GONE);
                if (postType.equals("QA")) {
                    txAnswerHeader.setVisibility(View.VISIBLE);
                    rlAnswersEdit.setVisibility(View.VISIBLE);
                }
            }
        }
        // The adapter gets the answer list, this activity, the session, the post id and the shared
        // Glide manager. It is set on the RecyclerView even when the list is hidden.
        QandAAnswersListAdapter answersListAdapter = new QandAAnswersListAdapter(socialDiaryAnswerDataList,
                ArticleActivity.this, sessionManager, socialDiarySinglePostDetails.get_id(), mRequestManager);
        rlQandA_Answers.setAdapter(answersListAdapter);
        // A final copy so the click listener below can capture the joined tag string.
        final String hashtagsQandA = finalTagsQandA;

        btAddQandAAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the id and title from the captured details at tap time and sends them,
                // with the tag string, to AddAnswerActivity.
                String postId = socialDiarySinglePostDetails.get_id();
                String question = socialDiarySinglePostDetails.getQuestionData().getTitle();
                Bundle bundle = new Bundle();
                bundle.putString("postId", postId);
                bundle.putString("hashtags", hashtagsQandA);
                bundle.putString("question", question);
                Amplitude.getInstance().logEvent("B Add an Answer");
                IntentFlow.from(ArticleActivity.this).with(bundle).to(AddAnswerActivity.class);
            }
        });

        List<String> tagsTri = socialDiarySinglePostDetails.getTags();
        String finalTagsPoll = "";
        for (int i = 0; i < tagsTri.size(); i++) {
            finalTagsPoll = finalTagsPoll + "   #" + tagsTri.get(i);
        }
        // The poll heading repeats the question title that the QA panel shows.
        txPollHeading.setText(socialDiarySinglePostDetails.getQuestionData().getTitle());

        // Third chip cloud, with the same colors and text size as the QA one but its own labels
        // array.
        final String[] hash_tags_poll = tagsTri.toArray(new String[tagsTri.size()]);
        new ChipCloud.Configure()
                .chipCloud(chip_cloud_poll)
                .selectedColor(Color.parseColor("#116189"))
                .selectedFontColor(Color.parseColor("#116189"))
                .deselectedColor(Color.parseColor("#116189"))
                .deselectedFontColor(Color.parseColor("#116189"))
                .labels(hash_tags_poll)
                .textSize(24)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int index) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", hash_tags_poll[index].replace("#", ""));
                        IntentFlow.from(ArticleActivity.this).with(bundle).to(HashTagResultsActivity.class);
                    }

                    @Override
                    public void chipDeselected(int index) {
                    }
                })
                .build();

        // Poll options are the same answer list the QA panel uses. Each entry's likes count serves
        // as its vote count, and its answer title as the option label.
        List<SocialDiaryAnswerData> pollAnswerList = socialDiarySinglePostDetails.getSocialDiaryAnswerDataList();
        if (pollAnswerList != null) {
            int size = pollAnswerList.size();
            List<Integer> pollList = new ArrayList<>();
            // sumTotal adds up every option's votes, and pollList keeps each count by index. For
            // likes [3, 1] that gives pollList [3, 1] and sumTotal 4.
            int sumTotal = 0;
            for (int i = 0; i < pollAnswerList.size(); i++) {
                int nytProduct = pollAnswerList.get(i).getLikes();
                sumTotal = sumTotal + pollAnswerList.get(i).getLikes();
                pollList.add(i, nytProduct);
            }

            // The count is written for every post type, but the header is visible only under the
            // QA rule above. For two entries the text is "2 Answers".
            txAnswerHeader.setText(String.valueOf(size) + " Answers");
            // Adding an option is hidden first. Branches for one to five options show it again,
            // six keeps it hidden, and a size of 0 or more than 6 matches no branch, so the option
            // rows keep their inflated visibility.
            btAddPollAnswer.setVisibility(View.GONE);
            rlAddOption.setVisibility(View.GONE);
            if (size == 1) {
                rlOptionOne.setVisibility(View.VISIBLE);
                rlOptionTwo.setVisibility(View.GONE);
                rlOptionThree.setVisibility(View.GONE);
                rlOptionFour.setVisibility(View.GONE);
                rlOptionFive.setVisibility(View.GONE);
                rlOptionSix.setVisibility(View.GONE);
                int productOne = 0;
                // The sumTotal check avoids dividing by zero: with no votes every option shows 0%.
                // Integer division rounds down, so 1 vote of 7 gives 14, not 14.28.
                if (sumTotal > 0) {
                    productOne = (pollList.get(0) * 100) / Math.round(sumTotal);
                }
                // Each row reads as the percent, three spaces, then the option title, for example
                // "75%   Yes".
                txViewOne.setText(String.valueOf(productOne) + "%" + "   " + pollAnswerList.get(0).getAnswer().getTitle());

                // The bar takes the same whole-number percent that the row text shows.
                progressBarHorizontalOne.setProgress(productOne);
                btAddPollAnswer.setVisibility(View.VISIBLE);
                rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 2) {
                rlOptionOne.setVisibility(View.VISIBLE);
                rlOptionTwo.setVisibility(View.VISIBLE);
                rlOptionThree.setVisibility(View.GONE);
                rlOptionFour.setVisibility(View.GONE);
                rlOptionFive.setVisibility(View.GONE);
                rlOptionSix.setVisibility(View.GONE);
                int productOne = 0;
                if (sumTotal > 0) {
                    // Two options with likes [3, 1] give 300/4 = 75 and 100/4 = 25.
                    productOne = (pollList.get(0) * 100) / Math.round(sumTotal);
                }
                int productTwo = 0;
                if (sumTotal > 0) {
                    productTwo = (pollList.get(1) * 100) / Math.round(sumTotal);
                }
                txViewOne.setText(String.valueOf(productOne) + "%" + "   " + pollAnswerList.get(0).getAnswer().getTitle());
                txViewTwo.setText(String.valueOf(productTwo) + "%" + "   " + pollAnswerList.get(1).getAnswer().getTitle());

                progressBarHorizontalOne.setProgress(productOne);
                progressBarHorizontalTwo.setProgress(productTwo);
                btAddPollAnswer.setVisibility(View.VISIBLE);
                rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 3) {
                rlOptionOne.setVisibility(View.VISIBLE);
                rlOptionTwo.setVisibility(View.VISIBLE);
                rlOptionThree.setVisibility(View.VISIBLE);
                rlOptionFour.setVisibility(View.GONE);
                rlOptionFive.setVisibility(View.GONE);
                rlOptionSix.setVisibility(View.GONE);
                int productOne = 0;
                if (sumTotal > 0) {
                    // Because each share rounds down, the percents can add up to less than 100.
                    // Likes [1, 1, 1] give 33, 33 and 33, which is 99.
                    productOne = (pollList.get(0) * 100) / Math.round(sumTotal);
                }
                int productTwo = 0;
                if (sumTotal > 0) {
                    productTwo = (pollList.get(1) * 100) / Math.round(sumTotal);
                }
                int productThree = 0;
                if (sumTotal > 0) {
                    productThree = (pollList.get(2) * 100) / Math.round(sumTotal);
                }

                txViewOne.setText(String.valueOf(productOne) + "%" + "   " + pollAnswerList.get(0).getAnswer().getTitle());
                txViewTwo.setText(String.valueOf(productTwo) + "%" + "   " + pollAnswerList.get(1).getAnswer().getTitle());
                txViewThree.setText(String.valueOf(productThree) + "%" + "   " + pollAnswerList.get(2).getAnswer().getTitle());

                progressBarHorizontalOne.setProgress(productOne);
                progressBarHorizontalTwo.setProgress(productTwo);
                progressBarHorizontalThree.setProgress(productThree);
                btAddPollAnswer.setVisibility(View.VISIBLE);
                rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 4) {
                rlOptionOne.setVisibility(View.VISIBLE);
                rlOptionTwo.setVisibility(View.VISIBLE);
                rlOptionThree.setVisibility(View.VISIBLE);
                rlOptionFour.setVisibility(View.VISIBLE);
                rlOptionFive.setVisibility(View.GONE);
                rlOptionSix.setVisibility(View.GONE);
                int productOne = 0;
                if (sumTotal > 0) {
                    // Four options follow the same steps. For example, likes [2, 2, 1, 0] give 40,
                    // 40, 20 and 0.
                    productOne = (pollList.get(0) * 100) / Math.round(sumTotal);
                }
                int productTwo = 0;
                if (sumTotal > 0) {
                    productTwo = (pollList.get(1) * 100) / Math.round(sumTotal);
                }
                int productThree = 0;
                if (sumTotal > 0) {
                    productThree = (pollList.get(2) * 100) / Math.round(sumTotal);
                }
                int productFour = 0;
                if (sumTotal > 0) {
                    productFour = (pollList.get(3) * 100) / Math.round(sumTotal);
                }
                txViewOne.setText(String.valueOf(productOne) + "%" + "   " + pollAnswerList.get(0).getAnswer().getTitle());
                txViewTwo.setText(String.valueOf(productTwo) + "%" + "   " + pollAnswerList.get(1).getAnswer().getTitle());
                txViewThree.setText(String.valueOf(productThree) + "%" + "   " + pollAnswerList.get(2).getAnswer().getTitle());
                txViewFour.setText(String.valueOf(productFour) + "%" + "   " + pollAnswerList.get(3).getAnswer().getTitle());

                progressBarHorizontalOne.setProgress(productOne);
                progressBarHorizontalTwo.setProgress(productTwo);
                progressBarHorizontalThree.setProgress(productThree);
                progressBarHorizontalFour.setProgress(productFour);
                btAddPollAnswer.setVisibility(View.VISIBLE);
                rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 5) {
                rlOptionOne.setVisibility(View.VISIBLE);
                rlOptionTwo.setVisibility(View.VISIBLE);
                rlOptionThree.setVisibility(View.VISIBLE);
                rlOptionFour.setVisibility(View.VISIBLE);
                rlOptionFive.setVisibility(View.VISIBLE);
                rlOptionSix.setVisibility(View.GONE);
                int productOne = 0;
                if (sumTotal > 0) {
                    // Five options follow the same steps. For example, likes [5, 0, 0, 0, 0] give
                    // 100 for the first and 0 for the rest.
                    productOne = (pollList.get(0) * 100) / Math.round(sumTotal);
                }
                int productTwo = 0;
                if (sumTotal > 0) {
                    productTwo = (pollList.get(1) * 100) / Math.round(sumTotal);
                }
                int productThree = 0;
                if (sumTotal > 0) {
                    productThree = (pollList.get(2) * 100) / Math.round(sumTotal);
                }
                int productFour = 0;
                if (sumTotal > 0) {
                    productFour = (pollList.get(3) * 100) / Math.round(sumTotal);
                }
                int productFive = 0;
                if (sumTotal > 0) {
                    productFive = (pollList.get(4) * 100) / Math.round(sumTotal);
                }

                txViewOne.setText(String.valueOf(productOne) + "%" + "   " + pollAnswerList.get(0).getAnswer().getTitle());
                txViewTwo.setText(String.valueOf(productTwo) + "%" + "   " + pollAnswerList.get(1).getAnswer().getTitle());
                txViewThree.setText(String.valueOf(productThree) + "%" + "   " + pollAnswerList.get(2).getAnswer().getTitle());
                txViewFour.setText(String.valueOf(productFour) + "%" + "   " + pollAnswerList.get(3).getAnswer().getTitle());
                txViewFive.setText(String.valueOf(productFive) + "%" + "   " + pollAnswerList.get(4).getAnswer().getTitle());

                progressBarHorizontalOne.setProgress(productOne);
                progressBarHorizontalTwo.setProgress(productTwo);
                progressBarHorizontalThree.setProgress(productThree);
                progressBarHorizontalFour.setProgress(productFour);
                progressBarHorizontalFive.setProgress(productFive);
                btAddPollAnswer.setVisibility(View.VISIBLE);
                rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 6) {
                rlOptionOne.setVisibility(View.VISIBLE);
                rlOptionTwo.setVisibility(View.VISIBLE);
                rlOptionThree.setVisibility(View.VISIBLE);
                rlOptionFour.setVisibility(View.VISIBLE);
                rlOptionFive.setVisibility(View.VISIBLE);
                rlOptionSix.setVisibility(View.VISIBLE);

                int productOne = 0;
                if (sumTotal > 0) {
                    // Six options fill every row the layout has. Each percent is that option's
                    // votes times 100, divided by the total and rounded down.
                    productOne = (pollList.get(0) * 100) / Math.round(sumTotal);
                }
                int productTwo = 0;
                if (sumTotal > 0) {
                    productTwo = (pollList.get(1) * 100) / Math.round(sumTotal);
                }
                int productThree = 0;
                if (sumTotal > 0) {
                    productThree = (pollList.get(2) * 100) / Math.round(sumTotal);
                }
                int productFour = 0;
                if (sumTotal > 0) {
                    productFour = (pollList.get(3) * 100) / Math.round(sumTotal);
                }
                int productFive = 0;
                if (sumTotal > 0) {
                    productFive = (pollList.get(4) * 100) / Math.round(sumTotal);
                }

                int productSix = 0;
                if (sumTotal > 0) {
                    productSix = (pollList.get(5) * 100) / Math.round(sumTotal);
                }
                txViewOne.setText(String.valueOf(productOne) + "%" + "   " + pollAnswerList.get(0).getAnswer().getTitle());
                txViewTwo.setText(String.valueOf(productTwo) + "%" + "   " + pollAnswerList.get(1).getAnswer().getTitle());
                txViewThree.setText(String.valueOf(productThree) + "%" + "   " + pollAnswerList.get(2).getAnswer().getTitle());
                txViewFour.setText(String.valueOf(productFour) + "%" + "   " + pollAnswerList.get(3).getAnswer().getTitle());
                txViewFive.setText(String.valueOf(productFive) + "%" + "   " + pollAnswerList.get(4).getAnswer().getTitle());
                txViewSix.setText(String.valueOf(productSix) + "%" + "   " + pollAnswerList.get(5).getAnswer().getTitle());

                progressBarHorizontalOne.setProgress(productOne);
                progressBarHorizontalTwo.setProgress(productTwo);
                progressBarHorizontalThree.setProgress(productThree);
                progressBarHorizontalFour.setProgress(productFour);
                progressBarHorizontalFive.setProgress(productFive);
                progressBarHorizontalSix.setProgress(productSix);
                // With all six rows in use, adding an option stays hidden, so six is the most
                // options this screen can show.
                btAddPollAnswer.setVisibility(View.GONE);
                rlAddOption.setVisibility(View.GONE);
            }


            // Each row sends a vote for the answer at its own index. All six listeners are set
            // whatever the size, and rows left hidden receive no taps.
            rlOptionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId = socialDiarySinglePostDetails.get_id();
                    String answerId = pollAnswerList.get(0).getAnswer_id();
                    String postType = socialDiarySinglePostDetails.getPost_type();

                    postPollLikeFunction(postId, answerId, postType);
                }
            });

            rlOptionTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId = socialDiarySinglePostDetails.get_id();
                    String answerId = pollAnswerList.get(1).getAnswer_id();
                    String postType = socialDiarySinglePostDetails.getPost_type();

                    postPollLikeFunction(postId, answerId, postType);
                }
            });

            rlOptionThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId = socialDiarySinglePostDetails.get_id();
                    String answerId = pollAnswerList.get(2).getAnswer_id();
                    String postType = socialDiarySinglePostDetails.getPost_type();

                    postPollLikeFunction(postId, answerId, postType);
                }
            });

            rlOptionFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId = socialDiarySinglePostDetails.get_id();
                    String answerId = pollAnswerList.get(3).getAnswer_id();
                    String postType = socialDiarySinglePostDetails.getPost_type();

                    postPollLikeFunction(postId, answerId, postType);
                }
            });

            rlOptionFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId = socialDiarySinglePostDetails.get_id();
                    String answerId = pollAnswerList.get(4).getAnswer_id();
                    String postType = socialDiarySinglePostDetails.getPost_type();
                    postPollLikeFunction(postId, answerId, postType);
                }
            });
            rlOptionSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String postId = socialDiarySinglePostDetails.get_id();
                    String answerId = pollAnswerList.get(5).getAnswer_id();
                    String postType = socialDiarySinglePostDetails.getPost_type();
                    postPollLikeFunction(postId, answerId, postType);
                }
            });

            // Opens AddExtraPoll with the post id. This handler is set again after this block, so
            // that screen opens even when the answer list is null.
            btAddPollAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Amplitude.getInstance().logEvent("B Add a poll option");
                    String postId = socialDiarySinglePostDetails.get_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("postId", postId);
                    IntentFlow.from(ArticleActivity.this).with(bundle).to(AddExtraPoll.class);
                }
            });
        }

        // Sends the author's user_id with cs and the source "reco". postFollower changes the label
        // only when the server returns 200.
        btFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Followed a user");
                String user_id = socialDiarySinglePostDetails.getUser_id();
                UserFollowerModel userFollowerModel = new UserFollowerModel();
                userFollowerModel.setUser_id(user_id);
                userFollowerModel.setCs(cs);
                userFollowerModel.setSource("reco");
                postFollower(userFollowerModel);
            }
        });
        // setOnClickListener makes a view clickable again, which undoes the setClickable(false)
        // set earlier for an empty cs. This line turns it off once more.
        if (cs.equals("")) {
            btFollow.setClickable(false);
        }

        btAddPollAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Add a poll option");
                String postId = socialDiarySinglePostDetails.get_id();
                Bundle bundle = new Bundle();
                bundle.putString("postId", postId);
                IntentFlow.from(ArticleActivity.this).with(bundle).to(AddExtraPoll.class);
            }
        });
        // The comment icon opens the same overlay as the comment count set up in onCreate.
        imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCommentLayout.setVisibility(View.VISIBLE);
                toolbarTitle.setText("Comments");
            }
        });
        // The comment box shows the signed-in user's own photo, with a drawable built from the
        // session's user name as the last argument, beside the post's comments.
        List<CommentsDetails> userCommentsList = socialDiarySinglePostDetails.getCommentsDetailsList();
        String userPic = FunctionsClass.getUserPhoto();
        FunctionsClass.loadImage(this, mRequestManager, userPic, imgComments, TextDrawableFirstCharacter.imageRound(sessionManager.getUserName(), 30));

        // The comments adapter gets cs along with the list.
        UserCommentsListAdapter usersListAdapter = new UserCommentsListAdapter(userCommentsList, this, cs);
        rvComments.setAdapter(usersListAdapter);

        // Share handler. It captures a bitmap of the panel that matches postType; for any other
        // type the bitmap stays null. The handler sends it with the post description, naming a
        // specific app package as the target. The next three handlers repeat this and differ only
        // in target and event name.
        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Sharing with Whatsapp");
                Bitmap picBitmap = null;
                if (postType.equals("article")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liFeedView);
                } else if (postType.equals("QA")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liQandA);
                } else if (postType.equals("poll")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liPoll);
                }
                FunctionsClass.shareBitmapOnSocialNetworks(ArticleActivity.this, picBitmap, userMessage, "com.whatsapp");
            }
        });

        // Same capture as the handler above, with a different target package.
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Sharing with Facebook");
                Bitmap picBitmap = null;
                if (postType.equals("article")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liFeedView);
                } else if (postType.equals("QA")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liQandA);
                } else if (postType.equals("poll")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liPoll);
                }
                FunctionsClass.shareBitmapOnSocialNetworks(ArticleActivity.this, picBitmap, userMessage, "com.facebook.katana");
            }
        });

        // Same capture, but shareBitmap is called with no target package, leaving the choice of
        // app to FunctionsClass.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Sharing w/o WAorFB");
                Bitmap picBitmap = null;
                if (postType.equals("article")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liFeedView);
                } else if (postType.equals("QA")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liQandA);
                } else if (postType.equals("poll")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liPoll);
                }
                FunctionsClass.shareBitmap(ArticleActivity.this, picBitmap, userMessage);
            }
        });

        // The share text runs exactly the same code as the share icon above it.
        txShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B Sharing w/o WAorFB");
                Bitmap picBitmap = null;
                if (postType.equals("article")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liFeedView);
                } else if (postType.equals("QA")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liQandA);
                } else if (postType.equals("poll")) {
                    picBitmap = FunctionsClass.getBitmapFromView(liPoll);
                }
                FunctionsClass.shareBitmap(ArticleActivity.this, picBitmap, userMessage);
            }
        });

        // The author's profile opens only when cs is not "me", so tapping one's own name or avatar
        // does nothing. The avatar handler below is identical.
        liUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cs.equals("me")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", socialDiarySinglePostDetails.getUser_id());
                    IntentFlow.from(ArticleActivity.this).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });
        imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!cs.equals("me")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", socialDiarySinglePostDetails.getUser_id());
                    IntentFlow.from(ArticleActivity.this).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });

        // A non-empty web URL labels the button "Read more". Otherwise it carries the server-given
        // buttonName.
        final String webUrl = socialDiarySinglePostDetails.getQuestionData().getWeburl();
        if (webUrl.equals("")) {
            btWant.setText(buttonName);
        } else {
            btWant.setText("Read more");
        }
        final String buyUrl = socialDiarySinglePostDetails.getQuestionData().getAff_url();
        // This rule runs after the type switch and overrides it. A QA or poll post with either URL
        // also shows the want button, and an article with neither hides it.
        if (webUrl.equals("") && buyUrl.equals("")) {
            btWant.setVisibility(View.GONE);
            liIWantButton.setVisibility(View.GONE);
        } else {
            btWant.setVisibility(View.VISIBLE);
            liIWantButton.setVisibility(View.VISIBLE);
        }

        // The affiliate URL wins over the web URL. When it is set, interest is first reported
        // through MainActivity.postBuyIWantThis, then the link opens. Both branches build the same
        // Custom Tab, with a white toolbar and a menu item that opens this app's store listing;
        // only the URL launched differs.
        btWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!buyUrl.equals("")) {
                    BuyIWantThis buyIWantThis = new BuyIWantThis();
                    buyIWantThis.setPost_id(_id);
                    buyIWantThis.setPost_type(postType);
                    MainActivity.postBuyIWantThis(sessionManager, buyIWantThis, btWant);

                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    // Request code 1 with FLAG_UPDATE_CURRENT reuses any matching PendingIntent
                    // and replaces its extras, so repeated taps do not pile up new ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(ArticleActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(ArticleActivity.this, R.color.white));
                    builder.setSecondaryToolbarColor(Color.WHITE);
                    builder.addMenuItem("Rate Us on Play store", pendingIntent);
                    CustomTabsIntent customTabsIntent = builder.build();

                    Uri uriPost = Uri.parse(buyUrl);
                    customTabsIntent.launchUrl(ArticleActivity.this, uriPost);
                } else {
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    PendingIntent pendingIntent = PendingIntent.getActivity(ArticleActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(ArticleActivity.this, R.color.white));
                    builder.setSecondaryToolbarColor(Color.WHITE);
                    builder.addMenuItem("Rate Us on Play store", pendingIntent);
                    CustomTabsIntent customTabsIntent = builder.build();

                    Uri uriPost = Uri.parse(webUrl);
                    customTabsIntent.launchUrl(ArticleActivity.this, uriPost);
                }
            }
        });
    }

    /**
     * Shows the redeem overlay and asks for an email. Submit checks the email with
     * FunctionsClass.isValidEmail; a valid one closes the overlay and sends the post id, type, an
     * empty sub-item and the email. An invalid one keeps the overlay open and shows a message, and
     * back closes it through onBackCall.
     */
    public void showBuyWantThisPopup(String post_id, String postType, Button btWant) {
        liRedeemView.setVisibility(View.VISIBLE);
        txRedeemSubLine.setText("Awesome. Please provide your email and we will contact you regarding this product.");
        btRedeemSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = etRedeemEmail.getText().toString().trim();
                if (FunctionsClass.isValidEmail(ArticleActivity.this, email)) {
                    liRedeemView.setVisibility(View.GONE);
                    BuyIWantThis buyIWantThis = new BuyIWantThis();
                    buyIWantThis.setPost_id(post_id);
                    buyIWantThis.setPost_type(postType);
                    buyIWantThis.setSubitem_id("");
                    buyIWantThis.setUser_email(email);
                    postBuyIWantThis(buyIWantThis, btWant);
                } else {
                    HelperClass.displayMessageOnScreen(ArticleActivity.this, "Invalid email address", true);
                }
            }
        });
    }

    /**
     * On 200 the button and its wrapper are hidden, so interest cannot be sent twice from this
     * screen. A failure changes nothing and shows no message.
     */
    public void postBuyIWantThis(BuyIWantThis buyIWantThis, final Button btWant) {
        Call<BuyIWantThis> call = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .postBuyIWantThis(buyIWantThis);
        call.enqueue(new Callback<BuyIWantThis>() {
            @Override
            public void onResponse(@NonNull Call<BuyIWantThis> call, @NonNull Response<BuyIWantThis> response) {
                Log.d("dcs", String.valueOf(response.code()));
                if (response.code() == 200) {
                    btWant.setVisibility(View.GONE);
                    liIWantButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(@NonNull Call<BuyIWantThis> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * The vote event is logged before the check. The duplicate check keys on the post id, not the
     * answer id, so once any option is voted, every option of that poll answers "Already Voted!".
     */
    public void postPollLikeFunction(String postId, String answerId, String postType) {
        Amplitude.getInstance().logEvent("B Voted on a Poll");
        if (Arrays.asList(FunctionsClass.getPollLikesList()).contains(postId)) {
            HelperClass.displayMessageOnScreen(getApplicationContext(), "Already Voted!", false);
        } else {
            IndividualPollLike likeForAnswerModel = new IndividualPollLike();
            likeForAnswerModel.setPost_id(postId);
            likeForAnswerModel.setAnswer_id(answerId);
            likeForAnswerModel.setPost_type(postType);
            postLikeForAnswer(likeForAnswerModel, postId);
        }
    }

    /**
     * A successful vote records the post id locally, then rebuilds the task at MainActivity
     * position 1. Results are not redrawn here. A failure or non-200 answer leaves the screen as
     * it was, with no message.
     */
    public void postLikeForAnswer(IndividualPollLike likeForAnswerModel, final String post_id) {
        Call<IndividualPollLike> call2 = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .postAnsLike(likeForAnswerModel);
        call2.enqueue(new Callback<IndividualPollLike>() {
            @Override
            public void onResponse(@NonNull Call<IndividualPollLike> call, @NonNull Response<IndividualPollLike> response) {
                Log.d("asads", String.valueOf(response.code()));
                if (response.code() == 200) {
                    FunctionsClass.putPollLikesList(post_id);
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", 1);
                    IntentFlow.from(ArticleActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    finish();
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                }
            }

            @Override
            public void onFailure(@NonNull Call<IndividualPollLike> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * On 200 the label becomes "Following" in the description color. The button stays clickable,
     * so another tap sends another request.
     */
    public void postFollower(final UserFollowerModel userFollowerModel) {
        Call<UserFollowerModel> call = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .postUserFollower(userFollowerModel);
        call.enqueue(new Callback<UserFollowerModel>() {
            @Override
            public void onResponse(@NonNull Call<UserFollowerModel> call, @NonNull Response<UserFollowerModel> response) {
                Log.d("dcs", String.valueOf(response.code()));
                if (response.code() == 200) {
                    btFollow.setText("Following");
                    btFollow.setTextColor(ArticleActivity.this.getResources().getColor(R.color.desc_text_color));
                }
            }

            @Override
            public void onFailure(@NonNull Call<UserFollowerModel> call, @NonNull Throwable t) {
            }
        });
    }

// post add poll

    public void addExtraPoll(final AddPollModel addPollModel) {
        // Sends a new poll option built elsewhere; both callbacks leave the screen unchanged.
        Call<AddPollModel> call = ApiClient
                .getClient(sessionManager)
                .create(ApiInterface.class)
                .postAddPoll(addPollModel);
        call.enqueue(new Callback<AddPollModel>() {
            @Override
            public void onResponse(@NonNull Call<AddPollModel> call, @NonNull Response<AddPollModel> response) {
            }

            @Override
            public void onFailure(@NonNull Call<AddPollModel> call, @NonNull Throwable t) {

            }
        });
    }

    /**
     * A non-empty type shares text together with the given ImageView, passing the body text as
     * both text arguments. A null or empty type shares the subject and text only.
     */
    public void shareFunction(ImageView imageView, String subject, String text, String type) {
        String shareBody = text;
        if (type != null && !type.equals("")) {
            FunctionsClass.shareTextAndImageToSocialNetworks(ArticleActivity.this, shareBody, imageView, shareBody);
        } else {
            String sharesub = subject;
            FunctionsClass.shareTextOnSocialNetworks(ArticleActivity.this, sharesub, shareBody);
        }
    }

    /**
     * Routes the system back key through the same logic as the toolbar back control.
     */
    @Override
    public void onBackPressed() {
        onBackCall();
    }

    /**
     * The order is fixed: the comment overlay closes first, with the title restored, then the
     * redeem overlay. Only when neither is open does the screen actually leave, rebuilding
     * MainActivity if refreshMainView is set and otherwise going through callBack.
     */
    public void onBackCall(){
        if (rlCommentLayout.getVisibility() == View.VISIBLE) {
            rlCommentLayout.setVisibility(View.GONE);
            toolbarTitle.setText(toolbarHeader);
        } else if (liRedeemView.getVisibility() == View.VISIBLE) {
            liRedeemView.setVisibility(View.GONE);
        } else {
            if (refreshMainView) {
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", 1);
                // POSITION 1 is the same extra that leaveForFeed and the vote callback send, so
                // all three land MainActivity on the same page.
                IntentFlow.from(ArticleActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            } else {
                callBack();
            }
        }
    }

    /**
     * With notify set, MainActivity starts as a fresh cleared task with no POSITION extra before
     * this screen finishes. Otherwise the screen just finishes with a fade, and the activity below
     * it in the task shows again.
     */
    public void callBack() {
        if(notify){
            IntentFlow.from(ArticleActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }else{
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }

}
