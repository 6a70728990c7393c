package in.mirivex.babyonboard.database.models.postMethods.babyDiary.bookyboo;

import com.google.gson.annotations.SerializedName;

/**
 * url is the payment page the app opens for the book order.
 */
public class BookybooPaymentDetails {

    @SerializedName("url")
    String url;

    public String getUrl() {
        return url;
    }
}
