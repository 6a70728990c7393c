package in.mirivex.babyonboard.database.modelsOld;

import java.util.List;

/**
 * Holds three lists, child, follower and user, filled by Gson under those field names; each is
 * null when its key is missing.
 */
public class FollowerModel {

    private List<ChildModel> child;
    private List<Followers> follower;
    private List<UserModel> user;

    public List<ChildModel> getChild() {
        return child;
    }

    public List<Followers> getFollower() {
        return follower;
    }

    public List<UserModel> getUser() {
        return user;
    }
}
