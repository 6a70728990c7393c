/*
 * Title and description of an answer, nested under the answer key by PostAnswer; both are set
 * through setters and never read back.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.answer;

import com.google.gson.annotations.SerializedName;

public class PostAnswerDetails {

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
