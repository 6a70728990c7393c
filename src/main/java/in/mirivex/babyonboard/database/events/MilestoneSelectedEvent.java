/*
 * Carries the details of one milestone as a plain mutable bean: ten String fields, each with a
 * getter and setter and no logic between them.
 */
package in.mirivex.babyonboard.database.events;

/**
 * Every value, including counts such as numberOfCompleted and the completedDay, is held as a
 * String, so readers must parse them themselves. Each field starts null, and a getter returns null
 * until its setter runs.
 */
public class MilestoneSelectedEvent {


    private String imageUrl;
    private String milestoneType;
    private String milestoneSection;
    private String milestoneText;
    private String milestoneDescription;
    private String milestoneId;
    private String completedMilestoneId;
    private String numberOfCompleted;
    private String memoriesId;
    private String completedDay;


    /**
     * Setters store the reference as given, with no trimming or null check, so the next reader
     * gets exactly what the last caller set.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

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

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }

    public String getCompletedMilestoneId() {
        return completedMilestoneId;
    }

    public void setCompletedMilestoneId(String completedMilestoneId) {
        this.completedMilestoneId = completedMilestoneId;
    }

    public String getNumberOfCompleted() {
        return numberOfCompleted;
    }

    public void setNumberOfCompleted(String numberOfCompleted) {
        this.numberOfCompleted = numberOfCompleted;
    }

    public String getMemoriesId() {
        return memoriesId;
    }

    public void setMemoriesId(String memoriesId) {
        this.memoriesId = memoriesId;
    }

    public String getCompletedDay() {
        return completedDay;
    }

    public void setCompletedDay(String completedDay) {
        this.completedDay = completedDay;
    }
}
