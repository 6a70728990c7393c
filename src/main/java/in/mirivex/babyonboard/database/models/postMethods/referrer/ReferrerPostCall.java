/*
 * Request body that pairs a referrer string with a device id, under the keys referrer_str and
 * device_id. Both are opaque strings here; nothing in the class parses or checks them.
 */
package in.mirivex.babyonboard.database.models.postMethods.referrer;

import com.google.gson.annotations.SerializedName;

public class ReferrerPostCall {

    @SerializedName("referrer_str")
    String referrer_str;

    @SerializedName("device_id")
    String device_id;


    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getReferrer_str() {
        return referrer_str;
    }

    public void setReferrer_str(String referrer_str) {
        this.referrer_str = referrer_str;
    }
}
