/*
 * Request body with post_id, post_type, subitem_id and user_email, filled through setters only.
 * Nothing reads the fields back, and any field left unset stays null and is dropped by Gson's
 * default serialization.
 */
package in.mirivex.babyonboard.database.models.postMethods.butIwantThis;

import com.google.gson.annotations.SerializedName;

public class BuyIWantThis {

    @SerializedName("post_id")
    String post_id;

    @SerializedName("post_type")
    String post_type;

    @SerializedName("subitem_id")
    String subitem_id;

    @SerializedName("user_email")
    String user_email;

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public void setPost_type(String post_type) {
        this.post_type = post_type;
    }

    public void setSubitem_id(String subitem_id) {
        this.subitem_id = subitem_id;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }
}
