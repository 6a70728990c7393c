/*
 * Caches every view that one timeline row can show: user views, a description with hashtags, a
 * main image with age views, an action bar with counts, three sets of title, button and nested
 * RecyclerView, a video block and two book blocks. The constructor resolves all of them once from
 * the inflated row, so binding only reads these public fields. Because RecyclerView reuses holders
 * across positions, whoever binds must set each section's visibility and contents for every item,
 * or values from an earlier item stay on screen.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MemoryLaneViewHolder extends RecyclerView.ViewHolder {
    /**
     * Container views of the row. This class only finds them by id, so how they nest is set by the
     * layout.
     */
    public LinearLayout liMlane;
    public CardView cvMlane;
    public LinearLayout liMlaneTwo;
    public LinearLayout liMlaneMainView;
    public LinearLayout liMlaneUser;
    public ImageView imgUser;
    public LinearLayout liUserDetails;
    public TextView txName;
    public TextView txCaption;
    public TextView txDate;
    /**
     * Both txDesc and txDescNew are kept, so binding code can choose which one to fill and must
     * clear or hide the other on reused rows.
     */
    public LinearLayout liDesc;
    public TextView txDesc;
    public TextView txDescNew;
    public TextView txMlaneHashTags;
    /**
     * Main image section. rlMlane and rlAge are RelativeLayouts, which allow children to overlap,
     * while their placement is fixed by the layout.
     */
    public RelativeLayout rlMlane;
    public ImageView imgMlane;
    public RelativeLayout rlAge;
    public ImageView imgAge;
    public TextView txAge;
    public TextView txTitle;
    /**
     * Action bar views: images for like, comment and share actions, and text views for view, like
     * and comment counts. No click listeners are set here.
     */
    public LinearLayout liActionBar;
    public ImageView imgLikes;
    public ImageView imgComment;
    public ImageView imgWhatsapp;
    public ImageView imgFacebook;
    public ImageView imgShare;
    public TextView txViews;
    public TextView txLikes;
    public TextView txComments;
    /**
     * None of the three RecyclerViews found here gets a LayoutManager or adapter from this class,
     * and a RecyclerView lays out no items until both are set.
     */
    public RecyclerView rlSwipeCards;
    public Button btCard;
    public TextView txCardTitle;
    public LinearLayout liVCardView;
    /**
     * Extra containers and controls for the second and third card sections, matching btCard,
     * txCardTitle and rlSwipeCards for the first.
     */
    public LinearLayout liSwipeCardExtraTwo;
    public LinearLayout liSwipeCardExtraThree;
    public TextView txCardTitleTwo;
    public TextView txCardTitleThree;
    public Button btCardTwo;
    public Button btCardThree;
    public RecyclerView rlSwipeCardsTwo;
    public RecyclerView rlSwipeCardsThree;
    /**
     * Video block views. imgPlayIcon and imgVideo are separate ImageViews, so the play icon can be
     * shown or hidden apart from the picture.
     */
    public Button btVideoBuy;
    public ImageView imgVideoShare;
    public ImageView imgVideo;
    public TextView txVideoTitleDesc;
    public TextView txVideoTitle;
    public LinearLayout liVideoView;
    public ImageView imgPlayIcon;
    public TextView txShare;
    /**
     * The first and second book blocks each use the same five views (container, title,
     * description, image and buy button), so code that fills one can be mirrored for the other.
     */
    public LinearLayout liBooksOneView;
    public TextView txBooksOneTitle;
    public TextView txBooksOneTitleDesc;
    public ImageView imgBooksOne;
    public Button btBooksOneBuy;
    public LinearLayout liBooksTwoView;
    public TextView txBooksTwoTitle;
    public TextView txBooksTwoTitleDesc;
    public ImageView imgBooksTwo;
    public Button btBooksTwoBuy;

    /**
     * Calls findViewById once per field in declaration order. An id missing from the inflated
     * layout leaves that field null, and a view of a different class makes the cast throw
     * ClassCastException at construction.
     */
    public MemoryLaneViewHolder(View itemView) {
        super(itemView);
        liMlane = (LinearLayout)itemView.findViewById(R.id.liMlane);
        cvMlane = (CardView)itemView.findViewById(R.id.cvMlane);
        liMlaneTwo = (LinearLayout)itemView.findViewById(R.id.liMlaneTwo);
        liMlaneMainView = (LinearLayout)itemView.findViewById(R.id.liMlaneMainView);
        liMlaneUser = (LinearLayout)itemView.findViewById(R.id.liMlaneUser);
        imgUser = (ImageView)itemView.findViewById(R.id.imgUser);
        liUserDetails = (LinearLayout)itemView.findViewById(R.id.liUserDetails);
        txName = (TextView)itemView.findViewById(R.id.txName);
        txCaption = (TextView)itemView.findViewById(R.id.txCaption);
        txDate = (TextView)itemView.findViewById(R.id.txDate);
        liDesc = (LinearLayout)itemView.findViewById(R.id.liDesc);
        txDesc = (TextView)itemView.findViewById(R.id.txDesc);
        txDescNew = (TextView)itemView.findViewById(R.id.txDescNew);
        txMlaneHashTags = (TextView)itemView.findViewById(R.id.txMlaneHashTags);
        rlMlane = (RelativeLayout)itemView.findViewById(R.id.rlMlane);
        imgMlane = (ImageView)itemView.findViewById(R.id.imgMlane);
        rlAge = (RelativeLayout)itemView.findViewById(R.id.rlAge);
        imgAge = (ImageView)itemView.findViewById(R.id.imgAge);
        txAge = (TextView)itemView.findViewById(R.id.txAge);
        txTitle = (TextView)itemView.findViewById(R.id.txTitle);
        liActionBar = (LinearLayout)itemView.findViewById(R.id.liActionBar);
        imgLikes = (ImageView)itemView.findViewById(R.id.imgLikes);
        imgComment = (ImageView)itemView.findViewById(R.id.imgComment);
        imgWhatsapp = (ImageView)itemView.findViewById(R.id.imgWhatsapp);
        imgFacebook = (ImageView)itemView.findViewById(R.id.imgFacebook);
        imgShare = (ImageView)itemView.findViewById(R.id.imgShare);
        txViews = (TextView)itemView.findViewById(R.id.txViews);
        txLikes = (TextView)itemView.findViewById(R.id.txLikes);
        txComments = (TextView)itemView.findViewById(R.id.txComments);
        rlSwipeCards = (RecyclerView)itemView.findViewById(R.id.rlSwipeCards);
        btCard = (Button) itemView.findViewById(R.id.btCard);
        txCardTitle = (TextView) itemView.findViewById(R.id.txCardTitle);
        liVCardView = (LinearLayout) itemView.findViewById(R.id.liVCardView);
        liSwipeCardExtraTwo = (LinearLayout)itemView.findViewById(R.id.liSwipeCardExtraTwo);
        liSwipeCardExtraThree = (LinearLayout)itemView.findViewById(R.id.liSwipeCardExtraThree);
        txCardTitleTwo = (TextView)itemView.findViewById(R.id.txCardTitleTwo);
        txCardTitleThree = (TextView)itemView.findViewById(R.id.txCardTitleThree);
        btCardTwo = (Button)itemView.findViewById(R.id.btCardTwo);
        btCardThree = (Button)itemView.findViewById(R.id.btCardThree);
        rlSwipeCardsTwo = (RecyclerView)itemView.findViewById(R.id.rlSwipeCardsTwo);
        rlSwipeCardsThree = (RecyclerView)itemView.findViewById(R.id.rlSwipeCardsThree);
        btVideoBuy = (Button) itemView.findViewById(R.id.btVideoBuy);
        imgVideoShare = (ImageView) itemView.findViewById(R.id.imgVideoShare);
        imgVideo = (ImageView) itemView.findViewById(R.id.imgVideo);
        txVideoTitleDesc = (TextView) itemView.findViewById(R.id.txVideoTitleDesc);
        txVideoTitle = (TextView) itemView.findViewById(R.id.txVideoTitle);
        liVideoView = (LinearLayout) itemView.findViewById(R.id.liVideoView);
        imgPlayIcon = (ImageView) itemView.findViewById(R.id.imgPlayIcon);
        txShare = (TextView) itemView.findViewById(R.id.txShare);
        liBooksOneView = (LinearLayout) itemView.findViewById(R.id.liBooksOneView);
        txBooksOneTitle = (TextView) itemView.findViewById(R.id.txBooksOneTitle);
        txBooksOneTitleDesc = (TextView) itemView.findViewById(R.id.txBooksOneTitleDesc);
        imgBooksOne = (ImageView) itemView.findViewById(R.id.imgBooksOne);
        btBooksOneBuy = (Button)itemView.findViewById(R.id.btBooksOneBuy);
        liBooksTwoView = (LinearLayout) itemView.findViewById(R.id.liBooksTwoView);
        txBooksTwoTitle = (TextView) itemView.findViewById(R.id.txBooksTwoTitle);
        txBooksTwoTitleDesc = (TextView) itemView.findViewById(R.id.txBooksTwoTitleDesc);
        imgBooksTwo = (ImageView) itemView.findViewById(R.id.imgBooksTwo);
        btBooksTwoBuy = (Button)itemView.findViewById(R.id.btBooksTwoBuy);
    }
}
