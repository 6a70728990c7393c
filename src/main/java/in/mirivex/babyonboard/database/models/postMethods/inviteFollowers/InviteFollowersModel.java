/*
 * Request body carrying only a name and phone set through setters; it has InviteFamilyModel's
 * fields minus relationShip.
 */
package in.mirivex.babyonboard.database.models.postMethods.inviteFollowers;

import com.google.gson.annotations.SerializedName;

public class InviteFollowersModel {

    @SerializedName("name")
    String name;

    @SerializedName("phone")
    String phone;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
