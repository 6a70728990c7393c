/*
 * Request body with an int rating; when setRating is never called, it goes out as 0.
 */
package in.mirivex.babyonboard.database.models.postMethods.userProfile;

import com.google.gson.annotations.SerializedName;

public class UpdateUserRating {

    @SerializedName("rating")
    int rating;

    public void setRating(int rating) {
        this.rating = rating;
    }
}
