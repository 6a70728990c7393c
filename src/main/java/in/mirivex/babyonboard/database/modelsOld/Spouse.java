/*
 * Request body linking two phone numbers with a follower name and relationship, built through
 * setters only and serialized by Gson under the field names. SpouseModel wraps it as its spouse
 * field.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class Spouse {

    private String user1Phone;
    private String user2Phone;
    private String followerName;
    private String followerRelationship;

    public void setUser1Phone(String user1Phone) {
        this.user1Phone = user1Phone;
    }

    public void setUser2Phone(String user2Phone) {
        this.user2Phone = user2Phone;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    public void setFollowerRelationship(String followerRelationship) {
        this.followerRelationship = followerRelationship;
    }
}
