/*
 * Links a user and a child to one milestone. It keeps the milestone's id in milestoneId and the
 * full Milestones object in milestone, along with a date string, a memories id, an image URL, a
 * deleted flag and a version code. Nothing ties milestoneId to milestone.get_id(), and each setter
 * changes its own field independently.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class UserMilestones {

    private String _id;
    private String userId;
    private String childId;
    private String milestoneId;
    private String date;
    private String memoriesId;
    private boolean isDeleted;
    /**
     * This is the only field that points at another model. It is null until set, so code calling
     * getMilestone().get_id() needs a null check first.
     */
    private Milestones milestone;
    private String imageUrl;
    /**
     * As a primitive int, this defaults to 0 when never set.
     */
    private int version_code;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getChildId() {
        return childId;
    }

    public void setChildId(String childId) {
        this.childId = childId;
    }

    public String getMilestoneId() {
        return milestoneId;
    }

    public void setMilestoneId(String milestoneId) {
        this.milestoneId = milestoneId;
    }


    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMemoriesId() {
        return memoriesId;
    }

    public void setMemoriesId(String memoriesId) {
        this.memoriesId = memoriesId;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public Milestones getMilestone() {
        return milestone;
    }

    public void setMilestone(Milestones milestone) {
        this.milestone = milestone;
    }
}
