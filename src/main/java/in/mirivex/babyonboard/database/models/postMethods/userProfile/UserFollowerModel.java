package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

/**
 * Follows user_id. cs is the follow state the app currently holds for that user.
 */
public class UserFollowerModel {

    @SerializedName("user_id")
    String user_id;

    @SerializedName("cs")
    String cs;

    @SerializedName("source")
    String source;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCs(String cs) {
        this.cs = cs;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
