/*
 * Shows one diary memory post fetched from the server by its id, with author, like and comment
 * counts, description, hashtags, image or video, and a comment panel, and lets the user like,
 * comment on, share, redate or delete it. onCreate reads the intent extras and binds the views,
 * then getSingleMemoryDetails fills them and sets most click listeners inside its Retrofit
 * callback, so those controls only act once a 200 response has arrived. postLike, postComment,
 * postEditDate and deleteMemoryPost each send one request; on success they update the counts,
 * reopen this screen, recreate it, or return to MainActivity. Back navigation first leaves video
 * fullscreen, then closes the comment panel, then finishes or routes to MainActivity depending on
 * the notify and refreshMainView flags. The video's seek position is kept across pause and saved
 * state so playback can resume where it stopped.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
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
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.deleteMethods.BabyDiaryMemoryDeletePost;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneDataForSinglePost;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneModelSinglePost;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.comments.CommentsDetails;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryCommentPost;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryEditDate;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryLikePost;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter.MemoryLaneCommentsListAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.player.UniversalMediaController;
import in.mirivex.babyonboard.helper.player.UniversalVideoView;
import in.mirivex.babyonboard.helper.ratingDialog.RatingDialogActivity;
import in.mirivex.babyonboard.helper.smallBangAnimation.SmallBang;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the video view's callback so fullscreen changes arrive in onScaleChange and playback
 * events reach the logging hooks at the bottom of the class.
 */
public class SingleMemoryActivity extends AppCompatActivity implements UniversalVideoView.VideoViewCallback {


    /**
     * Glide request manager tied to this activity, shared by every image load on the screen.
     */
    RequestManager mRequestManager;
    /**
     * Burst animation attached to the window and played over the heart after a successful like.
     */
    SmallBang mSmallBang;
    public CardView cvMlane;
    public TextView txName, txCaption, txMlaneHashTags, txDesc, txDescNew, txDate, txTitle, txAge;
    public ImageView imgUser, imgMlane, imgAge, imgLikes, imgComment, imgWhatsapp, imgFacebook, imgShare;
    private ImageView imgDate,imgDelete,imgComments;
    public RelativeLayout rlMlane, rlAge;
    private RelativeLayout rlCommentLayout,rlLoader;
    public LinearLayout liMlane, liDesc, liMlaneMainView, liMlaneTwo, liMlaneUser, liUserDetails, liActionBar;
    public TextView txLikes, txViews;
    private TextView txComments;
    AppBarLayout appbar;
    private TextView toolbarTitle;
    private LinearLayout toolbarFinish;
    private LinearLayout liComments,liCommentsTwo;
    private EditText etComments;
    private Button btComments;
    private RecyclerView rvComments;
    private TextView txShare;
    /**
     * Height of the inline video area as computed in setVideoAreaSize; onScaleChange puts it back
     * when leaving fullscreen, and it stays 0 until that posted layout step has run.
     */
    private int cachedHeight;
    /**
     * Post id taken from the intent extra; it is used for the fetch, comments, date edits and
     * deletes, and for marking the post as liked in the locally stored list.
     */
    private String postId;
    private SessionManager sessionManager;

