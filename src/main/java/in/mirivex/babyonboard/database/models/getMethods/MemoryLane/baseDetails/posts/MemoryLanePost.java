/*
 * Content of one feed post. Every field is a string copied from the JSON key of the same name,
 * with no parsing of dates or file types.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.posts;

import com.google.gson.annotations.SerializedName;

/**
 * pic is the original picture or video, resized_image_url its smaller picture.
 */
public class MemoryLanePost {

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("pic")
    String pic;

    @SerializedName("resized_image_url")
    String resized_image_url;

    /**
     * Passed through unchanged; this class does not check which values file_type takes.
     */
    @SerializedName("file_type")
    String file_type;

    /**
     * Kept as the raw string from the server; no date parsing happens here.
     */
    @SerializedName("pic_creation_date")
    String pic_creation_date;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Returns the resized_image_url field under this getter name.
     */
    public String getRezised_image_url() {
        return resized_image_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getPic_creation_date() {
        return pic_creation_date;
    }
}
