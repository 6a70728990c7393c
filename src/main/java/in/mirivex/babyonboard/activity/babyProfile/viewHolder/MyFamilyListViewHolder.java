/*
 * Caches the four views of one family-list row, looked up once when the row is inflated, so the
 * adapter can bind them without searching again.
 */
package in.mirivex.babyonboard.activity.babyProfile.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MyFamilyListViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout liMyFamily;
    public ImageView imgFamily;
    public TextView txName;
    public TextView txNameNew;

    /**
     * Each field is found by id inside the given row view, not in the whole activity.
     */
    public MyFamilyListViewHolder(View itemView) {
        super(itemView);
        liMyFamily = itemView.findViewById(R.id.liMyFamily);
        imgFamily = itemView.findViewById(R.id.imgFamily);
        txName = itemView.findViewById(R.id.txName);
        txNameNew = itemView.findViewById(R.id.txNameNew);
    }
}
