/*
 * Carries a post id, a new date and a version code, which Gson maps to and from the keys post_id,
 * pic_date and version_code; the setters fill the fields and the getters return them unchanged.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyDiary;

import com.google.gson.annotations.SerializedName;

public class BabyDiaryEditDate {

    @SerializedName("post_id")
    String post_id;

    /**
     * The field name differs from its key: newDate is read and written as pic_date, so renaming
     * the field leaves the JSON unchanged.
     */
    @SerializedName("pic_date")
    String newDate;

    /**
     * Gson writes primitive fields even when they were never set, so an unset version code goes
     * out as 0 instead of being left out.
     */
    @SerializedName("version_code")
    int version_code;


    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getNewDate() {
        return newDate;
    }

    public void setNewDate(String newDate) {
        this.newDate = newDate;
    }
}
