/*
 * Built with phone, country code and otp; Gson fills success from the reply, and it stays false
 * when the key is absent.
 */
package in.mirivex.babyonboard.database.modelsOld;

public class OtpDetails {

    private String phone;
    private String countryCode;
    private String otp;
    private boolean success;

    public OtpDetails(String phone, String countryCode, String otp) {
        this.phone = phone;
        this.countryCode = countryCode;
        this.otp = otp;
    }

    public boolean isSuccess() {
        return success;
    }
}
