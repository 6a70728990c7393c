/*
 * Request body holding only a question title, written by Gson under the title key.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.question;

import com.google.gson.annotations.SerializedName;

public class PostQuestionDetails {

    @SerializedName("title")
    String title;

    public void setTitle(String title) {
        this.title = title;
    }
}
