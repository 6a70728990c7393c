package in.mirivex.babyonboard.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

import in.mirivex.babyonboard.AppBaseApplication;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.milesRewards.activity.MilesRewardsActivity;
import in.mirivex.babyonboard.activity.milestones.activity.MilestoneListActivity;
import in.mirivex.babyonboard.activity.notificaions.activity.NotificationActivity;
import in.mirivex.babyonboard.database.models.postMethods.notifications.NotificationTrigger;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.SingleMemoryActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadTextStoryActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.HashTagResultsActivity;
import in.mirivex.babyonboard.fragment.recomendations.activity.actions.AddRecommendationActivity;
import in.mirivex.babyonboard.fragment.userProfile.activity.SecUserProfileActivity;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.CollageActivity;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Static helpers that need no Context from the caller: values kept across runs, image loading,
 * sharing, store page, date text and the push-notification routing.
 *
 * The values live in the "FunctionsClass" preferences file of the application context that
 * AppBaseApplication hands out. The current child's id and name are kept by SessionManager
 * instead, in the default preferences. String getters return "" when nothing is stored, the likes
 * lists an empty array, numbers 0 and flags false.
 */
public class FunctionsClass {

    private static final String PREFERENCES_NAME = "FunctionsClass";

    private static final String CHILD_GENDER = "childGender";
    private static final String CHILD_PHOTO_URL = "childPhotoUrl";
    private static final String MOTHER_USER_ID = "motherUserId";
    private static final String FATHER_USER_ID = "fatherUserId";
    private static final String USER_HEADER_TOKEN = "userHeaderToken";
    private static final String USER_PHOTO = "userPhoto";
    private static final String IS_PRIMARY_USER = "isPrimaryUser";
    private static final String PRIMARY_USER_UPLOAD_SIZE = "primaryUserUploadSize";
    private static final String IS_LOGIN_FROM = "isLoginFrom";
    private static final String EMAIL_LOCAL = "emailLocal";
    private static final String EMAIL_COUNT = "emailCount";
    private static final String FACEBOOK_ID = "facebookId";
    private static final String FACEBOOK_ID_COUNT = "facebookIdCount";
    private static final String DEVICE_ID = "deviceId";
    private static final String REFERRER_FROM_URL = "referrerFromUrl";
    private static final String REFERRER_FROM_URL_COUNT = "referrerFromUrlCount";
    private static final String LOCAL_APP_VERSION = "localAppVersion";
    private static final String HASH_TAG_STRINGS = "hashTagStrings";
    private static final String BACK_CALL_MILESTONE = "backCallMileStone";
    private static final String MEMORY_LANE_HINT = "memoryLaneHint";
    private static final String USER_PROFILE_HINT = "userProfileHint";
    private static final String VIDEO_COUNT_IN_MEMORY_LANE = "videoCountInMemoryLane";
    private static final String MILES_REWARDS_COUNT = "milesRewardsCount";
    private static final String MILES_REWARDS_DESCRIPTION = "milesRewardsDescription";
    private static final String MILES_REWARDS_IMAGE_URL = "milesRewardsImageUrl";
    private static final String MILES_REWARDS_TITLE = "milesRewardsTitle";
    private static final String RECOMMENDATION_LIKES_LIST = "recommendationLikesList";
    private static final String ANSWER_LIKES_LIST = "answerLikesList";
    private static final String MEMORY_LIKES_LIST = "memoryLikesList";
    private static final String POLL_LIKES_LIST = "pollLikesList";
    private static final String USER_LIKES_STATUS_FROM_SERVER = "userLikesStatusFromServer";
    private static final String NOTIFY_POST_ID = "notifyPostId";
    private static final String NOTIFY_NOTIFICATION_ID = "notifyNotificationId";
    private static final String NOTIFY_WEB_URL = "notifyWebUrl";
    private static final String NOTIFY_HASH_TAG = "notifyHashTag";
    private static final String NOTIFY_FLAG = "notifyFlag";

    /**
     * The likes lists are stored as one string of ids joined by this separator.
     */
    private static final String LIST_SEPARATOR = ",";

    /**
     * showRatingDialogBox adds its points to a stored count and answers true once the count
     * reaches this value, then starts counting again from 0.
     */
    private static final int RATING_DIALOG_POINTS = 10;

