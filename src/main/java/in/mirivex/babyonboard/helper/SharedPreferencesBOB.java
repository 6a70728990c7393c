/*
 * Static helpers that keep small app flags, counters and strings in private SharedPreferences
 * files, one file per constant name, some with a user id or object string appended to make a
 * per-user file. Each save opens its file, writes one or two keys and calls commit(), which writes
 * synchronously before returning. Getters reopen the same file and key and return a fixed default
 * ("", 0, false or "{}") until a save has happened. There is no in-memory state, so calls can come
 * in any order from any Context of the app. getUserCountry builds on getDeviceLocation by parsing
 * its stored JSON.
 */
package in.mirivex.babyonboard.helper;

import android.content.Context;
import android.content.SharedPreferences;

import in.mirivex.babyonboard.helper.utils.StringUtils;

import java.util.Date;

import org.json.JSONObject;

/*
 * SharedPreferencesBOB - Preferences saved
 */

public class SharedPreferencesBOB {

    //storing hit status
    public static final String HIT_STATUS = "hitStatus.15";
    //for promo
    public static final String PROMO_ID_STATUS = "popupPromoIDStatus.15";

    /**
     * Stores hitStatus under "status"; commit() blocks until the write reaches disk, so frequent
     * use on the main thread can stall the UI.
     */
    public static void saveHitStatus(Context context, int hitStatus) {

        SharedPreferences preferences = context.getSharedPreferences(HIT_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("status", hitStatus);
        editor.commit();
    }

    // Save PopUp Ad Id
    public static void savePopupPromoIDStatus(Context context, String lastPromoID) {

        // MODE_PRIVATE limits the file to this app; the key name "status" recurs in many files
        // without clashing because each constant names a separate file.
        SharedPreferences preferences = context.getSharedPreferences(PROMO_ID_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Putting a null lastPromoID removes the key, after which getLastPopupAdPromoId returns ""
        // again.
        editor.putString("status", lastPromoID);
        editor.commit();
    }

    /**
     * Returns "" when no id has been saved or it was saved as null.
     */
    public static String getLastPopupAdPromoId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PROMO_ID_STATUS,
                Context.MODE_PRIVATE);
        return preferences.getString("status",
                "");

    }

    public static final String FIRST_CONTACTS_PERMISSION_STATUS = "onFirstContactPermissionStatus.15";

    public static void saveOnFirstContactPermissionStatus(Context context, int permission) {

        // The permission int is stored as given, with no range check, under "status".
        SharedPreferences preferences = context.getSharedPreferences(FIRST_CONTACTS_PERMISSION_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("status", permission);
        editor.commit();
    }

    public static final String FIRST_UPLOAD_PHOTOS = "onFirstPhotoUploadStatus.15";

    public static void saveOnFirstPhotoUploadStatus(Context context) {

        // The flag is the string "1" rather than a boolean; getFirstPhotoUploadStatus reads ""
        // before this call and "1" after it, on every later launch too.
        SharedPreferences preferences = context.getSharedPreferences(FIRST_UPLOAD_PHOTOS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("status", "1");
        editor.commit();
    }

    public static String getFirstPhotoUploadStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FIRST_UPLOAD_PHOTOS,
                Context.MODE_PRIVATE);
        return preferences.getString("status", "");

    }

    //Save Stickers Suggestion Count
    public static final String STICKER_SUGGESTIONS_COUNT = "stickerSuggestionsCount.15";

    public static void saveStickerSuggestionsCount(Context context, int suggestionsCount) {

        // The count replaces the stored value rather than adding to it, so incrementing is up to
        // the caller, e.g. read 2 then save 3.
        SharedPreferences preferences = context.getSharedPreferences(STICKER_SUGGESTIONS_COUNT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("count", suggestionsCount);
        editor.commit();
    }

    //get the sticker suggestions count
    public static int getStickerSuggestionsCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(STICKER_SUGGESTIONS_COUNT,
                Context.MODE_PRIVATE);

        // 0 until saveStickerSuggestionsCount has run once.
        return preferences.getInt("count", 0);

    }

    //First Family Add
    public static final String FIRST_FAMILY_ADD1 = "onFirstFamilyAdd1.15";

