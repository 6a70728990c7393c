/*
 * Shows a list of contacts that can be searched and ticked, bound to
 * ContactListFollowersViewHolder rows. The constructor keeps the full list and fills filteredList
 * through filter(""). Every binding, count and tick reads or changes filteredList only. Both lists
 * hold the same InviteUserModel objects, so a tick made in a filtered view also changes the
 * matching entry in the full itemList.
 */
package in.mirivex.babyonboard.activity.invite.followers.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.invite.followers.viewHolder.ContactListFollowersViewHolder;
import in.mirivex.babyonboard.activity.invite.model.InviteUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListFollowersAdapter extends RecyclerView.Adapter<ContactListFollowersViewHolder> {

    /**
     * The full contact list given to the constructor. filter always rebuilds filteredList from
     * this list.
     */
    List<InviteUserModel> itemList;
    /**
     * The rows now on screen. Filtering clears this list and refills it, but never changes
     * itemList.
     */
    private List<InviteUserModel> filteredList;
    List<InviteUserModel> selectedList;

    Activity activity;

    public ContactListFollowersAdapter(List<InviteUserModel> itemList, Activity activity) {
        this.itemList = itemList;
        this.filteredList = new ArrayList<>();
        this.activity = activity;
        // Filtering with an empty query copies every contact, so the list starts out showing all
        // of them.
        filter("");
    }

    @Override
    public ContactListFollowersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.list_contact_details, parent, false);
        return new ContactListFollowersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ContactListFollowersViewHolder holder, final int position) {
        holder.txContactName.setText(filteredList.get(position).getName());
        holder.txContactPhone.setText(filteredList.get(position).getNumber());

        // Detach the listener first so setChecked on a recycled view doesn't update the previous item
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(filteredList.get(position).isSelected());
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Uses getAdapterPosition() when the tick happens, not the position from binding
                // time, so the tick goes to the item the holder shows at that moment.
                filteredList.get(holder.getAdapterPosition()).setSelected(isChecked);
            }
        });

    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView only reuses a holder for the same
        // position.
        return position;
    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    /**
     * The query must not be null. Matching ignores case using the default locale and looks for the
     * query anywhere in the name or the number. For example, "ann" matches the name "Joanna", and
     * "98" matches the number "+919812".
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        filteredList.clear();
        if (charText.length() == 0) {
            filteredList.addAll(itemList);
        } else {
            for (InviteUserModel wp : itemList) {
                if (wp.getNumber().toLowerCase(Locale.getDefault()).contains(charText) || wp.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    filteredList.add(wp);
                }
            }
        }
        // Tells RecyclerView that the whole data set has changed, since the list is rebuilt rather
        // than edited in place.
        notifyDataSetChanged();
    }
}
