/*
 * Looks up the container, date text, weight text and delete icon of one inflated weight row once,
 * so the adapter can bind them without searching the view tree again.
 */
package in.mirivex.babyonboard.activity.babyWeight.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class BabyWeightListViewHolder extends RecyclerView.ViewHolder {

  public LinearLayout liChildWeight;
  public TextView txDate;
  public TextView txWeight;
  public ImageView imgDelete;

  public BabyWeightListViewHolder(View itemView) {
    super(itemView);
    // Each cast assumes the layout gives these ids these view types; any other type throws at
    // construction.
    liChildWeight = (LinearLayout) itemView.findViewById(R.id.liChildWeight);
    txDate = (TextView) itemView.findViewById(R.id.txDate);
    txWeight = (TextView) itemView.findViewById(R.id.txWeight);
    imgDelete = (ImageView) itemView.findViewById(R.id.imgDelete);
  }

}
