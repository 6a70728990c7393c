/*
 * Request body for inviting a family member: name, phone and relationShip. Name and relationShip
 * also have getters, so callers can read them back after setting them; phone is write-only.
 */
package in.mirivex.babyonboard.database.models.postMethods.inviteFamily;

import com.google.gson.annotations.SerializedName;

public class InviteFamilyModel {

    @SerializedName("name")
    String name;

    @SerializedName("phone")
    String phone;

    /**
     * The JSON key keeps the capital S of relationShip.
     */
    @SerializedName("relationShip")
    String relationShip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRelationShip() {
        return relationShip;
    }

    public void setRelationShip(String relationShip) {
        this.relationShip = relationShip;
    }
}
