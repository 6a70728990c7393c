/*
 * One subscription package as Gson reads it from an element of the data array in
 * SubscriptionDetailsModel. Each JSON key maps to the field under the same annotation, and every
 * accessor just gets or sets that field. It carries the ids, name, description and button label,
 * the amount and plan length, and a popular flag.
 */
package in.mirivex.babyonboard.database.models.getMethods.subscriptions;

import com.google.gson.annotations.SerializedName;

public class SubscriptionDetailsData {

    @SerializedName("_id")
    String _id;

    @SerializedName("package_id")
    String package_id;

    /**
     * This and amount are plain ints: a missing key leaves 0, and a JSON number with a fraction,
     * such as 1.5, makes Gson fail the parse rather than round it.
     */
    @SerializedName("expiry_in_months")
    int expiry_in_months;

    @SerializedName("amount")
    int amount;

    @SerializedName("package_name")
    String package_name;

    @SerializedName("description")
    String description;

    @SerializedName("button_name")
    String button_name;

    /**
     * Boxed Boolean, so it is null when the key is absent, and unboxing getIs_popular() in a
     * condition would then throw NullPointerException.
     */
    @SerializedName("is_popular")
    Boolean is_popular;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getPackage_id() {
        return package_id;
    }

    public void setPackage_id(String package_id) {
        this.package_id = package_id;
    }

    public int getExpiry_in_months() {
        return expiry_in_months;
    }

    public void setExpiry_in_months(int expiry_in_months) {
        this.expiry_in_months = expiry_in_months;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getButton_name() {
        return button_name;
    }

    public void setButton_name(String button_name) {
        this.button_name = button_name;
    }

    public Boolean getIs_popular() {
        return is_popular;
    }

    public void setIs_popular(Boolean is_popular) {
        this.is_popular = is_popular;
    }
}
