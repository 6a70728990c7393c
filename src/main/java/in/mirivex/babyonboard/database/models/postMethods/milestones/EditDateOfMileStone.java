/*
 * Request body for changing a milestone's date: _id selects the record and dateinmil carries the
 * new date as a string. version_code is a primitive int, so it is 0 unless the caller sets it.
 */
package in.mirivex.babyonboard.database.models.postMethods.milestones;

import com.google.gson.annotations.SerializedName;

public class EditDateOfMileStone {

    @SerializedName("_id")
    String _id;

    @SerializedName("dateinmil")
    String dateinmil;

    @SerializedName("version_code")
    int version_code;



    public String getDateinmil() {
        return dateinmil;
    }

    public void setDateinmil(String dateinmil) {
        this.dateinmil = dateinmil;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }
}
