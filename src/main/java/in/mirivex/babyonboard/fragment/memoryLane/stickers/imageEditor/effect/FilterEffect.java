package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.effect;

import in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.utils.GPUImageFilterTools;

/**
 * A filter offered in the editor: the name shown under its preview and the filter it applies.
 */
public class FilterEffect {

    private String title;
    private GPUImageFilterTools.FilterType type;

    public FilterEffect(String title, GPUImageFilterTools.FilterType type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public GPUImageFilterTools.FilterType getType() {
        return type;
    }
}
