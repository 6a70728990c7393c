/*
 * Holds a single _id string, mapped by Gson to the _id JSON key.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.poll;

import com.google.gson.annotations.SerializedName;

public class PollAnswerResponseModel {

    @SerializedName("_id")
    String _id;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
