/*
 * Binds memory-lane posts into RecyclerView rows and, at configured row positions, adds extra
 * sections inside those rows: horizontal swipe-card lists, a video card and two book cards. The
 * constructor takes the post list, a MemoryLaneCards bundle with the card content, and the row
 * positions where each card appears. onBindViewHolder compares each row's position against those
 * positions, fills in the post, and sets the row's click handlers. Likes go through postLike,
 * which sends a Retrofit request and, on success, updates the row's views and the locally stored
 * list of liked posts. Swipe-card sections get a nested adapter from getSwipeCardDetails, and a
 * static helper extracts a single frame from a video path.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.payment.BookCardDetailsActivity;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneDataDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards.MemoryLaneCards;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards.MemoryLaneCardsDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards.MemoryLaneCardsDetailsForBooks;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.BabyDiaryLikePost;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.MemoryLaneLikesActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.SingleMemoryActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder.MemoryLaneViewHolder;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Cards are not separate items. They are sections of the post row at a matching position, so the
 * number of rows always equals the number of posts.
 */
public class MemoryLaneListAdapter extends RecyclerView.Adapter<MemoryLaneViewHolder> {

    /**
     * Holds the full-size post picture URL of the most recently bound row. It is overwritten on
     * every bind, so code that runs later reads whichever row was bound last, not necessarily the
     * row that was clicked.
     */
    String imageUrlIfNUll = "";
    private Activity activity;
    private SessionManager sessionManager;
    private List<MemoryLaneDataDetails> memoryLaneDataDetailsList;
    /**
     * Row positions that decide where each card shows. A value outside 0 to size-1, such as -1,
     * never equals a bound position, so that card never appears.
     */
    private int memoriesCount, card_suggestion_position, card_family_position,card_milestones_position, card_video_card_position,card_books_card_one_position,card_books_card_two_position;
    private MemoryLaneCards memoryLaneCards;
    /**
     * Re-attached on every bind. postLike uses whatever instance the latest bind stored here.
     */
    private SmallBang mSmallBang;

    /**
     * memoryLaneCards is used on every bind. Its video details must be non-null, and its book list
     * must hold at least two entries, because onBindViewHolder reads get(0) and get(1) for every
     * row.
     */
    public MemoryLaneListAdapter(List<MemoryLaneDataDetails> memoryLaneDataDetailsList, Activity activity, SessionManager sessionManager, int memoriesCount, int card_suggestion_position, int card_family_position,int card_milestones_position, int card_video_card_position,int card_books_card_one_position,int card_books_card_two_position, MemoryLaneCards memoryLaneCards) {

        this.activity = activity;
        this.memoryLaneDataDetailsList = memoryLaneDataDetailsList;
        this.sessionManager = sessionManager;
        this.memoriesCount = memoriesCount;
        this.card_suggestion_position = card_suggestion_position;
        this.card_family_position = card_family_position;
        this.card_milestones_position = card_milestones_position;
        this.card_video_card_position = card_video_card_position;
        this.card_books_card_one_position = card_books_card_one_position;
        this.card_books_card_two_position = card_books_card_two_position;
        this.memoryLaneCards = memoryLaneCards;

    }

