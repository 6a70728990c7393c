/*
 * Supplies GridView cells for a list of sticker Addons, each cell an image with a loading overlay.
 * getView inflates a fresh cell per call and hands it to showItem, which draws bundled stickers at
 * once by id and fetches server stickers asynchronously with Glide, caching the decoded bitmap by
 * URL in BobBitmapCache. setServerStickers swaps the whole list and triggers a redraw.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.cache.BobBitmapCache;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.model.Addon;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.ImageLoaderUtils;

import java.util.List;

public class StickerGridAdapter extends BaseAdapter {
    private Context mContext;

    List<Addon> stickerPacks;



    // Constructor
    public StickerGridAdapter(Context c, List<Addon> posterList) {
        mContext = c;
        stickerPacks = posterList;
    }

    @Override
    public int getCount() {
        return stickerPacks.size();
    }


    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show on
     * the next redraw.
     */
    public void setServerStickers(List<Addon> stickers) {
        this.stickerPacks = stickers;
        notifyDataSetChanged();

    }


    @Override
    public Object getItem(int position) {
        return stickerPacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call inflates a new cell and holder, so a late Glide
        // result only ever reaches the cell it was started for.
        View view;
        LayoutInflater vi = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        EffectHolder holder;
        holder = new EffectHolder();
        view = vi.inflate(R.layout.sf_stickers_gridview_item, null);
        holder.stickerPack = (ImageView) view.findViewById(R.id.grid_image);
        holder.rlLoader = view.findViewById(R.id.rlLoader);
        view.setTag(holder);
        Object obj = getItem(position);
        view = showItem(view, holder, obj);
        return view;


    }

    private View showItem(View view, final EffectHolder holder, Object object) {
        // The overlay is shown first and hidden only once the image is in place; if the Glide load
        // never delivers a bitmap the overlay stays visible.
        holder.rlLoader.setVisibility(View.VISIBLE);
        final Addon addon = (Addon) object;

        if (!addon.isServer()) {
            // Bundled stickers are looked up by their numeric id turned into a string.
            ImageLoaderUtils.displayDrawableImage(""+addon.getId(), holder.stickerPack, null);
            holder.rlLoader.setVisibility(View.GONE);

        } else {
            final String url = addon.getStickerUrl();
            // The 800 by 800 target has Glide size the server image to those dimensions before
            // delivering it.
            Glide.with(view.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>(800, 800) {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                    holder.stickerPack.setImageBitmap(bitmap);
                    // The bitmap is read back from the ImageView's drawable and cached, keyed by
                    // the sticker URL, only when that drawable is present.
                    final BitmapDrawable bitmapDrawable = ((BitmapDrawable) holder.stickerPack.getDrawable());
                    if (bitmapDrawable != null) {
                        final Bitmap bitmapService = bitmapDrawable.getBitmap();
                        BobBitmapCache.getInstance().addBitmapToMemoryCache(url, bitmapService);
                        holder.rlLoader.setVisibility(View.GONE);

                    }
                }
            });

        }

        return view;
    }


    class EffectHolder {
        ImageView stickerPack;
        RelativeLayout rlLoader;
    }
}
