/*
 * Binds a list of BabyFamilyDetails entries into RecyclerView rows, one row per entry, using
 * MyFamilyListViewHolder for the views. Each row shows the follower relationship and follower
 * name, and gives FunctionsClass.loadImage the entry's picture along with a round
 * TextDrawableFirstCharacter drawable built from the relationship. Tapping a row hands that
 * entry's user_id in a Bundle to IntentFlow with SecUserProfileActivity as the target, unless the
 * entry's phone matches the phone given to the constructor.
 */
package in.mirivex.babyonboard.activity.babyProfile.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyProfile.viewHolder.MyFamilyListViewHolder;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails.BabyFamilyDetails;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class MyFamilyListAdapter extends RecyclerView.Adapter<MyFamilyListViewHolder> {
    /**
     * The caller's list is held as given, so getItemCount and every bind read whatever it holds at
     * that moment.
     */
    List<BabyFamilyDetails> babyFamilyDetailsList;
    Activity activity;
    String phone = "";
    RequestManager mRequestManager;

    public MyFamilyListAdapter(List<BabyFamilyDetails> babyFamilyDetailsList, Activity activity, String phone, RequestManager mRequestManager) {
        this.babyFamilyDetailsList = babyFamilyDetailsList;
        this.activity = activity;
        // Phone of the current viewer; a row whose phone equals it is skipped when tapped.
        this.phone = phone;
        this.mRequestManager = mRequestManager;
    }

    @Override
    public MyFamilyListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches each row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_my_family_details, parent, false);
        MyFamilyListViewHolder myFamilyListViewHolder = new MyFamilyListViewHolder(view);
        return myFamilyListViewHolder;
    }

    @Override
    public void onBindViewHolder(MyFamilyListViewHolder holder, int position) {
        // The relationship text fills txName and also seeds the fallback drawable.
        String relation = babyFamilyDetailsList.get(position).getFollowerRelationship();
        holder.txName.setText(relation);
        holder.txNameNew.setText(babyFamilyDetailsList.get(position).getFollowerName());

        FunctionsClass.loadImage(activity, mRequestManager, babyFamilyDetailsList.get(position).getPic(), holder.imgFamily,
                TextDrawableFirstCharacter.imageRound(relation, 30));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = babyFamilyDetailsList.get(position).getUser_id();
                Bundle b = new Bundle();
                b.putString("user_id", userId);
                // Only rows with a different phone open a profile, so the viewer's own entry does
                // nothing when tapped.
                if (!babyFamilyDetailsList.get(position).getPhone().equals(phone)) {
                    IntentFlow.from(activity).with(b).to(SecUserProfileActivity.class);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return babyFamilyDetailsList.size();
    }
}
