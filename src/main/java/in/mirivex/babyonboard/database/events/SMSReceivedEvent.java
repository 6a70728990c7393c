/*
 * Holds a single otpValue string through a plain getter and setter.
 */
package in.mirivex.babyonboard.database.events;

public class SMSReceivedEvent {


    private String otpValue;


    public String getOtpValue() {
        return otpValue;
    }

    public void setOtpValue(String otpValue) {
        this.otpValue = otpValue;
    }
}
