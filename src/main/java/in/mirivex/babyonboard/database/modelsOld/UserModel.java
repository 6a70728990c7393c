/*
 * User record read by Gson under its field names: name, phone, countryCode and email are
 * read-only, while firebaseToken can only be set. LoginDetails and RegisterDetails return it as
 * model.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class UserModel {

    private String name;
    private String phone;
    private String countryCode;
    private String email;
    private String firebaseToken;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getEmail() {
        return email;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }
}
