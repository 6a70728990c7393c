/*
 * Request body for buying a subscription package: user_name, email, amount, package_id, source and
 * phone, all strings set through setters and never read back.
 */
package in.mirivex.babyonboard.database.models.postMethods.subscriptions;

import com.google.gson.annotations.SerializedName;

public class SubscriptionDetailsPostModel {

    @SerializedName("user_name")
    String user_name;

    @SerializedName("email")
    String email;

    /**
     * A string, so its format is whatever the caller passes: setAmount("499") goes out as the JSON
     * string "499", not the number 499.
     */
    @SerializedName("amount")
    String amount;

    @SerializedName("package_id")
    String package_id;

    @SerializedName("source")
    String source;

    @SerializedName("phone")
    String phone;

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
