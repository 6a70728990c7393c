/*
 * Caches the views of one feed card, covering every section it can hold: a status message with
 * image, a question with its answers, a poll with up to six option bars, an article or answer, the
 * author header, the action bar and several buttons. The constructor looks each id up once in the
 * row view passed in. An id absent from that layout leaves its field null. Binding code that fills
 * one section therefore must not assume another section's views exist.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adroitandroid.hashtag.ChipCloud;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.helper.roundcornerHorizontalprogressbar.RoundCornerProgressBar;

public class RecommendationsListViewHolder extends RecyclerView.ViewHolder {

    /**
     * Images for the author, the post and answer pictures, the action-bar icons and the author's
     * tick mark. All are public, so binding sets them directly.
     */
    public ImageView imgUser, imgPost, imgAnswer, imgQandAPost, imgLikes,
            imgComment, imgWhatsapp, imgFacebook, imgShare, imgAnswerUser, imgUserTick;
    public TextView txName, txCaption, txStatusMsg, txAnswerHeading, txAnswerDescription, txQandAHeading,
            txQandATrending, txQandAWaiting, txPollHeading, txPollTrending,
            txViewOne, txViewTwo, txViewThree, txViewFour, txViewFive, txViewSix, txViews,
            txLikes, txComments, txStatusMsgHashTags, txQandAHashTags,
            txPollHashTags, txAnswerReadMore, txArticleReadMore, txStatusMsgTitle, txAnswerHeader,
            txAnswerUserName, txShare;
    /**
     * Containers that group the card's sections. Changing the visibility of one shows or hides
     * everything inside it at once.
     */
    public LinearLayout liRecco, liUser, liUserDetails, liFeedView, liQandA, liQandADetails, liQandATwo,
            liPoll, liPollTwo, liPollResults, liSeeAnswers, liAnswerView, liActionBar, liAnswerExtraView,
            liAnswerUserLayout, liIWantButton;
    /**
     * One bar per poll option, where bar N pairs with rlOptionN and txViewN. Six is therefore the
     * most options this holder can display.
     */
    public RoundCornerProgressBar progressBarHorizontalOne, progressBarHorizontalTwo,
            progressBarHorizontalThree, progressBarHorizontalFour, progressBarHorizontalFive,
            progressBarHorizontalSix;
    /**
     * rlAddOption is separate from the six numbered option rows and belongs to none of the option
     * triples.
     */
    public RelativeLayout rlOptionOne, rlOptionTwo, rlOptionThree, rlOptionFour, rlOptionFive,
            rlOptionSix, rlAddOption;
    public Button btFollow, btAddQandAAnswer, btAnswerSeeMore, btAddPollAnswer, btWant, btLoadMore;
    /**
     * A list nested inside the card. It shows nothing until binding gives it an adapter and a
     * layout manager.
     */
    public RecyclerView rlQandA_Answers;
    /**
     * Three separate chip clouds from the com.adroitandroid.hashtag library, one each for the
     * question, poll and article sections, so tags from one section never land in another.
     */
    public ChipCloud chip_cloud_qa, chip_cloud_poll, chip_cloud_article;
    /**
     * Plain View fields looked up without a cast, so any widget type placed under these ids fits
     * them.
     */
    public View viewQA, viewArticle, viewPoll, viewLine;

    public RecommendationsListViewHolder(View view) {
        super(view);
        // Each lookup is independent of the others, so adding or moving one needs only its field
        // and a matching id in the layout.
        liIWantButton = (LinearLayout) view.findViewById(R.id.liIWantButton);
        liRecco = (LinearLayout) view.findViewById(R.id.liRecco);
        liAnswerView = (LinearLayout) view.findViewById(R.id.liAnswerView);
        imgAnswer = (ImageView) view.findViewById(R.id.imgAnswer);
        txAnswerHeading = (TextView) view.findViewById(R.id.txAnswerHeading);
        txAnswerDescription = (TextView) view.findViewById(R.id.txAnswerDescription);

        liUser = (LinearLayout) view.findViewById(R.id.liUser);
        imgUser = (ImageView) view.findViewById(R.id.imgUser);
        liUserDetails = (LinearLayout) view.findViewById(R.id.liUserDetails);
        txName = (TextView) view.findViewById(R.id.txName);
        txCaption = (TextView) view.findViewById(R.id.txCaption);
        btFollow = (Button) view.findViewById(R.id.btFollow);
        liFeedView = (LinearLayout) view.findViewById(R.id.liFeedView);
        txStatusMsg = (TextView) view.findViewById(R.id.txStatusMsg);
        txStatusMsgHashTags = (TextView) view.findViewById(R.id.txStatusMsgHashTags);
        imgPost = (ImageView) view.findViewById(R.id.imgPost);
        liQandA = (LinearLayout) view.findViewById(R.id.liQandA);
        liQandADetails = (LinearLayout) view.findViewById(R.id.liQandADetails);
        txQandAHeading = (TextView) view.findViewById(R.id.txQandAHeading);
        txQandATrending = (TextView) view.findViewById(R.id.txQandATrending);

        liQandATwo = (LinearLayout) view.findViewById(R.id.liQandATwo);
        imgQandAPost = (ImageView) view.findViewById(R.id.imgQandAPost);
        txQandAHashTags = (TextView) view.findViewById(R.id.txQandAHashTags);
        btAddQandAAnswer = (Button) view.findViewById(R.id.btAddQandAAnswer);
        btAnswerSeeMore = (Button) view.findViewById(R.id.btAnswerSeeMore);
        txQandAWaiting = (TextView) view.findViewById(R.id.txQandAWaiting);
        liPoll = (LinearLayout) view.findViewById(R.id.liPoll);
        liPollTwo = (LinearLayout) view.findViewById(R.id.liPollTwo);
        txPollHeading = (TextView) view.findViewById(R.id.txPollHeading);
        txPollTrending = (TextView) view.findViewById(R.id.txPollTrending);
        txPollHashTags = (TextView) view.findViewById(R.id.txPollHashTags);
        liPollResults = (LinearLayout) view.findViewById(R.id.liPollResults);
        // The poll options are looked up as triples of row container, progress bar and count text,
        // in order one to six.
        rlOptionOne = (RelativeLayout) view.findViewById(R.id.rlOptionOne);
        progressBarHorizontalOne = (RoundCornerProgressBar) view.findViewById(R.id.progressBarHorizontalOne);
        txViewOne = (TextView) view.findViewById(R.id.txViewOne);
        rlOptionTwo = (RelativeLayout) view.findViewById(R.id.rlOptionTwo);
        progressBarHorizontalTwo = (RoundCornerProgressBar) view.findViewById(R.id.progressBarHorizontalTwo);
        txViewTwo = (TextView) view.findViewById(R.id.txViewTwo);
        rlOptionThree = (RelativeLayout) view.findViewById(R.id.rlOptionThree);
        progressBarHorizontalThree = (RoundCornerProgressBar) view.findViewById(R.id.progressBarHorizontalThree);
        txViewThree = (TextView) view.findViewById(R.id.txViewThree);
        rlOptionFour = (RelativeLayout) view.findViewById(R.id.rlOptionFour);
        progressBarHorizontalFour = (RoundCornerProgressBar) view.findViewById(R.id.progressBarHorizontalFour);
        txViewFour = (TextView) view.findViewById(R.id.txViewFour);
        rlOptionFive = (RelativeLayout) view.findViewById(R.id.rlOptionFive);
        progressBarHorizontalFive = (RoundCornerProgressBar) view.findViewById(R.id.progressBarHorizontalFive);
        txViewFive = (TextView) view.findViewById(R.id.txViewFive);
        rlOptionSix = (RelativeLayout) view.findViewById(R.id.rlOptionSix);
        progressBarHorizontalSix = (RoundCornerProgressBar) view.findViewById(R.id.progressBarHorizontalSix);
        txViewSix = (TextView) view.findViewById(R.id.txViewSix);
        btAddPollAnswer = (Button) view.findViewById(R.id.btAddPollAnswer);

        liActionBar = (LinearLayout) view.findViewById(R.id.liActionBar);

        imgLikes = (ImageView) view.findViewById(R.id.imgLikes);
        imgComment = (ImageView) view.findViewById(R.id.imgComment);
        imgWhatsapp = (ImageView) view.findViewById(R.id.imgWhatsapp);
        imgFacebook = (ImageView) view.findViewById(R.id.imgFacebook);
        imgShare = (ImageView) view.findViewById(R.id.imgShare);

        txViews = (TextView) view.findViewById(R.id.txViews);
        txLikes = (TextView) view.findViewById(R.id.txLikes);
        txStatusMsgTitle = (TextView) view.findViewById(R.id.txStatusMsgTitle);

        imgUserTick = (ImageView) view.findViewById(R.id.imgUserTick);
        // This nested list is found in the card's own view, so each card gets its own instance
        // that must be set up separately.
        rlQandA_Answers = (RecyclerView) view.findViewById(R.id.rlQandA_Answers);
        btWant = (Button) view.findViewById(R.id.btWant);
        txArticleReadMore = (TextView) view.findViewById(R.id.txArticleReadMore);
        txAnswerReadMore = (TextView) view.findViewById(R.id.txAnswerReadMore);

        txAnswerHeader = (TextView) view.findViewById(R.id.txAnswerHeader);
        txComments = (TextView) view.findViewById(R.id.txComments);
        liAnswerExtraView = (LinearLayout) view.findViewById(R.id.liAnswerExtraView);
        imgAnswerUser = (ImageView) view.findViewById(R.id.imgAnswerUser);
        txAnswerUserName = (TextView) view.findViewById(R.id.txAnswerUserName);
        liAnswerUserLayout = (LinearLayout) view.findViewById(R.id.liAnswerUserLayout);

        viewQA = view.findViewById(R.id.viewQA);
        viewArticle = view.findViewById(R.id.viewArticle);
        viewPoll = view.findViewById(R.id.viewPoll);
        viewLine = view.findViewById(R.id.viewLine);
        rlAddOption = (RelativeLayout) view.findViewById(R.id.rlAddOption);
        txShare = (TextView) view.findViewById(R.id.txShare);
        btLoadMore = (Button) view.findViewById(R.id.btLoadMore);
        // The cast throws ClassCastException if the layout holds another view type under these
        // ids. A missing id yields null instead.
        chip_cloud_qa = (com.adroitandroid.hashtag.ChipCloud) view.findViewById(R.id.chip_cloud_qa);
        chip_cloud_poll = (com.adroitandroid.hashtag.ChipCloud) view.findViewById(R.id.chip_cloud_poll);
        chip_cloud_article = (com.adroitandroid.hashtag.ChipCloud) view.findViewById(R.id.chip_cloud_article);
        liSeeAnswers = (LinearLayout) view.findViewById(R.id.liSeeAnswers);
    }
}
