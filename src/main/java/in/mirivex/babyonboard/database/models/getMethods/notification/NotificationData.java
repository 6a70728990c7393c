/*
 * One in-app notification entry read by Gson: an id, the message text, its creation time and four
 * routing fields. All seven values are strings that stay null when their key is missing, and the
 * class has getters only, so it is filled solely from parsed JSON.
 */
package in.mirivex.babyonboard.database.models.getMethods.notification;

import com.google.gson.annotations.SerializedName;

/**
 * post_id, flag, web_url and hash_tag carry what a push notification carries under the same keys.
 */
public class NotificationData {

    /**
     * Maps the JSON key _id with its leading underscore, which is why the getter is named get_id.
     */
    @SerializedName("_id")
    String _id;

    @SerializedName("message")
    String message;

    @SerializedName("created_at")
    String created_at;

    @SerializedName("post_id")
    String post_id;

    @SerializedName("flag")
    String flag;

    @SerializedName("web_url")
    String web_url;

    @SerializedName("hash_tag")
    String hash_tag;

    public String get_id() {
        return _id;
    }

    public String getMessage() {
        return message;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getPost_id() {
        return post_id;
    }

    public String getFlag() {
        return flag;
    }

    public String getWeb_url() {
        return web_url;
    }

    public String getHash_tag() {
        return hash_tag;
    }
}