    @Override
    public MemoryLaneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself. The parent
        // is still passed so the layout params come from the list.
        return new MemoryLaneViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_memory_lane, parent, false));
    }

    @Override
    public void onBindViewHolder(final MemoryLaneViewHolder holder, final int position) {

        // Both typefaces are created from the app's assets on each bind before they are applied.
        Typeface typeFaceBody = Typeface.createFromAsset(activity.getAssets(), "fonts/DroidSerif_Regular.ttf");
        holder.txDesc.setTypeface(typeFaceBody);
        holder.txDescNew.setTypeface(typeFaceBody);

        Typeface typeFaceUserName = Typeface.createFromAsset(activity.getAssets(), "fonts/DroidSerif_Bold.ttf");
        holder.txTitle.setTypeface(typeFaceUserName);
        holder.txVideoTitle.setTypeface(typeFaceUserName);

        mSmallBang = SmallBang.attach2Window(activity);

        // Handle swipe Cards
        if (memoriesCount == 1) {
            holder.liSwipeCardExtraTwo.setVisibility(View.VISIBLE);
            holder.liSwipeCardExtraThree.setVisibility(View.VISIBLE);
            getSwipeCardDetails(holder.rlSwipeCardsTwo, "family");
            getSwipeCardDetails(holder.rlSwipeCardsThree, "milestones");
            holder.txCardTitleTwo.setText("Add your Family");
            holder.btCardTwo.setText(FunctionsClass.getChildName() + "'s profile");
            holder.txCardTitleThree.setText("Baby milestones");
            holder.btCardThree.setText(FunctionsClass.getChildName() + "'s profile");

        } else if (memoriesCount == 2) {
            if (position == 1) {
                holder.liSwipeCardExtraTwo.setVisibility(View.VISIBLE);
                holder.liSwipeCardExtraThree.setVisibility(View.VISIBLE);
                getSwipeCardDetails(holder.rlSwipeCardsTwo, "family");
                getSwipeCardDetails(holder.rlSwipeCardsThree, "milestones");
                holder.txCardTitleTwo.setText("Add your Family");
                holder.btCardTwo.setText(FunctionsClass.getChildName() + "'s profile");
                holder.txCardTitleThree.setText("Baby milestones");
                holder.btCardThree.setText(FunctionsClass.getChildName() + "'s profile");

            } else {
                holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
                holder.liSwipeCardExtraThree.setVisibility(View.GONE);
            }

        } else if (memoriesCount == 3) {
            if (position == 2) {
                holder.liSwipeCardExtraTwo.setVisibility(View.VISIBLE);
                holder.liSwipeCardExtraThree.setVisibility(View.VISIBLE);
                getSwipeCardDetails(holder.rlSwipeCardsTwo, "family");
                getSwipeCardDetails(holder.rlSwipeCardsThree, "milestones");
                holder.txCardTitleTwo.setText("Add your Family");
                holder.btCardTwo.setText(FunctionsClass.getChildName() + "'s profile");
                holder.txCardTitleThree.setText("Baby milestones");
                holder.btCardThree.setText(FunctionsClass.getChildName() + "'s profile");

            } else {
                holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
                holder.liSwipeCardExtraThree.setVisibility(View.GONE);
            }
        } else if (memoriesCount == 4) {
            if (position == 3) {
                // With four posts, the family section stays hidden. Its title and button text are
                // still set, so they are ready if the layout shows it.
                holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
                holder.liSwipeCardExtraThree.setVisibility(View.VISIBLE);
                getSwipeCardDetails(holder.rlSwipeCardsThree, "milestones");
                holder.txCardTitleTwo.setText("Add your Family");
                holder.btCardTwo.setText(FunctionsClass.getChildName() + "'s profile");
                holder.txCardTitleThree.setText("Baby milestones");
                holder.btCardThree.setText(FunctionsClass.getChildName() + "'s profile");

            } else {
                holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
                holder.liSwipeCardExtraThree.setVisibility(View.GONE);
            }

        }else if (memoriesCount == 5) {
            if (position == 4) {
                holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
                holder.liSwipeCardExtraThree.setVisibility(View.VISIBLE);
                getSwipeCardDetails(holder.rlSwipeCardsThree, "milestones");
                holder.txCardTitleTwo.setText("Add your Family");
                holder.btCardTwo.setText(FunctionsClass.getChildName() + "'s profile");
                holder.txCardTitleThree.setText("Baby milestones");
                holder.btCardThree.setText(FunctionsClass.getChildName() + "'s profile");

            } else {
                holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
                holder.liSwipeCardExtraThree.setVisibility(View.GONE);
            }

        } else {
            holder.liSwipeCardExtraTwo.setVisibility(View.GONE);
            holder.liSwipeCardExtraThree.setVisibility(View.GONE);
        }

        // The else-if order sets priority. If two configured positions are equal, for example
        // suggestion and family both 2, only the suggestion card shows at row 2.
        if (position == card_suggestion_position) {
            // getSwipeCardDetails installs a new horizontal adapter on the row's card list each
            // time this row is bound.
            getSwipeCardDetails(holder.rlSwipeCards, "suggestion");
            holder.liVCardView.setVisibility(View.VISIBLE);
            holder.txCardTitle.setText("Suggestions for you");
            holder.btCard.setText(FunctionsClass.getChildName() + "'s profile");

        }else if (position == card_family_position) {
            getSwipeCardDetails(holder.rlSwipeCards, "family");
            holder.liVCardView.setVisibility(View.VISIBLE);
            holder.txCardTitle.setText("Add your Family");
            holder.btCard.setText(FunctionsClass.getChildName() + "'s profile");
        }
        else if (position == card_milestones_position) {
            getSwipeCardDetails(holder.rlSwipeCards, "milestones");
            holder.liVCardView.setVisibility(View.VISIBLE);
            holder.txCardTitle.setText("Baby milestones");
            holder.btCard.setText(FunctionsClass.getChildName() + "'s profile");
        }
        else {
            // The texts are cleared as well as the view hidden, so a recycled holder never carries
            // over another row's card title.
            holder.liVCardView.setVisibility(View.GONE);
            holder.txCardTitle.setText("");
            holder.btCard.setText("");
        }


        // Set on every row regardless of card visibility. Only rows with a visible card expose the
        // button.
        holder.btCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentFlow.from(activity).to(BabyProfileActivity.class);
            }
        });

        // Handle Video Card
        if (position == card_video_card_position) {
            holder.liVideoView.setVisibility(View.VISIBLE);
        } else {
            holder.liVideoView.setVisibility(View.GONE);
        }

        // Final so the click listener below can capture the id for this bind.
        final String watchUrlId = memoryLaneCards.getMemoryLaneCardsDetailsForVideos().getVideo_id();

        holder.imgVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tries the vnd.youtube URI scheme first. If no installed activity handles it,
                // ActivityNotFoundException falls back to the web watch URL built from the same
                // id. Both intents carry a boolean force_fullscreen extra.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + watchUrlId));
                    intent.putExtra("force_fullscreen", true);
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException ex) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://www.youtube.com/watch?v=" + watchUrlId));
                    intent.putExtra("force_fullscreen", true);
                    activity.startActivity(intent);
                }
            }
        });

        holder.txVideoTitle.setText(memoryLaneCards.getMemoryLaneCardsDetailsForVideos().getTitle());
        holder.txVideoTitleDesc.setText(memoryLaneCards.getMemoryLaneCardsDetailsForVideos().getValue());
        holder.btVideoBuy.setText(memoryLaneCards.getMemoryLaneCardsDetailsForVideos().getButton());

        memoryLaneCards.getMemoryLaneCardsDetailsForVideos().getSource();

        // The thumbnail URL is built from the same video id, using the service's image path with
        // 0.jpg. A spinner placeholder shows while it loads.
        Glide.with(activity)
                .load("http://img.youtube.com/vi/" + watchUrlId + "/0.jpg")
                .placeholder(R.mipmap.loading_spinner)
                .crossFade()
                .fitCenter()
                .into(holder.imgVideo);


        // Opens the card's URL in a Custom Tab with a white toolbar. The tab also gets an extra
        // menu item backed by a PendingIntent to this app's market details page.
        holder.btVideoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Works on play store app
                Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Request code 1 with FLAG_UPDATE_CURRENT reuses an existing matching
                // PendingIntent and replaces its extras, rather than creating a new one on each
                // click.
                PendingIntent pendingIntent = PendingIntent.getActivity(
                        activity, 1, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                builder.setToolbarColor(ContextCompat.getColor(activity, R.color.white));
                builder.setSecondaryToolbarColor(Color.WHITE);
                builder.addMenuItem("Rate Us on Play store", pendingIntent);



                CustomTabsIntent customTabsIntent = builder.build();
                // getUrl() is read at click time, so it reflects the card content when the button
                // is pressed.
                customTabsIntent.launchUrl(activity, Uri.parse(memoryLaneCards.getMemoryLaneCardsDetailsForVideos().getUrl()));
            }
        });

        // Handle Book Card One
        if (position == card_books_card_one_position) {
            holder.liBooksOneView.setVisibility(View.VISIBLE);
        } else {
            holder.liBooksOneView.setVisibility(View.GONE);
        }

        holder.txBooksOneTitle.setText(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getTitle());
        holder.btBooksOneBuy.setText(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getButton());


        Glide.with(activity)
                .load(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getImage_url())
                .placeholder(R.mipmap.loading_spinner)
                .crossFade()
                .fitCenter()
                .into(holder.imgBooksOne);


        // The button and the whole card open the same screen, with the same bookType int and
        // bookAmount string extras.
        holder.btBooksOneBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle editIntent = new Bundle();
                editIntent.putInt("bookType", memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getBooktype());
                // The amount goes in as a String through String.valueOf, so the receiving screen
                // must read it with getString, not a numeric getter.
                editIntent.putString("bookAmount", String.valueOf(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getAmount()));
                IntentFlow.from(activity).with(editIntent).to(BookCardDetailsActivity.class);
            }
        });

        holder.liBooksOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle editIntent = new Bundle();
                editIntent.putInt("bookType", memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getBooktype());
                editIntent.putString("bookAmount", String.valueOf(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(0).getAmount()));
                IntentFlow.from(activity).with(editIntent).to(BookCardDetailsActivity.class);
            }
        });

        // Handle Book Card Two
        if (position == card_books_card_two_position) {
            holder.liBooksTwoView.setVisibility(View.VISIBLE);
        } else {
            holder.liBooksTwoView.setVisibility(View.GONE);
        }

        holder.txBooksTwoTitle.setText(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getTitle());
        holder.btBooksTwoBuy.setText(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getButton());


        Glide.with(activity)
                .load(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getImage_url())
                .placeholder(R.mipmap.loading_spinner)
                .crossFade()
                .fitCenter()
                .into(holder.imgBooksTwo);


        // Same extras as book card one, but taken from entry 1 of the books list.
        holder.btBooksTwoBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle editIntent = new Bundle();
                editIntent.putInt("bookType", memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getBooktype());
                editIntent.putString("bookAmount", String.valueOf(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getAmount()));
                IntentFlow.from(activity).with(editIntent).to(BookCardDetailsActivity.class);
            }
        });

        holder.liBooksTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle editIntent = new Bundle();
                editIntent.putInt("bookType", memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getBooktype());
                editIntent.putString("bookAmount", String.valueOf(memoryLaneCards.getMemoryLaneCardsDetailsForBooks().get(1).getAmount()));
                IntentFlow.from(activity).with(editIntent).to(BookCardDetailsActivity.class);
            }
        });


        //            Setting userName
        String userName = memoryLaneDataDetailsList.get(position).getMemoryLaneUserInfo().getName();
        // userName is also used below to build the avatar's placeholder and error drawables.
        holder.txName.setText(userName);

