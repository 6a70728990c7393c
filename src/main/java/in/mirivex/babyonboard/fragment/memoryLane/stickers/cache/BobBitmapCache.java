/*
 * One process-wide LRU map from url to bitmap, built on the first getInstance call; the
 * synchronized getter keeps two threads from each building one.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Memory cache for sticker bitmaps, keyed by url and sized to an eighth of the app's heap.
 */
public class BobBitmapCache {

    private static BobBitmapCache instance;

    private final LruCache<String, Bitmap> memoryCache;

    private BobBitmapCache() {
        // The budget and sizeOf are both in kilobytes, so they compare directly: a 256 MB heap
        // gives 32768 KB, and a 1000 by 1000 ARGB_8888 bitmap counts as 3906 KB.
        int cacheSizeKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        memoryCache = new LruCache<String, Bitmap>(cacheSizeKb) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount() / 1024;
            }
        };
    }

    public static synchronized BobBitmapCache getInstance() {
        if (instance == null) {
            instance = new BobBitmapCache();
        }
        return instance;
    }

    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }
}
