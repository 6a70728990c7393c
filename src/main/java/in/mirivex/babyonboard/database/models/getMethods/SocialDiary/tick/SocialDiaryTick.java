/*
 * Reads a user id and a tick flag; tick is a boxed Boolean, so it is null, not false, when the key
 * is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.SocialDiary.tick;

import com.google.gson.annotations.SerializedName;

public class SocialDiaryTick {

    @SerializedName("user_id")
    String user_id;

    @SerializedName("tick")
    Boolean tick;

    public String getUser_id() {
        return user_id;
    }

    public Boolean getTick() {
        return tick;
    }
}
