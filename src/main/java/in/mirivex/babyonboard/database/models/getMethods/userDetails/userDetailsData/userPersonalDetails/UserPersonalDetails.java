/*
 * Profile header of a user as Gson reads it: name, picture, title and cs, all strings that stay
 * null when missing. The class has getters only, so values come solely from parsed JSON.
 */
package in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.userPersonalDetails;

import com.google.gson.annotations.SerializedName;

public class UserPersonalDetails {

    @SerializedName("name")
    String name;

    @SerializedName("pic")
    String pic;

    @SerializedName("title")
    String title;

    @SerializedName("cs")
    String cs;

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getTitle() {
        return title;
    }

    public String getCs() {
        return cs;
    }
}