//        getting picture of user and set to image view
        Glide.with(activity)
                .load(memoryLaneDataDetailsList.get(position).getMemoryLaneUserInfo().getPic())
                .error(TextDrawableFirstCharacter.imageRound(userName, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(userName, 30))
                .override(100, 100)
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext()))
                .into(holder.imgUser);

//        Set comments and likes count
        int likesCount = memoryLaneDataDetailsList.get(position).getMemoryLaneCounter().getLikes();
        int commentCount = memoryLaneDataDetailsList.get(position).getMemoryLaneCounter().getComments();

        // Singular or plural label. For example, 1 gives "1 Like", while 0 or 5 give "0 Likes" or
        // "5 Likes". The comment label uses the same rule.
        if (likesCount == 1)
            holder.txLikes.setText(String.format("%s Like", String.valueOf(likesCount)));
        else
            holder.txLikes.setText(String.format("%s Likes", String.valueOf(likesCount)));

        if (commentCount == 1)
            holder.txComments.setText(String.valueOf(commentCount) + " Comment");
        else
            holder.txComments.setText(String.valueOf(commentCount) + " Comments");

        // Final because the like click handlers below send it to the backend as the post type.
        final String postType = memoryLaneDataDetailsList.get(position).getPost_type();

        // When there are no likes, tapping the count acts like the heart and sends a like. With
        // one or more likes, tapping it opens the likers list instead.
        if (likesCount == 0) {


            holder.txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The id is read again at click time from the list, using the position
                    // captured at bind time.
                    final String postId = memoryLaneDataDetailsList.get(position).get_id();
                    Log.d("assa", Arrays.toString(sessionManager.getMemoryLaneLikes()));
                    Log.d("assa", postId);
                    // Skips the request when the locally stored list of liked post ids already has
                    // this post, so the same post is not liked twice from this device.
                    if (Arrays.asList(FunctionsClass.getMemoryLikesList()).contains(postId)) {
//                Already Liked
                        HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Already Liked!", false);
                    } else {

//postLike To Backend
                        BabyDiaryLikePost babyDiaryLikePost = new BabyDiaryLikePost();
                        babyDiaryLikePost.setPost_id(memoryLaneDataDetailsList.get(position).get_id());
                        babyDiaryLikePost.setPost_type(postType);

                        // Both views are made unclickable until postLike's callback re-enables
                        // them. This blocks a second request while the first is still in flight.
                        holder.imgLikes.setClickable(false);
                        holder.txLikes.setClickable(false);
                        // likesCount and commentCount are the values from this bind. postLike
                        // shows likesCount + 1 on success.
                        postLike(babyDiaryLikePost, holder.txLikes, likesCount, commentCount, holder.imgLikes, postId, holder.txComments);

                    }
                }
            });


        } else {

            holder.txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle editIntent = new Bundle();
                    // The likes screen receives only the post id under the key postId.
                    editIntent.putString("postId", memoryLaneDataDetailsList.get(position).get_id());

                    if (likesCount != 0) {
                        IntentFlow.from(activity).with(editIntent).to(MemoryLaneLikesActivity.class);
                    }

                }
            });
        }


        // The comment count and the comment icon both open the single-post screen with
        // commentLayout true. The card body opens it without that flag.
        holder.txComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle editIntent = new Bundle();
                editIntent.putString("postId", memoryLaneDataDetailsList.get(position).get_id());
                editIntent.putBoolean("commentLayout", true);
                IntentFlow.from(activity).with(editIntent).to(SingleMemoryActivity.class);
            }
        });


        List<String> tags = memoryLaneDataDetailsList.get(position).getTags();

        String tagsText = "";

        // Each tag gets three spaces and a hash in front. For example, the tags first and smile
        // build "   #first   #smile", and trimming at display gives "#first   #smile". An empty
        // list gives "".
        for (int i = 0; i < tags.size(); i++) {
            tagsText += "   #" + tags.get(i);
        }

