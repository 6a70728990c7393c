/*
 * Answer content written by Gson: title, description, pic and thumbnailUrl, set through setters
 * only. Its fields and JSON keys match AddPollOptionDetails exactly, so either class serializes to
 * the same shape.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.poll;

import com.google.gson.annotations.SerializedName;

public class PollAnswerDetails {

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("pic")
    String pic;

    @SerializedName("thumbnailUrl")
    String thumbnailUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
