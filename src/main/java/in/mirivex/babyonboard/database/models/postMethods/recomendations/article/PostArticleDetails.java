/*
 * Title and description of an article body, set through setters and written by Gson; it has the
 * same keys as PostAnswerDetails.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.article;

import com.google.gson.annotations.SerializedName;

public class PostArticleDetails {

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