    View mVideoLayout;
    UniversalVideoView mVideoView;
    UniversalMediaController mMediaController;
    /**
     * Playback position in milliseconds, saved in onPause and in the instance state bundle, and
     * sought to when the fetched video starts if it is above 0.
     */
    private int mSeekPosition;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * From the commentLayout extra, default false; when true the screen opens with the comment
     * panel already showing.
     */
    private Boolean openCommentLayout;
    /**
     * From the notify extra; when true, leaving the screen starts MainActivity in a cleared task
     * instead of only finishing.
     */
    private Boolean notify = false;
    /**
     * From the refreshMainView extra, and also set after a successful like; when true, back from
     * the post view rebuilds MainActivity so the list shows the change.
     */
    private Boolean refreshMainView = false;
    /**
     * Mirrors the last value passed to onScaleChange so that back leaves fullscreen before doing
     * anything else.
     */
    private boolean isFullscreen;
    /**
     * Set only when the fetched post type is neither text-story nor milestone; onBackCall uses it
     * to decide whether the date button comes back after the comment panel closes.
     */
    private boolean showDateButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_single_memory_post);

        // SessionManager supplies the auth context to every ApiClient built in this class and the
        // user name for the commenter avatar.
        sessionManager = new SessionManager(this);
        mRequestManager = Glide.with(this);
        mSmallBang = SmallBang.attach2Window(this);

        // Extras may be absent, in which case the flags keep their field defaults and postId stays
        // null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            openCommentLayout = extras.getBoolean("commentLayout", false);
            postId = extras.getString("postId");
            notify = extras.getBoolean("notify");
            refreshMainView = extras.getBoolean("refreshMainView");
        }

        // Logs an Amplitude analytics event each time this activity is created, including the
        // recreate after a date edit.
        Amplitude.getInstance().logEvent("B Baby dairy single post view");

        liMlane = (LinearLayout) findViewById(R.id.liMlane);
        cvMlane = (CardView) findViewById(R.id.cvMlane);
        liMlaneTwo = (LinearLayout) findViewById(R.id.liMlaneTwo);
        liMlaneMainView = (LinearLayout) findViewById(R.id.liMlaneMainView);
        liMlaneUser = (LinearLayout) findViewById(R.id.liMlaneUser);
        imgUser = (ImageView) findViewById(R.id.imgUser);
        liUserDetails = (LinearLayout) findViewById(R.id.liUserDetails);
        txName = (TextView) findViewById(R.id.txName);
        txCaption = (TextView) findViewById(R.id.txCaption);
        txDate = (TextView) findViewById(R.id.txDate);
        liDesc = (LinearLayout) findViewById(R.id.liDesc);
        txDesc = (TextView) findViewById(R.id.txDesc);
        txDescNew = (TextView) findViewById(R.id.txDescNew);
        txMlaneHashTags = (TextView) findViewById(R.id.txMlaneHashTags);
        rlMlane = (RelativeLayout) findViewById(R.id.rlMlane);
        imgMlane = (ImageView) findViewById(R.id.imgMlane);
        rlAge = (RelativeLayout) findViewById(R.id.rlAge);
        imgAge = (ImageView) findViewById(R.id.imgAge);
        txAge = (TextView) findViewById(R.id.txAge);
        txTitle = (TextView) findViewById(R.id.txTitle);
        liActionBar = (LinearLayout) findViewById(R.id.liActionBar);
        imgLikes = (ImageView) findViewById(R.id.imgLikes);
        imgComment = (ImageView) findViewById(R.id.imgComment);
        imgWhatsapp = (ImageView) findViewById(R.id.imgWhatsapp);
        imgFacebook = (ImageView) findViewById(R.id.imgFacebook);
        imgShare = (ImageView) findViewById(R.id.imgShare);
        txViews = (TextView) findViewById(R.id.txViews);
        txLikes = (TextView) findViewById(R.id.txLikes);
        txComments = (TextView) findViewById(R.id.txComments);
        appbar = (AppBarLayout) findViewById(R.id.appbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackCall();
            }
        });

        // The default title is built from the current child's name; it is swapped for "Comments"
        // whenever the comment panel opens.
        toolbarTitle.setText(FunctionsClass.getChildName() + "'s Moments");

        btComments = (Button) findViewById(R.id.btComments);
        imgDelete = (ImageView) findViewById(R.id.imgDelete);

        mVideoLayout = findViewById(R.id.video_layout);
        mVideoView = (UniversalVideoView) findViewById(R.id.videoView);
        mMediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        rlCommentLayout = (RelativeLayout) findViewById(R.id.rlCommentLayout);
        rvComments = (RecyclerView) findViewById(R.id.rvComments);
        liComments = (LinearLayout) findViewById(R.id.liComments);
        imgComments = (ImageView) findViewById(R.id.imgComments);
        liCommentsTwo= (LinearLayout) findViewById(R.id.liCommentsTwo);
        etComments = (EditText) findViewById(R.id.etComments);
        btComments = (Button) findViewById(R.id.btComments);
        imgDate = (ImageView) findViewById(R.id.imgDate);
        txShare = (TextView) findViewById(R.id.txShare);

        // Comments are listed vertically, and a fixed size lets the RecyclerView skip relayout
        // when adapter contents change.
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setHasFixedSize(true);

        // Opening straight into comments hides the date and delete buttons and retitles the
        // toolbar, the same steps the comment icon and count perform later.
        if (openCommentLayout) {
            rlCommentLayout.setVisibility(View.VISIBLE);
            imgDate.setVisibility(View.GONE);
            imgDelete.setVisibility(View.GONE);
            toolbarTitle.setText("Comments");
        }

        // Both description views share the regular serif font so they look the same whichever one
        // the post type selects; the title uses the bold face.
        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif_Regular.ttf");
        txDesc.setTypeface(font1);
        txDescNew.setTypeface(font1);

        Typeface fon4Bold = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif_Bold.ttf");
        txTitle.setTypeface(fon4Bold);
        // Starts the post fetch; the like, share, comment-count and date controls get their
        // listeners only when this request answers with 200.
        getSingleMemoryDetails();


        // The text is trimmed before the check, so input made only of spaces is rejected with a
        // message and never sent.
        btComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String create = etComments.getText().toString().trim();
                if (create.length() == 0) {
                    HelperClass.displayMessageOnScreen(SingleMemoryActivity.this, "Comment cannot be empty!", true);
                } else {
                    BabyDiaryCommentPost post = new BabyDiaryCommentPost();
                    post.setPost_id(postId);
                    post.setComment(create);
                    postComment(post);
                }

            }
        });

        // One listener serves both dialog buttons; only the positive button sends the delete
        // request, and the negative one sends nothing and lets the dialog close.
        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        BabyDiaryMemoryDeletePost post = new BabyDiaryMemoryDeletePost();
                        post.setPost_id(postId);
                        deleteMemoryPost(post);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };

        // Delete always goes through a yes/no confirmation, and the request is built only inside
        // the positive branch above.
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SingleMemoryActivity.this);
                builder.setMessage("Are you sure to delete?").setPositiveButton("Yes", dialogClickListener)
                        .setNegativeButton("No", dialogClickListener).show();
            }
        });

    }

    /**
     * Shows the loader and asks the server for this post under the current child id; a 200 fills
     * every view and sets the listeners, any other status shows a message and restarts
     * MainActivity in a fresh task, and a network failure only hides the loader.
     */
    public void getSingleMemoryDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);

        // Both the child id and postId go into the request, so a post must belong to the current
        // child for the call to succeed.
        Call<MemoryLaneModelSinglePost> call = apiService.getUserMemoriesSinglePost(FunctionsClass.getChildID(), postId);


        Log.d("asdscs", FunctionsClass.getChildID() + " ||||||| " + postId);

        call.enqueue(new Callback<MemoryLaneModelSinglePost>() {
            @Override
            public void onResponse(Call<MemoryLaneModelSinglePost> call, Response<MemoryLaneModelSinglePost> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("dscsd", String.valueOf(response.code()));

                // Only an exact 200 counts as success; any other status, including other 2xx
                // codes, goes to the else branch and leaves this screen.
                if (response.code() == 200) {

                    // The post container is made visible only on this path, so after a failure or
                    // error status the post content is never shown.
                    liMlane.setVisibility(View.VISIBLE);

                    final MemoryLaneDataForSinglePost memoryLaneDataForSinglePost = response.body().getMemoryLaneDataForSinglePost();

                    String name = memoryLaneDataForSinglePost.getMemoryLaneUserInfo().getName();
                    txName.setText(name);

                    FunctionsClass.loadImage(SingleMemoryActivity.this,
                            mRequestManager,memoryLaneDataForSinglePost.getMemoryLaneUserInfo().getPic(),
                            imgUser,TextDrawableFirstCharacter.imageRound(name, 30));

                    final int likesCount = memoryLaneDataForSinglePost.getMemoryLaneCounter().getLikes();
                    final int commentsCount = memoryLaneDataForSinglePost.getMemoryLaneCounter().getComments();

                    // Singular and plural labels: 1 gives "1 Like", while 0 or 5 give "0 Likes"
                    // and "5 Likes"; comments follow the same rule below.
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

                    final String postType = memoryLaneDataForSinglePost.getPost_type();

                    // With no likes yet, tapping the count text likes the post; once there is at
                    // least one like, the same text opens the list of people who liked it.
                    if (likesCount == 0) {
                        txLikes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String likedPostId = memoryLaneDataForSinglePost.get_id();
                                // The locally stored liked-id list is checked first, so a post
                                // already liked from this device shows "Already Liked!" and no
                                // request is sent.
                                if (Arrays.asList(FunctionsClass.getMemoryLikesList()).contains(likedPostId)) {
                                    HelperClass.displayMessageOnScreen(getApplicationContext(), "Already Liked!", false);
                                } else {
                                    BabyDiaryLikePost post = new BabyDiaryLikePost();
                                    post.setPost_id(memoryLaneDataForSinglePost.get_id());
                                    post.setPost_type(postType);

                                    // The heart stays disabled until the postLike request finishes,
                                    // which blocks a second request from a quick double tap.
                                    imgLikes.setClickable(false);
                                    postLike(post, txLikes, likesCount, commentsCount);
                                }
                            }
                        });
                    } else {
                        txLikes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle;
                                bundle = new Bundle();
                                bundle.putString("postId", memoryLaneDataForSinglePost.get_id());

                                if (likesCount != 0) {
                                    IntentFlow.from(SingleMemoryActivity.this).with(bundle).to(MemoryLaneLikesActivity.class);
                                }
                            }
                        });
                    }

                    // Tapping the comment count opens the comment panel in place and hides the
                    // date and delete buttons, which onBackCall restores.
                    txComments.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rlCommentLayout.setVisibility(View.VISIBLE);
                            imgDate.setVisibility(View.GONE);
                            imgDelete.setVisibility(View.GONE);
                            toolbarTitle.setText("Comments");
                        }
                    });

                    List<String> hashtags = memoryLaneDataForSinglePost.getTags();
                    String hashTag = "";
                    for (int i = 0; i < hashtags.size(); i++) {
                        hashTag = hashTag + "   #" + hashtags.get(i);
                    }

                    String desc = memoryLaneDataForSinglePost.getMemoryLanePost().getDescription();

                    // A description counts as present only when it has non-space characters, so "
                    // " hides both description views.
                    if (desc.trim().length()!=0 && !desc.equals("")){
                        txDesc.setVisibility(View.VISIBLE);
                    }else{
                        txDesc.setVisibility(View.GONE);
                        txDescNew.setVisibility(View.GONE);
                    }

                    // The post type picks the description view: for types other than text-story
                    // and milestone, txDesc is shown and the date button is enabled; for those two
                    // types, txDescNew is used and the date button stays hidden.
                    if (!postType.equals("text-story") && !postType.equals("milestone")){

                            imgDate.setVisibility(View.VISIBLE);
                            showDateButton = true;
                            if(desc.trim().length()!=0 && !desc.equals("")){
                                txDescNew.setVisibility(View.GONE);
                                txDesc.setVisibility(View.VISIBLE);
                            }else{
                                txDesc.setVisibility(View.GONE);
                                txDescNew.setVisibility(View.GONE);
                            }

                    }else {
                        imgDate.setVisibility(View.GONE);

                        if(desc.trim().length()!=0 && !desc.equals("")){
                            txDescNew.setVisibility(View.VISIBLE);
                            txDesc.setVisibility(View.GONE);
                        }else{
                            txDesc.setVisibility(View.GONE);
                            txDescNew.setVisibility(View.GONE);
                        }
                    }

                    // Both views get the same text whatever their visibility, because txDescNew is
                    // also drawn to a bitmap when sharing.
                    txDesc.setText(desc);
                    txDescNew.setText(desc);
                    txMlaneHashTags.setText(hashTag.trim());
                    txTitle.setText(memoryLaneDataForSinglePost.getMemoryLanePost().getTitle());
                    // The relative time text comes from the server-supplied date difference, not
                    // from the device clock.
                    txDate.setText(FunctionsClass.getTimeAgo(memoryLaneDataForSinglePost.getDateDifference()));

                    // The resized image URL drives the picture and the sharing choice, while
                    // getPic supplies the full media path that is also used as the video source.
                    final String imageUrl = memoryLaneDataForSinglePost.getMemoryLanePost().getRezised_image_url();
                    String vidoeUrl = memoryLaneDataForSinglePost.getMemoryLanePost().getPic();

                    FunctionsClass.loadImageForMemoryLane(SingleMemoryActivity.this,mRequestManager,
                            imageUrl,
                            memoryLaneDataForSinglePost.getMemoryLanePost().getPic(),
                            imgMlane,R.mipmap.loading_spinner);

                    // The image area is shown only when the resized URL is non-null, non-empty and
                    // not the literal "text00000"; any of those cases hides it.
                    if (memoryLaneDataForSinglePost.getMemoryLanePost().getRezised_image_url() != null) {

                        if (!imageUrl.equals("text00000") && !imageUrl.equals("")) {
                            rlMlane.setVisibility(View.VISIBLE);
                        } else {
                            rlMlane.setVisibility(View.GONE);
                        }

                    } else {
                        rlMlane.setVisibility(View.GONE);
                    }

                    // The hashtag line is hidden when the post has no tags, so no empty row is
                    // left.
                    if(hashtags.size()==0){
                        txMlaneHashTags.setVisibility(View.GONE);
                    }

                    // The heart is drawn filled when postId is already in the locally stored liked
                    // list, so a like made earlier still shows after reopening.
                    if (FunctionsClass.getMemoryLikesList() != null) {

                        if ((Arrays.asList(FunctionsClass.getMemoryLikesList()).contains(postId))) {
                            imgLikes.setImageResource(R.mipmap.ic_heart_color);
                        }

                    }

                    // For video posts the still image is replaced by the video layout, the
                    // controller and this activity's callback are attached, and the layout is
                    // sized before the path is set.
                    if (memoryLaneDataForSinglePost.getMemoryLanePost().getFile_type().equals(MainActivity.MEDIA_TYPE_VIDEO)) {

                        imgMlane.setVisibility(View.GONE);
                        mVideoLayout.setVisibility(View.VISIBLE);
                        mVideoView.setMediaController(mMediaController);
                        mVideoView.setVideoViewCallback(SingleMemoryActivity.this);
                        setVideoAreaSize(vidoeUrl);

                        // A position restored from saved state or from onPause resumes playback
                        // instead of starting at 0.
                        if (mSeekPosition > 0) {
                            mVideoView.seekTo(mSeekPosition);
                        }
                        mVideoView.start();

                        mMediaController.setTitle(memoryLaneDataForSinglePost.getMemoryLanePost().getTitle());

                        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                Log.d("", "onCompletion ");
                            }
                        });

                    }

                    // The heart follows the same rule as the zero-like count text: skip if already
                    // liked locally, otherwise disable the heart and post the like with the counts
                    // captured from this response.
                    imgLikes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            String likedPostId = memoryLaneDataForSinglePost.get_id();
                            if (Arrays.asList(FunctionsClass.getMemoryLikesList()).contains(likedPostId)) {
                                HelperClass.displayMessageOnScreen(getApplicationContext(), "Already Liked!", false);

                            } else {
                                BabyDiaryLikePost post = new BabyDiaryLikePost();
                                post.setPost_id(memoryLaneDataForSinglePost.get_id());
                                post.setPost_type(postType);

                                imgLikes.setClickable(false);
                                postLike(post, txLikes, likesCount, commentsCount);
                            }
                        }
                    });

                    // The comment list comes from the same response body, so it only changes when
                    // the post is fetched again, as postComment does by reopening the screen.
                    List<CommentsDetails> commentsDetailsList = response.body().getMemoryLaneDataForSinglePost().getCommentsDetailsList();

                    imgComment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            rlCommentLayout.setVisibility(View.VISIBLE);
                            imgDate.setVisibility(View.GONE);
                            imgDelete.setVisibility(View.GONE);
                            toolbarTitle.setText("Comments");

                        }
                    });

                    // The comment bar shows the signed-in user's photo, with a round first-letter
                    // drawable of the session user name as the fallback.
                    FunctionsClass.loadImage(SingleMemoryActivity.this,
                            mRequestManager,FunctionsClass.getUserPhoto(),
                            imgComments,
                            TextDrawableFirstCharacter.imageRound(sessionManager.getUserName(), 30));


                    MemoryLaneCommentsListAdapter adapter = new MemoryLaneCommentsListAdapter(commentsDetailsList, SingleMemoryActivity.this);
                    rvComments.setAdapter(adapter);

                    imgWhatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (imageUrl == null && !imageUrl.equals("text00000") && !imageUrl.equals("")) {
                                FunctionsClass.shareTextOnSocialNetworks(SingleMemoryActivity.this, "com.whatsapp", desc);
                            } else {
                                FunctionsClass.shareTextAndImageToSocialNetworks(SingleMemoryActivity.this, "com.whatsapp", imgMlane, desc);
                            }

                        }
                    });

                    imgFacebook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (imageUrl == null && !imageUrl.equals("text00000") && !imageUrl.equals("")) {
                                FunctionsClass.shareTextOnSocialNetworks(SingleMemoryActivity.this, "com.facebook.katana", desc);
                            } else {
                                FunctionsClass.shareTextAndImageToSocialNetworks(SingleMemoryActivity.this, "com.facebook.katana", imgMlane, desc);
                            }
                        }
                    });

                    imgShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FunctionsClass.shareText(SingleMemoryActivity.this, desc);
                        }
                    });

                    txShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FunctionsClass.shareText(SingleMemoryActivity.this, desc);
                        }
                    });

                    // These replace the share listeners set above; without an image the description view is shared as a bitmap
                    imgWhatsapp.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a usable image, the image view and description are shared to
                            // the target app's package; otherwise txDescNew is drawn through its
                            // drawing cache and shared as a bitmap.
                            if(imageUrl!=null && !imageUrl.equals("text00000") && !imageUrl.equals("")){
                                FunctionsClass.shareTextAndImageToSocialNetworks(SingleMemoryActivity.this, "com.whatsapp", imgMlane,desc);
                            }else{
                                txDescNew.setDrawingCacheEnabled(true);
                                txDescNew.buildDrawingCache();
                                Bitmap bm = txDescNew.getDrawingCache();
                                FunctionsClass.shareBitmapOnSocialNetworks(SingleMemoryActivity.this,bm,desc,"com.whatsapp");
                            }
                        }
                    });

                    imgFacebook.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Same choice as the listener above, aimed at the other app package:
                            // image with caption when an image URL is present, otherwise the
                            // description rendered as a bitmap.
                            if(imageUrl!=null && !imageUrl.equals("text00000") && !imageUrl.equals("")){
                                FunctionsClass.shareTextAndImageToSocialNetworks(SingleMemoryActivity.this, "com.facebook.katana", imgMlane,desc);
                            }else{
                                txDescNew.setDrawingCacheEnabled(true);
                                txDescNew.buildDrawingCache();
                                Bitmap bm = txDescNew.getDrawingCache();
                                FunctionsClass.shareBitmapOnSocialNetworks(SingleMemoryActivity.this,bm,desc,"com.facebook.katana");
                            }
                        }
                    });

                    View.OnClickListener shareDescription = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sharing sends the description view as a bitmap when it is shown,
                            // otherwise the plain description text.
                            if (txDescNew.getVisibility() != View.VISIBLE) {
                                FunctionsClass.shareText(SingleMemoryActivity.this, desc);
                                return;
                            }
                            txDescNew.setDrawingCacheEnabled(true);
                            txDescNew.buildDrawingCache();
                            Bitmap bm = txDescNew.getDrawingCache();
                            FunctionsClass.shareBitmap(SingleMemoryActivity.this,bm,desc);
                        }
                    };
                    // One listener serves both the share icon and the share text, so they always
                    // behave the same.
                    imgShare.setOnClickListener(shareDescription);
                    txShare.setOnClickListener(shareDescription);


                } else {
                    // Any non-200 status is reported as a connection problem, and the user is sent
                    // to MainActivity in a cleared task rather than left on an empty screen.
                    HelperClass.displayMessageOnScreen(SingleMemoryActivity.this, "please check your internet connection!", false);
                    IntentFlow.from(SingleMemoryActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }

                // This listener is set after either branch and reads the captured response when
                // tapped; the button is only visible for post types that enabled it above.
                imgDate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy");
                        final Calendar cl = Calendar.getInstance();
                        try {
                            // The picker opens on the post's stored creation date, parsed as epoch
                            // milliseconds; if that value is missing or not a number the exception
                            // is swallowed and the picker opens on today.
                            MemoryLaneModelSinglePost body = response.body();
                            MemoryLaneDataForSinglePost memoryLaneDataForSinglePost = body.getMemoryLaneDataForSinglePost();
                            String pic_creation_date = memoryLaneDataForSinglePost.getMemoryLanePost().getPic_creation_date();
                            long picCreationDate = Long.parseLong(pic_creation_date);
                            cl.setTimeInMillis(picCreationDate);
                        } catch (Exception e){
                        }
                        DatePickerDialog datePickerDialog = new DatePickerDialog(SingleMemoryActivity.this, new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                Calendar cl = Calendar.getInstance();
                                // DatePicker months are zero-based like Calendar's, so they pass
                                // straight through, and the time of day stays at the current
                                // moment because the Calendar starts from now; the new date is
                                // then sent as a millisecond string.
                                cl.set(year, month, dayOfMonth);
                                BabyDiaryEditDate babyDiaryEditDate = new BabyDiaryEditDate();
                                babyDiaryEditDate.setPost_id(postId);
                                babyDiaryEditDate.setNewDate(String.valueOf(cl.getTimeInMillis()));
                                babyDiaryEditDate.setVersion_code(24);
                                postEditDate(babyDiaryEditDate);
                            }
                        }, cl.get(Calendar.YEAR), cl.get(Calendar.MONTH), cl.get(Calendar.DAY_OF_MONTH));

                        datePickerDialog.show();
                    }
                });

            }

            // On a network failure only the loader is hidden; the post container stays as the
            // layout left it and no listeners are set.
            @Override
            public void onFailure(Call<MemoryLaneModelSinglePost> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    public void shareFunction(String type, String desc, String imageurl) {

        if (imageurl == null && !imageurl.equals("")) {
            FunctionsClass.shareTextAndImageToSocialNetworks(this, desc, imgMlane, desc);
        } else {
            FunctionsClass.shareTextOnSocialNetworks(this, type, desc);
        }
    }

    /**
     * Sends one like and, on 200, updates the labels from the counts captured at fetch time, e.g.
     * likesCount 4 shows "5 Likes" and 0 shows "1 Like", while the comment label is rewritten
     * unchanged.
     */
    private void postLike(final BabyDiaryLikePost babyDiaryLikePost,final TextView txLikes, final int likesCount, final int commentsCount){

        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<BabyDiaryLikePost> call = apiService.postBabyDiaryLike(babyDiaryLikePost);

        call.enqueue(new Callback<BabyDiaryLikePost>() {
            @Override
            public void onResponse(Call<BabyDiaryLikePost> call, Response<BabyDiaryLikePost> response) {
                Log.d("asads",String.valueOf(response.code()));

                // The heart is re-enabled whatever the status, so a rejected like can be tried
                // again.
                imgLikes.setClickable(true);

                if (response.code() == 200){

                    txLikes.setText(String.valueOf(likesCount + 1) + (likesCount + 1 == 1 ? " Like" : " Likes"));
                    txComments.setText(String.valueOf(commentsCount) + (commentsCount == 1 ? " Comment" : " Comments"));
                    txLikes.setVisibility(View.VISIBLE);
                    imgLikes.setImageResource(R.mipmap.ic_heart_color);
                    // Adding postId to the stored liked list makes later taps here, and the filled
                    // heart on reopening, treat the post as liked.
                    FunctionsClass.putMemoryLikesList(postId);
                    mSmallBang.bang(imgLikes);

                    // The rating screen may be opened after a like, depending on what
                    // FunctionsClass.showRatingDialogBox returns for this argument.
                    if (FunctionsClass.showRatingDialogBox(1)){
                        IntentFlow.from(SingleMemoryActivity.this).to(RatingDialogActivity.class);
                    }

                    // Marks that MainActivity should be rebuilt on back so its list reflects the
                    // new like.
                    refreshMainView = true;

                }

            }

            @Override
            public void onFailure(Call<BabyDiaryLikePost> call, Throwable t) {
                // The heart is made clickable again here as well as in onResponse.
                imgLikes.setClickable(true);
                rlLoader.setVisibility(View.GONE);
            }
        });


    }

    /**
     * Shows the loader and posts the comment; on 200 it starts a fresh copy of this screen with
     * the comment panel open and the refresh flag set, then finishes this one so the new comment
     * appears through a new fetch.
     */
    private void postComment(BabyDiaryCommentPost babyDiaryCommentPost) {

        rlLoader.setVisibility(View.VISIBLE);

        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<BabyDiaryCommentPost> call = apiService.postBabyDiaryComment(babyDiaryCommentPost);

        call.enqueue(new Callback<BabyDiaryCommentPost>() {
            @Override
            public void onResponse(Call<BabyDiaryCommentPost> call, Response<BabyDiaryCommentPost> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("asads",String.valueOf(response.code()));

                // On any other status the loader is hidden and the typed text stays in the box, so
                // the user can send it again.
                if (response.code() == 200){
                    Bundle bundle;
                    bundle = new Bundle();
                    bundle.putString("postId", postId);
                    bundle.putBoolean("commentLayout", true);
                    bundle.putBoolean("refreshMainView", true);
                    IntentFlow.from(SingleMemoryActivity.this).with(bundle).to(SingleMemoryActivity.class);

                    // The rating screen may also open after a comment, checked with a different
                    // argument than the like path.
                    if (FunctionsClass.showRatingDialogBox(2)){
                        IntentFlow.from(SingleMemoryActivity.this).to(RatingDialogActivity.class);
                    }

                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<BabyDiaryCommentPost> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Sends the new post date; on 200 recreate() reruns onCreate with the same intent, which
     * fetches the post again with the updated date.
     */
    private void postEditDate(BabyDiaryEditDate babyDiaryEditDate) {

        rlLoader.setVisibility(View.VISIBLE);

        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<BabyDiaryEditDate> call = apiService.postMemoryEditDate(babyDiaryEditDate);

        call.enqueue(new Callback<BabyDiaryEditDate>() {
            @Override
            public void onResponse(Call<BabyDiaryEditDate> call, Response<BabyDiaryEditDate> response) {
                Log.d("asads",String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                if (response.code() == 200) {
                    recreate();
                }
            }

            @Override
            public void onFailure(Call<BabyDiaryEditDate> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Deletes the post; on 200 it clears the stored hashtag string and starts MainActivity in a
     * cleared task, since this post no longer exists to return to.
     */
    private void deleteMemoryPost(BabyDiaryMemoryDeletePost babyDiaryMemoryDeletePost){

        rlLoader.setVisibility(View.VISIBLE);

        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);

        Call<BabyDiaryMemoryDeletePost> call = apiService.deleteBabyDiaryPost(babyDiaryMemoryDeletePost);

        call.enqueue(new Callback<BabyDiaryMemoryDeletePost>() {
            @Override
            public void onResponse(Call<BabyDiaryMemoryDeletePost> call, Response<BabyDiaryMemoryDeletePost> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc",String.valueOf(response.code()));

                if (response.code() == 200){
                    FunctionsClass.putHashTagStrings("");
                    IntentFlow.from(SingleMemoryActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }

            }

            @Override
            public void onFailure(Call<BabyDiaryMemoryDeletePost> call, Throwable t) {
                Log.d("sdcsc",String.valueOf(t));
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Back first leaves video fullscreen; only when not fullscreen does it go through the normal
     * panel and screen handling.
     */
    @Override
    public void onBackPressed()
    {
        if (isFullscreen) {
            mVideoView.setFullscreen(false);
        } else {
            onBackCall();
        }
    }

    /**
     * Back has three levels: an open comment panel is closed and the date and delete buttons come
     * back, otherwise a pending refresh rebuilds MainActivity, otherwise callBack decides how to
     * leave.
     */
    public void onBackCall(){

        if (rlCommentLayout.getVisibility()==View.VISIBLE){
            rlCommentLayout.setVisibility(View.GONE);
            // The date button returns only for post types that enabled it in the fetch, and the
            // toolbar title is set to empty rather than back to the child-name title.
            imgDate.setVisibility(showDateButton ? View.VISIBLE : View.GONE);
            imgDelete.setVisibility(View.VISIBLE);
            toolbarTitle.setText("");
        }else {

            if (refreshMainView){
                IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                finish();
                overridePendingTransition(R.anim.abc_fade_in,R.anim.abc_fade_out);
            }else {
                callBack();
            }
        }

    }

    /**
     * Both branches finish with a fade; with notify set, MainActivity is also started in a cleared
     * task so the user lands on the main screen instead of whatever was below.
     */
    public void callBack(){

        if (notify) {
            IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }

    }

    /**
     * The position is saved only while the video is playing, so pausing an already stopped video
     * keeps the last saved position.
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
     * Sizing is posted to the layout's queue so getWidth returns the measured width; the height
     * keeps a 720:405 ratio, e.g. 1080 wide gives 1080 * 405 / 720 = 607 after truncation, and the
     * video path is set only after that.
     */
    private void setVideoAreaSize(String VIDEO_URL) {
        mVideoLayout.post(new Runnable() {
            @Override
            public void run() {
                int width = mVideoLayout.getWidth();
                // 16:9 video area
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

    /**
     * Stores mSeekPosition, the value captured in the last onPause, not the live position that is
     * logged.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d("", "onSaveInstanceState Position=" + mVideoView.getCurrentPosition());
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }

    /**
     * The restored position is read by the fetch callback when it starts the video, so playback
     * resumes from it.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mSeekPosition = savedInstanceState.getInt(SEEK_POSITION_KEY);
        Log.d("", "onRestoreInstanceState Position=" + mSeekPosition);
    }

    /**
     * Fullscreen stretches the video layout to fill its parent and hides the app bar, action row,
     * user row, description and title; leaving fullscreen brings back cachedHeight and shows all
     * of them again, whatever their visibility was before.
     */
    @Override
    public void onScaleChange(boolean isFullscreen) {
        this.isFullscreen = isFullscreen;
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mVideoLayout.setLayoutParams(layoutParams);
            appbar.setVisibility(View.GONE);
            liActionBar.setVisibility(View.GONE);
            liMlaneUser.setVisibility(View.GONE);
            liDesc.setVisibility(View.GONE);
            txTitle.setVisibility(View.GONE);

        } else {
            ViewGroup.LayoutParams layoutParams = mVideoLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = this.cachedHeight;
            mVideoLayout.setLayoutParams(layoutParams);
            appbar.setVisibility(View.VISIBLE);
            liActionBar.setVisibility(View.VISIBLE);
            liMlaneUser.setVisibility(View.VISIBLE);
            liDesc.setVisibility(View.VISIBLE);
            txTitle.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Playback event hooks from the video view; they only log and do not change any state.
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
}
