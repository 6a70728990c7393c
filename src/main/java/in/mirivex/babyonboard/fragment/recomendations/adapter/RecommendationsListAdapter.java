/*
 * Binds each social post (article, QA or poll) into one shared row layout and shows the section
 * that fits the post type and the adapter's filter. onBindViewHolder fills in the author,
 * counters, tag chips, first answer and poll percentages. It then attaches listeners that open
 * other screens through IntentFlow or send Retrofit requests via postLike, postFollower and
 * postPollLikeFunction. checksumsMap, keyed by author id, drives the follow button, profile taps
 * and the "cs" value passed on. Like and vote handlers check FunctionsClass lists before sending
 * and add to them after a 200 response.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.adroitandroid.hashtag.ChipCloud;
import com.adroitandroid.hashtag.ChipListener;
import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.cs.SocialDiaryChecksums;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.SocialDiaryPostDetails;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer.SocialDiaryAnswerData;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryLikePost;
import in.mirivex.babyonboard.database.models.postMethods.butIwantThis.BuyIWantThis;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.poll.IndividualPollLike;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UserFollowerModel;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.HashTagResultsActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddAnswerActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddExtraPoll;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.LikesActivity;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.RecommendationsListViewHolder;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.ratingDialog.RatingDialogActivity;
import in.mirivex.babyonboard.helper.smallBangAnimation.SmallBang;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * One instance holds the post list and both lookup maps by reference. They are read at bind time
 * and again inside click listeners, so changes the caller makes to them later are seen when a
 * listener fires.
 */
public class RecommendationsListAdapter extends RecyclerView.Adapter<RecommendationsListViewHolder> {
    /**
     * Serves as the context for assets, resources, Glide and IntentFlow. postLikeForAnswer also
     * finishes it after a successful poll vote.
     */
    Activity activity;
    /**
     * Raw map from author user id to a value. "me" marks the current user. Any other non-empty
     * value means the author is not followed yet, and that value is sent as "cs" when following. A
     * missing or empty value means the author is already followed.
     */
    HashMap checksumsMap;
    /**
     * Passed to ApiClient.getClient for every request this adapter sends, and to
     * MainActivity.postBuyIWantThis.
     */
    SessionManager sessionManager;
    /**
     * One value shared by all rows. Bind sets it for QA and poll rows. Each open-post listener
     * sets it again from its own row's type just before putting it in the Bundle, so for the three
     * known types the header sent always matches the tapped row.
     */
    private String toolbarHeader;
    boolean isTextViewClicked = false;
    boolean isTextViewClickedArticle = false;
    boolean isTextViewClickedAnswer = false;
    /**
     * Rows in display order. getItemCount returns its size, and every listener looks up its post
     * by the bound position at click time, not at bind time.
     */
    List<SocialDiaryPostDetails> socialDiaryPostDetailsList;
    /**
     * Reattached on every bind. postLike plays its burst on the heart through whichever instance
     * was stored last.
     */
    SmallBang mSmallBang;
    List<SocialDiaryChecksums> socialDiaryChecksumsList;

    /**
     * Maps author user id to a tick flag. The verified tick shows unless the entry is missing or
     * equals Boolean false.
     */
    HashMap profileIconTickMap;