//        Description Set
        final String desc = memoryLaneDataDetailsList.get(position).getMemoryLanePost().getDescription();

        // This first pass only looks at whether desc has any non-whitespace text. The post-type
        // branch below then decides which of the two description views stays visible.
        if (desc.trim().length() != 0 && !desc.equals("")) {
            holder.txDesc.setVisibility(View.VISIBLE);
        } else {
            holder.txDesc.setVisibility(View.GONE);
            holder.txDescNew.setVisibility(View.GONE);
        }

        // Text-story and milestone posts show the description in txDescNew. All other types use
        // txDesc. Both views are hidden when the description is blank.
        if (postType.equals("text-story") || postType.equals("milestone")) {

            if (desc.trim().length() != 0 && !desc.equals("")) {
                holder.txDescNew.setVisibility(View.VISIBLE);
                holder.txDesc.setVisibility(View.GONE);
            } else {
                holder.txDesc.setVisibility(View.GONE);
                holder.txDescNew.setVisibility(View.GONE);
            }

        } else {
            if (desc.trim().length() != 0 && !desc.equals("")) {
                holder.txDescNew.setVisibility(View.GONE);
                holder.txDesc.setVisibility(View.VISIBLE);
            } else {
                holder.txDesc.setVisibility(View.GONE);
                holder.txDescNew.setVisibility(View.GONE);
            }
        }

        // Both views always get the text, even the hidden one. The share handlers read txDescNew's
        // drawing cache regardless of post type.
        holder.txDesc.setText(desc);
        holder.txDescNew.setText(desc);

        holder.txMlaneHashTags.setText(tagsText.trim());
        holder.txTitle.setText(memoryLaneDataDetailsList.get(position).getMemoryLanePost().getTitle());

        // The relative time label comes from FunctionsClass.getTimeAgo applied to the post's date
        // difference.
        holder.txDate.setText(FunctionsClass.getTimeAgo(memoryLaneDataDetailsList.get(position).getDateDifference()));


        // The resized image is loaded first. The post's original pic (picUrl) is kept only as a
        // fallback for when that load fails.
        final String imageUrl = memoryLaneDataDetailsList.get(position).getMemoryLanePost().getRezised_image_url();
        imageUrlIfNUll = memoryLaneDataDetailsList.get(position).getMemoryLanePost().getPic();
        // Copied into a final local so the failure callback below loads this row's URL, not
        // whatever the shared field holds when the callback runs.
        final String picUrl = imageUrlIfNUll;
        // file_type is compared with equals, so it must be non-null for every post.
        final String file_type = memoryLaneDataDetailsList.get(position).getMemoryLanePost().getFile_type();

        // A null, empty, or "text00000" resized URL hides the media block. The share handlers
        // below test the same three conditions.
        if (memoryLaneDataDetailsList.get(position).getMemoryLanePost().getRezised_image_url() == null || imageUrl.equals("text00000") || imageUrl.equals("")) {
            holder.rlMlane.setVisibility(View.GONE);
        } else {
            holder.rlMlane.setVisibility(View.VISIBLE);
        }

        // Video posts show the play icon and load the resized image as a still, with a video error
        // drawable if loading fails.
        if (file_type.equals(MainActivity.MEDIA_TYPE_VIDEO)) {

            holder.imgPlayIcon.setVisibility(View.VISIBLE);

            Glide.with(activity)
                    .load(imageUrl)
                    .placeholder(R.mipmap.loading_spinner)
                    .error(R.mipmap.ic_vider_error)
                    .crossFade()
                    .fitCenter()
                    .into(holder.imgMlane);

        } else {

            holder.imgPlayIcon.setVisibility(View.GONE);

            // A custom ViewTarget is used so a failed load can start a second request. On failure,
            // onLoadFailed loads picUrl into the same ImageView.
            Glide.with(activity)
                    .load(imageUrl)
                    .placeholder(R.mipmap.loading_spinner)
                    .fitCenter()
                    .into(new ViewTarget<ImageView, GlideDrawable>(holder.imgMlane) {

                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            // getCurrent() sets the drawable's current frame rather than the
                            // GlideDrawable itself.
                            holder.imgMlane.setImageDrawable(resource.getCurrent());
                        }


                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {

                            Glide.with(activity)
                                    .load(picUrl)
                                    .placeholder(R.mipmap.loading_spinner)
                                    .fitCenter()
                                    .into(holder.imgMlane);
                        }
                    });

        }


        // Tags are hidden only when the list is empty. One or more tags make the line visible.
        if (tags.size() == 0) {
            holder.txMlaneHashTags.setVisibility(View.GONE);
        } else {
            holder.txMlaneHashTags.setVisibility(View.VISIBLE);
        }

        final String postId = memoryLaneDataDetailsList.get(position).get_id();

