/*
 * Builds a RecyclerView list of filter previews of one image: each row shows the same image in a
 * GPUImageView, rotated to match the image's orientation and rendered through the filter of the
 * FilterEffect at that position, with the effect's title beneath. The orientation is resolved once
 * in the constructor and shared by every bound row. The selected index is kept for callers through
 * setSelectFilter and getSelectFilter; binding does not read it.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter;

import android.app.Activity;
import android.content.Context;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.effect.FilterEffect;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.GPUImageFilterTools;

import java.io.IOException;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;
import jp.co.cyberagent.android.gpuimage.Rotation;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.MyViewHolder> {

    List<FilterEffect> filterUris;
    /**
     * Index of the chosen filter, starting at 0; it is only stored and returned.
     */
    private int selectFilter = 0;
    Context mContext;
    Activity activity;
    private Uri uri;
    /**
     * Holds an ExifInterface orientation value that onBindViewHolder turns into a preview
     * rotation.
     */
    int orientation;


    public FilterAdapter(Context mContext, List<FilterEffect> filterUris, Uri uri,
                         int orientation, Activity activity) {
        this.activity = activity;
        this.filterUris = filterUris;
        this.mContext = mContext;
        this.uri = uri;
        // Prefer the EXIF orientation of the image; fall back to the given one if it can't be read
        try {
            ExifInterface exif = new ExifInterface(uri.getPath());
            // A readable file with no orientation tag yields 0, not the orientation argument, so
            // the caller's value is used only when reading the file throws.
            this.orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
        } catch (IOException e) {
            e.printStackTrace();
            this.orientation = orientation;
        }

    }


    public void setSelectFilter(int index) {
        selectFilter = index;
    }

    public int getSelectFilter() {
        return selectFilter;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sf_item_bottom_filter, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(v);
        // Holders are never recycled, so each bound row keeps its own GPUImageView instead of
        // inheriting another row's image, rotation or filter.
        myViewHolder.setIsRecyclable(false);
        super.onViewAttachedToWindow(myViewHolder);

        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.filteredImg.setImage(uri);
        FilterEffect filterEffect = null;

        filterEffect = filterUris.get(position);



        // Only the three rotation tags change the view; NORMAL, 0 or any other value such as a
        // mirrored tag leaves the GPUImageView at its default rotation.
        switch (orientation) {
            case ExifInterface.ORIENTATION_NORMAL:
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                holder.filteredImg.setRotation(Rotation.ROTATION_90);
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                holder.filteredImg.setRotation(Rotation.ROTATION_180);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                holder.filteredImg.setRotation(Rotation.ROTATION_270);
                break;
        }
        holder.filterName.setText(filterEffect.getTitle());


        // Both filters are built and set in turn; the effect's own filter is set last, so it is
        // the one the preview renders with.
        GPUImageFilter filterImage = GPUImageFilterTools.createFilterForType(mContext, GPUImageFilterTools.FilterType.NORMAL);
        GPUImageFilter filterImage1 = GPUImageFilterTools.createFilterForType(mContext, filterEffect.getType());

        holder.filteredImg.setFilter(filterImage);
        holder.filteredImg.setFilter(filterImage1);
    }


    @Override
    public int getItemCount() {
        return filterUris.size();
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they stay tied to an item only while the list is not
        // reordered.
        return i;
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView imgFilter;
        TextView filterName;
        GPUImageView filteredImg;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgFilter = itemView.findViewById(R.id.imgFilter);
            filteredImg = itemView.findViewById(R.id.small_filter);
            filterName = itemView.findViewById(R.id.filter_name);

        }
    }


}
