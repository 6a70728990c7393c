/*
 * A video card. Every field, including video_id, source and url, is a string copied from the JSON
 * key of the same name; the class holds no logic and checks none of the values.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards;

import com.google.gson.annotations.SerializedName;

public class MemoryLaneCardsDetailsForVideos {

    @SerializedName("video_id")
    String video_id;

    @SerializedName("title")
    String title;

    @SerializedName("value")
    String value;

    @SerializedName("button")
    String button;

    @SerializedName("source")
    String source;

    @SerializedName("url")
    String url;

    public String getVideo_id() {
        return video_id;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public String getButton() {
        return button;
    }

    public String getSource() {
        return source;
    }

    public String getUrl() {
        return url;
    }
}