//        Code to make the liked posts colour change
        if (FunctionsClass.getMemoryLikesList() != null && Arrays.asList(FunctionsClass.getMemoryLikesList()).contains(postId)) {
//            the post is already liked
            holder.imgLikes.setImageResource(R.mipmap.ic_heart_color);
        } else {
            holder.imgLikes.setImageResource(android.R.drawable.btn_star_big_off);
        }


        holder.imgLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same flow as the zero-likes count handler, except that only the heart is
                // disabled here. postLike re-enables both views when its callback runs.
                final String postId = memoryLaneDataDetailsList.get(position).get_id();
                Log.d("assa", Arrays.toString(sessionManager.getMemoryLaneLikes()));
                Log.d("assa", postId);
                if (Arrays.asList(FunctionsClass.getMemoryLikesList()).contains(postId)) {
//                Already Liked
                    HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Already Liked!", false);
                } else {

//postLike To Backend
                    BabyDiaryLikePost babyDiaryLikePost = new BabyDiaryLikePost();
                    babyDiaryLikePost.setPost_id(memoryLaneDataDetailsList.get(position).get_id());
                    babyDiaryLikePost.setPost_type(postType);

                    holder.imgLikes.setClickable(false);
                    postLike(babyDiaryLikePost, holder.txLikes, likesCount, commentCount, holder.imgLikes, postId, holder.txComments);

                }
            }
        });

