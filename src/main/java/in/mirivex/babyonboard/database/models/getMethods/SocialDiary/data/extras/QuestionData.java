/*
 * Carries a question's title, description, picture and two links between JSON and Java through
 * Gson. Title, description and pic have setters, so the object can be filled before it is sent.
 * Weburl and aff_url have getters only, so they are set only by Gson when a reply is read, and
 * they stay null on an object built in code.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras;

import com.google.gson.annotations.SerializedName;

/**
 * Read from posts, and also sent by PollModel when a poll is created.
 */
public class QuestionData {

    @SerializedName("title")
    String title;

    @SerializedName("description")
    String description;

    @SerializedName("pic")
    String pic;

    @SerializedName("weburl")
    String weburl;

    @SerializedName("aff_url")
    String aff_url;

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

    public String getWeburl() {
        return weburl;
    }

    public String getAff_url() {
        return aff_url;
    }
}
