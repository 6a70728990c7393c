package in.mirivex.babyonboard.helper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Small helpers shared by the screens: messages, connectivity, SIM state, random text and
 * date/string conversion.
 */
public class HelperClass {

    private static final String RANDOM_CHARACTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    /**
     * Shows a message. With isSnackBar true it is a Snackbar on the content view of the activity
     * passed as context, so context must then be an Activity. With false it is a short Toast, which
     * any context can show, the application context included.
     */
    public static void displayMessageOnScreen(Context context, String message, boolean isSnackBar) {
        if (isSnackBar) {
            Snackbar.make(((Activity) context).findViewById(android.R.id.content), message,
                    Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnectedToInternet(Context context) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * True when a SIM card is present, in whatever state.
     */
    public static boolean isSimSupport(Context context) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT;
    }

    /**
     * A random string of the given length from upper and lower case letters and digits.
     */
    public static String randomText(int length) {
        Random random = new Random();
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARACTERS.charAt(random.nextInt(RANDOM_CHARACTERS.length())));
        }
        return builder.toString();
    }

    /**
     * Formats the date with the SimpleDateFormat pattern, e.g. "MMM dd yyyy" gives "Mar 05 2020".
     */
    public static String StringFromDate(Date date, String format) {
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Parses the text with the SimpleDateFormat pattern. Returns null when the text does not
     * match the pattern.
     */
    public static Date DateFromString(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date);
        } catch (ParseException e) {
            Log.d("Exception", e.toString());
            return null;
        }
    }
}