    /**
     * The "flag" value of a push names the screen its tap opens. Any other value opens
     * MainActivity on its first tab.
     */
    private static final String NOTIFY_FLAG_MEMORY_POST = "1";
    private static final String NOTIFY_FLAG_SOCIAL_POST = "2";
    private static final String NOTIFY_FLAG_USER_PROFILE = "3";
    private static final String NOTIFY_FLAG_HASH_TAG = "4";
    private static final String NOTIFY_FLAG_MILESTONES = "5";
    private static final String NOTIFY_FLAG_BABY_PROFILE = "6";
    private static final String NOTIFY_FLAG_MILES_REWARDS = "7";
    private static final String NOTIFY_FLAG_NOTIFICATIONS = "8";
    private static final String NOTIFY_FLAG_TEXT_STORY = "9";
    private static final String NOTIFY_FLAG_ADD_RECOMMENDATION = "10";
    private static final String NOTIFY_FLAG_WEB_URL = "11";
    private static final String NOTIFY_FLAG_UPLOAD_PHOTO = "12";
    private static final String NOTIFY_FLAG_RATING = "13";
    private static final String NOTIFY_FLAG_SOCIAL_TAB = "14";
    private static final String NOTIFY_FLAG_PROFILE_TAB = "15";

    /**
     * Created-at times of comments come as ISO 8601 text in UTC, e.g. "2019-03-05T10:15:30.000Z".
     */
    private static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static final long SECOND_MILLIS = 1000;
    private static final long MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final long DAY_MILLIS = 24 * HOUR_MILLIS;

