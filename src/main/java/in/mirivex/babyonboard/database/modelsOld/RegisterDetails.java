/*
 * Request fields are set one by one through setters, and Gson writes them under their own field
 * names; the reply is read back into success, model, invited, token and status, which have getters
 * only. Success and invited are boxed Booleans, so an absent key leaves them null and callers
 * check for null before unboxing. DeviceDetails nests a whole DeviceDetails object in the body.
 */
package in.mirivex.babyonboard.database.modelsOld;

/**
 * Sign-up request and its reply. invited is true when someone invited this phone number before it signed up.
 */
public class RegisterDetails {

    private String name;
    private String phone;
    private String countryCode;
    private String firebaseToken;
    private String facebookId;
    private String password;
    private String email;
    private String signUpFrom;
    private DeviceDetails deviceDetails;
    /**
     * Boxed, so if (getSuccess()) throws NullPointerException when the reply had no success key.
     */
    private Boolean success;
    private UserModel model;
    private Boolean invited;
    /**
     * Null unless the reply carries a token.
     */
    private String token;
    private String status;

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setFirebaseToken(String firebaseToken) {
        this.firebaseToken = firebaseToken;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSignUpFrom(String signUpFrom) {
        this.signUpFrom = signUpFrom;
    }

    public void setDeviceDetails(DeviceDetails deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public Boolean getSuccess() {
        return success;
    }

    public UserModel getModel() {
        return model;
    }

    public Boolean getInvited() {
        return invited;
    }

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }
}
