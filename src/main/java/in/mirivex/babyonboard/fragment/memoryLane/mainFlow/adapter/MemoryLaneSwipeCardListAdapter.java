/*
 * Renders swipeable action cards. The type string given to the constructor decides, for every
 * card, which of the profile image and the three text fields are visible. Each card supplies its
 * texts, a button label, a button visibility flag, an image URL and an integer action code.
 * Tapping the button logs an Amplitude event and, for codes 1 to 6, opens a different screen,
 * passing values such as the current child id or the card's value.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyHeight.activity.BabyHeightActivity;
import in.mirivex.babyonboard.activity.babyWeight.activity.BabyWeightActivity;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.activity.milesRewards.activity.MilesRewardsActivity;
import in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivity;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards.MemoryLaneCardsDetails;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumChooseImages;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder.MemoryLaneSwipeCardViewHolder;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class MemoryLaneSwipeCardListAdapter extends RecyclerView.Adapter<MemoryLaneSwipeCardViewHolder> {
    Activity activity;
    List<MemoryLaneCardsDetails> memoryLaneCardsDetailsList;
    /**
     * Layout variant for all cards: "family", "milestones" or anything else; it must be non-null
     * because onBindViewHolder calls equals on it.
     */
    String type;

    public MemoryLaneSwipeCardListAdapter(Activity activity, List<MemoryLaneCardsDetails> memoryLaneCardsDetailsList, String type) {
        this.activity = activity;
        this.memoryLaneCardsDetailsList = memoryLaneCardsDetailsList;
        this.type = type;
    }

    @Override
    public MemoryLaneSwipeCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ref_action_swipe_cards, parent, false);
        return new MemoryLaneSwipeCardViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MemoryLaneSwipeCardViewHolder holder, final int position) {

        if(type.equals("family")){

            // Family cards show only the profile image and the title.
            holder.imgProfile.setVisibility(View.VISIBLE);
            holder.txMessageOne.setVisibility(View.VISIBLE);
            holder.txMessageTwo.setVisibility(View.GONE);
            holder.txMessageThree.setVisibility(View.GONE);

        } else if(type.equals("milestones")){

            // Milestone cards hide the image and title and show the value and the secondary text.
            holder.imgProfile.setVisibility(View.GONE);
            holder.txMessageOne.setVisibility(View.GONE);
            holder.txMessageTwo.setVisibility(View.VISIBLE);
            holder.txMessageThree.setVisibility(View.VISIBLE);

        } else {

            // Any other type shows all three texts but no image.
            holder.imgProfile.setVisibility(View.GONE);
            holder.txMessageOne.setVisibility(View.VISIBLE);
            holder.txMessageTwo.setVisibility(View.VISIBLE);
            holder.txMessageThree.setVisibility(View.VISIBLE);

        }

        // All texts are set whatever their visibility, so a hidden field still holds this card's
        // data rather than a recycled card's.
        holder.txMessageOne.setText(memoryLaneCardsDetailsList.get(position).getTitle());
        holder.txMessageTwo.setText(memoryLaneCardsDetailsList.get(position).getValue());
        holder.txMessageThree.setText(memoryLaneCardsDetailsList.get(position).getSecondary_text());
        holder.btOne.setText(memoryLaneCardsDetailsList.get(position).getButton());
        // The button label is copied into txMessageFour as well, which stands in as plain text
        // when the button is hidden.
        holder.txMessageFour.setText(memoryLaneCardsDetailsList.get(position).getButton());

        // Only a flag of exactly 1 shows the tappable button; any other value, such as 0 or 2,
        // shows the plain-text label instead, so the card gives no action.
        if ( memoryLaneCardsDetailsList.get(position).getButton_visibility()==1) {
            holder.btOne.setVisibility(View.VISIBLE);
            holder.txMessageFour.setVisibility(View.GONE);
        } else {
            holder.btOne.setVisibility(View.GONE);
            holder.txMessageFour.setVisibility(View.VISIBLE);
        }

        // The image loads into imgProfile even when that view is hidden; its fallback is a letter
        // drawable built from the fixed string "FAMILY" rather than from card data.
        Glide.with(activity)
                .load(memoryLaneCardsDetailsList.get(position).getImage())
                .error(TextDrawableFirstCharacter.imageRound("FAMILY", 30))
                .placeholder(TextDrawableFirstCharacter.imageRound("FAMILY", 30))
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(activity.getApplicationContext()))
                .into(holder.imgProfile);


        // A new listener is set on every bind, replacing the one a recycled holder had; it reads
        // the card at the position captured at bind time.
        holder.btOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The action code is read at click time, from the list as it is then.
                int action = memoryLaneCardsDetailsList.get(position).getAction();

                // The event name joins the type and code, for example type "family" with action 5
                // gives "B Swipe Cards Button family flag 5".
                Amplitude.getInstance().logEvent("B Swipe Cards Button " + type + " flag " + String.valueOf(action));

                // Codes 1 to 6 each open a screen; any other code is logged but leads nowhere.
                if(action==5) {

                    //Redirect to Add Family Activity
                    IntentFlow.from(activity)
                            .to(ContactsDetailsActivity.class);
                } else if(action==4) {

                    // For code 4, the album picker gets the required image count from the card
                    // extras, the fixed type "photoAlbum", and the card value as theme name.
                    Intent intent = new Intent(activity, AlbumChooseImages.class);
                    intent.putExtra("number",memoryLaneCardsDetailsList.get(position).getMemoryLaneCardsExtras().getImages_required());
                    intent.putExtra("type","photoAlbum");
                    intent.putExtra("themeName",memoryLaneCardsDetailsList.get(position).getValue());
                    activity.startActivity(intent);
                    // The fade transition is set right after startActivity so it applies to the
                    // screen just opened.
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                } else if(action==3) {
                    //Redirect to BabyHeightActivity
                    Bundle bundle = new Bundle();
                    // Codes 3 and 2 both pass the current child id under "childId" to their
                    // measurement screen.
                    bundle.putString("childId", FunctionsClass.getChildID());
                    IntentFlow.from(activity)
                            .with(bundle)
                            .to(BabyHeightActivity.class);

                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                } else if(action==2) {

                    //Redirect to BabyWeightActivity
                    Bundle bundle = new Bundle();
                    bundle.putString("childId", FunctionsClass.getChildID());
                    IntentFlow.from(activity)
                            .with(bundle)
                            .to(BabyWeightActivity.class);

                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

                } else if (action==1) {

                    //Redirect to Miles Reward Card
                    IntentFlow.from(activity)
                            .to(MilesRewardsActivity.class);

                } else if (action==6) {

                    //Redirect to Milestones List Activity
                    Intent intent = new Intent(activity, MilestoneListActivity.class);
                    // For code 6, the card value is passed as the milestone type so the list opens
                    // on that type.
                    intent.putExtra("milestoneTypeFromCards",memoryLaneCardsDetailsList.get(position).getValue());
                    activity.startActivity(intent);

                }


            }
        });

    }

    @Override
    public int getItemCount() {
        // The card count follows the list size.
        return memoryLaneCardsDetailsList.size();
    }

}
