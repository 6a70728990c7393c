package in.mirivex.babyonboard.database.models.postMethods.subscriptions;

import com.google.gson.annotations.SerializedName;

/**
 * url is the payment page the app opens for the chosen package.
 */
public class SubscriptionPostModel {

    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
