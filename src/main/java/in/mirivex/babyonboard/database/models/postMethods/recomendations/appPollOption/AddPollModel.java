/*
 * Request body that adds an option to a post: post_type, post_id and an AddPollOptionDetails
 * nested under the answer key. Its JSON shape matches PostAnswer, differing only in the richer
 * nested details.
 */
package in.mirivex.babyonboard.database.models.postMethods.recomendations.appPollOption;

import com.google.gson.annotations.SerializedName;

public class AddPollModel {

    @SerializedName("post_type")
    String post_type;

    @SerializedName("post_id")
    String post_id;

    @SerializedName("answer")
    AddPollOptionDetails addPollOptionDetails;

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setAddPollOptionDetails(AddPollOptionDetails addPollOptionDetails) {
        this.addPollOptionDetails = addPollOptionDetails;
    }
}
