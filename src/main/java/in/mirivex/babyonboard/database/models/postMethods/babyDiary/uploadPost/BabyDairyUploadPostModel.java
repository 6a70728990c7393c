/*
 * Request body for uploading a baby diary post. Gson writes the four top-level strings under the
 * keys child_id, _id, post_type and tags, and nests one BabyDiaryPostParameters object under the
 * post key. Callers fill it through the setters before serialization, and any field they never set
 * stays null.
 */
package in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost;

import com.google.gson.annotations.SerializedName;

public class BabyDairyUploadPostModel {

    @SerializedName("child_id")
    String child_id;

    @SerializedName("_id")
    String _id;

    @SerializedName("post_type")
    String post_type;

    @SerializedName("tags")
    String tags;

    /**
     * Holds a single nested object, not a collection, so Gson serializes it as a JSON object under
     * post rather than as an array.
     */
    @SerializedName("post")
    BabyDiaryPostParameters babyDiaryPostParametersList;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getPost_type() {
        return post_type;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public BabyDiaryPostParameters getBabyDiaryPostParametersList() {
        return babyDiaryPostParametersList;
    }

    public void setBabyDiaryPostParametersList(BabyDiaryPostParameters babyDiaryPostParametersList) {
        this.babyDiaryPostParametersList = babyDiaryPostParametersList;
    }
}