    private static SharedPreferences preferences() {
        return AppBaseApplication.getInstance().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private static SessionManager sessionManager() {
        return new SessionManager(AppBaseApplication.getInstance());
    }

    private static void putString(String key, String value) {
        preferences().edit().putString(key, value).commit();
    }

    private static String getString(String key) {
        return preferences().getString(key, "");
    }

    private static void putInt(String key, int value) {
        preferences().edit().putInt(key, value).commit();
    }

    private static int getInt(String key) {
        return preferences().getInt(key, 0);
    }

    private static void putBoolean(String key, boolean value) {
        preferences().edit().putBoolean(key, value).commit();
    }

    private static boolean getBoolean(String key) {
        return preferences().getBoolean(key, false);
    }

    /**
     * Appends the id to the stored list.
     */
    private static void addToList(String key, String id) {
        String list = getString(key);
        putString(key, list.equals("") ? id : list + LIST_SEPARATOR + id);
    }

    /**
     * The stored ids, or an empty array when none are stored.
     */
    private static String[] getList(String key) {
        String list = getString(key);
        return list.equals("") ? new String[0] : list.split(LIST_SEPARATOR);
    }

    // ------------------------------------------------------------------ child

    public static void putChildID(String childID) {
        sessionManager().setChildId(childID);
    }

    public static String getChildID() {
        String childID = sessionManager().getChildId();
        return childID == null ? "" : childID;
    }

    public static void putChildName(String childName) {
        sessionManager().setCurrentChildName(childName);
    }

    public static String getChildName() {
        String childName = sessionManager().getCurrentChildName();
        return childName == null ? "" : childName;
    }

    public static void putChildGender(String childGender) {
        putString(CHILD_GENDER, childGender);
    }

    public static void putChildPhotoUrl(String childPhotoUrl) {
        putString(CHILD_PHOTO_URL, childPhotoUrl);
    }

    public static String getChildPhotoUrl() {
        return getString(CHILD_PHOTO_URL);
    }

    public static void putMotherUserId(String motherUserId) {
        putString(MOTHER_USER_ID, motherUserId);
    }

    public static String getMotherUserId() {
        return getString(MOTHER_USER_ID);
    }

    public static void putFatherUserID(String fatherUserID) {
        putString(FATHER_USER_ID, fatherUserID);
    }

    public static String getFatherUserID() {
        return getString(FATHER_USER_ID);
    }

    // ------------------------------------------------------------------ user

    /**
     * The cookie sent as the "Cookie" header, in the form "token=<value>". "" means none.
     */
    public static void putUserHeaderToken(String userHeaderToken) {
        putString(USER_HEADER_TOKEN, userHeaderToken);
    }

    public static String getUserHeaderToken() {
        return getString(USER_HEADER_TOKEN);
    }

    public static void putUserPhoto(String userPhoto) {
        putString(USER_PHOTO, userPhoto);
    }

    public static String getUserPhoto() {
        return getString(USER_PHOTO);
    }

    /**
     * Whether the user has a subscription ("prime" user).
     */
    public static void putIsPrimaryUser(boolean isPrimaryUser) {
        putBoolean(IS_PRIMARY_USER, isPrimaryUser);
    }

    public static boolean getIsPrimaryUser() {
        return getBoolean(IS_PRIMARY_USER);
    }

    /**
     * The largest video, in KB, a user without a subscription may upload.
     */
    public static void putPrimaryUserUploadSize(int uploadSize) {
        putInt(PRIMARY_USER_UPLOAD_SIZE, uploadSize);
    }

    public static int getPrimaryUserUploadSize() {
        return getInt(PRIMARY_USER_UPLOAD_SIZE);
    }

    /**
     * True after a login, false after a sign-up.
     */
    public static void putIsLoginForm(boolean isLoginFrom) {
        putBoolean(IS_LOGIN_FROM, isLoginFrom);
    }

    public static boolean getIsLoginFrom() {
        return getBoolean(IS_LOGIN_FROM);
    }

    public static void putEmailLocal(String email) {
        putString(EMAIL_LOCAL, email);
    }

    public static String getEmailLocal() {
        return getString(EMAIL_LOCAL);
    }

    public static void putEmailCount(int emailCount) {
        putInt(EMAIL_COUNT, emailCount);
    }

    public static int getEmailCount() {
        return getInt(EMAIL_COUNT);
    }

    public static void putFaceBookId(String faceBookId) {
        putString(FACEBOOK_ID, faceBookId);
    }

    public static String getFaceBookId() {
        return getString(FACEBOOK_ID);
    }

    public static void putFaceBookIdCount(int faceBookIdCount) {
        putInt(FACEBOOK_ID_COUNT, faceBookIdCount);
    }

    public static int getFaceBookIdCount() {
        return getInt(FACEBOOK_ID_COUNT);
    }

    public static void putDeviceId(String deviceId) {
        putString(DEVICE_ID, deviceId);
    }

    public static String getDeviceId() {
        return getString(DEVICE_ID);
    }

    public static void putReferrerFromUrl(String referrer) {
        putString(REFERRER_FROM_URL, referrer);
    }

    public static String getReferrerFromUrl() {
        return getString(REFERRER_FROM_URL);
    }

    /**
     * 0: no referrer sent yet, 1: posted, 2: also put after login.
     */
    public static void putReferrerFromUrlCount(int count) {
        putInt(REFERRER_FROM_URL_COUNT, count);
    }

    public static int getReferrerFromUrlCount() {
        return getInt(REFERRER_FROM_URL_COUNT);
    }

    public static void putLocalAppVersion(String appVersion) {
        putString(LOCAL_APP_VERSION, appVersion);
    }

    public static String getLocalAppVersion() {
        return getString(LOCAL_APP_VERSION);
    }

    /**
     * Logs the user out: the session kept by SessionManager is cleared and the cookie token is
     * dropped, so requests go out without auth headers. The caller then opens the onboarding
     * screen.
     */
    public static void logOutUser(SessionManager sessionManager) {
        sessionManager.logoutUserClearSessionData();
        putUserHeaderToken("");
    }

    // ------------------------------------------------------------------ screen state

    /**
     * The chosen tags of the post being written, joined by "<|>".
     */
    public static void putHashTagStrings(String hashTagStrings) {
        putString(HASH_TAG_STRINGS, hashTagStrings);
    }

    public static String getHashTagStrings() {
        return getString(HASH_TAG_STRINGS);
    }

    /**
     * True when a milestone was completed, so leaving the milestone list rebuilds MainActivity.
     */
    public static void putBackCallMileStone(boolean backCall) {
        putBoolean(BACK_CALL_MILESTONE, backCall);
    }

    public static boolean getBackCallMileStone() {
        return getBoolean(BACK_CALL_MILESTONE);
    }

    /**
     * Records that the diary hint was dismissed.
     */
    public static void putMemoryLaneHint() {
        putBoolean(MEMORY_LANE_HINT, true);
    }

    public static boolean getMemoryLaneHine() {
        return getBoolean(MEMORY_LANE_HINT);
    }

    /**
     * Records that the profile hint was dismissed.
     */
    public static void putUserProfileHint() {
        putBoolean(USER_PROFILE_HINT, true);
    }

    public static boolean getUserProfileHine() {
        return getBoolean(USER_PROFILE_HINT);
    }

    public static void putVideoCOuntInMemoryLane(int videoCount) {
        putInt(VIDEO_COUNT_IN_MEMORY_LANE, videoCount);
    }

    public static int getVideoCountInMemoryLane() {
        return getInt(VIDEO_COUNT_IN_MEMORY_LANE);
    }

    // ------------------------------------------------------------------ miles rewards

    public static void putMilesRewardsCount(String milesCount) {
        putString(MILES_REWARDS_COUNT, milesCount);
    }

    public static String getMilesRewardsCount() {
        return getString(MILES_REWARDS_COUNT);
    }

    public static void putMilesRewardsDescription(String description) {
        putString(MILES_REWARDS_DESCRIPTION, description);
    }

    public static String getMilesRewardsDescription() {
        return getString(MILES_REWARDS_DESCRIPTION);
    }

    public static void putMilesRewardsImageUrl(String imageUrl) {
        putString(MILES_REWARDS_IMAGE_URL, imageUrl);
    }

    public static String getMilesRewardsImageUrl() {
        return getString(MILES_REWARDS_IMAGE_URL);
    }

    public static void putMilesRewardsTitle(String title) {
        putString(MILES_REWARDS_TITLE, title);
    }

    public static String getMilesRewardsTitle() {
        return getString(MILES_REWARDS_TITLE);
    }

    // ------------------------------------------------------------------ likes

    /**
     * Ids of the social posts liked on this device.
     */
    public static void putRecommendationLikesList(String postId) {
        addToList(RECOMMENDATION_LIKES_LIST, postId);
    }

    public static String[] getRecommendationLikesList() {
        return getList(RECOMMENDATION_LIKES_LIST);
    }

    /**
     * Ids of the answers thanked on this device.
     */
    public static void putAnswerLikesList(String answerId) {
        addToList(ANSWER_LIKES_LIST, answerId);
    }

    public static String[] getAnswerLikesList() {
        return getList(ANSWER_LIKES_LIST);
    }

    /**
     * Ids of the diary posts liked on this device.
     */
    public static void putMemoryLikesList(String postId) {
        addToList(MEMORY_LIKES_LIST, postId);
    }

    public static String[] getMemoryLikesList() {
        return getList(MEMORY_LIKES_LIST);
    }

    /**
     * Ids of the polls voted on this device.
     */
    public static void putPollLikesList(String postId) {
        addToList(POLL_LIKES_LIST, postId);
    }

    public static String[] getPollLikesList() {
        return getList(POLL_LIKES_LIST);
    }

    /**
     * Records that the likes lists were filled from the server after a login.
     */
    public static void putUserLikesStatusFromServer() {
        putBoolean(USER_LIKES_STATUS_FROM_SERVER, true);
    }

    public static boolean getUserLikesStatusFromServer() {
        return getBoolean(USER_LIKES_STATUS_FROM_SERVER);
    }

    // ------------------------------------------------------------------ push notifications

    public static void putNotifyPostId(String postId) {
        putString(NOTIFY_POST_ID, postId);
    }

    public static String getNotifyPostId() {
        return getString(NOTIFY_POST_ID);
    }

    public static void putNotifyNotificationId(String notificationId) {
        putString(NOTIFY_NOTIFICATION_ID, notificationId);
    }

    public static String getNotifyNotificationId() {
        return getString(NOTIFY_NOTIFICATION_ID);
    }

    public static void putNotifyWebUrl(String webUrl) {
        putString(NOTIFY_WEB_URL, webUrl);
    }

    public static String getNotifyWebUrl() {
        return getString(NOTIFY_WEB_URL);
    }

    public static void putNotifyHashTag(String hashTag) {
        putString(NOTIFY_HASH_TAG, hashTag);
    }

    public static void putNotifyFlag(String flag) {
        putString(NOTIFY_FLAG, flag);
    }

    public static String getNotifyFlag() {
        return getString(NOTIFY_FLAG);
    }

    /**
     * Opens the screen the tapped push names by its flag, with "notify" set so that leaving it
     * rebuilds MainActivity. post_id is the diary post, social post or user the push is about.
     * The screen starts as the root of a new task, which also closes the calling activity.
     */
    public static void callNotifyIntent(Activity activity, String post_id, String flag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("notify", true);
        Class<?> target;
        switch (flag) {
            case NOTIFY_FLAG_MEMORY_POST:
                bundle.putString("postId", post_id);
                target = SingleMemoryActivity.class;
                break;
            case NOTIFY_FLAG_SOCIAL_POST:
                bundle.putString("id", post_id);
                bundle.putString("cs", "");
                target = ArticleActivity.class;
                break;
            case NOTIFY_FLAG_USER_PROFILE:
                bundle.putString("user_id", post_id);
                target = SecUserProfileActivity.class;
                break;
            case NOTIFY_FLAG_HASH_TAG:
                bundle.putString("action", getString(NOTIFY_HASH_TAG).replace("#", ""));
                target = HashTagResultsActivity.class;
                break;
            case NOTIFY_FLAG_MILESTONES:
                target = MilestoneListActivity.class;
                break;
            case NOTIFY_FLAG_BABY_PROFILE:
                target = BabyProfileActivity.class;
                break;
            case NOTIFY_FLAG_MILES_REWARDS:
                target = MilesRewardsActivity.class;
                break;
            case NOTIFY_FLAG_NOTIFICATIONS:
                target = NotificationActivity.class;
                break;
            case NOTIFY_FLAG_TEXT_STORY:
                target = UploadTextStoryActivity.class;
                break;
            case NOTIFY_FLAG_ADD_RECOMMENDATION:
                target = AddRecommendationActivity.class;
                break;
            case NOTIFY_FLAG_WEB_URL:
                bundle.putBoolean("webViewStatus", true);
                target = MainActivity.class;
                break;
            case NOTIFY_FLAG_UPLOAD_PHOTO:
                bundle.putBoolean("uploadPhotoNoti", true);
                target = MainActivity.class;
                break;
            case NOTIFY_FLAG_RATING:
                bundle.putBoolean("ratingDialog", true);
                target = MainActivity.class;
                break;
            case NOTIFY_FLAG_SOCIAL_TAB:
                bundle.putInt("POSITION", 1);
                target = MainActivity.class;
                break;
            case NOTIFY_FLAG_PROFILE_TAB:
                bundle.putInt("POSITION", 2);
                target = MainActivity.class;
                break;
            default:
                target = MainActivity.class;
                break;
        }
        IntentFlow.from(activity).with(bundle)
                .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(target);
    }

    /**
     * Tells the server the notification was read: POST usernotifications with is_read 1, the
     * notification id and where it was opened from (e.g. "notification" for a push tap).
     */
    public static void sendNotificationTriggerEventToServer(SessionManager sessionManager, String source, String notificationId) {
        NotificationTrigger notificationTrigger = new NotificationTrigger();
        notificationTrigger.setIs_read(1);
        notificationTrigger.setNotification_id(notificationId);
        notificationTrigger.setSource(source);

        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<NotificationTrigger> call = apiService.postNotificationTriggers(notificationTrigger);
        call.enqueue(new Callback<NotificationTrigger>() {
            @Override
            public void onResponse(Call<NotificationTrigger> call, Response<NotificationTrigger> response) {
                Log.d("notificationTrigger", String.valueOf(response.code()));
            }

            @Override
            public void onFailure(Call<NotificationTrigger> call, Throwable t) {
                Log.d("notificationTrigger", t.toString());
            }
        });
    }

    // ------------------------------------------------------------------ rating

    /**
     * Adds the points of an action (1 for a like or a view, 2 for a post, comment or invite) to
     * the stored count. Returns true once the count reaches RATING_DIALOG_POINTS, and the count
     * starts again from 0; the caller then opens RatingDialogActivity.
     */
    public static boolean showRatingDialogBox(int points) {
        Context context = AppBaseApplication.getInstance();
        int count = SharedPreferencesBOB.getRatingSuggestionsCount(context) + points;
        if (count >= RATING_DIALOG_POINTS) {
            SharedPreferencesBOB.saveRatingSuggestionsCount(context, 0);
            return true;
        }
        SharedPreferencesBOB.saveRatingSuggestionsCount(context, count);
        return false;
    }

    /**
     * Opens this app's store page, in the store app when there is one, else in the browser.
     */
    public static void rateApp(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            activity.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }

    // ------------------------------------------------------------------ text and dates

    public static boolean isValidEmail(Context context, String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Turns Date.toString() text ("Thu Mar 05 10:15:30 GMT+05:30 2020") into "05/03/2020".
     * Returns "" when the text is not in that form.
     */
    public static String parseDateFormat(String date) {
        SimpleDateFormat dateToString = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH);
        try {
            return new SimpleDateFormat("dd/MM/yyyy").format(dateToString.parse(date));
        } catch (ParseException e) {
            Log.d("Exception", e.toString());
            return "";
        }
    }

    /**
     * Turns a date the server keeps as epoch milliseconds ("1583383530000") into "5/3/2020", the
     * form the date pickers show. Other text is returned as it is.
     */
    public static String parseDateFormatForServerData(String date) {
        try {
            return new SimpleDateFormat("d/M/yyyy").format(new Date(Long.parseLong(date)));
        } catch (NumberFormatException e) {
            Log.d("Exception", e.toString());
            return date;
        }
    }

    /**
     * Text for how long ago something happened, from the time elapsed since then in
     * milliseconds: "just now", "5 minutes ago", "an hour ago", "yesterday", "3 days ago", ...
     */
    public static String getTimeAgo(long dateDifference) {
        if (dateDifference < MINUTE_MILLIS) {
            return "just now";
        } else if (dateDifference < 2 * MINUTE_MILLIS) {
            return "a minute ago";
        } else if (dateDifference < HOUR_MILLIS) {
            return dateDifference / MINUTE_MILLIS + " minutes ago";
        } else if (dateDifference < 2 * HOUR_MILLIS) {
            return "an hour ago";
        } else if (dateDifference < DAY_MILLIS) {
            return dateDifference / HOUR_MILLIS + " hours ago";
        } else if (dateDifference < 2 * DAY_MILLIS) {
            return "yesterday";
        } else if (dateDifference < 30 * DAY_MILLIS) {
            return dateDifference / DAY_MILLIS + " days ago";
        } else if (dateDifference < 60 * DAY_MILLIS) {
            return "a month ago";
        } else if (dateDifference < 365 * DAY_MILLIS) {
            return dateDifference / (30 * DAY_MILLIS) + " months ago";
        } else if (dateDifference < 2 * 365 * DAY_MILLIS) {
            return "a year ago";
        } else {
            return dateDifference / (365 * DAY_MILLIS) + " years ago";
        }
    }

    /**
     * getTimeAgo for a created-at time from the server ("2019-03-05T10:15:30.000Z"). Text in
     * another form is returned as it is.
     */
    public static String getTimeAgoFunction(String createdAt) {
        SimpleDateFormat serverFormat = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.ENGLISH);
        serverFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            Date date = serverFormat.parse(createdAt);
            return getTimeAgo(System.currentTimeMillis() - date.getTime());
        } catch (ParseException e) {
            Log.d("Exception", e.toString());
            return createdAt;
        }
    }

    // ------------------------------------------------------------------ images

    /**
     * Loads a round picture (user or baby). The placeholder shows while loading and stays when
     * the load fails or the url is empty.
     */
    public static void loadImage(Context context, RequestManager requestManager, String url, ImageView imageView, Drawable placeholder) {
        requestManager.load(url)
                .error(placeholder)
                .placeholder(placeholder)
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(context))
                .into(imageView);
    }

    /**
     * Loads a list picture with a placeholder resource while it loads.
     */
    public static void loadImageForTimeLane(RequestManager requestManager, String url, ImageView imageView, int placeholder) {
        requestManager.load(url)
                .placeholder(placeholder)
                .crossFade()
                .fitCenter()
                .into(imageView);
    }

    /**
     * Loads a collage slot or theme picture. No cross fade, so the view ends up holding the
     * picture itself.
     */
    public static void loadImageForCollegeView(RequestManager requestManager, String url, ImageView imageView, int placeholder) {
        requestManager.load(url)
                .placeholder(placeholder)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Loads a collage layer (foreground or background frame) with nothing shown before it.
     */
    public static void loadImageForCollegeViewNoPlaceHolder(RequestManager requestManager, String url, ImageView imageView) {
        requestManager.load(url)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Loads a diary post picture from its resized url. When that fails, the original picture url
     * is loaded instead.
     */
    public static void loadImageForMemoryLane(Context context, final RequestManager requestManager, String imageUrl,
                                              final String picUrl, final ImageView imageView, final int placeholder) {
        requestManager.load(imageUrl)
                .placeholder(placeholder)
                .fitCenter()
                .into(new ViewTarget<ImageView, GlideDrawable>(imageView) {

                    @Override
                    public void onLoadStarted(Drawable placeholderDrawable) {
                        imageView.setImageDrawable(placeholderDrawable);
                    }

                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        imageView.setImageDrawable(resource.getCurrent());
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        requestManager.load(picUrl)
                                .placeholder(placeholder)
                                .fitCenter()
                                .into(imageView);
                    }
                });
    }

    // ------------------------------------------------------------------ bitmaps

    /** The view drawn into a bitmap, as the collage screen makes it; none when the view has no size (hidden). */
    public static Bitmap getBitmapFromView(View view) {
        return view.getWidth() > 0 && view.getHeight() > 0 ? CollageActivity.getBitmapFromView(view) : null;
    }

    /**
     * A copy of the bitmap with contrast (1 = unchanged) and brightness (-255..255, 0 =
     * unchanged) applied.
     */
    public static Bitmap changeBitmapContrastBrightness(Bitmap bitmap, float contrast, float brightness) {
        ColorMatrix colorMatrix = new ColorMatrix(new float[]{
                contrast, 0, 0, 0, brightness,
                0, contrast, 0, 0, brightness,
                0, 0, contrast, 0, brightness,
                0, 0, 0, 1, 0
        });
        Bitmap returnedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(returnedBitmap);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return returnedBitmap;
    }

    // ------------------------------------------------------------------ sharing

    /**
     * Shares the text through any app the user picks.
     */
    public static void shareText(Activity activity, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
    }

    /**
     * Shares the text through the app with the given package, e.g. "com.whatsapp" or
     * "com.facebook.katana". Shows "App not Installed" when that app is missing.
     */
    public static void shareTextOnSocialNetworks(Activity activity, String packageName, String text) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage(packageName);
            shareIntent.putExtra(Intent.EXTRA_TEXT, text);
            activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "App not Installed", false);
        }
    }

    /**
     * Shares the picture the image view shows, with the text, through the app with the given
     * package.
     */
    public static void shareTextAndImageToSocialNetworks(Activity activity, String packageName, ImageView imageView, String text) {
        try {
            shareBitmapOnSocialNetworks(activity, getBitmapFromView(imageView), text, packageName);
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "App not Installed", false);
        }
    }

    /**
     * Shares the bitmap, with the text, through the app with the given package. The bitmap is
     * added to the gallery first so the other app can read it; when there is no bitmap or it
     * cannot be added, the text is shared alone. Shows "App not Installed" when that app is
     * missing.
     */
    public static void shareBitmapOnSocialNetworks(Activity activity, Bitmap bitmap, String text, String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);

            Intent shareIntent = bitmapShareIntent(activity, bitmap, text);
            shareIntent.setPackage(packageName);
            activity.startActivity(Intent.createChooser(shareIntent, "Share with"));
        } catch (Exception e) {
            Log.e("Error on sharing", e + " ");
            HelperClass.displayMessageOnScreen(activity.getApplicationContext(), "App not Installed", false);
        }
    }

    /**
     * Shares the bitmap, with the text, through any app the user picks. When there is no bitmap
     * or it cannot be added to the gallery, the text is shared alone.
     */
    public static void shareBitmap(Activity activity, Bitmap bitmap, String text) {
        activity.startActivity(Intent.createChooser(bitmapShareIntent(activity, bitmap, text), "Share with"));
    }

    private static Intent bitmapShareIntent(Activity activity, Bitmap bitmap, String text) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        String path = bitmap == null ? null
                : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "babyonboard_share", null);
        if (path != null) {
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
        } else {
            shareIntent.setType("text/plain");
        }
        return shareIntent;
    }
}
