package in.mirivex.babyonboard.helper;

import android.preference.PreferenceManager;

import in.mirivex.babyonboard.AppBaseApplication;

/**
 * Reads the app's default shared preferences (the ones SessionManager writes) without a Context,
 * through the application instance.
 */
public class RememberPreferences {

    /**
     * The stored string under key, or defaultValue when nothing is stored there.
     */
    public static String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(AppBaseApplication.getInstance())
                .getString(key, defaultValue);
    }
}
