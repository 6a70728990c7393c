package in.mirivex.babyonboard.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import in.mirivex.babyonboard.AppBaseApplication;
import in.mirivex.babyonboard.database.events.SMSReceivedEvent;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED, takes the first group of 4 to 8 digits from
 * the message text as the OTP and posts it as an SMSReceivedEvent on the app-wide Otto bus,
 * where VerifyOtpActivity fills it in. Messages without such a group are ignored.
 */
public class ReadSms extends BroadcastReceiver {

    private static final Pattern OTP_PATTERN = Pattern.compile("(?<!\\d)(\\d{4,8})(?!\\d)");

    @Override
    public void onReceive(Context context, Intent intent) {
        // A long SMS arrives in parts; they are joined before the OTP is looked for.
        StringBuilder body = new StringBuilder();
        for (SmsMessage message : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
            body.append(message.getMessageBody());
        }
        Matcher matcher = OTP_PATTERN.matcher(body);
        if (matcher.find()) {
            SMSReceivedEvent smsReceivedEvent = new SMSReceivedEvent();
            smsReceivedEvent.setOtpValue(matcher.group(1));
            Log.d("ReadSms", "OTP read from SMS");
            AppBaseApplication.getBus().post(smsReceivedEvent);
        }
    }
}
