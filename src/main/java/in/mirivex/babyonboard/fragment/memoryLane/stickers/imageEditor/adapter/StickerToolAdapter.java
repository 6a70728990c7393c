/*
 * Binds sticker pack tabs for a RecyclerView: each row shows a pack logo loaded by the Addon's id
 * and a title taken from EffectUtil.stickerTitle at the same position, with the background image
 * hidden. Creating the adapter empties the shared ImageLoader disk and memory caches before any
 * row is bound.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.model.Addon;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.EffectUtil;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.ImageLoaderUtils;

import java.util.List;

public class StickerToolAdapter extends RecyclerView.Adapter<StickerToolAdapter.MyViewHolder> {
    List<Addon> filterUris;
    Context mContext;
    int orientation;

    public StickerToolAdapter(Context mContext, List<Addon> filterUris, int orientation) {
        this.filterUris = filterUris;
        this.mContext = mContext;
        this.orientation = orientation;
        // Both caches of the singleton ImageLoader are emptied each time an adapter is created,
        // which affects every other user of that instance.
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.sf_item_sticker_bottom_tool, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Addon addon = filterUris.get(position);

        // Titles come from a parallel array indexed by position, so stickerTitle needs at least as
        // many entries as the list or binding throws ArrayIndexOutOfBoundsException.
        holder.stickerPackName.setText(EffectUtil.stickerTitle[position]);
        // The background ImageView is hidden on every bind, so no row shows it.
        holder.container.setVisibility(View.GONE);

        ImageLoaderUtils.displayDrawableImage(""+addon.getId(), holder.logo, null);

    }

    @Override
    public int getItemCount() {
        return filterUris.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView logo, container;
        TextView stickerPackName;

        public MyViewHolder(View itemView) {
            super(itemView);
            logo = (ImageView) itemView.findViewById(R.id.effect_image);
            container = (ImageView) itemView.findViewById(R.id.effect_background);
            stickerPackName = (TextView) itemView.findViewById(R.id.stickerPackName);
        }
    }
}
