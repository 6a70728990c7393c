/*
 * Wraps either one UserMilestones in milestone or several in milestoneList, together with a
 * success flag, a status string and a version code. The only constructor takes a single milestone,
 * so milestoneList, status and success start as null, and version_code starts as 0, until their
 * setters run.
 */
package in.mirivex.babyonboard.database.modelsOld;

import java.util.List;

public class UserMilestonesModel {

    /**
     * A boxed Boolean, so it can be null as well as true or false. Unboxing a null into a boolean
     * throws NullPointerException.
     */
    private Boolean success;
    private String  status;
    private List<UserMilestones> milestoneList;
    private UserMilestones milestone;

    private int version_code;

    public int getVersion_code() {
        return version_code;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public UserMilestonesModel(UserMilestones milestone) {
        this.milestone = milestone;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UserMilestones getMilestone() {
        return milestone;
    }

    public void setMilestone(UserMilestones milestone) {
        this.milestone = milestone;
    }

    public List<UserMilestones> getMilestoneList() {
        return milestoneList;
    }

    public void setMilestoneList(List<UserMilestones> milestoneList) {
        this.milestoneList = milestoneList;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }


}
