/*
 * Static, fixed-size lists of filters and bundled sticker packs, read by PhotoProcessActivity.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.effect.FilterEffect;
import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.model.Addon;

import java.util.Arrays;
import java.util.List;

/**
 * The filters and the bundled sticker packs the editor offers. Pack titles, pack logos and pack
 * contents share one index.
 */
public class EffectUtil {

    /**
     * Titles, logos and packs each hold two entries; a new pack needs one entry in all three
     * lists, at the same index.
     */
    public static final String[] stickerTitle = {"Shapes", "Love"};

    /**
     * The logo of each pack is also that pack's first sticker.
     */
    public static final List<Addon> stickerPackLogos = Arrays.asList(
            new Addon(R.drawable.sticker_star),
            new Addon(R.drawable.sticker_heart));

    public static final List<List<Addon>> stickerPacks = Arrays.asList(
            Arrays.asList(
                    new Addon(R.drawable.sticker_star),
                    new Addon(R.drawable.sticker_diamond),
                    new Addon(R.drawable.sticker_circle)),
            Arrays.asList(
                    new Addon(R.drawable.sticker_heart),
                    new Addon(R.drawable.sticker_moon),
                    new Addon(R.drawable.sticker_cloud)));

    /**
     * NORMAL must stay in the list, because PhotoProcessActivity shows the unfiltered photo for
     * it; titles are the names shown under the previews.
     */
    public static final List<FilterEffect> filters = Arrays.asList(
            new FilterEffect("Normal", GPUImageFilterTools.FilterType.NORMAL),
            new FilterEffect("Sepia", GPUImageFilterTools.FilterType.SEPIA),
            new FilterEffect("Mono", GPUImageFilterTools.FilterType.GRAYSCALE),
            new FilterEffect("Contrast", GPUImageFilterTools.FilterType.CONTRAST),
            new FilterEffect("Vignette", GPUImageFilterTools.FilterType.VIGNETTE),
            new FilterEffect("Invert", GPUImageFilterTools.FilterType.INVERT));
}
