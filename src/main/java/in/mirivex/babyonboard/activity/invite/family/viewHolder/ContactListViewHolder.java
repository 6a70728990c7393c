/*
 * Holds one contact row's views, looked up once by id when the row is inflated so that binding
 * need not search the view tree again; setOnClickListener attaches to the whole row, not the
 * checkbox.
 */
package in.mirivex.babyonboard.activity.invite.family.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class ContactListViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout liContactList,liContact;
    public TextView txContactName,txContactPhone;
    public CheckBox cbSelect;

    public ContactListViewHolder(View itemview) {
        super(itemview);
        liContactList = (LinearLayout) itemview.findViewById(R.id.liContactList);
        liContact = (LinearLayout) itemview.findViewById(R.id.liContact);
        txContactName = (TextView) itemview.findViewById(R.id.txContactName);
        txContactPhone = (TextView) itemview.findViewById(R.id.txContactPhone);
        cbSelect = (CheckBox) itemview.findViewById(R.id.cbSelect);

    }

    public void setOnClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