    public static void saveOnFirstFamilyAdd(Context context) {

        // Same "1"-string flag as the photo upload status, read back by getOnFirstFamilyAdd.
        SharedPreferences preferences = context.getSharedPreferences(FIRST_FAMILY_ADD1, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("status", "1");
        editor.commit();
    }

    public static String getOnFirstFamilyAdd(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(FIRST_FAMILY_ADD1,
                Context.MODE_PRIVATE);
        return preferences.getString("status", "");
    }

    //getting the notification action
    public static final String NOTIFICATION_ACTION = "notificationAction.15";

    public static void saveNotificationAction(Context context, String notificationAction) {

        // Keeps only the latest action; each call overwrites the previous one.
        SharedPreferences preferences = context.getSharedPreferences(NOTIFICATION_ACTION, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("action", notificationAction);
        editor.commit();
    }

    public static String getNotificationAction(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(NOTIFICATION_ACTION,
                Context.MODE_PRIVATE);
        // Returns "" if no action was ever stored or it was stored as null.
        return preferences.getString("action", "");
    }

    //Save First Time Photos Upload
    public static final String MEMORIES_PHOTO_ADD_FIRST_TIME = "memoriesPhotosAddFirstTime.15";

    public static void saveMemoriesPhotosAddFirstTime(Context context, String userID) {

        // Keys are per user inside one shared file: for userID "42" the key is "userID-42" and its
        // value is "42" itself.
        SharedPreferences preferences = context.getSharedPreferences(MEMORIES_PHOTO_ADD_FIRST_TIME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("userID-" + userID, userID);
        editor.commit();
    }

    public static String getMemoriesPhotosAddFirstTime(Context context, String userID) {
        SharedPreferences preferences = context.getSharedPreferences(MEMORIES_PHOTO_ADD_FIRST_TIME,
                Context.MODE_PRIVATE);
        // Returns the id for a user whose save has run, else ""; a null userID maps to the key
        // "userID-null".
        return preferences.getString("userID-" + userID, "");
    }

    //getting storyBookStatus
    public static final String STORY_BOOK_STATUS = "storyBookStatus.15";

    //saving storyBookStatus
    public static void saveStoryBookStatus(Context context, boolean storyGenerated) {

        SharedPreferences preferences = context.getSharedPreferences(STORY_BOOK_STATUS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Overwrites the single flag; there is one story-book status for the whole app, not per
        // user.
        editor.putBoolean("status", storyGenerated);
        editor.commit();
    }

    //returns storyBookStatus
    public static boolean getStoryBookStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(STORY_BOOK_STATUS, Context.MODE_PRIVATE);
        return preferences.getBoolean("status", false);
    }

    //Default Add Photos Button
    public static final String ADD_BUTTON = "addButton.15";

    public static void saveDefaultAddPhotoButtonStatus(Context context, boolean addButtonStatus, String userID) {

        // The user id is appended to the file name, so "addButton.15" plus "42" opens the file
        // "addButton.1542" and each user's flag lives in its own file.
        SharedPreferences preferences = context.getSharedPreferences(ADD_BUTTON + userID, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("status", addButtonStatus);
        // The id is also written into the file under "userID", while
        // getDefaultAddPhotoButtonStatus reads only "status".
        editor.putString("userID", userID);
        editor.commit();
    }

    public static boolean getDefaultAddPhotoButtonStatus(Context context, String userID) {
        SharedPreferences preferences = context.getSharedPreferences(ADD_BUTTON + userID,
                Context.MODE_PRIVATE);
        // false for any user whose status has not been saved yet.
        return preferences.getBoolean("status", false);
    }


    // Saving the recent images date.
    public static final String RECENT_IMAGES_DATE_STATUS = "recentImagesDateStatus.15";

    public static void saveRecentImagesDateStatus(Context context, Date recentImagesDate) {

        SharedPreferences preferences = context.getSharedPreferences(RECENT_IMAGES_DATE_STATUS,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // A "1" marker is written beside the date; getRecentImagesDateStatus returns only the date
        // text.
        editor.putString("status", "1");
        // String.valueOf stores Date.toString() text in the default time zone, not epoch millis; a
        // null date becomes the string "null".
        editor.putString("date", String.valueOf(recentImagesDate));
        editor.commit();
    }

    public static String getRecentImagesDateStatus(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(RECENT_IMAGES_DATE_STATUS,
                Context.MODE_PRIVATE);
        return preferences.getString("date", "");
    }

    //Show Case View
    public static final String SHOWCASE_VIEW = "showcaseView.15";

    public static void saveShowCaseViewStatus(Context context, String userObj) {
        // Per-user file as with ADD_BUTTON; this method only ever writes true, so once set the
        // status stays true.
        SharedPreferences preferences = context.getSharedPreferences(SHOWCASE_VIEW + userObj, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("status", true);
        editor.commit();
    }

    public static boolean getShowCaseViewStatus(Context context, String userObj) {
        SharedPreferences preferences = context.getSharedPreferences(SHOWCASE_VIEW + userObj,
                Context.MODE_PRIVATE);
        // false until saveShowCaseViewStatus has run for this userObj.
        return preferences.getBoolean("status", false);
    }

    // Saving device Location

    public static final String DEVICE_LOCATION = "deviceLocation.15";

    public static void saveDeviceLocation(Context context, String deviceLocation) {

        SharedPreferences preferences = context.getSharedPreferences(DEVICE_LOCATION, Context
                .MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Stored as raw text without validation; getUserCountry expects JSON holding a "country"
        // string.
        editor.putString("locationJson", deviceLocation);
        editor.commit();
    }

    public static String getDeviceLocation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(DEVICE_LOCATION,
                Context.MODE_PRIVATE);
        // Defaults to "{}" so that parsing in getUserCountry yields an empty object rather than
        // failing on an empty string.
        return preferences.getString("locationJson", "{}");

    }

    public static String getUserCountry(Context context) {
        String userLocation = getDeviceLocation(context);
        try {
            // Unparseable text, a missing "country" key (get throws) or a non-string value (the
            // cast throws) is caught below, and the method falls back to "India".
            JSONObject locationObject = new JSONObject(userLocation);
            String country = (String) locationObject.get("country");
            // If StringUtils.isEmpty reports the country empty, the method also falls through to
            // "India", as it does for the default "{}" text.
            if (!StringUtils.isEmpty(country))
                return country;
        } catch (Exception e) {
            // The error is only printed; the caller still gets "India" and never sees the
            // exception.
            e.printStackTrace();
        }
        return "India";
    }

    //Rating Suggestions Count
    public static final String RATING_SUGGESTIONS_COUNT = "ratingSuggestionsCount.15";

    public static void saveRatingSuggestionsCount(Context context, int suggestionsCount) {

        // Same overwrite-not-increment rule as the sticker count, kept in a separate file.
        SharedPreferences preferences = context.getSharedPreferences(RATING_SUGGESTIONS_COUNT,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("count", suggestionsCount);
        editor.commit();
    }

    public static int getRatingSuggestionsCount(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(RATING_SUGGESTIONS_COUNT,
                Context.MODE_PRIVATE);

        // 0 until a rating count has been saved.
        return preferences.getInt("count", 0);

    }

}
