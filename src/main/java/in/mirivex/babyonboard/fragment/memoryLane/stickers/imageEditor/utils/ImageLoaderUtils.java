package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows bundled images through Universal Image Loader, which must have been initialised.
 */
public class ImageLoaderUtils {

    private static final DisplayImageOptions DRAWABLE_OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .build();

    /**
     * The id is a drawable resource id written as text, for example ""+R.drawable.sticker_heart.
     */
    public static void displayDrawableImage(String id, ImageView imageView, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage("drawable://" + id, imageView, DRAWABLE_OPTIONS, listener);
    }
}
