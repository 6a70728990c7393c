/*
 * Request body Gson writes for a baby profile, built only through setters: _id, name, dob, gender,
 * relation and an int version_code. Leaving _id unset keeps it null, and default Gson then omits
 * the key from the JSON entirely.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyProfile;

import com.google.gson.annotations.SerializedName;

/**
 * Creates a baby, or updates the one whose _id is sent.
 */
public class AddBabyModel {

    @SerializedName("_id")
    String _id;

    @SerializedName("name")
    String name;

    @SerializedName("dob")
    String dob;

    @SerializedName("gender")
    String gender;

    @SerializedName("relation")
    String relation;

    /**
     * An int, so it is sent as 0 when setVersion_code is never called, unlike the string fields,
     * which are dropped.
     */
    @SerializedName("version_code")
    int version_code;

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
