/*
 * Maps the JSON body of a baby-details response through Gson, which fills each field from the key
 * named in its @SerializedName annotation and builds nested BabyInfo and BabyFamilyDetails objects
 * from it.
 */
package in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyBasicDetails;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BabyBaseDetails {

    @SerializedName("status")
    String status;

    @SerializedName("success")
    Boolean success;

    /**
     * The int fields read 0 when their key is absent from the JSON, while Boolean success and the
     * object fields stay null, so a caller cannot tell a missing count from a real zero.
     */
    @SerializedName("response_code")
    int response_code;


    /**
     * Weight and height are kept as text, so no unit or number format is enforced here.
     */
    @SerializedName("weight")
    String weight;

    @SerializedName("height")
    String height;

    @SerializedName("milestones")
    int milestones;

    /**
     * The JSON key is "moments" but the field and its accessors are spelled momments; renaming the
     * Java side is harmless, while changing the annotation breaks the mapping.
     */
    @SerializedName("moments")
    int momments;

    @SerializedName("child_info")
    BabyInfo babyInfo;

    /**
     * Each element of the family array becomes one BabyFamilyDetails; the list is null, not empty,
     * when the key is missing.
     */
    @SerializedName("family")
    List<BabyFamilyDetails> babyFamilyDetails;

    public List<BabyFamilyDetails> getBabyFamilyDetails() {
        return babyFamilyDetails;
    }

    public void setBabyFamilyDetails(List<BabyFamilyDetails> babyFamilyDetails) {
        this.babyFamilyDetails = babyFamilyDetails;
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

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public int getMilestones() {
        return milestones;
    }

    public void setMilestones(int milestones) {
        this.milestones = milestones;
    }

    public int getMomments() {
        return momments;
    }

    public void setMomments(int momments) {
        this.momments = momments;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public void setBabyInfo(BabyInfo babyInfo) {
        this.babyInfo = babyInfo;
    }
}
