/*
 * Holds the views of one contact row so the adapter can bind a name, a phone number and a tick box
 * without looking them up again.
 */
package in.mirivex.babyonboard.activity.invite.followers.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class ContactListFollowersViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout liContactList;
    public LinearLayout liContact;
    public TextView txContactName, txContactPhone;
    public CheckBox cbSelect;

    public ContactListFollowersViewHolder(View itemView) {
        super(itemView);

        // Each cast has to match the view type the layout uses for that id, or the constructor
        // throws ClassCastException.
        liContactList = (LinearLayout) itemView.findViewById(R.id.liContactList);
        liContact = (LinearLayout) itemView.findViewById(R.id.liContact);
        txContactName = (TextView) itemView.findViewById(R.id.txContactName);
        txContactPhone = (TextView) itemView.findViewById(R.id.txContactPhone);
        cbSelect = (CheckBox) itemView.findViewById(R.id.cbSelect);

    }

    /**
     * Sets the listener on the whole row, not on a single child view.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
