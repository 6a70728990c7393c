/*
 * Top-level Gson model of the subscriptions response, holding a status flag, a response code and
 * the list of SubscriptionDetailsData parsed from data; the accessors only read or replace fields.
 */
package in.mirivex.babyonboard.database.models.getMethods.subscriptions;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SubscriptionDetailsModel {

    /**
     * Boxed, so it is null when status is missing, and unboxing getStatus() in a condition would
     * then throw NullPointerException.
     */
    @SerializedName("status")
    Boolean status;

    @SerializedName("response_code")
    int response_code;

    @SerializedName("data")
    List<SubscriptionDetailsData> subscriptionDetailsDataList;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public int getResponse_code() {
        return response_code;
    }

    public void setResponse_code(int response_code) {
        this.response_code = response_code;
    }

    public List<SubscriptionDetailsData> getSubscriptionDetailsDataList() {
        return subscriptionDetailsDataList;
    }

    public void setSubscriptionDetailsDataList(List<SubscriptionDetailsData> subscriptionDetailsDataList) {
        this.subscriptionDetailsDataList = subscriptionDetailsDataList;
    }
}
