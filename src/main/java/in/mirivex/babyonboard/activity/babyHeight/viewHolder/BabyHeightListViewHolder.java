/*
 * Holds the views of one row in a list of height entries, looked up once from the row layout so
 * that binding code can fill the date and height text and reach the delete icon without repeated
 * lookups.
 */
package in.mirivex.babyonboard.activity.babyHeight.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class BabyHeightListViewHolder extends RecyclerView.ViewHolder{

    public LinearLayout liChildHeight;
    public TextView txDate,txHeight;
    public ImageView imgDelete;

    public BabyHeightListViewHolder(View itemView) {
        super(itemView);

        liChildHeight = itemView.findViewById(R.id.liChildHeight);
        txDate = itemView.findViewById(R.id.txDate);
        txHeight = itemView.findViewById(R.id.txHeight);
        imgDelete = itemView.findViewById(R.id.imgDelete);
    }
}
