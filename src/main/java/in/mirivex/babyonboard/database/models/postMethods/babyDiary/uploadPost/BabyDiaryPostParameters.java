/*
 * Carries the media and text details of one diary post, nested under the post key of
 * BabyDairyUploadPostModel. Every field is a String except orientation. Each @SerializedName fixes
 * the JSON key the server sees, so renaming a Java field leaves the wire format unchanged, while
 * editing an annotation string changes it.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost;

import com.google.gson.annotations.SerializedName;

public class BabyDiaryPostParameters {

    @SerializedName("file_type")
    String file_type;

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("pic")
    String pic;

    @SerializedName("resized_image_url")
    String resized_image_url;

    /**
     * The date travels as text, and nothing here parses it or checks its format.
     */
    @SerializedName("pic_creation_date")
    String pic_creation_date;

    @SerializedName("source")
    String source;

    /**
     * This key is camelCase, unlike the snake_case keys around it, and must match the server's key
     * exactly, so keep the string as written.
     */
    @SerializedName("aspectRatio")
    String aspectRatio;

    /**
     * As a primitive int this defaults to 0 and is always written, even when never set. Unset
     * String fields stay null, and Gson leaves nulls out unless its instance is built with
     * serializeNulls.
     */
    @SerializedName("orientation")
    int orientation;


    public String getFile_type() {
        return file_type;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getResized_image_url() {
        return resized_image_url;
    }

    public void setResized_image_url(String resized_image_url) {
        this.resized_image_url = resized_image_url;
    }

    public String getPic_creation_date() {
        return pic_creation_date;
    }

    public void setPic_creation_date(String pic_creation_date) {
        this.pic_creation_date = pic_creation_date;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
