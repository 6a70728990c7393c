/*
 * Pairs an image's id and resized URL from the JSON payload with a local selection flag, which
 * Gson leaves at false unless the payload also carries an isSelected key.
 */
package in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages;

import com.google.gson.annotations.SerializedName;

public class AlbumBabyDiaryImagesData {

    @SerializedName("_id")
    String post_id;
    @SerializedName("resized_image_url")
    String resized_image_url;

    /**
     * This is a Boolean wrapper, so setSelected(null) makes getSelected return null, which throws
     * if unboxed.
     */
    Boolean isSelected=false;

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getResized_image_url() {
        return resized_image_url;
    }

    public void setResized_image_url(String resized_image_url) {
        this.resized_image_url = resized_image_url;
    }
}
