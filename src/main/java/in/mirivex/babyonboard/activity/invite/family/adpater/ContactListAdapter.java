/*
 * Shows contacts as rows with a name, a number and a checkbox, narrowed by search text. itemList
 * holds every contact, and filter copies the matching ones into filteredList, which alone drives
 * the rows and the item count. Ticking a box writes the choice onto the model object itself, so it
 * survives later filtering. When the host is a ContactsDetailsActivity, a tick also opens its
 * relationship popup.
 */
package in.mirivex.babyonboard.activity.invite.family.adpater;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.activity.invite.family.viewHolder.ContactListViewHolder;
import in.mirivex.babyonboard.activity.invite.model.InviteUserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ContactListAdapter extends RecyclerView.Adapter<ContactListViewHolder>{

    List<InviteUserModel> itemList;
    List<InviteUserModel> selectedList;
    private List<InviteUserModel> filteredList;
    Activity activity;
    /**
     * filteredList must exist before filter runs, because filter clears and refills it; itemList
     * is stored by reference, not copied.
     */
    public ContactListAdapter(List<InviteUserModel> contactModels, Activity activity) {
        this.itemList = contactModels;
        this.filteredList =  new ArrayList<>();
        this.activity = activity;
        filter("");
    }

    @Override
    public ContactListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_contact_details, parent, false);

        // create ViewHolder
        ContactListViewHolder viewHolder = new ContactListViewHolder(view);

        return viewHolder;

    }
    @Override
    public void onBindViewHolder(final ContactListViewHolder holder, int position) {

        holder.txContactName.setText(filteredList.get(position).getName());
        holder.txContactPhone.setText(filteredList.get(position).getNumber());
        // The old listener is removed first, otherwise setting the checked state on a recycled row
        // would fire it and write that state onto the previous row's contact.
        holder.cbSelect.setOnCheckedChangeListener(null);
        holder.cbSelect.setChecked(filteredList.get(position).isSelected());
        holder.cbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position is read when the click happens, since the bound position may be out
                // of date by then.
                filteredList.get(holder.getAdapterPosition()).setSelected(isChecked);
                if(isChecked && activity instanceof  ContactsDetailsActivity)
                    ((ContactsDetailsActivity)activity).openRelationShipPopUp(filteredList,holder);

            }
        });

    }

    @Override
    public int getItemCount() {
        return filteredList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives each row its own view type, so a holder is never reused for
        // a different position.
        return position;
    }

    public void filter(String charText) {
        // Matching is a case-insensitive substring test on number or name, so "an" matches both
        // "Ann" and "Dana"; empty text copies the whole list.
        String searchString = charText.toLowerCase(Locale.getDefault());
        filteredList.clear();
        if (searchString.length() == 0) {
            filteredList.addAll(itemList);
        }
        else
        {
            for (InviteUserModel object : itemList) {
                if ((object.getNumber().toLowerCase(Locale.getDefault()).contains(searchString)) || (object.getName().toLowerCase(Locale.getDefault()).contains(searchString))) {
                    filteredList.add(object);
                }
            }
        }
        notifyDataSetChanged();
    }


}
