/*
 * Shows baby profiles as tiles the user can select or deselect. Four parallel lists, all indexed
 * by row position, hold names, image URLs, ids and selection flags. The adapter writes selections
 * into the caller's babyIsSelected list in place, so whoever holds that list reads the user's
 * choice from it. The first bound row whose id matches FunctionsClass.getChildID() starts out
 * selected.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.viewHolder.UploadBabyProfilesListViewHolder;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;

import java.util.List;

public class UploadBabyProfilesListAdapter extends RecyclerView.Adapter<UploadBabyProfilesListViewHolder> {
    Activity activity;
    RequestManager mRequestManager;
    /**
     * The four lists are parallel: each must have an entry for every position below
     * babyNames.size(), since that size sets the row count.
     */
    List<String> babyIDs, babyImages, babyNames;
    List<Boolean> babyIsSelected;
    /**
     * Once true, this flag stays true for the adapter's life, so the active child is preselected
     * at most once and later binds leave the user's choice alone.
     */
    boolean activeChildMarked;

    public UploadBabyProfilesListAdapter(Activity activity, RequestManager mRequestManager,
                                         List<String> babyNames, List<String> babyImages,
                                         List<String> babyIDs, List<Boolean> babyIsSelected) {

        this.activity = activity;
        this.mRequestManager = mRequestManager;

        this.babyIDs = babyIDs;
        this.babyImages = babyImages;
        this.babyNames = babyNames;
        this.babyIsSelected = babyIsSelected;

    }

    @Override
    public UploadBabyProfilesListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_upload_baby_profiles, parent, false);
        return new UploadBabyProfilesListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UploadBabyProfilesListViewHolder holder, final int position) {
        String babyName = babyNames.get(position);
        holder.txBabyName.setText(babyName);

        // The currently active child starts out selected
        if(!activeChildMarked && babyIDs.get(position).equals(FunctionsClass.getChildID())) {
            activeChildMarked = true;
            babyIsSelected.set(position, true);
            holder.rlOverlay.setVisibility(View.VISIBLE);
        }
        // Visibility is set from the stored flag on every bind, so a recycled holder shows this
        // row's state and not the state of a row it showed before.
        holder.rlOverlay.setVisibility(babyIsSelected.get(position) ? View.VISIBLE : View.GONE);

        // Loads through the shared RequestManager, with the name's round letter drawable as
        // fallback.
        FunctionsClass.loadImage(activity, mRequestManager, babyImages.get(position),
                holder.imgBabyProfiles, TextDrawableFirstCharacter.imageRound(babyName, 30));

        // The listener uses the position captured at bind time and keeps the overlay and
        // babyIsSelected in step, so the flag list always matches what the user sees.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Toggle selection; the overlay marks a selected profile
                if(holder.rlOverlay.getVisibility() == View.VISIBLE) {

                    holder.rlOverlay.setVisibility(View.GONE);
                    babyIsSelected.set(position, false);

                } else {

                    babyIsSelected.set(position, true);
                    holder.rlOverlay.setVisibility(View.VISIBLE);

                }

            }
        });


    }

    @Override
    public int getItemCount() {
        // babyNames sets the row count; an empty list shows no tiles.
        return babyNames.size();
    }
}
