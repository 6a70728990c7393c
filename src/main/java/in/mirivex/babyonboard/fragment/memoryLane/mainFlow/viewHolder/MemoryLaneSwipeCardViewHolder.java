/*
 * Holds the views of one swipe card item: a CardView, a profile image, four message text views,
 * two buttons and their containers. They are looked up once at construction, so binding only
 * assigns text, images and listeners to these public fields.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MemoryLaneSwipeCardViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout liSwipeCard;
    public CardView cvSwipeCard;
    public LinearLayout liSwipeMainView;
    public ImageView imgProfile;
    public TextView txMessageOne;
    public TextView txMessageTwo;
    public TextView txMessageThree;
    public TextView txMessageFour;
    public LinearLayout liSwipeCardThree;
    /**
     * btOne and btTwo get no listeners here. Since holders are reused, any listener set while
     * binding must be replaced for each item.
     */
    public Button btOne;
    public Button btTwo;

    /**
     * Each cast assumes the layout declares that id with the matching view class; otherwise it
     * throws ClassCastException, and an absent id leaves the field null.
     */
    public MemoryLaneSwipeCardViewHolder(View itemView) {
        super(itemView);
        liSwipeCard = (LinearLayout)itemView.findViewById(R.id.liSwipeCard);
        cvSwipeCard = (CardView)itemView.findViewById(R.id.cvSwipeCard);
        liSwipeMainView = (LinearLayout)itemView.findViewById(R.id.liSwipeMainView);
        imgProfile = (ImageView)itemView.findViewById(R.id.imgProfile);
        txMessageOne = (TextView)itemView.findViewById(R.id.txMessageOne);
        txMessageTwo = (TextView)itemView.findViewById(R.id.txMessageTwo);
        txMessageThree = (TextView)itemView.findViewById(R.id.txMessageThree);
        txMessageFour = (TextView)itemView.findViewById(R.id.txMessageFour);
        liSwipeCardThree = (LinearLayout)itemView.findViewById(R.id.liSwipeCardThree);
        btOne = (Button)itemView.findViewById(R.id.btOne);
        btTwo = (Button)itemView.findViewById(R.id.btTwo);
    }
}
