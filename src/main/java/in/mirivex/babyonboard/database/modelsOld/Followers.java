/*
 * Plain data class for a follower link between two users, who are identified by phone strings,
 * with a name, a relationship label and two flags. The no-argument constructor leaves the strings
 * null and both flags false. The all-fields constructor builds a complete record in one call.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class Followers {

    private String _id;
    private String followerUserPhone;
    private String followedUserPhone;
    private String followerName;
    private boolean isDeleted;
    private boolean isSpouse;
    private String followerRelationship;

    public Followers(){}

    /**
     * The arguments are positional, and the first four are adjacent Strings. Swapping
     * followerUserPhone and followedUserPhone still compiles, so check the order at each call
     * site.
     */
    public Followers(String _id,String followerUserPhone,String followedUserPhone,String followerName
            ,boolean isDeleted,boolean isSpouse,String followerRelationship){
        this._id=_id;
        this.followerUserPhone=followerUserPhone;
        this.followedUserPhone=followedUserPhone;
        this.followerName=followerName;
        this.isDeleted=isDeleted;
        this.isSpouse=isSpouse;
        this.followerRelationship=followerRelationship;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFollowerUserPhone() {
        return followerUserPhone;
    }

    public void setFollowerUserPhone(String followerUserPhone) {
        this.followerUserPhone = followerUserPhone;
    }

    public String getFollowedUserPhone() {
        return followedUserPhone;
    }

    public void setFollowedUserPhone(String followedUserPhone) {
        this.followedUserPhone = followedUserPhone;
    }

    public String getFollowerName() {
        return followerName;
    }

    public void setFollowerName(String followerName) {
        this.followerName = followerName;
    }

    /**
     * Boolean accessors follow the isX/setX pattern, so the field isDeleted is read through
     * isDeleted() and written through setDeleted(), not setIsDeleted().
     */
    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public boolean isSpouse() {
        return isSpouse;
    }

    public void setSpouse(boolean spouse) {
        isSpouse = spouse;
    }

    public String getFollowerRelationship() {
        return followerRelationship;
    }

    public void setFollowerRelationship(String followerRelationship) {
        this.followerRelationship = followerRelationship;
    }

}
