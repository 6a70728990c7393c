/*
 * Wraps the milestone list, read by Gson under the field name milestone.
 */
package in.mirivex.babyonboard.database.modelsOld;

import java.util.List;

public class MilestoneModel {

    private List<Milestones> milestone;

    public List<Milestones> getMilestone() {
        return milestone;
    }
}
