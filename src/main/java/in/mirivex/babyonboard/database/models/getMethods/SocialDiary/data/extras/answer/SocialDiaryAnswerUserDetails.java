/*
 * Name and picture of an answer's author, read by Gson; there are no setters, so both come only
 * from parsed JSON.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.answer;

import com.google.gson.annotations.SerializedName;

public class SocialDiaryAnswerUserDetails {

    @SerializedName("name")
    String name;

    @SerializedName("pic")
    String pic;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }
}
