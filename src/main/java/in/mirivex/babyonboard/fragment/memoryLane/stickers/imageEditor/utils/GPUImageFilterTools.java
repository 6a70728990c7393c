package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils;

import android.content.Context;
import android.graphics.PointF;

import jp.co.cyberagent.android.gpuimage.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSepiaFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

/**
 * Makes a new GPUImage filter for each filter type. A filter belongs to the one renderer it is
 * set on, so every view or image gets its own instance.
 */
public class GPUImageFilterTools {

    public enum FilterType {
        NORMAL, SEPIA, GRAYSCALE, CONTRAST, VIGNETTE, INVERT
    }

    public static GPUImageFilter createFilterForType(Context context, FilterType type) {
        switch (type) {
            case SEPIA:
                return new GPUImageSepiaFilter();
            case GRAYSCALE:
                return new GPUImageGrayscaleFilter();
            case CONTRAST:
                return new GPUImageContrastFilter(1.6f);
            case VIGNETTE:
                return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[]{0f, 0f, 0f}, 0.3f, 0.75f);
            case INVERT:
                return new GPUImageColorInvertFilter();
            default:
                return new GPUImageFilter();
        }
    }
}
