/*
 * Keeps the app's login session, user and current-child profile, per-user sync timestamps, like
 * queues and small counters in the default SharedPreferences, with commented getter and setter
 * pairs over one shared editor. Most keys end in the ".15" suffix, and per-user values are stored
 * under the current user id joined to that key, so getUserId must already hold the right id when
 * those methods run. createLoginSession sets baseline timestamps after sign-in, while logoutUser,
 * logoutUserClearSessionData and clearAllPref take state away to different depths. Every setter
 * calls commit, so each write is made synchronously before it returns.
 */
package in.mirivex.babyonboard.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;

import in.mirivex.babyonboard.database.modelsOld.DeviceDetails;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;

public class SessionManager {

    private static final String TAG = SessionManager.class.getName();

    /**
     * All these key names carry the ".15" suffix, so values saved under names without it are never
     * read by this class.
     */
    private static final String IS_LOGIN = "IsLoggedIn" + ".15";
    private static final String BABYBUZZ = "BabyBuzz" + ".15";
    private static final String AUTH_TOKEN = "auth_token" + ".15";
    /**
     * Unlike the other keys this one has no ".15" suffix.
     */
    private static final String FIREBASE_TOKEN = "firebaseToken";

    private static final String MILESTONE_FIRST_RUN = "milestonefirstrun" + ".15";
    private static final String HOME_FIRST_RUN = "homefirstrun" + ".15";

    /**
     * The stored user id also acts as the prefix for per-user keys such as BABYBUZZ,
     * NOTIFICATION_TIME and TIME_OF_LAST_GROUP.
     */
    private static final String USER_ID = "userId" + ".15";
    private static final String USER_NAME = "userName" + ".15";
    private static final String USER_REFERRAL_CODE = "userReferralCode" + ".15";
    private static final String USER_ROLE = "user_role" + ".15";
    private static final String HAS_PRIMARY = "hasPrimaryChild" + ".15";
    private static final String USER_PHONE = "phone" + ".15";
    private static final String USER_PHONE_COUNTRY_CODE = "phoneCountryCode" + ".15";
    private static final String IS_INVITED = "isInvited" + ".15";

    private static final String MILESTONES_UPDATED_TIME = "milestonesUpdatedTime" + ".15";
    private static final String USERMILESTONES_UPDATED_TIME = "userMilestonesUpdatedTime" + ".15";
    private static final String MEMORIES_ACTION = "MemoriesAction" + ".15";

    private static final String NOTIFICATION_TIME = "notificationTime" + ".15";
    private static final String NOTIFICATION_NUMBER = "notificationNumber" + ".15";
    private static final String NOTIFICATION_INAPP_NUMBER = "notificationInAPPNumber" + ".15";

    private static final String TIME_OF_LAST_GROUP = "group_last_time" + ".15";

    private static final String NOTIFICATION_COUNTER_TIME = "notificationCounterTime" + ".15";
    private static final String NOTIFICATION_INAPP_TIME = "notificationInAPPTime" + ".15";
    private static final String NOTIFICATION_INAPP_COUNTER_TIME = "notificationInAPPCounterTime" + ".15";
    private static final String FAMILY_ACTIVITY_TIME = "namilyActivityTime" + ".15";

    private static final String CURRENT_CHILD_NAME = "currentChildName" + ".15";
    private static final String CURRENT_CHILD_ID = "currentChildId" + ".15";
    private static final String CURRENT_CHILD_DOB = "currentChildDOB" + ".15";
    private static final String IS_SIGNUP_COMPLETE = "isSignupComplete" + ".15";

    private static final String IMAGE_URL = "imageurl" + ".15";
    private static final String NUMBER_OF_GROUPS = "number_of_groups" + ".15";

    /**
     * These constants hold the same ".15" suffix that is hard-coded into the key names above.
     */
    public static final String SESSION_VERSION_MILESTONE_BABY_BUZZ_FAMILY = ".15";
    private static final String SESSION_VERSION_FOR_MILESTONES = ".15";
    public static final String SESSION_VERSION = ".15";
    /**
     * The baseline timestamp written by createLoginSession and getGroupLastUpdated; it is laid out
     * in the dateFormat pattern, including the "-0700" zone offset that the Z letter parses.
     */
    public static final String defaultDate = "2001-07-04T12:08:56.235-0700";
    /**
     * These static fields are shared by every instance and only ever receive the last string
     * written; the getters read the preference values instead.
     */
    private static String recoLikesQueue = "";
  private static String memoryLikesQueue = "";
    /**
     * A single editor is created once and reused by every setter, so each commit also writes any
     * other edits still pending on it.
     */
    private SharedPreferences mPref;
    private Context mContext;
    private SharedPreferences.Editor mEditor;
    private static String ansLikesQueue = "";
    public static String dateFormat = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";