    /**
     * Row filter. "All" shows article, QA and poll rows. "article", "QA" or "poll" shows rows of
     * that type and hides every section of the other rows.
     */
    String typeLocal;
    /**
     * Label for btWant when the post has an affiliate link but no web URL.
     */
    String buttonName;
    /**
     * Keeps the given references as they are. Nothing is copied, so the caller and the adapter
     * share the same lists and maps.
     */
    public RecommendationsListAdapter(List<SocialDiaryPostDetails> socialDiaryPostDetailsList, List<SocialDiaryChecksums> socialDiaryChecksumsList,
                                      Activity activity, SessionManager sessionManager, HashMap checksumMap, String type, String buttonName, HashMap profileIconTickMap) {
        this.socialDiaryPostDetailsList = socialDiaryPostDetailsList;
        this.activity = activity;
        this.socialDiaryChecksumsList = socialDiaryChecksumsList;
        this.checksumsMap = checksumMap;
        this.sessionManager = sessionManager;
        this.typeLocal = type;
        this.buttonName = buttonName;
        this.profileIconTickMap = profileIconTickMap;
    }

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself. Every
     * position uses the same layout, even though getItemViewType reports a different type for each
     * position.
     */
    @Override
    public RecommendationsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_recommendations, parent, false);
        return new RecommendationsListViewHolder(itemView);
    }

    /**
     * Rebuilds the whole row for the post at position, in this order: section visibility by type,
     * follow and tick state, texts and images, chips, answers, poll bars, then every listener.
     * Later steps can override earlier ones, so the order matters. Listeners capture position and
     * holder and read the list again when tapped.
     */
    @Override
    public void onBindViewHolder(final RecommendationsListViewHolder holder, final int position) {

        // Both typefaces are created from assets again on every bind, not cached.
        Typeface fontHeaderNormal = Typeface.createFromAsset(activity.getAssets(), "fonts/DroidSerif_Regular.ttf");
        holder.txStatusMsg.setTypeface(fontHeaderNormal);
        holder.txQandAHeading.setTypeface(fontHeaderNormal);
        holder.txPollHeading.setTypeface(fontHeaderNormal);

        Typeface fontHeaderNormalBold = Typeface.createFromAsset(activity.getAssets(), "fonts/DroidSerif_Bold.ttf");
        holder.txStatusMsgTitle.setTypeface(fontHeaderNormalBold);


        // Reattached on each bind so postLike has an animation helper bound to this activity's
        // window when a like succeeds.
        mSmallBang = SmallBang.attach2Window(activity);

        // The post type, matched against "article", "QA" and "poll". It is also sent as the post
        // type in like and buy requests, and it picks which section is captured for sharing.
        String TYPE = socialDiaryPostDetailsList.get(position).getPost_type();


        // In "All" mode, each known type shows its own section, hides the others and colours
        // viewLine. Any other type leaves the views as an earlier bind set them. In a filtered
        // mode, a matching row is shown the same way and a non-matching row has every section set
        // GONE. A typeLocal that matches none of the four values skips this block entirely.
        if(typeLocal.equals("All")){
            if(TYPE.equals("article")){
                holder.liRecco.setVisibility(View.VISIBLE);
                holder.liFeedView.setVisibility(View.VISIBLE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.VISIBLE);
                holder.liIWantButton.setVisibility(View.VISIBLE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                holder.viewArticle.setVisibility(View.VISIBLE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.GONE);

                holder.viewLine.setBackgroundColor(activity.getResources().getColor(R.color.bobBlue));
            }else if(TYPE.equals("QA")){
                holder.liRecco.setVisibility(View.VISIBLE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.VISIBLE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.VISIBLE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.VISIBLE);

                toolbarHeader = "Question and Answer";

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.VISIBLE);

                holder.viewLine.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }else if(TYPE.equals("poll")){
                holder.liRecco.setVisibility(View.VISIBLE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.VISIBLE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                toolbarHeader = "Poll";

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.VISIBLE);
                holder.viewQA.setVisibility(View.GONE);

                holder.viewLine.setBackgroundColor(activity.getResources().getColor(R.color.yellow_new));
            }
        }else if(typeLocal.equals("article")){
            if(TYPE.equals("article")){
                holder.liRecco.setVisibility(View.VISIBLE);
                holder.liFeedView.setVisibility(View.VISIBLE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.VISIBLE);
                holder.liIWantButton.setVisibility(View.VISIBLE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                holder.viewArticle.setVisibility(View.VISIBLE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.GONE);

                holder.viewLine.setBackgroundColor(activity.getResources().getColor(R.color.bobBlue));
            }else{
                // A non-matching article-filter row keeps only the views this block does not
                // touch, but the link check near the end of bind can show btWant and its layout
                // again.
                holder.liRecco.setVisibility(View.GONE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.GONE);
            }
        }else if(typeLocal.equals("QA")){
            if(TYPE.equals("QA")){
                holder.liRecco.setVisibility(View.VISIBLE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.VISIBLE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.VISIBLE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.VISIBLE);

                toolbarHeader = "Question and Answer";

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.VISIBLE);

                holder.viewLine.setBackgroundColor(activity.getResources().getColor(R.color.colorPrimary));
            }else{
                holder.liRecco.setVisibility(View.GONE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.GONE);

                holder.viewLine.setBackgroundColor(activity.getResources().getColor(R.color.yellow_new));
            }
        }else if(typeLocal.equals("poll")){
            if(TYPE.equals("poll")){
                holder.liRecco.setVisibility(View.VISIBLE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.VISIBLE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                toolbarHeader = "Poll";

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.VISIBLE);
                holder.viewQA.setVisibility(View.GONE);
            }else{
                holder.liRecco.setVisibility(View.GONE);
                holder.liFeedView.setVisibility(View.GONE);
                holder.liQandA.setVisibility(View.GONE);
                holder.liPoll.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.btWant.setVisibility(View.GONE);
                holder.liIWantButton.setVisibility(View.GONE);
                holder.liAnswerExtraView.setVisibility(View.GONE);

                holder.viewArticle.setVisibility(View.GONE);
                holder.viewPoll.setVisibility(View.GONE);
                holder.viewQA.setVisibility(View.GONE);
            }
        }

        // Example: value "me" hides the button. A non-empty value such as a checksum shows "+
        // Follow". Null or "" shows a grey "Following". The "me" branch also hides txQandAWaiting,
        // but the answer block below shows it again when the post's answer list is empty.
        if(checksumsMap.get(socialDiaryPostDetailsList.get(position).getUser_id())!= null && !checksumsMap.get(socialDiaryPostDetailsList.get(position).getUser_id()).equals("")){
            if(checksumsMap.get(socialDiaryPostDetailsList.get(position).getUser_id()).equals("me")){
                holder.btFollow.setVisibility(View.GONE);
                holder.txQandAWaiting.setVisibility(View.GONE);
            }else{
                holder.btFollow.setVisibility(View.VISIBLE);
                holder.btFollow.setText("+ Follow");
                holder.btFollow.setClickable(true);
            }
        }else{
            holder.btFollow.setVisibility(View.VISIBLE);
            holder.btFollow.setText("Following");
            holder.btFollow.setTextColor(activity.getResources().getColor(R.color.desc_text_color));
            holder.btFollow.setClickable(false);
        }

        // equals(false) autoboxes to Boolean.FALSE, so only a stored Boolean false hides the tick.
        // Any other non-null value, including the string "false", shows it.
        if (profileIconTickMap.get(socialDiaryPostDetailsList.get(position).getUser_id()) != null && !profileIconTickMap.get(socialDiaryPostDetailsList.get(position).getUser_id()).equals(false)) {
            holder.imgUserTick.setVisibility(View.VISIBLE);
        }else{
            holder.imgUserTick.setVisibility(View.GONE);
        }


        // Recommendation

        final String name = socialDiaryPostDetailsList.get(position).getSocialDiaryUserInfo().getName();
        holder.txName.setText(name);
        String caption = socialDiaryPostDetailsList.get(position).getSocialDiaryUserInfo().getTitle();
        holder.txCaption.setText(caption);


        String URL_IMAGE = socialDiaryPostDetailsList.get(position).getSocialDiaryUserInfo().getPic();
        // The author picture is loaded with a round first-letter drawable of the name at size 30
        // as both placeholder and error image, then cropped to a circle by GlideCircleTransform.
        Glide.with(activity)
                .load(URL_IMAGE)
                .error(TextDrawableFirstCharacter.imageRound(name, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(name, 30))
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext()))
                .into(holder.imgUser);

        // Read once at bind. postLike receives these same values, so the text it writes after a
        // like is built from the bind-time counts, not from the server.
        final int likesCount = socialDiaryPostDetailsList.get(position).getSocialDiaryCounters().getLikes();
        final int commentsCount = socialDiaryPostDetailsList.get(position).getSocialDiaryCounters().getComments();

        // Example: 1 gives "1 Like", while 0 and 5 give "0 Likes" and "5 Likes". Comments follow
        // the same rule.
        if(likesCount == 1){
            holder.txLikes.setText(String.format("%s Like",String.valueOf(likesCount)));
        }else{
            holder.txLikes.setText(String.format("%s Likes",String.valueOf(likesCount)));
        }

        if(commentsCount == 1){
            holder.txComments.setText(String.valueOf(commentsCount) + " Comment");
        }else{
            holder.txComments.setText(String.valueOf(commentsCount) + " Comments");
        }

        // Chosen at bind time. With zero likes, the counter text acts as a second like button.
        // Otherwise it opens the list of likers. After a successful like the listener is not
        // swapped, so a later tap on the text finds the post in the like list and shows "Already
        // Liked!".
        if (likesCount == 0){
            holder.txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final String postId = socialDiaryPostDetailsList.get(position).get_id();

                    // Looks up the post id in the local like list before sending, so a post liked
                    // on this device gets a message instead of a second request.
                    if (Arrays.asList(FunctionsClass.getRecommendationLikesList()).contains(postId)) {
                        HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Already Liked!", false);
                    } else {
                        BabyDiaryLikePost likePost = new BabyDiaryLikePost();

                        likePost.setPost_id(socialDiaryPostDetailsList.get(position).get_id());
                        likePost.setPost_type(TYPE);
                        // Likes are blocked while the request is in flight. onResponse turns them
                        // back on for any HTTP code, and onFailure does the same after a network
                        // error.
                        holder.imgLikes.setClickable(false);
                        postLike(likePost, holder.txLikes, likesCount, commentsCount, holder.imgLikes, postId, holder.txComments);
                    }
                }
            });
        }else{
            // With at least one like, tapping the counter opens LikesActivity with the post id
            // under "postId".
            holder.txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("postId",socialDiaryPostDetailsList.get(position).get_id());
                    if(likesCount != 0) {
                        IntentFlow.from(activity).with(bundle).to(LikesActivity.class);
                    }
                }
            });
        }

        // Opens the post screen with commentLayout true, the same extras as the comment icon. The
        // row, status text and see-more taps leave commentLayout out.
        holder.txComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the three known types set the header. Any other type sends whatever value
                // some row stored last.
                if (TYPE.equals("article")) {
                    toolbarHeader = "Recommendation";
                } else if (TYPE.equals("QA")) {
                    toolbarHeader = "Question and Answer";
                } else if (TYPE.equals("poll")) {
                    toolbarHeader = "Poll";
                }

                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                String userID = socialDiaryPostDetailsList.get(position).getUser_id();
                // Reads the author's checksum. A missing entry is passed on as empty, which means
                // the author is already followed.
                String cs = checksumOf(userID);
                // Mirrors the tick visibility that bind set, so the post screen receives the same
                // verified state the row shows.
                Boolean tick = false;
                if (holder.imgUserTick.getVisibility() == View.VISIBLE) {
                    tick = true;
                } else {
                    tick = false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cs", cs);
                bundle.putBoolean("tick", tick);
                bundle.putString("id", postId);
                bundle.putBoolean("commentLayout", true);
                bundle.putString("toolbarHeader", toolbarHeader);
                IntentFlow.from(activity).with(bundle).to(ArticleActivity.class);
            }
        });

        // Show a filled heart for posts that were already liked

        String postID = socialDiaryPostDetailsList.get(position).get_id();
        // The heart is only ever switched to the filled icon here. A holder is reused only at its
        // own position, because getItemViewType gives each position its own type.
        if ((FunctionsClass.getRecommendationLikesList() != null) && Arrays.asList(FunctionsClass.getRecommendationLikesList()).contains(postID)) {
            holder.imgLikes.setImageResource(R.mipmap.ic_heart_color);
        }

        // Follows the same check-then-send path as the zero-likes counter. The heart stays
        // unclickable until postLike's callback runs.
        holder.imgLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                if (Arrays.asList(FunctionsClass.getRecommendationLikesList()).contains(postId)) {
                    HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Already Liked!", false);
                } else {
                    BabyDiaryLikePost likePost = new BabyDiaryLikePost();

                    likePost.setPost_id(socialDiaryPostDetailsList.get(position).get_id());
                    likePost.setPost_type(TYPE);
                    holder.imgLikes.setClickable(false);
                    postLike(likePost, holder.txLikes, likesCount, commentsCount, holder.imgLikes, postId, holder.txComments);
                }
            }
        });

        // getTags must not return null, because size() is called on it. An empty list gives empty
        // tag strings and no chips.
        List<String> tags = socialDiaryPostDetailsList.get(position).getTags();

        // Example: tags ["sleep", "food"] build "   #sleep   #food", with three spaces before each
        // hash.
        String TAGS_Article = "";
        for (int i = 0; i < tags.size(); i++) {

            String str = "   #";
            String tagName = tags.get(i);

            tagName = str + tagName;
            TAGS_Article = TAGS_Article + tagName;

        }

        // Chip labels are the raw tag texts. Selected and deselected states share one colour, so
        // selecting a chip changes nothing visible, and chipDeselected does nothing.
        final String[] hash_tags_article = tags.toArray(new String[tags.size()]);
        new ChipCloud.Configure()
                .chipCloud(holder.chip_cloud_article)
                .selectedColor(Color.parseColor("#116189"))
                .selectedFontColor(Color.parseColor("#116189"))
                .deselectedColor(Color.parseColor("#116189"))
                .deselectedFontColor(Color.parseColor("#116189"))
                .labels(hash_tags_article)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {
                        Bundle bundle = new Bundle();
                        // Sends the tapped tag to HashTagResultsActivity under "action" with every
                        // '#' removed. For example, a tag stored as "#sleep" is sent as "sleep".
                        bundle.putString("action", hash_tags_article[i].replace("#", ""));
                        IntentFlow.from(activity).with(bundle).to(HashTagResultsActivity.class);
                    }

                    @Override
                    public void chipDeselected(int i) {

                    }
                })
                .build();

        // getDescription must not return null. An empty description hides the status text. The
        // same value is captured as the share text in all four share listeners.
        String desc = socialDiaryPostDetailsList.get(position).getQuestionData().getDescription();
        if(desc.length() == 0){
            holder.txStatusMsg.setVisibility(View.GONE);
        }else {
            holder.txStatusMsg.setVisibility(View.VISIBLE);
            holder.txStatusMsg.setText(desc);
        }


        String title = socialDiaryPostDetailsList.get(position).getQuestionData().getTitle();
        holder.txStatusMsgTitle.setText(title);


        // The article picture shows the loading spinner while loading and also when the load
        // fails.
        String URL_IMAGE_ARTICLE = socialDiaryPostDetailsList.get(position).getQuestionData().getPic();

        Glide.with(activity)
                .load(URL_IMAGE_ARTICLE)
                .error(R.mipmap.loading_spinner)
                .placeholder(R.mipmap.loading_spinner)
                .crossFade()
                .fitCenter()
                .into(holder.imgPost);

        // Q&A
        List<String> tags1 = socialDiaryPostDetailsList.get(position).getTags();



        // Same "   #tag" format as above. Unlike the other two tag strings, this one leaves bind,
        // as the "hashtags" extra for AddAnswerActivity.
        String TAGS_QandA = "";
        for (int i = 0; i < tags1.size(); i++) {

            String str = "   #";
            String tagName = tags1.get(i);

            tagName = str + tagName;
            TAGS_QandA = TAGS_QandA + tagName;

        }

        holder.txQandAHeading.setText(socialDiaryPostDetailsList.get(position).getQuestionData().getTitle());

        // Example: an author named "Sam" gives "Sam is waiting for your reply!". Whether it shows
        // is decided by the follow block above and the answer block below.
        holder.txQandAWaiting.setText(String.format("%s is waiting for your reply!",name));

        final String[] hash_tags_qa = tags1.toArray(new String[tags1.size()]);

        new ChipCloud.Configure()
                .chipCloud(holder.chip_cloud_qa)
                .selectedColor(Color.parseColor("#116189"))
                .selectedFontColor(Color.parseColor("#116189"))
                .deselectedColor(Color.parseColor("#116189"))
                .deselectedFontColor(Color.parseColor("#116189"))
                .labels(hash_tags_qa)
                .textSize(24)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", hash_tags_qa[i].replace("#", ""));
                        IntentFlow.from(activity).with(bundle).to(HashTagResultsActivity.class);
                    }

                    @Override
                    public void chipDeselected(int i) {

                    }
                })
                .build();

        // A new LinearLayoutManager is set on every bind. The answer block below hides this list
        // whenever the post has a non-null answer list.
        holder.rlQandA_Answers.setLayoutManager(new LinearLayoutManager(activity));
        holder.rlQandA_Answers.setHasFixedSize(true);

        // The same getter feeds the poll section further down, so for a poll post the answers are
        // its options.
        final List<SocialDiaryAnswerData> socialDiaryAnswerDataList = socialDiaryPostDetailsList.get(position).getSocialDiaryAnswerDataList();

        // Not gated by post type, so it runs for article and poll rows too. A null list leaves
        // these views as the visibility block set them. An empty list shows only the waiting
        // prompt. A non-empty list shows the count header and fills in the first answer.
        if (!(socialDiaryAnswerDataList == null)) {
            if (socialDiaryAnswerDataList.size() == 0) {

                holder.txQandAWaiting.setVisibility(View.VISIBLE);
                holder.btAnswerSeeMore.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.liAnswerView.setVisibility(View.GONE);
                holder.txAnswerHeader.setVisibility(View.GONE);
                holder.liSeeAnswers.setVisibility(View.GONE);
                holder.liAnswerUserLayout.setVisibility(View.GONE);
            } else {
                holder.liAnswerUserLayout.setVisibility(View.GONE);
                if (socialDiaryAnswerDataList.size() == 1) {
                    holder.btAnswerSeeMore.setVisibility(View.GONE);

                    holder.txAnswerHeader.setVisibility(View.VISIBLE);
                    holder.liSeeAnswers.setVisibility(View.VISIBLE);
                    // Example: one answer gives "SEE 1 ANSWER", and four answers give "SEE 4
                    // ANSWERS". The see-more button is hidden in both cases.
                    holder.txAnswerHeader.setText("SEE " + String.valueOf(socialDiaryAnswerDataList.size()) + " ANSWER");

                } else {
                    holder.btAnswerSeeMore.setVisibility(View.GONE);

                    holder.txAnswerHeader.setVisibility(View.VISIBLE);
                    holder.liSeeAnswers.setVisibility(View.VISIBLE);
                    holder.txAnswerHeader.setText("SEE " + String.valueOf(socialDiaryAnswerDataList.size()) + " ANSWERS");
                }


                holder.txQandAWaiting.setVisibility(View.GONE);
                holder.rlQandA_Answers.setVisibility(View.GONE);
                holder.liAnswerView.setVisibility(View.GONE);

                // Only index 0 is displayed. This branch runs only when the list has at least one
                // element, so get(0) is in range.
                String answerHead = socialDiaryAnswerDataList.get(0).getAnswer().getTitle();
                holder.txAnswerHeading.setText(answerHead);

                String answerDescription = socialDiaryAnswerDataList.get(0).getAnswer().getDescription();
                holder.txAnswerDescription.setText(answerDescription);

                String answerUserName = socialDiaryAnswerDataList.get(0).getSocialDiaryAnswerUserDetails().getName();
                holder.txAnswerUserName.setText(answerUserName + " wrote this");

                String answerURL_IMAGE = socialDiaryAnswerDataList.get(0).getSocialDiaryAnswerUserDetails().getPic();

                // The placeholder and error letter come from the post author's name, not from the
                // answerer's name.
                Glide.with(activity)
                        .load(answerURL_IMAGE)
                        .error(TextDrawableFirstCharacter.imageRound(name, 30))
                        .placeholder(TextDrawableFirstCharacter.imageRound(name, 30))
                        .crossFade()
                        .fitCenter()
                        .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext()))
                        .into(holder.imgAnswerUser);

                String answerThumbnail = socialDiaryAnswerDataList.get(0).getAnswer().getThumbnail();

                // A null or empty thumbnail hides the answer image. Otherwise it loads with a
                // first-letter drawable of the answer title as placeholder and error image.
                if (!(answerThumbnail == null || answerThumbnail.equals(""))) {
                    holder.imgAnswer.setVisibility(View.VISIBLE);
                    Glide.with(activity)
                            .load(answerThumbnail)
                            .error(TextDrawableFirstCharacter.imageRound(answerHead, 30))
                            .placeholder(TextDrawableFirstCharacter.imageRound(answerHead, 30))
                            .crossFade()
                            .fitCenter()
                            .into(holder.imgAnswer);

                } else {
                    holder.imgAnswer.setVisibility(View.GONE);
                }

            }
        }
        // Copied to a final local so the anonymous listener below can capture it.
        final String finalTAGS_QandA = TAGS_QandA;
        // Opens AddAnswerActivity with the post id, the QA tag string and the question title, all
        // read when tapped.
        holder.btAddQandAAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                String question = socialDiaryPostDetailsList.get(position).getQuestionData().getTitle();

                Bundle bundle = new Bundle();
                bundle.putString("postId", postId);
                bundle.putString("hashtags", finalTAGS_QandA);
                bundle.putString("question", question);
                IntentFlow.from(activity).with(bundle).to(AddAnswerActivity.class);
            }
        });

        // Poll
        List<String> tags2 = socialDiaryPostDetailsList.get(position).getTags();



        String TAGS_Poll = "";
        for (int i = 0; i < tags2.size(); i++) {

            String str = "   #";
            String tagName = tags2.get(i);

            tagName = str + tagName;
            TAGS_Poll = TAGS_Poll + tagName;

        }

        // Poll rows use the same question title as the article and QA headings.
        String caption_Poll = socialDiaryPostDetailsList.get(position).getQuestionData().getTitle();

        holder.txPollHeading.setText(caption_Poll);

        final String[] hash_tags_poll = tags2.toArray(new String[tags2.size()]);

        new ChipCloud.Configure()
                .chipCloud(holder.chip_cloud_poll)
                .selectedColor(Color.parseColor("#116189"))
                .selectedFontColor(Color.parseColor("#116189"))
                .deselectedColor(Color.parseColor("#116189"))
                .deselectedFontColor(Color.parseColor("#116189"))
                .labels(hash_tags_poll)
                .textSize(24)
                .chipListener(new ChipListener() {
                    @Override
                    public void chipSelected(int i) {
                        Bundle bundle = new Bundle();
                        bundle.putString("action", hash_tags_poll[i].replace("#", ""));
                        IntentFlow.from(activity).with(bundle).to(HashTagResultsActivity.class);
                    }

                    @Override
                    public void chipDeselected(int i) {

                    }
                })
                .build();


        // Poll options are the post's answers, in list order. A null list skips the whole poll
        // block, including the add-option listener below.
        final List<SocialDiaryAnswerData> socialDiaryAnswerData = socialDiaryPostDetailsList.get(position).getSocialDiaryAnswerDataList();

        if (!(socialDiaryAnswerData == null)) {

            // size picks which branch below fills the option rows. Branches exist only for one to
            // six options.
            int size = socialDiaryAnswerData.size();
            List<Integer> analyzingDataList = new ArrayList<>();
            int ansLike, totalLike = 0;
            // Example: option likes [1, 2] give analyzingDataList [1, 2] and totalLike 3.
            for (int i = 0; i < socialDiaryAnswerData.size(); i++) {

                ansLike = socialDiaryAnswerData.get(i).getLikes();
                totalLike = totalLike + socialDiaryAnswerData.get(i).getLikes();
                analyzingDataList.add(i, ansLike);

            }

            // Both add-option controls start hidden. Branches for one to five options turn them
            // back on, and the six-option branch keeps them off. A size of 0 or more than 6
            // matches no branch, so they stay hidden and the option rows keep their earlier
            // visibility.
            holder.btAddPollAnswer.setVisibility(View.GONE);
            holder.rlAddOption.setVisibility(View.GONE);

            if (size == 1) {
                holder.rlOptionOne.setVisibility(View.VISIBLE);
                holder.rlOptionTwo.setVisibility(View.GONE);
                holder.rlOptionThree.setVisibility(View.GONE);
                holder.rlOptionFour.setVisibility(View.GONE);
                holder.rlOptionFive.setVisibility(View.GONE);
                holder.rlOptionSix.setVisibility(View.GONE);

                int percentageOne = 0;
                if (totalLike > 0) {
                    // The int product is widened to float for Math.round, then divided as
                    // integers, which truncates. With likes [1, 2] and total 3: 100/3 = 33 and
                    // 200/3 = 66, so the bars show 33 and 66 and sum to 99. The totalLike check
                    // avoids division by zero when no option has likes.
                    percentageOne = Math.round((analyzingDataList.get(0) * 100)) / totalLike;
                } else {
                    percentageOne = 0;
                }

                // Text is the percentage, a percent sign, three spaces and the option title, for
                // example "33%   Yes".
                holder.txViewOne.setText(String.valueOf(percentageOne) + "%" + "   " + socialDiaryAnswerData.get(0).getAnswer().getTitle());

                holder.progressBarHorizontalOne.setProgress(percentageOne);
                holder.btAddPollAnswer.setVisibility(View.VISIBLE);
                holder.rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 2) {
                holder.rlOptionOne.setVisibility(View.VISIBLE);
                holder.rlOptionTwo.setVisibility(View.VISIBLE);
                holder.rlOptionThree.setVisibility(View.GONE);
                holder.rlOptionFour.setVisibility(View.GONE);
                holder.rlOptionFive.setVisibility(View.GONE);
                holder.rlOptionSix.setVisibility(View.GONE);

                int percentageOne = 0, percentageTwo = 0;
                if (totalLike > 0) {
                    percentageOne = Math.round((analyzingDataList.get(0) * 100)) / totalLike;
                } else {
                    percentageOne = 0;
                }
                if (totalLike > 0) {
                    percentageTwo = Math.round((analyzingDataList.get(1) * 100)) / totalLike;
                } else {
                    percentageTwo = 0;
                }

                // Each option row shows its own percentage text and bar, taken from the matching
                // index of both lists.
                holder.txViewOne.setText(String.valueOf(percentageOne) + "%" + "   " + socialDiaryAnswerData.get(0).getAnswer().getTitle());
                holder.txViewTwo.setText(String.valueOf(percentageTwo) + "%" + "   " + socialDiaryAnswerData.get(1).getAnswer().getTitle());

                holder.progressBarHorizontalOne.setProgress(percentageOne);
                holder.progressBarHorizontalTwo.setProgress(percentageTwo);
                holder.btAddPollAnswer.setVisibility(View.VISIBLE);
                holder.rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 3) {

                holder.rlOptionOne.setVisibility(View.VISIBLE);
                holder.rlOptionTwo.setVisibility(View.VISIBLE);
                holder.rlOptionThree.setVisibility(View.VISIBLE);
                holder.rlOptionFour.setVisibility(View.GONE);
                holder.rlOptionFive.setVisibility(View.GONE);
                holder.rlOptionSix.setVisibility(View.GONE);

                int percentageOne = 0, percentageTwo = 0, percentageThree = 0;
                if (totalLike > 0) {
                    percentageOne = Math.round((analyzingDataList.get(0) * 100)) / totalLike;
                } else {
                    percentageOne = 0;
                }
                if (totalLike > 0) {
                    percentageTwo = Math.round((analyzingDataList.get(1) * 100)) / totalLike;
                } else {
                    percentageTwo = 0;
                }
                if (totalLike > 0) {
                    percentageThree = Math.round((analyzingDataList.get(2) * 100)) / totalLike;
                } else {
                    percentageThree = 0;
                }

                holder.txViewOne.setText(String.valueOf(percentageOne) + "%" + "   " + socialDiaryAnswerData.get(0).getAnswer().getTitle());
                holder.txViewTwo.setText(String.valueOf(percentageTwo) + "%" + "   " + socialDiaryAnswerData.get(1).getAnswer().getTitle());
                holder.txViewThree.setText(String.valueOf(percentageThree) + "%" + "   " + socialDiaryAnswerData.get(2).getAnswer().getTitle());

                holder.progressBarHorizontalOne.setProgress(percentageOne);
                holder.progressBarHorizontalTwo.setProgress(percentageTwo);
                holder.progressBarHorizontalThree.setProgress(percentageThree);
                holder.btAddPollAnswer.setVisibility(View.VISIBLE);
                holder.rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 4) {
                holder.rlOptionOne.setVisibility(View.VISIBLE);
                holder.rlOptionTwo.setVisibility(View.VISIBLE);
                holder.rlOptionThree.setVisibility(View.VISIBLE);
                holder.rlOptionFour.setVisibility(View.VISIBLE);
                holder.rlOptionFive.setVisibility(View.GONE);
                holder.rlOptionSix.setVisibility(View.GONE);

                int percentageOne = 0, percentageTwo = 0, percentageThree = 0, percentageFour = 0;
                if (totalLike > 0) {
                    percentageOne = Math.round((analyzingDataList.get(0) * 100)) / totalLike;
                } else {
                    percentageOne = 0;
                }
                if (totalLike > 0) {
                    percentageTwo = Math.round((analyzingDataList.get(1) * 100)) / totalLike;
                } else {
                    percentageTwo = 0;
                }
                if (totalLike > 0) {
                    percentageThree = Math.round((analyzingDataList.get(2) * 100)) / totalLike;
                } else {
                    percentageThree = 0;
                }
                if (totalLike > 0) {
                    percentageFour = Math.round((analyzingDataList.get(3) * 100)) / totalLike;
                } else {
                    percentageFour = 0;
                }

                holder.txViewOne.setText(String.valueOf(percentageOne) + "%" + "   " + socialDiaryAnswerData.get(0).getAnswer().getTitle());
                holder.txViewTwo.setText(String.valueOf(percentageTwo) + "%" + "   " + socialDiaryAnswerData.get(1).getAnswer().getTitle());
                holder.txViewThree.setText(String.valueOf(percentageThree) + "%" + "   " + socialDiaryAnswerData.get(2).getAnswer().getTitle());
                holder.txViewFour.setText(String.valueOf(percentageFour) + "%" + "   " + socialDiaryAnswerData.get(3).getAnswer().getTitle());

                holder.progressBarHorizontalOne.setProgress(percentageOne);
                holder.progressBarHorizontalTwo.setProgress(percentageTwo);
                holder.progressBarHorizontalThree.setProgress(percentageThree);
                holder.progressBarHorizontalFour.setProgress(percentageFour);
                holder.btAddPollAnswer.setVisibility(View.VISIBLE);
                holder.rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 5) {
                holder.rlOptionOne.setVisibility(View.VISIBLE);
                holder.rlOptionTwo.setVisibility(View.VISIBLE);
                holder.rlOptionThree.setVisibility(View.VISIBLE);
                holder.rlOptionFour.setVisibility(View.VISIBLE);
                holder.rlOptionFive.setVisibility(View.VISIBLE);
                holder.rlOptionSix.setVisibility(View.GONE);

                int percentageOne = 0, percentageTwo = 0, percentageThree = 0, percentageFour = 0, percentageFive = 0;
                if (totalLike > 0) {
                    percentageOne = Math.round((analyzingDataList.get(0) * 100)) / totalLike;
                } else {
                    percentageOne = 0;
                }
                if (totalLike > 0) {
                    percentageTwo = Math.round((analyzingDataList.get(1) * 100)) / totalLike;
                } else {
                    percentageTwo = 0;
                }
                if (totalLike > 0) {
                    percentageThree = Math.round((analyzingDataList.get(2) * 100)) / totalLike;
                } else {
                    percentageThree = 0;
                }
                if (totalLike > 0) {
                    percentageFour = Math.round((analyzingDataList.get(3) * 100)) / totalLike;
                } else {
                    percentageFour = 0;
                }
                if (totalLike > 0) {
                    percentageFive = Math.round((analyzingDataList.get(4) * 100)) / totalLike;
                } else {
                    percentageFive = 0;
                }

                holder.txViewOne.setText(String.valueOf(percentageOne) + "%" + "   " + socialDiaryAnswerData.get(0).getAnswer().getTitle());
                holder.txViewTwo.setText(String.valueOf(percentageTwo) + "%" + "   " + socialDiaryAnswerData.get(1).getAnswer().getTitle());
                holder.txViewThree.setText(String.valueOf(percentageThree) + "%" + "   " + socialDiaryAnswerData.get(2).getAnswer().getTitle());
                holder.txViewFour.setText(String.valueOf(percentageFour) + "%" + "   " + socialDiaryAnswerData.get(3).getAnswer().getTitle());
                holder.txViewFive.setText(String.valueOf(percentageFive) + "%" + "   " + socialDiaryAnswerData.get(4).getAnswer().getTitle());

                holder.progressBarHorizontalOne.setProgress(percentageOne);
                holder.progressBarHorizontalTwo.setProgress(percentageTwo);
                holder.progressBarHorizontalThree.setProgress(percentageThree);
                holder.progressBarHorizontalFour.setProgress(percentageFour);
                holder.progressBarHorizontalFive.setProgress(percentageFive);
                holder.btAddPollAnswer.setVisibility(View.VISIBLE);
                holder.rlAddOption.setVisibility(View.VISIBLE);
            } else if (size == 6) {
                holder.rlOptionOne.setVisibility(View.VISIBLE);
                holder.rlOptionTwo.setVisibility(View.VISIBLE);
                holder.rlOptionThree.setVisibility(View.VISIBLE);
                holder.rlOptionFour.setVisibility(View.VISIBLE);
                holder.rlOptionFive.setVisibility(View.VISIBLE);
                holder.rlOptionSix.setVisibility(View.VISIBLE);

                int percentageOne = 0, percentageTwo = 0, percentageThree = 0, percentageFour = 0, percentageFive = 0, percentageSix = 0;
                if (totalLike > 0) {
                    percentageOne = Math.round((analyzingDataList.get(0) * 100)) / totalLike;
                } else {
                    percentageOne = 0;
                }
                if (totalLike > 0) {
                    percentageTwo = Math.round((analyzingDataList.get(1) * 100)) / totalLike;
                } else {
                    percentageTwo = 0;
                }
                if (totalLike > 0) {
                    percentageThree = Math.round((analyzingDataList.get(2) * 100)) / totalLike;
                } else {
                    percentageThree = 0;
                }
                if (totalLike > 0) {
                    percentageFour = Math.round((analyzingDataList.get(3) * 100)) / totalLike;
                } else {
                    percentageFour = 0;
                }
                if (totalLike > 0) {
                    percentageFive = Math.round((analyzingDataList.get(4) * 100)) / totalLike;
                } else {
                    percentageFive = 0;
                }
                if (totalLike > 0) {
                    percentageSix = Math.round((analyzingDataList.get(5) * 100)) / totalLike;
                } else {
                    percentageSix = 0;
                }

                holder.txViewOne.setText(String.valueOf(percentageOne) + "%" + "   " + socialDiaryAnswerData.get(0).getAnswer().getTitle());
                holder.txViewTwo.setText(String.valueOf(percentageTwo) + "%" + "   " + socialDiaryAnswerData.get(1).getAnswer().getTitle());
                holder.txViewThree.setText(String.valueOf(percentageThree) + "%" + "   " + socialDiaryAnswerData.get(2).getAnswer().getTitle());
                holder.txViewFour.setText(String.valueOf(percentageFour) + "%" + "   " + socialDiaryAnswerData.get(3).getAnswer().getTitle());
                holder.txViewFive.setText(String.valueOf(percentageFive) + "%" + "   " + socialDiaryAnswerData.get(4).getAnswer().getTitle());
                holder.txViewSix.setText(String.valueOf(percentageSix) + "%" + "   " + socialDiaryAnswerData.get(5).getAnswer().getTitle());

                holder.progressBarHorizontalOne.setProgress(percentageOne);
                holder.progressBarHorizontalTwo.setProgress(percentageTwo);
                holder.progressBarHorizontalThree.setProgress(percentageThree);
                holder.progressBarHorizontalFour.setProgress(percentageFour);
                holder.progressBarHorizontalFive.setProgress(percentageFive);
                holder.progressBarHorizontalSix.setProgress(percentageSix);
                // Six options fill every row the holder has, so the add-option button and layout
                // stay hidden.
                holder.btAddPollAnswer.setVisibility(View.GONE);
                holder.rlAddOption.setVisibility(View.GONE);

            }

            // Listeners go on all six rows whatever the size. Each one reads its fixed index from
            // the captured list at click time. Rows past the size were set GONE, so taps do not
            // reach their listeners.
            holder.rlOptionOne.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pollPostId = socialDiaryPostDetailsList.get(position).get_id();
                    String pollPostAnswerId = socialDiaryAnswerData.get(0).getAnswer_id();
                    String pollPostType = socialDiaryPostDetailsList.get(position).getPost_type();

                    // Each option sends the post id, that option's answer id and the post type.
                    // postPollLikeFunction first checks whether this post was already voted on.
                    postPollLikeFunction(pollPostId, pollPostAnswerId, pollPostType);
                }
            });

            holder.rlOptionTwo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        String pollPostId = socialDiaryPostDetailsList.get(position).get_id();
                        String pollPostAnswerId = socialDiaryAnswerData.get(1).getAnswer_id();
                        String pollPostType = socialDiaryPostDetailsList.get(position).getPost_type();

                         postPollLikeFunction(pollPostId, pollPostAnswerId, pollPostType);
                }
            });

            holder.rlOptionThree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pollPostId = socialDiaryPostDetailsList.get(position).get_id();
                    String pollPostAnswerId = socialDiaryAnswerData.get(2).getAnswer_id();
                    String pollPostType = socialDiaryPostDetailsList.get(position).getPost_type();

                     postPollLikeFunction(pollPostId, pollPostAnswerId, pollPostType);
                }
            });

            holder.rlOptionFour.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pollPostId = socialDiaryPostDetailsList.get(position).get_id();
                    String pollPostAnswerId = socialDiaryAnswerData.get(3).getAnswer_id();
                    String pollPostType = socialDiaryPostDetailsList.get(position).getPost_type();

                     postPollLikeFunction(pollPostId, pollPostAnswerId, pollPostType);
                }
            });

            holder.rlOptionFive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pollPostId = socialDiaryPostDetailsList.get(position).get_id();
                    String pollPostAnswerId = socialDiaryAnswerData.get(4).getAnswer_id();
                    String pollPostType = socialDiaryPostDetailsList.get(position).getPost_type();

                     postPollLikeFunction(pollPostId, pollPostAnswerId, pollPostType);
                }
            });

            holder.rlOptionSix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pollPostId = socialDiaryPostDetailsList.get(position).get_id();
                    String pollPostAnswerId = socialDiaryAnswerData.get(5).getAnswer_id();
                    String pollPostType = socialDiaryPostDetailsList.get(position).getPost_type();

                     postPollLikeFunction(pollPostId, pollPostAnswerId, pollPostType);
                }
            });


        }

            // This listener is attached outside the poll block, so it exists for every row.
            holder.btFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String user_id = socialDiaryPostDetailsList.get(position).getUser_id();


                    // checksumOf returns "" for a missing entry. An empty value means already
                    // followed, so the handler returns without sending. A "me" row never gets here
                    // by tap, because its button is hidden.
                    String CS = checksumOf(user_id);
                    if (CS.equals("")) {
                        return;
                    }

                    // The request carries the author id, that author's checksum and the source
                    // "reco".
                    UserFollowerModel userFollowerModel = new UserFollowerModel();
                    userFollowerModel.setUser_id(user_id);
                    userFollowerModel.setCs(CS);
                    userFollowerModel.setSource("reco");

                    postFollower(userFollowerModel, holder.btFollow);
                }
            });
        // Like the option rows, the add-option listener is attached only when the answer list is
        // non-null. Its visibility was decided by the size branches above.
        if (!(socialDiaryAnswerData == null)) {
            holder.btAddPollAnswer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String postId = socialDiaryPostDetailsList.get(position).get_id();

                    Bundle bundle = new Bundle();
                    bundle.putString("postId", postId);
                    IntentFlow.from(activity).with(bundle).to(AddExtraPoll.class);
                }
            });
        }

        // A row tap opens the post screen without commentLayout. The comments text and comment
        // icon add commentLayout true.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE.equals("article")) {
                    toolbarHeader = "Recommendation";
                } else if (TYPE.equals("QA")) {
                    toolbarHeader = "Question and Answer";
                } else if (TYPE.equals("poll")) {
                    toolbarHeader = "Poll";
                }

                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                String userID = socialDiaryPostDetailsList.get(position).getUser_id();
                String cs = checksumOf(userID);
                Boolean tick = false;
                if (holder.imgUserTick.getVisibility() == View.VISIBLE) {
                    tick = true;
                } else {
                    tick = false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cs", cs);
                bundle.putBoolean("tick", tick);
                bundle.putString("id", postId);
                bundle.putString("toolbarHeader", toolbarHeader);
                IntentFlow.from(activity).with(bundle).to(ArticleActivity.class);
            }
        });

        // Same extras as the row tap. The status text has its own listener, so taps on it also
        // open the post.
        holder.txStatusMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE.equals("article")) {
                    toolbarHeader = "Recommendation";
                } else if (TYPE.equals("QA")) {
                    toolbarHeader = "Question and Answer";
                } else if (TYPE.equals("poll")) {
                    toolbarHeader = "Poll";
                }

                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                String userID = socialDiaryPostDetailsList.get(position).getUser_id();
                String cs = checksumOf(userID);
                Boolean tick = false;
                if (holder.imgUserTick.getVisibility() == View.VISIBLE) {
                    tick = true;
                } else {
                    tick = false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cs", cs);
                bundle.putBoolean("tick", tick);
                bundle.putString("id", postId);
                bundle.putString("toolbarHeader", toolbarHeader);
                IntentFlow.from(activity).with(bundle).to(ArticleActivity.class);
            }
        });

        // Same extras as the row tap. The answer block hides this button whenever the answer list
        // is non-null.
        holder.btAnswerSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE.equals("article")) {
                    toolbarHeader = "Recommendation";
                } else if (TYPE.equals("QA")) {
                    toolbarHeader = "Question and Answer";
                } else if (TYPE.equals("poll")) {
                    toolbarHeader = "Poll";
                }

                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                String userID = socialDiaryPostDetailsList.get(position).getUser_id();
                String cs = checksumOf(userID);
                Boolean tick = false;
                if (holder.imgUserTick.getVisibility() == View.VISIBLE) {
                    tick = true;
                } else {
                    tick = false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cs", cs);
                bundle.putBoolean("tick", tick);
                bundle.putString("id", postId);
                bundle.putString("toolbarHeader", toolbarHeader);
                IntentFlow.from(activity).with(bundle).to(ArticleActivity.class);
            }
        });

        // Same as the comments text: opens the post screen with commentLayout true.
        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TYPE.equals("article")) {
                    toolbarHeader = "Recommendation";
                } else if (TYPE.equals("QA")) {
                    toolbarHeader = "Question and Answer";
                } else if (TYPE.equals("poll")) {
                    toolbarHeader = "Poll";
                }

                final String postId = socialDiaryPostDetailsList.get(position).get_id();

                String userID = socialDiaryPostDetailsList.get(position).getUser_id();
                String cs = checksumOf(userID);
                Boolean tick = false;
                if (holder.imgUserTick.getVisibility() == View.VISIBLE) {
                    tick = true;
                } else {
                    tick = false;
                }
                Bundle bundle = new Bundle();
                bundle.putString("cs", cs);
                bundle.putBoolean("tick", tick);
                bundle.putString("id", postId);
                bundle.putBoolean("commentLayout", true);
                bundle.putString("toolbarHeader", toolbarHeader);
                IntentFlow.from(activity).with(bundle).to(ArticleActivity.class);
            }
        });

        // Logs the analytics event, captures the section that matches the post type as a bitmap
        // and shares it with the description text through the app whose package name is given. Any
        // other type passes a null bitmap.
        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Amplitude.getInstance().logEvent("B Sharing with Whatsapp");

                Bitmap bitmap;
                if(TYPE.equals("article")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liFeedView);
                }else if(TYPE.equals("QA")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liQandA);
                }else if(TYPE.equals("poll")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liPoll);
                }else {
                    bitmap = null;
                }

                FunctionsClass.shareBitmapOnSocialNetworks(activity, bitmap, desc, "com.whatsapp");
            }
        });
        // Same capture as the WhatsApp share, aimed at the Facebook app package.
        holder.imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Amplitude.getInstance().logEvent("B Sharing with Facebook");

                Bitmap bitmap;
                if(TYPE.equals("article")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liFeedView);
                }else if(TYPE.equals("QA")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liQandA);
                }else if(TYPE.equals("poll")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liPoll);
                }else {
                    bitmap = null;
                }

                FunctionsClass.shareBitmapOnSocialNetworks(activity, bitmap, desc, "com.facebook.katana");
            }
        });
        // Same capture, passed to FunctionsClass.shareBitmap with no target package.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Amplitude.getInstance().logEvent("B Sharing w/o WAorFB");

                Bitmap bitmap;
                if(TYPE.equals("article")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liFeedView);
                }else if(TYPE.equals("QA")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liQandA);
                }else if(TYPE.equals("poll")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liPoll);
                }else {
                    bitmap = null;
                }

                FunctionsClass.shareBitmap(activity, bitmap, desc);
            }
        });
        // The share text view repeats the share icon's action and logs the same event name.
        holder.txShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Amplitude.getInstance().logEvent("B Sharing w/o WAorFB");

                Bitmap bitmap;
                if(TYPE.equals("article")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liFeedView);
                }else if(TYPE.equals("QA")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liQandA);
                }else if(TYPE.equals("poll")){
                    bitmap = FunctionsClass.getBitmapFromView(holder.liPoll);
                }else {
                    bitmap = null;
                }

                FunctionsClass.shareBitmap(activity, bitmap, desc);
            }
        });

        holder.liUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current user's own post opens no profile. A missing map entry counts as
                // another user's post.
                if (!"me".equals(checksumsMap.get(socialDiaryPostDetailsList.get(position).getUser_id()))) {
                    String user_id = socialDiaryPostDetailsList.get(position).getUser_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });
        holder.liUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"me".equals(checksumsMap.get(socialDiaryPostDetailsList.get(position).getUser_id()))) {
                    String user_id = socialDiaryPostDetailsList.get(position).getUser_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });
        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!"me".equals(checksumsMap.get(socialDiaryPostDetailsList.get(position).getUser_id()))) {
                    String user_id = socialDiaryPostDetailsList.get(position).getUser_id();
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", user_id);
                    IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
                }
            }
        });

        // getWeburl must not return null. An empty web URL shows buttonName, and any other value
        // shows "Read more".
        String linkMe = socialDiaryPostDetailsList.get(position).getQuestionData().getWeburl();
        if(linkMe.equals("")){
           holder.btWant.setText(buttonName);
        }else{
            holder.btWant.setText("Read more");
        }
        String buyIt  = socialDiaryPostDetailsList.get(position).getQuestionData().getAff_url();

        // Runs after the visibility block and overrides it for these two views. The button shows
        // when either link is non-empty, even on QA or poll rows or rows a filter hid. It is
        // hidden only when both links are empty.
        if(!(linkMe.equals("") && buyIt.equals(""))) {
            holder.btWant.setVisibility(View.VISIBLE);
            holder.liIWantButton.setVisibility(View.VISIBLE);
        }else{
            holder.btWant.setVisibility(View.GONE);
            holder.liIWantButton.setVisibility(View.GONE);
        }

        holder.btWant.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A non-empty affiliate link takes priority over the web URL. The buy is recorded
                // through MainActivity.postBuyIWantThis, using the post id read at bind, and then
                // the affiliate link opens in a Custom Tab.
                if(!buyIt.equals("")){
                    BuyIWantThis buyIWantThis = new BuyIWantThis();
                    buyIWantThis.setPost_id(postID);
                    buyIWantThis.setPost_type(TYPE);
                    MainActivity.postBuyIWantThis(sessionManager, buyIWantThis, holder.btWant);

                    // The menu item's PendingIntent opens the store details page for this app's
                    // own package. Both branches use request code 1 with an equal intent, so they
                    // share one PendingIntent that FLAG_UPDATE_CURRENT keeps in place.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());

                    Intent myAppLinkToShare = new Intent(Intent.ACTION_VIEW, uri);
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, myAppLinkToShare, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    customTabsIntent.setToolbarColor(ContextCompat.getColor(activity, R.color.white));
                    customTabsIntent.setSecondaryToolbarColor(Color.WHITE);
                    customTabsIntent.addMenuItem("Rate Us on Play store", pendingIntent);
                    CustomTabsIntent customTabsIntentTemp = customTabsIntent.build();
                    customTabsIntentTemp.launchUrl(activity, Uri.parse(buyIt));
                }else{
                    // Reached only with a non-empty web URL, because the button is hidden when
                    // both links are empty. It opens the web URL in a Custom Tab with the same
                    // store menu item.
                    Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());

                    Intent myAppLinkToShare = new Intent(Intent.ACTION_VIEW, uri);
                    PendingIntent pendingIntent = PendingIntent.getActivity(activity, 1, myAppLinkToShare, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder customTabsIntent = new CustomTabsIntent.Builder();
                    customTabsIntent.setToolbarColor(ContextCompat.getColor(activity, R.color.white));
                    customTabsIntent.setSecondaryToolbarColor(Color.WHITE);
                    customTabsIntent.addMenuItem("Rate Us on Play store", pendingIntent);
                    CustomTabsIntent customTabsIntentTemp = customTabsIntent.build();
                    customTabsIntentTemp.launchUrl(activity, Uri.parse(linkMe));
                }


            }
        });

    }

    /**
     * Sends the like asynchronously. Retrofit on Android runs these callbacks on the main thread,
     * so the views passed in are updated directly. Only a 200 response changes the row. Any other
     * code just makes the heart clickable again.
     */
    private void postLike(final BabyDiaryLikePost likePost, final TextView txLike, final int likesCount,
                          final int commentsCount, final ImageView imgLike, final String postId, final TextView txComment) {
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BabyDiaryLikePost> call = apiService.postRecoLike(likePost);
        call.enqueue(new Callback<BabyDiaryLikePost>() {
            @Override
            public void onResponse(Call<BabyDiaryLikePost> call, retrofit2.Response<BabyDiaryLikePost> response) {
                    Log.d("asads", String.valueOf(response.code()));
                    imgLike.setClickable(true);
                    if (response.code() == 200) {
                        // Shows the bind-time count plus one, e.g. 4 becomes "5 Likes". The text
                        // uses the singular form for exactly 1, as at bind.
                        txLike.setText(String.valueOf(likesCount + 1) + (likesCount + 1 == 1 ? " Like" : " Likes"));
                        // Rewrites the comments text from the bind-time count, which is unchanged,
                        // using the same singular rule as bind.
                        txComment.setText(String.valueOf(commentsCount) + (commentsCount == 1 ? " Comment" : " Comments"));
                        imgLike.setImageResource(R.mipmap.ic_heart_color);
                        txLike.setVisibility(View.VISIBLE);
                        mSmallBang.bang(imgLike);
                        // Once stored, later taps on the heart or the zero-likes counter show
                        // "Already Liked!" instead of sending.
                        FunctionsClass.putRecommendationLikesList(postId);

                        // Opens RatingDialogActivity when FunctionsClass.showRatingDialogBox(1)
                        // returns true.
                        if (FunctionsClass.showRatingDialogBox(1)) {
                            Activity activity1 = activity;
                            IntentFlow.from(activity1).to(RatingDialogActivity.class);
                        }
                    }
            }

            @Override
            public void onFailure(Call<BabyDiaryLikePost> call, Throwable t) {
                // A network failure only re-enables the heart. The count and icon stay as they
                // were.
                imgLike.setClickable(true);
            }

        });
    }

    @Override
    public int getItemCount() {
        return socialDiaryPostDetailsList.size();
    }

    /**
     * Gives every position its own view type. RecyclerView pools holders by type, so each position
     * creates its own holder and never receives one bound at another position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Votes for one poll option. On 200 it stores the post id, not the answer id, in the poll
     * list. It then restarts MainActivity with POSITION 1 in a new, cleared task, fades out and
     * finishes this activity, so the rows are not updated in place. Failures and other codes do
     * nothing.
     */
    public void postLikeForAnswer(IndividualPollLike individualPollLike, final String postId) {
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<IndividualPollLike> call = apiService.postAnsLike(individualPollLike);
        call.enqueue(new Callback<IndividualPollLike>() {
            @Override
            public void onResponse(Call<IndividualPollLike> call, retrofit2.Response<IndividualPollLike> response) {
                    Log.d("asads", String.valueOf(response.code()));
                    if(response.code() == 200){

                        FunctionsClass.putPollLikesList(postId);

                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", 1);
                        IntentFlow.from(activity).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        activity.finish();
                    }
            }

            @Override
            public void onFailure(Call<IndividualPollLike> call, Throwable t) {

            }
        });
    }

    /**
     * The author's checksum, or "" when the map has no entry, which means the author is already
     * followed.
     */
    private String checksumOf(String userId) {
        // The raw map value is converted with toString. For the user's own posts this returns
        // "me", which the open-post listeners then pass on as "cs".
        Object cs = checksumsMap.get(userId);
        return cs == null ? "" : cs.toString();
    }

    /**
     * Sends the follow asynchronously. On 200 only the button text and colour change, and
     * checksumsMap keeps its entry. Other codes and network failures leave the button unchanged.
     */
    public void postFollower(UserFollowerModel userFollowerModel, final Button btFollow) {
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserFollowerModel> call = apiService.postUserFollower(userFollowerModel);
        call.enqueue(new Callback<UserFollowerModel>() {
            @Override
            public void onResponse(Call<UserFollowerModel> call, retrofit2.Response<UserFollowerModel> response) {
                    Log.d("dcs", String.valueOf(response.code()));
                    if (response.code() == 200) {
                        btFollow.setText("Following");
                        btFollow.setTextColor(activity.getResources().getColor(R.color.desc_text_color));
                    }

            }

            @Override
            public void onFailure(Call<UserFollowerModel> call, Throwable t) {

            }
        });


    }

    /**
     * The check is by post id, so after voting on any option of a poll, a tap on any of its
     * options shows "Already voted!" and sends nothing.
     */
    public void postPollLikeFunction(String pollPostId, String pollPostAnswerId, String pollPostType){
        if(Arrays.asList(FunctionsClass.getPollLikesList()).contains(pollPostId)){
            Toast.makeText(activity, "Already voted!", Toast.LENGTH_SHORT).show();
        }else {

            IndividualPollLike individualPollLike = new IndividualPollLike();
            individualPollLike.setPost_id(pollPostId);
            individualPollLike.setAnswer_id(pollPostAnswerId);
            individualPollLike.setPost_type(pollPostType);
            postLikeForAnswer(individualPollLike, pollPostId);
        }
    }
}
