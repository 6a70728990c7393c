/*
 * Holds one album theme as decoded from JSON by Gson, which matches each annotated field to the
 * key named in its @SerializedName and fills it by reflection rather than through the setters. The
 * getters and setters only read and write those fields, with no checks or conversion, so callers
 * see exactly what the payload carried.
 */
package in.mirivex.babyonboard.database.models.getMethods.Babyart;

import com.google.gson.annotations.SerializedName;

public class AlbumThemesModel {

    @SerializedName("_id")
    private
    String _id;
    @SerializedName("name")
    private
    String name;
    /**
     * A missing or null defaultImagesCount key leaves this at 0, since an int cannot hold null,
     * while the String fields stay null in the same case.
     */
    @SerializedName("defaultImagesCount")
    private
    int defaultImagesCount;
    @SerializedName("albumType")
    private
    String albumType;
    @SerializedName("displayPic")
    private
    String displayPic;
    @SerializedName("displayText")
    private
    String displayText;
    /**
     * Both layer image URLs are kept as plain strings, never parsed here, so any format check
     * falls to the code that loads them.
     */
    @SerializedName("backgroundLayerImageUrl")
    private
    String backgroundLayerImageUrl;
    @SerializedName("foregroundLayerImageUrl")
    private
    String foregroundLayerImageUrl;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDefaultImagesCount() {
        return defaultImagesCount;
    }

    public void setDefaultImagesCount(int defaultImagesCount) {
        this.defaultImagesCount = defaultImagesCount;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getDisplayPic() {
        return displayPic;
    }

    public void setDisplayPic(String displayPic) {
        this.displayPic = displayPic;
    }

    public String getDisplayText() {
        return displayText;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public String getBackgroundLayerImageUrl() {
        return backgroundLayerImageUrl;
    }

    public void setBackgroundLayerImageUrl(String backgroundLayerImageUrl) {
        this.backgroundLayerImageUrl = backgroundLayerImageUrl;
    }

    public String getForegroundLayerImageUrl() {
        return foregroundLayerImageUrl;
    }

    public void setForegroundLayerImageUrl(String foregroundLayerImageUrl) {
        this.foregroundLayerImageUrl = foregroundLayerImageUrl;
    }
}