    // Constructor
    public SessionManager(Context context) {
        // If getting the preferences throws, the exception is only logged and mPref and mEditor
        // are left unassigned.
        mContext = context;
        try {
            mPref = PreferenceManager.getDefaultSharedPreferences(this.mContext);
            mEditor = mPref.edit();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
    }

    /**
     * The queue is stored as a comma-joined string that begins with a comma, so the first element
     * is always empty: after two likes the stored ",3,9" splits to ["", "3", "9"]. With nothing
     * stored, the "" default splits to [""], an array of length one.
     */
    public String[] getRecoLikes(){
        String[] recoLikes = mPref.getString("recoLikesQueue", "").split(",");
        return recoLikes;
    }


    public void setRecoLikes(String id){
        // Each call appends a comma and the id without checking for duplicates: "" becomes ",3",
        // then ",3,3" if the same id is liked again.
        recoLikesQueue = mPref.getString("recoLikesQueue", "") + "," + id;
        mEditor.putString("recoLikesQueue", recoLikesQueue);
        // Storing user data in pref
        // commit changes
        mEditor.commit();
    }


    public String[] getMemoryLaneLikes(){
        // Unlike the reco and answer queues, a missing entry here gives null rather than a
        // one-element array, so callers must check for null.
        String[] memoryLikes = (mPref.getString("memoryLikesQueue", null) != null ) ? mPref.getString("memoryLikesQueue", null).split(",") : null;
        return memoryLikes;
    }


    public void setMemoryLikesQueue(String id){
        memoryLikesQueue = mPref.getString("memoryLikesQueue", "") + "," + id;
        mEditor.putString("memoryLikesQueue", memoryLikesQueue);
        // Storing user data in pref
        // commit changes
        mEditor.commit();
    }


    /**
     * Behaves like getRecoLikes: the leading comma yields an empty first element, and a missing
     * entry yields [""].
     */
    public String[] getAnsLikes(){
        String[] ansLikes = mPref.getString("ansLikesQueue", "").split(",");
        return ansLikes;

    }


    public void setAnsLikesQueue(String id){
        ansLikesQueue = mPref.getString("ansLikesQueue", "") + "," + id;
        mEditor.putString("ansLikesQueue", ansLikesQueue);
        // Storing user data in pref
        // commit changes
        mEditor.commit();

    }


    /**
     * Call setUserId first, because the per-user timestamps below are keyed on getUserId; with no
     * id stored, Java string concatenation turns the null into the text "null" and the values land
     * under that prefix.
     */
    public void createLoginSession(String token) {
        // Storing login value as TRUE
        mEditor.putBoolean(IS_LOGIN, true);

        mEditor.putString(AUTH_TOKEN, token);

        // commit changes
        mEditor.commit();
        // Milestone, user-milestone and memories dates are reset to the baseline on every login,
        // which makes the next sync start from the beginning.
        Date defaultD = HelperClass.DateFromString(defaultDate, dateFormat);
        setMilestoneLastUpdatedDate(defaultD);
        setUserMilestoneLastUpdatedDate(defaultD);
        setMemoriesActionLastUpdatedDate(defaultD);
        // Set the BabyBuzz date only if no "BabyBuzz" entry exists for this user
        if (mPref.getString(getUserId() + BABYBUZZ, null) == null)
            setBabyBuzzLastUpdatedDate(defaultD);

        // Start notifications from the default date if none is stored
        if (mPref.getString(getUserId() + NOTIFICATION_TIME, null) == null)
            setNotificationUpdatedDate(defaultD);

        // As with BabyBuzz and notifications, an existing group time for this user survives
        // re-login; only a user without one gets the baseline.
        if (mPref.getString(getUserId() + TIME_OF_LAST_GROUP, null) == null) {
            mEditor.putString(getUserId() + TIME_OF_LAST_GROUP, HelperClass.StringFromDate(defaultD, dateFormat));
            mEditor.commit();
        }
    }

    /**
     * Dumps every stored key and value at error level, which helps when checking which prefixed
     * keys exist.
     */
    public void printAllPref() {

        @SuppressWarnings("unchecked")
        Map<String, ?> keys = mPref.getAll();

        for (Map.Entry<String, ?> entry : keys.entrySet()) {
            Log.e(TAG, entry.getKey() + ": " +
                entry.getValue().toString());

    }
    }

    /**
     * Removes every entry in the default preferences, including the like queues and every user's
     * prefixed timestamps and counters, which the logout methods leave alone.
     */
    public void clearAllPref() {

        mEditor.clear();
        mEditor.commit();
    }

    /**
     * Android treats putString with null as removing the key; only login, token, user id and name
     * are cleared, so profile, child and per-user data remain for the next login.
     */
    public void logoutUser() {

        mEditor.putBoolean(IS_LOGIN, false);
        mEditor.putString(AUTH_TOKEN, null);
        mEditor.putString(USER_ID, null);
        mEditor.putString(USER_NAME, null);
        mEditor.commit();
    }

    /**
     * Clears the login plus user, child, signup and token fields in one commit; USER_ID is listed
     * twice, which has no extra effect.
     */
    public void logoutUserClearSessionData() {

        mEditor.putBoolean(IS_LOGIN, false);
        mEditor.putString(AUTH_TOKEN, null);
        mEditor.putString(USER_ID, null);
        mEditor.putString(USER_NAME, null);

        mEditor.putString(USER_ID, null);
        mEditor.putString(USER_PHONE, null);
        mEditor.putBoolean(IS_INVITED, false);

        mEditor.putString(CURRENT_CHILD_ID, null);
        mEditor.putString(CURRENT_CHILD_DOB, null);
        mEditor.putString(CURRENT_CHILD_NAME, null);
        mEditor.putBoolean(HAS_PRIMARY, false);
        mEditor.putString(IMAGE_URL, null);
        mEditor.putString(IS_SIGNUP_COMPLETE, null);
        mEditor.putString(FIREBASE_TOKEN, null);

        // These timestamp and counter entries use the bare key names, while the setters store
        // per-user values under getUserId joined to the key, so those per-user copies, for example
        // the BabyBuzz date that createLoginSession checks, stay in place.
        mEditor.putString(NOTIFICATION_TIME, null);
        mEditor.putString(NOTIFICATION_COUNTER_TIME, null);
        mEditor.putString(FAMILY_ACTIVITY_TIME, null);

        // getNotificationNumber reads the user-prefixed key, so resetting this bare key does not
        // change the count it returns.
        mEditor.putInt(NOTIFICATION_NUMBER, 0);
        mEditor.putString(MILESTONES_UPDATED_TIME, null);
        mEditor.putString(USERMILESTONES_UPDATED_TIME, null);
        mEditor.putString(MEMORIES_ACTION, null);
        mEditor.putString(BABYBUZZ, null);
        // Writing false here means the first-run getters, whose default is true, report false
        // after this logout.
        mEditor.putBoolean(HOME_FIRST_RUN, false);
        mEditor.putBoolean(MILESTONE_FIRST_RUN, false);

        mEditor.putInt(NUMBER_OF_GROUPS, 0);
        mEditor.putString(TIME_OF_LAST_GROUP, null);

        mEditor.commit();

    }

    public boolean isLoggedIn() {
        return mPref.getBoolean(IS_LOGIN, false);
    }

    public String getAuthToken() {
        return mPref.getString(AUTH_TOKEN, null);
    }

    public void setFCMToken(String token) {
        mEditor.putString(FIREBASE_TOKEN, token);
        mEditor.commit();
    }

    public String getFCMTokens() {
        return mPref.getString(FIREBASE_TOKEN, null);
    }

    /**
     * Returns null until setUserId has run, or after either logout method has removed it.
     */
    public String getUserId() {
        return mPref.getString(USER_ID, null);
    }

    public void setUserId(String userId) {
        mEditor.putString(USER_ID, userId);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }


    public String getChildId() {
        return mPref.getString(CURRENT_CHILD_ID, null);
    }

    public void setChildId(String childId) {
        mEditor.putString(CURRENT_CHILD_ID, childId);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }

    public String getChildDOB() {
        return mPref.getString(CURRENT_CHILD_DOB, null);
    }

    public void setChildDOB(String childDOB) {
        mEditor.putString(CURRENT_CHILD_DOB, childDOB);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }

    public String getCurrentChildName() {
        return mPref.getString(CURRENT_CHILD_NAME, null);
    }

    public void setCurrentChildName(String name) {
        mEditor.putString(CURRENT_CHILD_NAME, name);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }

    /**
     * The stored boolean is boxed into a Boolean and is never null, because the default is false.
     */
    public Boolean hasPrimaryChild() {
        return mPref.getBoolean(HAS_PRIMARY, false);
    }

    public void setHasPrimaryChild(boolean val) {
        mEditor.putBoolean(HAS_PRIMARY, val);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }

    public String getUserName() {
        return mPref.getString(USER_NAME, null);
    }

    public void setUserName(String name) {
        mEditor.putString(USER_NAME, name);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }

    public String getUserReferralCode() {
        return mPref.getString(USER_REFERRAL_CODE, null);
    }

    public void setUserReferralCode(String referralcode) {
        mEditor.putString(USER_REFERRAL_CODE, referralcode);
        // commit changes
        mEditor.commit();
    }

    public String getUserPhone() {
        return mPref.getString(USER_PHONE, null);
    }

    public void setUserPhone(String phone) {
        mEditor.putString(USER_PHONE, phone);
        // Storing user data in pref

        // commit changes
        mEditor.commit();
    }

    public String getUserPhoneCountryCode() {
        return mPref.getString(USER_PHONE_COUNTRY_CODE, null);
    }

    public void setUserPhoneCountryCode(String countrycode) {
        mEditor.putString(USER_PHONE_COUNTRY_CODE, countrycode);
        // commit changes
        mEditor.commit();
    }

    public void setIsInvited(Boolean isInvited) {

        mEditor.putBoolean(IS_INVITED, isInvited);
        // Storing user data in pref
        // commit changes
        mEditor.commit();
    }

    public Boolean getIsInvited() {
        return mPref.getBoolean(IS_INVITED, false);
    }

    /**
     * Unlike the other sync dates, the milestone date is kept under a key shared by all users, not
     * a user-prefixed key.
     */
    public String getMilestoneLastUpdatedDate() {
        return mPref.getString(MILESTONES_UPDATED_TIME, null);
    }

    public void setMilestoneLastUpdatedDate(Date date) {
        mEditor.putString(MILESTONES_UPDATED_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getUserMilestoneLastUpdatedDate() {
        return mPref.getString(getUserId() + USERMILESTONES_UPDATED_TIME, null);
    }

    /**
     * Private because it is set only from createLoginSession; the same holds for the memories,
     * BabyBuzz and notification setters below.
     */
    private void setUserMilestoneLastUpdatedDate(Date date) {
        mEditor.putString(getUserId() + USERMILESTONES_UPDATED_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getMemoriesActionLastUpdatedDate() {
        return mPref.getString(getUserId() + MEMORIES_ACTION, null);
    }

    private void setMemoriesActionLastUpdatedDate(Date date) {
        mEditor.putString(getUserId() + MEMORIES_ACTION, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getBabyBuzzLastUpdatedDate() {
        return mPref.getString(getUserId() + BABYBUZZ, null);
    }


    private void setBabyBuzzLastUpdatedDate(Date date) {
        mEditor.putString(getUserId() + BABYBUZZ, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getNotificationUpdatedDate() {
        return mPref.getString(getUserId() + NOTIFICATION_TIME, null);
    }


    private void setNotificationUpdatedDate(Date date) {
        mEditor.putString(getUserId() + NOTIFICATION_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getNotificationInAPPUpdatedDate() {
        return mPref.getString(getUserId() + NOTIFICATION_INAPP_TIME, null);
    }


    /**
     * The in-app and counter dates below are set only by callers, never seeded at login, so their
     * getters return null until the first call.
     */
    public void setNotificationInAPPUpdatedDate(Date date) {
        mEditor.putString(getUserId() + NOTIFICATION_INAPP_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getNotificationCounterUpdatedDate() {
        return mPref.getString(getUserId() + NOTIFICATION_COUNTER_TIME, null);
    }


    public void setNotificationCounterUpdatedDate(Date date) {
        mEditor.putString(getUserId() + NOTIFICATION_COUNTER_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getNotificationInAppCounterUpdatedDate() {
        return mPref.getString(getUserId() + NOTIFICATION_INAPP_COUNTER_TIME, null);
    }


    public void setNotificationInAppCounterUpdatedDate(Date date) {
        mEditor.putString(getUserId() + NOTIFICATION_INAPP_COUNTER_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }


    public String getFamilyActivityUpdatedDate() {
        return mPref.getString(getUserId() + FAMILY_ACTIVITY_TIME, null);
    }


    public void setFamilyActivityUpdatedDate(Date date) {
        mEditor.putString(getUserId() + FAMILY_ACTIVITY_TIME, HelperClass.StringFromDate(date, dateFormat));
        // commit changes
        mEditor.commit();
    }

    public String getImageUrl() {
        return mPref.getString(IMAGE_URL, null);
    }

    public void setImageUrl(String imageUrl) {
        mEditor.putString(IMAGE_URL, imageUrl);
        mEditor.commit();
    }

    public String getSignupCompletion() {
        return mPref.getString(IS_SIGNUP_COMPLETE, null);
    }

    public void setSignupCompletion(String completionStage) {
        mEditor.putString(IS_SIGNUP_COMPLETE, completionStage);
        mEditor.commit();
    }

    /**
     * If no group time is stored for this user it first writes the baseline date, so the parse
     * below always gets a string. It returns the whole number of hours between that time and now,
     * whichever of the two comes first.
     */
    public long getGroupLastUpdated() {
        Date noww = Calendar.getInstance().getTime();
        if (mPref.getString(getUserId() + TIME_OF_LAST_GROUP, null) == null) {
            Date defaultD = HelperClass.DateFromString(defaultDate, dateFormat);
            mEditor.putString(getUserId() + TIME_OF_LAST_GROUP, HelperClass.StringFromDate(defaultD, dateFormat));
            // commit changes
            mEditor.commit();
        }
        Date groupUpdateTime = HelperClass.DateFromString(mPref.getString(getUserId() + TIME_OF_LAST_GROUP, null), dateFormat);
        long diff = groupUpdateTime.getTime() - noww.getTime();
        // Division truncates toward zero before abs: a time stored 30 h 20 min ago gives diff
        // -109,200,000 ms, which becomes -30 and then 30.
        long diffHours = Math.abs(diff / (60 * 60 * 1000));
        return diffHours;

    }

    /**
     * Each call adds one to the user's group count and stores the current time, so
     * getGroupLastUpdated returns 0 straight after it.
     */
    public void setGroupLastUpdated() {
        String myuserId = mPref.getString(USER_ID, null);
        Calendar calendar = Calendar.getInstance();
        int num = mPref.getInt(myuserId + NUMBER_OF_GROUPS, 0);
        num++;
        mEditor.putInt(myuserId + NUMBER_OF_GROUPS, num);
        mEditor.putString(myuserId + TIME_OF_LAST_GROUP, HelperClass.StringFromDate(calendar.getTime(), dateFormat));
        mEditor.commit();
    }

    /**
     * Reads the user id directly, which is the same value getUserId returns; the count is kept per
     * user and defaults to 0.
     */
    public int getNotificationNumber() {
        String myuserId = mPref.getString(USER_ID, null);
        return mPref.getInt(myuserId + NOTIFICATION_NUMBER, 0);
    }

    public void setNotificationNumber(int num) {
        String myuserId = mPref.getString(USER_ID, null);
        mEditor.putInt(myuserId + NOTIFICATION_NUMBER, num);
        mEditor.commit();
    }

    public int getInAPPNotificationNumber() {
        String myuserId = mPref.getString(USER_ID, null);
        return mPref.getInt(myuserId + NOTIFICATION_INAPP_NUMBER, 0);
    }

    public void setInAPPNotificationNumber(int num) {
        String myuserId = mPref.getString(USER_ID, null);
        mEditor.putInt(myuserId + NOTIFICATION_INAPP_NUMBER, num);
        mEditor.commit();
    }

    /**
     * Defaults to true, so a fresh install reports a first run until setFirstRunHome(false) is
     * called.
     */
    public boolean getFirstRunHome() {
        return mPref.getBoolean(HOME_FIRST_RUN, true);
    }

    public void setFirstRunHome(boolean firstrun) {
        mEditor.putBoolean(HOME_FIRST_RUN, firstrun);
        // commit changes
        mEditor.commit();
    }

    public boolean getFirstRunMilestone() {
        return mPref.getBoolean(MILESTONE_FIRST_RUN, true);
    }

    public void setFirstRunMilestone(boolean firstrun) {
        mEditor.putBoolean(MILESTONE_FIRST_RUN, firstrun);
        // commit changes
        mEditor.commit();
    }

    /**
     * Gathers model, manufacturer, OS release and SDK level from Build into a DeviceDetails and
     * serialises it to a JSON string.
     */
    public String getDeviceDetails() {

        DeviceDetails deviceDetail = new DeviceDetails();

        deviceDetail.setDeviceName(Build.MODEL);
        deviceDetail.setDeviceBrand(Build.MANUFACTURER);
        deviceDetail.setDeviceOSVersion(String.valueOf(Build.VERSION.RELEASE));
        deviceDetail.setDeviceSDKVersion(String.valueOf(Build.VERSION.SDK_INT));
        // The version code and name are fixed literals here and are not read from the installed
        // package.
        deviceDetail.setVersionCode(String.valueOf(24));
        deviceDetail.setVersionName("0.24");

        String devicedetail = null;
        // If serialisation throws, the error is logged and the method returns null.
        try {
            devicedetail = deviceDetail.toJsonString();
        } catch (Exception e) {
            Log.d("Exception", e.toString());
        }
        return devicedetail;
    }

}
