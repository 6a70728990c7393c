package in.mirivex.babyonboard;

import in.mirivex.babyonboard.helper.SessionManager;

/**
 * App-wide constants.
 */
public class AppConstants {

    /**
     * Amplitude API key passed to Amplitude.initialize in MainActivity. The real key is kept
     * outside the source tree; this placeholder is not a working key.
     */
    public static final String AMPLITUDE_ID = "<AMPLITUDE_API_KEY>";

    /**
     * Preference key of the currently selected child's id. It is the key SessionManager keeps the
     * child id under in the default preferences (FunctionsClass.putChildID stores through
     * SessionManager.setChildId), so reading this key gives the child chosen last.
     */
    public static final String CHILD_ID = "currentChildId" + SessionManager.SESSION_VERSION;

    /**
     * Turns the spotlight tool tips of the home tabs and the profile screen on or off.
     */
    public static final boolean SPOT_LIGHT_TOOL_TIP_ACTION = true;
}
