/*
 * Author block of a social diary post read by Gson: name, title and picture, each a string that
 * stays null when its key is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras;

import com.google.gson.annotations.SerializedName;

public class SocialDiaryUserInfo {

    @SerializedName("name")
    String name;

    @SerializedName("title")
    String title;

    @SerializedName("pic")
    String pic;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPic() {
        return pic;
    }
}
