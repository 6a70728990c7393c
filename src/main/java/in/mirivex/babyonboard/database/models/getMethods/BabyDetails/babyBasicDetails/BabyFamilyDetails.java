/*
 * Holds one element of the family array in the baby-details response, which Gson reads into five
 * String fields that stay null when their key is absent.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails;

import com.google.gson.annotations.SerializedName;

public class BabyFamilyDetails {


    /**
     * The JSON keys mix snake_case (user_id) and camelCase (followerName) and must match the
     * server exactly; the Java field names can change freely because the annotation decides the
     * mapping.
     */
    @SerializedName("pic")
    String pic;

    @SerializedName("user_id")
    String user_id;

    @SerializedName("followerName")
    String followerName;

    @SerializedName("followerRelationship")
    String followerRelationship;


    /**
     * The phone number is kept as text, so leading zeros or a plus sign survive.
     */
    @SerializedName("phone")
    String phone;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public String getFollowerRelationship() {
        return followerRelationship;
    }

    public void setFollowerRelationship(String followerRelationship) {
        this.followerRelationship = followerRelationship;
    }


    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }
}
