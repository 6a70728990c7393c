/*
 * Read-only view of one answer on a post, filled by Gson from the title, description and thumbnail
 * keys; it has no setters, so values come only from parsed JSON.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer;

import com.google.gson.annotations.SerializedName;

public class SocialDiaryAnswerDetails {

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("thumbnail")
    String thumbnail;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
