/*
 * Shows the answers to one question post, each with its author, heading, body, optional image, a
 * "Thanks" count and share buttons. Binding wires click handlers that either open other screens
 * through IntentFlow or call postLike. postLike sends the like over Retrofit and, on HTTP 200,
 * updates the row and records the answer id through FunctionsClass.putAnswerLikesList. The bind
 * and click code check that recorded list to show a filled heart and to refuse a second thanks.
 * The SmallBang field is shared: each bind reattaches it to the activity window, and postLike's
 * callback uses whichever instance is current.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer.SocialDiaryAnswerData;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.answer.poll.IndividualPollLike;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.LikesOfAnswerActivity;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.QandAAnswersListViewHolder;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.smallBangAnimation.SmallBang;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.Arrays;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class QandAAnswersListAdapter extends RecyclerView.Adapter<QandAAnswersListViewHolder> {

    RequestManager mRequestManager;
    SessionManager sessionManager;
    /**
     * postId is the question post's id; it is sent with every like and passed to the likes screen,
     * while each answer's own id comes from its item.
     */
    String postId;
    List<SocialDiaryAnswerData> socialDiaryAnswerDataList;
    Activity activity;
    SmallBang mSmallBang;

    public QandAAnswersListAdapter(List<SocialDiaryAnswerData> socialDiaryAnswerDataList, Activity activity,
                                   SessionManager sessionManager, String postId, RequestManager requestManager) {
        this.socialDiaryAnswerDataList = socialDiaryAnswerDataList;
        this.activity = activity;
        this.postId = postId;
        this.sessionManager = sessionManager;
        this.mRequestManager = requestManager;
    }

    @Override
    public QandAAnswersListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_q_and_a_answers, viewGroup, false);

        return new QandAAnswersListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QandAAnswersListViewHolder holder, final int position) {

        // Reattached on every bind, so mSmallBang is set before any like from this row can
        // complete.
        mSmallBang = SmallBang.attach2Window(activity);

        final String answer_user_name = socialDiaryAnswerDataList.get(position).getSocialDiaryAnswerUserDetails().getName();
        holder.txName.setText(answer_user_name + " wrote this");

        // The body uses the regular serif face and the heading the bold one, both loaded from the
        // app's assets.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/DroidSerif_Regular.ttf");
        holder.txAnswerDescription.setTypeface(font);

        Typeface font1 = Typeface.createFromAsset(activity.getAssets(), "fonts/DroidSerif_Bold.ttf");
        holder.txAnswerHeading.setTypeface(font1);


        // Loads the author picture through FunctionsClass.loadImage, passing a round text drawable
        // built from the author name as the fallback image.
        FunctionsClass.loadImage(activity, mRequestManager, socialDiaryAnswerDataList.get(position).getSocialDiaryAnswerUserDetails().getPic(), holder.imgUser,
                TextDrawableFirstCharacter.imageRound(answer_user_name, 30));

        final int like_count = socialDiaryAnswerDataList.get(position).getLikes();
        // Despite its name, post_id holds the answer id. It is the key looked up in the locally
        // recorded liked-answers list and the one recorded after a successful like.
        final String post_id = socialDiaryAnswerDataList.get(position).getAnswer_id();

        if (like_count == 1) {
            holder.txLikes.setText(String.format("%s Thanks", String.valueOf(like_count)));
        } else {
            holder.txLikes.setText(String.format("%s Thanks", String.valueOf(like_count)));
        }

        // What a tap on the count label does depends on the count at bind time: with zero thanks
        // it posts a like, otherwise it opens the list of users who thanked the answer.
        if (like_count == 0) {
            holder.txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An answer already in the local liked list only gets an "Already Thanked!"
                    // message and sends no request.
                    if (Arrays.asList(FunctionsClass.getAnswerLikesList()).contains(post_id)) {
                        HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Already Thanked!", false);
                    } else {
                        IndividualPollLike individualPollLike = new IndividualPollLike();
                        // The request carries the question id as post_id, the fixed post type "QA"
                        // and this answer's id.
                        individualPollLike.setPost_id(postId);
                        individualPollLike.setPost_type("QA");
                        individualPollLike.setAnswer_id(socialDiaryAnswerDataList.get(position).getAnswer_id());
                        postLike(post_id, individualPollLike, holder.txLikes,
                                socialDiaryAnswerDataList.get(position).getLikes(), holder.imgLikes);
                    }
                }
            });
        } else {
            holder.txLikes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // LikesOfAnswerActivity receives the question id under "postId" and the answer
                    // id under "answer_id".
                    bundle.putString("postId", postId);
                    bundle.putString("answer_id", socialDiaryAnswerDataList.get(position).getAnswer_id());
                    if (socialDiaryAnswerDataList.get(position).getLikes() != 0) {
                        IntentFlow.from(activity).with(bundle).to(LikesOfAnswerActivity.class);
                    }
                }
            });
        }
        final String txHeading = socialDiaryAnswerDataList.get(position).getAnswer().getTitle();
        holder.txAnswerHeading.setText(txHeading);

        final String txDesc = socialDiaryAnswerDataList.get(position).getAnswer().getDescription();
        holder.txAnswerDescription.setText(txDesc);

        final String imageUrl = socialDiaryAnswerDataList.get(position).getAnswer().getThumbnail();

        // A null or empty thumbnail hides the image view with GONE, which removes its space from
        // the row. Otherwise Glide loads the image, with a round text drawable from the heading as
        // placeholder and error image.
        if (imageUrl != null && !imageUrl.equals("")) {
            holder.imgAnswer.setVisibility(View.VISIBLE);
            Glide.with(activity).load(imageUrl).error(TextDrawableFirstCharacter.imageRound(txHeading, 30))
                    .placeholder(TextDrawableFirstCharacter.imageRound(txHeading, 30))
                    .crossFade().fitCenter().into(holder.imgAnswer);
        } else {
            holder.imgAnswer.setVisibility(View.GONE);
        }

        // Tapping the author area opens SecUserProfileActivity with the answer's user_id in the
        // bundle.
        holder.liMlaneUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String user_id = socialDiaryAnswerDataList.get(position).getUser_id();
                Bundle bundle = new Bundle();
                bundle.putString("user_id", user_id);
                IntentFlow.from(activity).with(bundle).to(SecUserProfileActivity.class);
            }
        });

        // A row whose answer id is in the locally recorded list shows the coloured heart; no
        // branch here sets the plain icon.
        if (FunctionsClass.getAnswerLikesList() != null) {
            if (Arrays.asList(FunctionsClass.getAnswerLikesList()).contains(post_id)) {
                holder.imgLikes.setImageResource(R.mipmap.ic_heart_color);
            }
        }

        // Unlike the count label, the heart posts a like whatever the current count, still subject
        // to the local already-thanked check.
        holder.imgLikes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Arrays.asList(FunctionsClass.getAnswerLikesList()).contains(post_id)) {
                    HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "Already Thanked!", false);
                } else {
                    IndividualPollLike individualPollLike = new IndividualPollLike();
                    individualPollLike.setPost_id(postId);
                    individualPollLike.setPost_type("QA");
                    individualPollLike.setAnswer_id(socialDiaryAnswerDataList.get(position).getAnswer_id());
                    postLike(post_id, individualPollLike, holder.txLikes,
                            socialDiaryAnswerDataList.get(position).getLikes(), holder.imgLikes);
                }
            }
        });

        // The package name sends the share to WhatsApp directly. With a non-empty image URL,
        // imgAnswer is passed along with the description.
        holder.imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("B Sharing with Whatsapp");
                if (imageUrl != null && !imageUrl.equals("")) {
                    FunctionsClass.shareTextAndImageToSocialNetworks(activity, "com.whatsapp",
                            holder.imgAnswer, txDesc);
                } else {
                    FunctionsClass.shareTextOnSocialNetworks(activity, "com.whatsapp", txDesc);
                }
            }
        });

        // Works like the WhatsApp button but targets the package "com.facebook.katana" and logs
        // its own analytics event.
        holder.imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("B Sharing with Facebook");
                if (imageUrl != null && !imageUrl.equals("")) {
                    FunctionsClass.shareTextAndImageToSocialNetworks(activity, "com.facebook.katana", holder.imgAnswer, txDesc);
                } else {
                    FunctionsClass.shareTextOnSocialNetworks(activity, "com.facebook.katana", txDesc);
                }
            }
        });

        // The generic share button and the share label both send only the answer description and
        // log the same analytics event.
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("B Sharing w/o WAorFB");
                FunctionsClass.shareText(activity, txDesc);
            }
        });


        holder.txShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Amplitude.getInstance().logEvent("B Sharing w/o WAorFB");
                FunctionsClass.shareText(activity, txDesc);
            }
        });
    }

    /**
     * answer_id is the key recorded locally on success, and individualPollLike is the request
     * body; textView and imgLikes are the row's count label and heart.
     */
    private void postLike(final String answer_id, IndividualPollLike individualPollLike, final TextView textView,
                          final int likesCount, final ImageView imgLikes) {
        ApiInterface service = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<IndividualPollLike> call = service.postAnsLike(individualPollLike);
        call.enqueue(new Callback<IndividualPollLike>() {
            @Override
            public void onResponse(Call<IndividualPollLike> call, Response<IndividualPollLike> response) {
                // Any status other than 200 leaves the row unchanged, and onFailure likewise does
                // nothing.
                if (response.code() == 200) {
                    // The new count is the bind-time count plus one, so a row bound with 4 shows
                    // "5 Thanks"; the answer object in the list is not changed.
                    textView.setText(String.valueOf(likesCount + 1) + " Thanks");
                    imgLikes.setImageResource(R.mipmap.ic_heart_color);
                    // Recording the id makes later taps on this answer show "Already Thanked!"
                    // instead of sending the like again.
                    FunctionsClass.putAnswerLikesList(answer_id);
                    mSmallBang.bang(imgLikes);
                }
            }

            @Override
            public void onFailure(Call<IndividualPollLike> call, Throwable t) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return socialDiaryAnswerDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView hands a holder
        // only to a row with the same position.
        return position;
    }
}
