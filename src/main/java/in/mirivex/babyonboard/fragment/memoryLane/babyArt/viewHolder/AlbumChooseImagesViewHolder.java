package in.mirivex.babyonboard.fragment.memoryLane.babyArt.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import in.mirivex.babyonboard.R;

/**
 * This class represents the holder to inflate the view of an image item with its overlay.
 */

public class AlbumChooseImagesViewHolder
        extends RecyclerView.ViewHolder {

    public ImageView imgPhoto;

    public RelativeLayout rlOverlay;

    /**
     * Looks up the photo and overlay views once, when the holder is created, so binding a recycled
     * item does not search the layout again.
     */
    public AlbumChooseImagesViewHolder(View itemView) {
        super(itemView);
        imgPhoto = (ImageView) itemView.findViewById(R.id.imgPhoto);
        rlOverlay = (RelativeLayout) itemView.findViewById(R.id.rlOverlay);
    }
}
