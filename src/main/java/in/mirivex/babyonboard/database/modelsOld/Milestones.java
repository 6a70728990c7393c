/*
 * Describes a milestone with its text, type, description, section, an _id and an int priority.
 * Each @SerializedName repeats the field name, so the JSON keys equal the Java names, and renaming
 * a field without editing its annotation leaves the wire format unchanged. UserMilestones embeds
 * one of these in its milestone field.
 */
package in.mirivex.babyonboard.database.modelsOld;

import com.google.gson.annotations.SerializedName;

public class Milestones {

    @SerializedName("milestoneText")
    private String milestoneText;

    @SerializedName("milestoneType")
    private String milestoneType;

    @SerializedName("milestoneDescription")
    private String milestoneDescription;

    @SerializedName("_id")
    private String _id;

    /**
     * As a primitive int, this stays 0 when the JSON has no priority key, and that cannot be told
     * apart from an explicit 0.
     */
    @SerializedName("priority")
    private int priority;

    @SerializedName("milestoneSection")
    private String milestoneSection;

    public String getMilestoneType() {
        return milestoneType;
    }

    public void setMilestoneType(String milestoneType) {
        this.milestoneType = milestoneType;
    }

    public String getMilestoneSection() {
        return milestoneSection;
    }

    public void setMilestoneSection(String milestoneSection) {
        this.milestoneSection = milestoneSection;
    }

    public String getMilestoneText() {
        return milestoneText;
    }

    public void setMilestoneText(String milestoneText) {
        this.milestoneText = milestoneText;
    }

    public String getMilestoneDescription() {
        return milestoneDescription;
    }

    public void setMilestoneDescription(String milestoneDescription) {
        this.milestoneDescription = milestoneDescription;
    }


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

}
