/*
 * Decodes the photo once into a downsampled, upright bitmap, then wires up either the filter strip
 * or the sticker grid and pack strip, depending on the mode. Filter taps re-render shownBitmap
 * from originalBitmap and show it. Sticker taps add image views to the flStickers layer that lies
 * over the photo. Done copies shownBitmap, draws the sticker layer over it stretched to the
 * photo's pixel size, writes the file and finishes. originalBitmap is set once in onCreate and
 * then only read; shownBitmap is what both the screen and the save use.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.toucher.MultiTouchListener;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter.FilterAdapter;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter.StickerGridAdapter;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.adapter.StickerToolAdapter;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.base.BaseFragmentActivity;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.effect.FilterEffect;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.model.Addon;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.EffectUtil;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.GPUImageFilterTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * Editor for one photo, opened with the photo's uri as data. With the "isFilter" extra true it
 * offers GPUImage filters, otherwise sticker packs; stickers can be moved, zoomed and turned with
 * the fingers. Done writes the result as a JPEG into the cache folder and returns its path in the
 * "path2" extra.
 */
public class PhotoProcessActivity extends BaseFragmentActivity {

    /**
     * The longest side the photo is decoded at.
     */
    private static final int MAX_SIDE = 1600;

    private ImageView imgPhoto;
    private FrameLayout flStickers;
    /**
     * Set once in onCreate and never drawn on, so every filter starts from the same pixels and
     * choosing a new filter replaces the previous one instead of stacking on it.
     */
    private Bitmap originalBitmap;
    /**
     * What the screen shows: the original photo or the photo with the chosen filter.
     */
    private Bitmap shownBitmap;
    /**
     * Kept in fields because the click listeners set up in onCreate need them after onCreate
     * returns.
     */
    private FilterAdapter filterAdapter;
    private StickerGridAdapter stickerGridAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);

        // The sticker adapters show their images through Universal Image Loader. A second init
        // is ignored by the loader.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        Uri uri = getIntent().getData();
        boolean isFilter = getIntent().getBooleanExtra("isFilter", false);

        imgPhoto = findViewById(R.id.imgPhoto);
        flStickers = findViewById(R.id.flStickers);
        TextView txTitle = findViewById(R.id.txTitle);
        TextView txCancel = findViewById(R.id.txCancel);
        TextView txDone = findViewById(R.id.txDone);
        View liFilterTools = findViewById(R.id.liFilterTools);
        View liStickerTools = findViewById(R.id.liStickerTools);

        // Read before decoding, since loadBitmap needs it to turn the pixels upright; it is also
        // handed to the filter and pack adapters.
        int orientation = readOrientation(uri);
        originalBitmap = loadBitmap(uri, orientation);
        // A null bitmap means the photo could not be opened or decoded; the editor closes at once,
        // and the return keeps the setup below, which uses the bitmap, from running.
        if (originalBitmap == null) {
            finish();
            return;
        }
        // With no filter chosen, Done saves the unfiltered photo.
        shownBitmap = originalBitmap;
        imgPhoto.setImageBitmap(shownBitmap);

        txCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No setResult here, so the caller gets the activity's default RESULT_CANCELED and
                // no path.
                finish();
            }
        });

        txDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndReturn();
            }
        });

        if (isFilter) {
            txTitle.setText(R.string.widgets_filters_title);
            liFilterTools.setVisibility(View.VISIBLE);
            liStickerTools.setVisibility(View.GONE);

            RecyclerView rvFilters = findViewById(R.id.rvFilters);
            rvFilters.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // The adapter shows EffectUtil.filters in list order, which is why a tapped adapter
            // position can be used directly as an index into that list below.
            filterAdapter = new FilterAdapter(this, EffectUtil.filters, uri, orientation, this);
            rvFilters.setAdapter(filterAdapter);
            // RecyclerView has no item click callback of its own, so taps are picked out from its
            // touch stream by ItemClickListener.
            rvFilters.addOnItemTouchListener(new ItemClickListener(rvFilters, new ItemClickListener.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    filterAdapter.setSelectFilter(position);
                    applyFilter(EffectUtil.filters.get(position));
                }
            }));
        } else {
            txTitle.setText(R.string.widgets_stickers_title);
            liFilterTools.setVisibility(View.GONE);
            liStickerTools.setVisibility(View.VISIBLE);

            final GridView gvStickers = findViewById(R.id.gvStickers);
            // The grid starts on pack 0, the pack whose logo is first in the strip below.
            stickerGridAdapter = new StickerGridAdapter(this, EffectUtil.stickerPacks.get(0));
            gvStickers.setAdapter(stickerGridAdapter);
            gvStickers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    addSticker((Addon) stickerGridAdapter.getItem(position));
                }
            });

            RecyclerView rvStickerPacks = findViewById(R.id.rvStickerPacks);
            rvStickerPacks.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // Logos and packs share one index in EffectUtil, so the logo tapped at position i
            // loads pack i into the grid.
            rvStickerPacks.setAdapter(new StickerToolAdapter(this, EffectUtil.stickerPackLogos, orientation));
            rvStickerPacks.addOnItemTouchListener(new ItemClickListener(rvStickerPacks, new ItemClickListener.OnItemClick() {
                @Override
                public void onItemClick(int position) {
                    stickerGridAdapter.setServerStickers(EffectUtil.stickerPacks.get(position));
                }
            }));
        }
    }

    /**
     * EXIF orientation of the photo when its uri is a file, else ORIENTATION_NORMAL.
     */
    private int readOrientation(Uri uri) {
        try {
            // When the path names no readable file, the constructor throws IOException and the
            // photo is treated as upright.
            ExifInterface exif = new ExifInterface(uri.getPath());
            return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        } catch (IOException e) {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Decodes the photo at no more than MAX_SIDE on its longest side, turned upright.
     */
    private Bitmap loadBitmap(Uri uri, int orientation) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass reads only the size: no pixels are allocated, and outWidth and outHeight
            // are filled in.
            options.inJustDecodeBounds = true;
            // The first decode consumes the stream, so a new one is opened for the real decode
            // below.
            InputStream stream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(stream, null, options);
            stream.close();

            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // Doubles the sample size until the longest side fits. For 4000 by 3000: 4000 > 1600
            // gives 2, 2000 > 1600 gives 4, and 1000 stops the loop, so about 1000 by 750 is
            // decoded. If the size pass failed, the sides are -1 and the loop never runs.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
                options.inSampleSize *= 2;
            }
            stream = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(stream, null, options);
            stream.close();
            // Null when the stream holds nothing BitmapFactory can decode.
            if (bitmap == null) {
                return null;
            }

            // Only the three plain rotations are turned; any other orientation value leaves the
            // pixels as decoded.
            int degrees = 0;
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // For 90 and 270 the new bitmap has width and height swapped; the filter flag
                // smooths the resampled pixels.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            return bitmap;
        } catch (IOException e) {
            // Failing to open or close either stream ends up here, and onCreate then closes the
            // editor.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Runs the photo through the filter with GPUImage, which renders off screen with OpenGL ES 2.
     */
    private void applyFilter(FilterEffect filterEffect) {
        // NORMAL skips GPUImage and shows the decoded photo itself, with no render pass.
        if (filterEffect.getType() == GPUImageFilterTools.FilterType.NORMAL) {
            shownBitmap = originalBitmap;
        } else {
            // A new GPUImage and filter on each tap, always fed originalBitmap; picking Sepia
            // after Mono gives plain sepia, not both.
            GPUImage gpuImage = new GPUImage(this);
            gpuImage.setFilter(GPUImageFilterTools.createFilterForType(this, filterEffect.getType()));
            shownBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
        }
        imgPhoto.setImageBitmap(shownBitmap);
    }

    /**
     * Puts the sticker in the middle of the photo at a third of its shorter side.
     */
    private void addSticker(Addon addon) {
        ImageView sticker = new ImageView(this);
        sticker.setImageResource(addon.getId());
        // A third of the layer's shorter side: a 1080 by 810 layer gives a 270 px square.
        // Gravity.CENTER places it in the middle, and MultiTouchListener then moves it through
        // translation without touching these layout params.
        int size = Math.min(flStickers.getWidth(), flStickers.getHeight()) / 3;
        flStickers.addView(sticker, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // Each sticker gets its own listener, because the listener keeps the previous finger
        // positions of its gesture.
        sticker.setOnTouchListener(new MultiTouchListener());
    }

    /**
     * Draws the sticker layer over the shown photo at the photo's own size, saves it and returns.
     */
    private void saveAndReturn() {
        // A mutable ARGB_8888 copy, since a Canvas needs a mutable bitmap and shownBitmap may be
        // originalBitmap, which must stay unchanged for later filters.
        Bitmap result = shownBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Skipped when there are no stickers or the layer has not been laid out, which also keeps
        // the division by its width off zero.
        if (flStickers.getChildCount() > 0 && flStickers.getWidth() > 0) {
            Canvas canvas = new Canvas(result);
            // Stretches the whole layer onto the whole photo, x and y separately. A 1080 by 810
            // layer over a 1600 by 1200 photo scales both by about 1.48, so a sticker at layer
            // pixel (540, 405) lands at photo pixel (800, 600).
            canvas.scale((float) result.getWidth() / flStickers.getWidth(),
                    (float) result.getHeight() / flStickers.getHeight());
            // Drawing the layer draws each sticker with the translation, scale and rotation its
            // touch listener gave it.
            flStickers.draw(canvas);
        }

        // The timestamp gives each save its own file in the app's cache folder.
        File file = new File(getCacheDir(), "edited_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 95, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            // On a write failure the editor stays open and no result is set.
            return;
        }

        Intent data = new Intent();
        // The caller reads the saved file's absolute path from this extra.
        data.putExtra("path2", file.getAbsolutePath());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Reports taps on the rows of a RecyclerView by adapter position.
     */
    private static class ItemClickListener implements RecyclerView.OnItemTouchListener {

        interface OnItemClick {
            void onItemClick(int position);
        }

        private final GestureDetector gestureDetector;

        ItemClickListener(final RecyclerView recyclerView, final OnItemClick onItemClick) {
            // The detector reports onSingleTapUp only for a press that ends without becoming a
            // scroll or a long press, so swiping the strip does not pick an item.
            gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // The event coordinates are relative to the RecyclerView, which is what
                    // findChildViewUnder expects.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null) {
                        int position = recyclerView.getChildAdapterPosition(child);
                        // NO_POSITION comes when the row's place in the adapter is not known at
                        // the moment, for example during a data change; such taps are dropped.
                        if (position != RecyclerView.NO_POSITION) {
                            onItemClick.onItemClick(position);
                        }
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Every event is fed to the detector so it sees both the down and the up of a tap.
            // Returning false leaves the gesture to the RecyclerView, so scrolling still works.
            gestureDetector.onTouchEvent(e);
            return false;
        }

        /**
         * Never called, since onInterceptTouchEvent never returns true.
         */
        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
