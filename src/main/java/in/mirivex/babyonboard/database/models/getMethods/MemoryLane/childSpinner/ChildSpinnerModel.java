/*
 * Decodes the child-list response: two lists of the same entry type, one from listChild and one
 * from listSecondaryChild, alongside status, success, several account flags and a video size
 * limit. Gson sets each field from its annotated key, and the accessors return the values
 * unchanged.
 */
package in.mirivex.babyonboard.database.models.getMethods.MemoryLane.childSpinner;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ChildSpinnerModel {
    @SerializedName("status")
    String status;

    @SerializedName("success")
    Boolean success;

    @SerializedName("listChild")
    List<ChildSpinnerDetails> childSpinnerDetailsList;


    /**
     * These flags are Boolean wrappers, so a missing key yields null rather than false, and
     * callers that unbox must check first.
     */
    @SerializedName("is_notification_read")
    Boolean is_notification_read;

    @SerializedName("is_prime_user")
    Boolean is_prime_user;

    /**
     * The JSON key is is_update_needed while the field and its accessors use is_update_needs; a
     * field rename keeps working only while this annotation stays.
     */
    @SerializedName("is_update_needed")
    Boolean is_update_needs;

    /**
     * This is an int, so a missing key gives 0, and this class fixes no unit for it.
     */
    @SerializedName("video_allowed_size_limit")
    int video_allowed_size_limit;

    /**
     * Uses the same entry type as listChild, and either list is null when its key is absent.
     */
    @SerializedName("listSecondaryChild")
    List<ChildSpinnerDetails> listSecondaryChild;

    public int getVideo_allowed_size_limit() {
        return video_allowed_size_limit;
    }

    public void setVideo_allowed_size_limit(int video_allowed_size_limit) {
        this.video_allowed_size_limit = video_allowed_size_limit;
    }

    public Boolean getIs_prime_user() {
        return is_prime_user;
    }

    public void setIs_prime_user(Boolean is_prime_user) {
        this.is_prime_user = is_prime_user;
    }

    public Boolean getIs_update_needs() {
        return is_update_needs;
    }

    public void setIs_update_needs(Boolean is_update_needs) {
        this.is_update_needs = is_update_needs;
    }

    public Boolean getIs_notification_read() {
        return is_notification_read;
    }

    public void setIs_notification_read(Boolean is_notification_read) {
        this.is_notification_read = is_notification_read;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public List<ChildSpinnerDetails> getChildSpinnerDetailsList() {
        return childSpinnerDetailsList;
    }

    public void setChildSpinnerDetailsList(List<ChildSpinnerDetails> childSpinnerDetailsList) {
        this.childSpinnerDetailsList = childSpinnerDetailsList;
    }

    public List<ChildSpinnerDetails> getListSecondaryChild() {
        return listSecondaryChild;
    }

    public void setListSecondaryChild(List<ChildSpinnerDetails> listSecondaryChild) {
        this.listSecondaryChild = listSecondaryChild;
    }
}
