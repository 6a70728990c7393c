package in.mirivex.babyonboard.database.modelsOld;

/**
 * Login request and its reply. The reply carries success, the user as model, the session token and,
 * when success is false, the reason as status.
 */
public class LoginDetails {

    private DeviceDetails deviceDetails;
    private String countryCode;
    private String phone;
    private String password;
    private String firebaseToken;
    private String email;
    private boolean facebookLogin;
    private Boolean success;
    private UserModel model;
    private String token;
    private String status;

    public LoginDetails(DeviceDetails deviceDetails, String countryCode, String phone, String password, String firebaseToken) {
        this.deviceDetails = deviceDetails;
        this.countryCode = countryCode;
        this.phone = phone;
        this.password = password;
        this.firebaseToken = firebaseToken;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFacebookLogin(boolean facebookLogin) {
        this.facebookLogin = facebookLogin;
    }

    public Boolean getSuccess() {
        return success;
    }

    public UserModel getModel() {
        return model;
    }

    public String getToken() {
        return token;
    }

    public String getStatus() {
        return status;
    }
}