//        Click Listener for postId send to the activity
        holder.cvMlane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle editIntent = new Bundle();
                editIntent.putString("postId", memoryLaneDataDetailsList.get(position).get_id());
                IntentFlow.from(activity).with(editIntent).to(SingleMemoryActivity.class);

            }
        });

        holder.imgComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle editIntent = new Bundle();
                editIntent.putString("postId", memoryLaneDataDetailsList.get(position).get_id());
                editIntent.putBoolean("commentLayout", true);
                IntentFlow.from(activity).with(editIntent).to(SingleMemoryActivity.class);
            }
        });

        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text-only posts, detected with the same checks used for the media block, are
                // shared as a bitmap rendered from txDescNew plus the description. Posts with an
                // image share the loaded imgMlane content. The package name string passed in picks
                // the target app.
                if (imageUrl == null || imageUrl.equals("text00000") || imageUrl.equals("")) {

                    // The drawing cache has to be enabled and built before getDrawingCache returns
                    // a bitmap of the view's current rendering.
                    holder.txDescNew.setDrawingCacheEnabled(true);
                    holder.txDescNew.buildDrawingCache();
                    Bitmap bitmap = holder.txDescNew.getDrawingCache();

                    FunctionsClass.shareBitmapOnSocialNetworks(activity, bitmap, desc, "com.whatsapp");

                } else {
                    FunctionsClass.shareTextAndImageToSocialNetworks(activity, "com.whatsapp", holder.imgMlane, desc);
                }

            }
        });

        holder.imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (imageUrl == null || imageUrl.equals("text00000") || imageUrl.equals("")) {

                    holder.txDescNew.setDrawingCacheEnabled(true);
                    holder.txDescNew.buildDrawingCache();
                    Bitmap bitmap = holder.txDescNew.getDrawingCache();

                    FunctionsClass.shareBitmapOnSocialNetworks(activity, bitmap, desc, "com.facebook.katana");

                } else {
                    FunctionsClass.shareTextAndImageToSocialNetworks(activity, "com.facebook.katana", holder.imgMlane, desc);
                }
            }
        });

        // The generic share and the share label always send the rendered txDescNew bitmap with the
        // description, whether or not the post has an image.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.txDescNew.setDrawingCacheEnabled(true);
                holder.txDescNew.buildDrawingCache();
                Bitmap bitmap = holder.txDescNew.getDrawingCache();

                FunctionsClass.shareBitmap(activity, bitmap, desc);
            }
        });

        holder.txShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holder.txDescNew.setDrawingCacheEnabled(true);
                holder.txDescNew.buildDrawingCache();
                Bitmap bitmap = holder.txDescNew.getDrawingCache();

                FunctionsClass.shareBitmap(activity, bitmap, desc);

            }
        });


        // Tapping the author area opens the author's profile screen, with the post's user_id under
        // the key user_id.
        holder.liUserDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String user_id = memoryLaneDataDetailsList.get(position).getUser_id();
                Bundle editIntent = new Bundle();
                editIntent.putString("user_id", user_id);
                IntentFlow.from(activity).with(editIntent).to(SecUserProfileActivity.class);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per post. The cards live inside rows, so they never change this count.
        return memoryLaneDataDetailsList.size();
    }

    /**
     * Sends the like asynchronously with enqueue. Retrofit on Android delivers the callbacks on
     * the main thread, so they can update the passed views directly. Only the views and the stored
     * liked-id list change; memoryLaneDataDetailsList keeps its old counter, so a later bind of
     * this row shows the count from the list again.
     */
    public void postLike(BabyDiaryLikePost babyDiaryLikePost, TextView txLikes, int likesCount, int commentCount, final ImageView imgLikes, final String postId, TextView txComments) {
        Call<BabyDiaryLikePost> likePostCallback = ApiClient.getClient(sessionManager).create(ApiInterface.class).postBabyDiaryLike(babyDiaryLikePost);
        likePostCallback.enqueue(new Callback<BabyDiaryLikePost>() {
            @Override
            public void onResponse(Call<BabyDiaryLikePost> call, Response<BabyDiaryLikePost> response) {

                Log.d("asads", String.valueOf(response.code()));
                // Clickability is restored and the animation plays for any HTTP response, but the
                // counts and heart update only on code 200.
                imgLikes.setClickable(true);
                txLikes.setClickable(true);
                mSmallBang.bang(imgLikes);
                if (response.code() == 200) {
                    // For example, a post bound with 0 likes shows "1 Like" after success, and one
                    // bound with 4 shows "5 Likes".
                    txLikes.setText(String.valueOf(likesCount + 1) + (likesCount + 1 == 1 ? " Like" : " Likes"));
                    txComments.setText(String.valueOf(commentCount) + (commentCount == 1 ? " Comment" : " Comments"));
                    imgLikes.setImageResource(R.mipmap.ic_heart_color);
                    Log.d("asads", postId);
                    txLikes.setVisibility(View.VISIBLE);
                    // Recording the id locally makes later binds color the heart, and later taps
                    // report "Already Liked!" without sending another request.
                    FunctionsClass.putMemoryLikesList(postId);


                    // After a successful like, the rating dialog activity opens whenever
                    // FunctionsClass.showRatingDialogBox(1) returns true.
                    if (FunctionsClass.showRatingDialogBox(1)) {
                        IntentFlow.from(activity).to(RatingDialogActivity.class);
                    }
                }
            }

            @Override
            public void onFailure(Call<BabyDiaryLikePost> call, Throwable t) {
                // On network failure, the views are unlocked so the user can retry, and no local
                // state is changed.
                imgLikes.setClickable(true);
                txLikes.setClickable(true);
                HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Could not like the post, please try again.", false);
            }
        });
    }

    /**
     * Any card_type other than "family" or "milestones" falls through to the suggestion list. For
     * example, "suggestion" or a misspelled type both show suggestions.
     */
    public void getSwipeCardDetails(RecyclerView rlSwipeCards, String card_type) {

        List<MemoryLaneCardsDetails> cardsDetailsList;

        if (card_type.equals("family")) {
            cardsDetailsList = memoryLaneCards.getMemoryLaneCardsFamilyList();
        } else if (card_type.equals("milestones")) {
            cardsDetailsList = memoryLaneCards.getMemoryLaneCardsMilestonesList();
        } else {
            cardsDetailsList = memoryLaneCards.getMemoryLaneCardsSuggestionList();
        }

        MemoryLaneSwipeCardListAdapter memoryLaneSwipeCardListAdapter;
        // A new horizontal layout manager and adapter replace whatever the recycled RecyclerView
        // held, so the nested list always matches the card type passed in.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        rlSwipeCards.setLayoutManager(mLayoutManager);
        memoryLaneSwipeCardListAdapter = new MemoryLaneSwipeCardListAdapter(activity, cardsDetailsList, card_type);
        rlSwipeCards.setAdapter(memoryLaneSwipeCardListAdapter);
    }

    /**
     * Reads the shared imageUrlIfNUll field at the moment it runs, so it uses the URL from the
     * most recent bind.
     */
    private class getImageTask extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = null;
            try {
                // Any Throwable from the frame extraction is printed and swallowed, so
                // doInBackground returns null on failure.
                bitmap = retriveVideoFrameFromVideo(imageUrlIfNUll);

            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {


        }

    }

    /**
     * Returns a single frame from the video at videoPath, or whatever getFrameAtTime gives back,
     * which can be null. Any Exception is rethrown wrapped in a Throwable whose message carries
     * the original one.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath)
            throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            // On API 14 and above, the overload that takes a header map is used, here with an
            // empty map. That overload accepts network URLs as well as local paths.
            if (Build.VERSION.SDK_INT >= 14)
                mediaMetadataRetriever.setDataSource(videoPath, new HashMap<String, String>());
            else
                mediaMetadataRetriever.setDataSource(videoPath);
            // With no time argument, the retriever chooses a representative frame itself.
            bitmap = mediaMetadataRetriever.getFrameAtTime();
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable(
                    "Exception in retriveVideoFrameFromVideo(String videoPath)"
                            + e.getMessage());

        } finally {
            // The retriever is released in finally so its native resources are freed both on
            // success and when an exception is rethrown.
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
        return bitmap;
    }


}
