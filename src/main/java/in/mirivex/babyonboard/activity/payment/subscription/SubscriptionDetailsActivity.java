/*
 * Shows three paid subscription plans loaded from the server, plus a free card, and starts either
 * a payment or a video pick when a card is tapped. onCreate hides every card and calls
 * getSubscriptionDetails, whose callback fills the views and attaches the click listeners. A paid
 * card goes to getPaymentUrl when a local email exists, which posts the order and opens the
 * returned URL in a Custom Tab; otherwise it opens SubscriptionPayDetailsActivity. The free card
 * opens a video picker whose result onActivityResult forwards to UploadImageSelectedActivity. The
 * isAppForeground flag, written by the callback, the listeners, onActivityResult and onResume,
 * decides whether coming back to this screen redirects to MainActivity with a success alert.
 */
package in.mirivex.babyonboard.activity.payment.subscription;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.subscriptions.SubscriptionDetailsData;
import in.mirivex.babyonboard.database.models.getMethods.subscriptions.SubscriptionDetailsModel;
import in.mirivex.babyonboard.database.models.postMethods.subscriptions.SubscriptionDetailsPostModel;
import in.mirivex.babyonboard.database.models.postMethods.subscriptions.SubscriptionPostModel;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadImageSelectedActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.SlantedTextView;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.math.BigDecimal;
import java.util.Currency;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each network call builds a fresh ApiInterface from the session, and rlLoader is shown before
 * each call and hidden again in both of its callbacks.
 */
public class SubscriptionDetailsActivity extends AppCompatActivity {

    private SessionManager sessionManager;
    private TextView toolbarTitle;
    private LinearLayout toolbarFinish;

    /**
     * Cards one to three each have a plan name, amount, description, button label, month label and
     * slanted badge, filled from list entries 0, 1 and 2 in that order.
     */
    LinearLayout liSubOne;
    private TextView txSubPlanOne;
    private TextView txSubAmountOne;
    private TextView txSubDescriptionOne;
    private TextView txBtSubOne;
    private SlantedTextView txSubSlantedOne;
    private TextView txSubMonthOne;
    LinearLayout liSubTwo;
    private TextView txSubPlanTwo;
    private TextView txSubAmountTwo;
    private TextView txSubDescriptionTwo;
    private TextView txBtSubTwo;
    private TextView txSubMonthTwo;
    private SlantedTextView txSubSlantedTwo;
    LinearLayout liSubThree;
    private TextView txSubPlanThree;
    private TextView txSubAmountThree;
    private TextView txSubDescriptionThree;
    private TextView txBtSubThree;
    private TextView txSubMonthThree;
    private SlantedTextView txSubSlantedThree;
    /**
     * The free card only shows a fixed amount and, when tapped, opens the video picker instead of
     * a payment.
     */
    LinearLayout liSubFour;
    private TextView txSubAmountFour;
    /**
     * Copied from the launching intent and passed unchanged into the post model or the next
     * screen's bundle.
     */
    private String source = "";
    /**
     * Request code that ties the picker started by the free card to the branch in
     * onActivityResult.
     */
    private int REQ_IMAGE_CODE = 100;
    private Uri imageUri;
    private String mediaType = MainActivity.MEDIA_TYPE_VIDEO;
    RelativeLayout rlLoader;

    /**
     * When this is true in onResume, the screen jumps to MainActivity with
     * subscriptionSuccessAlert; onResume then sets it true itself, so a later resume also
     * redirects unless the response callback, the free card or onActivityResult has set it false
     * in between.
     */
    private Boolean isAppForeground = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subscription_details);

        sessionManager = new SessionManager(this);

        Bundle extras = getIntent().getExtras();
        // Bundle.getString returns null for a missing key, so source can end up null here even
        // though it starts as an empty string.
        if (extras != null) {
            source = extras.getString("source");
        }

        toolbarTitle = (TextView)findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout)findViewById(R.id.toolbarFinish);

        toolbarTitle.setText("Subscriptions");
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        liSubFour = (LinearLayout)findViewById(R.id.liSubFour);
        liSubOne = (LinearLayout)findViewById(R.id.liSubOne);
        liSubTwo = (LinearLayout)findViewById(R.id.liSubTwo);
        liSubThree = (LinearLayout)findViewById(R.id.liSubThree);
        txSubDescriptionOne = (TextView) findViewById(R.id.txSubDescriptionOne);
        txSubDescriptionTwo = (TextView) findViewById(R.id.txSubDescriptionTwo);
        txSubDescriptionThree = (TextView) findViewById(R.id.txSubDescriptionThree);
        txSubPlanOne = (TextView)findViewById(R.id.txSubPlanOne);
        txSubPlanTwo = (TextView)findViewById(R.id.txSubPlanTwo);
        txSubPlanThree = (TextView)findViewById(R.id.txSubPlanThree);
        txSubAmountOne = (TextView)findViewById(R.id.txSubAmountOne);
        txSubAmountTwo = (TextView)findViewById(R.id.txSubAmountTwo);
        txSubAmountThree = (TextView)findViewById(R.id.txSubAmountThree);
        txSubAmountFour = (TextView)findViewById(R.id.txSubAmountFour);
        txSubSlantedOne = (SlantedTextView)findViewById(R.id.txSubSlantedOne);
        txSubSlantedTwo = (SlantedTextView)findViewById(R.id.txSubSlantedTwo);
        txSubSlantedThree = (SlantedTextView)findViewById(R.id.txSubSlantedThree);
        txBtSubOne = (TextView)findViewById(R.id.txBtSubOne);
        txBtSubTwo = (TextView)findViewById(R.id.txBtSubTwo);
        txBtSubThree = (TextView)findViewById(R.id.txBtSubThree);
        txSubMonthOne = (TextView)findViewById(R.id.txSubMonthOne);
        txSubMonthTwo = (TextView)findViewById(R.id.txSubMonthTwo);
        txSubMonthThree = (TextView)findViewById(R.id.txSubMonthThree);
        rlLoader = (RelativeLayout)findViewById(R.id.rlLoader);

        // All cards stay hidden until the response arrives, so no card can be tapped before its
        // listener and the data list exist.
        liSubFour.setVisibility(View.GONE);
        liSubOne.setVisibility(View.GONE);
        liSubTwo.setVisibility(View.GONE);
        liSubThree.setVisibility(View.GONE);

        getSubscriptionDetails();
    }

    public void getSubscriptionDetails() {

        // The loader covers the screen until the request finishes either way.
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<SubscriptionDetailsModel> call = apiService.getSubscriptionDetails();

        call.enqueue(new Callback<SubscriptionDetailsModel>() {

            @Override
            public void onResponse(Call<SubscriptionDetailsModel>call, Response<SubscriptionDetailsModel> response) {
                rlLoader.setVisibility(View.GONE);
                // Only 200 counts as success; any other status, even another 2xx code, shows the
                // same connection message as a network failure.
                if(response.code() == 200) {

                    // The free card appears only when the memory lane holds no videos. For
                    // example, a count of 0 sets the flag false and shows the card, while a count
                    // of 3 sets it true and hides the card.
                    if (FunctionsClass.getVideoCountInMemoryLane() == 0) {
                        isAppForeground = false;
                        liSubFour.setVisibility(View.VISIBLE);
                    } else {
                        isAppForeground = true;
                        liSubFour.setVisibility(View.GONE);
                    }

                    liSubOne.setVisibility(View.VISIBLE);
                    liSubTwo.setVisibility(View.VISIBLE);
                    liSubThree.setVisibility(View.VISIBLE);

                    // The list must hold at least three entries, because indexes 0, 1 and 2 are
                    // read directly and any entries past the third are ignored. It is final so the
                    // click listeners below can capture it.
                    final List<SubscriptionDetailsData> subscriptionDetailsDataList = response.body().getSubscriptionDetailsDataList();

                    // Badges are only ever made visible here and never hidden, so a plan that
                    // isn't popular keeps whatever visibility the layout gives it.
                    if (subscriptionDetailsDataList.get(0).getIs_popular()) {
                        txSubSlantedOne.setVisibility(View.VISIBLE);
                    }
                    if (subscriptionDetailsDataList.get(1).getIs_popular()) {
                        txSubSlantedTwo.setVisibility(View.VISIBLE);
                    }
                    if (subscriptionDetailsDataList.get(2).getIs_popular()) {
                        txSubSlantedThree.setVisibility(View.VISIBLE);
                    }

                    txBtSubOne.setText(subscriptionDetailsDataList.get(0).getButton_name());
                    txBtSubTwo.setText(subscriptionDetailsDataList.get(1).getButton_name());
                    txBtSubThree.setText(subscriptionDetailsDataList.get(2).getButton_name());
                    // The label is built as a slash, the month count and "month" with no space, so
                    // an expiry of 3 shows "/3month".
                    txSubMonthOne.setText("/" + String.valueOf(subscriptionDetailsDataList.get(0).getExpiry_in_months()) + "month");
                    txSubMonthTwo.setText("/" + String.valueOf(subscriptionDetailsDataList.get(1).getExpiry_in_months()) + "month");
                    txSubMonthThree.setText("/" + String.valueOf(subscriptionDetailsDataList.get(2).getExpiry_in_months()) + "month");
                    txSubPlanOne.setText(subscriptionDetailsDataList.get(0).getPackage_name());
                    txSubPlanTwo.setText(subscriptionDetailsDataList.get(1).getPackage_name());
                    txSubPlanThree.setText(subscriptionDetailsDataList.get(2).getPackage_name());
                    // Amounts get a rupee sign prefix, so 499 shows "₹499"; the free card is
                    // always "₹0".
                    txSubAmountOne.setText("₹"+String.valueOf(subscriptionDetailsDataList.get(0).getAmount()));
                    txSubAmountTwo.setText("₹"+String.valueOf(subscriptionDetailsDataList.get(1).getAmount()));
                    txSubAmountThree.setText("₹"+String.valueOf(subscriptionDetailsDataList.get(2).getAmount()));
                    txSubAmountFour.setText("₹"+String.valueOf(0));
                    txSubDescriptionOne.setText(subscriptionDetailsDataList.get(0).getDescription());
                    txSubDescriptionTwo.setText(subscriptionDetailsDataList.get(1).getDescription());
                    txSubDescriptionThree.setText(subscriptionDetailsDataList.get(2).getDescription());

                    // The three paid-card listeners differ only in the list index they read, here
                    // 0.
                    liSubOne.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Set before leaving, so that returning from the Custom Tab or the
                            // pay-details screen makes onResume redirect to MainActivity.
                            isAppForeground = true;

                            String emailLocal = FunctionsClass.getEmailLocal();

                            // Both checks reject only an empty string. With a stored email the
                            // order is posted directly; without one, the package id, amount and
                            // source travel under the keys packageId, subscriptionAmount and
                            // source to a screen that collects the details first.
                            if(!emailLocal.equals("") && !emailLocal.isEmpty()) {
                                SubscriptionDetailsPostModel subscriptionPostModel = new SubscriptionDetailsPostModel();

                                subscriptionPostModel.setUser_name(sessionManager.getUserName());
                                subscriptionPostModel.setEmail(emailLocal);
                                subscriptionPostModel.setAmount(String.valueOf(subscriptionDetailsDataList.get(0).getAmount()));
                                subscriptionPostModel.setPackage_id(subscriptionDetailsDataList.get(0).getPackage_id());
                                subscriptionPostModel.setSource(source);
                                subscriptionPostModel.setPhone(sessionManager.getUserPhone());

                                // The package id and amount are passed again beside the model so
                                // that getPaymentUrl's callback can use them in its analytics
                                // events.
                                getPaymentUrl(subscriptionPostModel, subscriptionDetailsDataList.get(0).getPackage_id(), String.valueOf(subscriptionDetailsDataList.get(0).getAmount()));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("packageId", subscriptionDetailsDataList.get(0).getPackage_id());
                                bundle.putString("subscriptionAmount", String.valueOf(subscriptionDetailsDataList.get(0).getAmount()));
                                bundle.putString("source", source);

                                IntentFlow.from(SubscriptionDetailsActivity.this)
                                        .with(bundle)
                                        .to(SubscriptionPayDetailsActivity.class);
                            }
                        }
                    });

                    // Same flow as the first card, using list entry 1.
                    liSubTwo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            isAppForeground = true;

                            String emailLocal = FunctionsClass.getEmailLocal();

                            if(!emailLocal.equals("") && !emailLocal.isEmpty()) {
                                SubscriptionDetailsPostModel subscriptionPostModel = new SubscriptionDetailsPostModel();

                                subscriptionPostModel.setUser_name(sessionManager.getUserName());
                                subscriptionPostModel.setEmail(emailLocal);
                                subscriptionPostModel.setAmount(String.valueOf(subscriptionDetailsDataList.get(1).getAmount()));
                                subscriptionPostModel.setPackage_id(subscriptionDetailsDataList.get(1).getPackage_id());
                                subscriptionPostModel.setSource(source);
                                subscriptionPostModel.setPhone(sessionManager.getUserPhone());

                                getPaymentUrl(subscriptionPostModel, subscriptionDetailsDataList.get(1).getPackage_id(), String.valueOf(subscriptionDetailsDataList.get(1).getAmount()));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("packageId", subscriptionDetailsDataList.get(1).getPackage_id());
                                bundle.putString("subscriptionAmount", String.valueOf(subscriptionDetailsDataList.get(1).getAmount()));
                                bundle.putString("source", source);

                                IntentFlow.from(SubscriptionDetailsActivity.this)
                                        .with(bundle)
                                        .to(SubscriptionPayDetailsActivity.class);
                            }
                        }
                    });

                    // Same flow as the first card, using list entry 2.
                    liSubThree.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            isAppForeground = true;

                            String emailLocal = FunctionsClass.getEmailLocal();

                            if(!emailLocal.equals("") && !emailLocal.isEmpty()) {
                               SubscriptionDetailsPostModel subscriptionPostModel = new SubscriptionDetailsPostModel();

                                subscriptionPostModel.setUser_name(sessionManager.getUserName());
                                subscriptionPostModel.setEmail(emailLocal);
                                subscriptionPostModel.setAmount(String.valueOf(subscriptionDetailsDataList.get(2).getAmount()));
                                subscriptionPostModel.setPackage_id(subscriptionDetailsDataList.get(2).getPackage_id());
                                subscriptionPostModel.setSource(source);
                                subscriptionPostModel.setPhone(sessionManager.getUserPhone());

                                getPaymentUrl(subscriptionPostModel, subscriptionDetailsDataList.get(2).getPackage_id(), String.valueOf(subscriptionDetailsDataList.get(2).getAmount()));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("packageId", subscriptionDetailsDataList.get(2).getPackage_id());
                                bundle.putString("subscriptionAmount", String.valueOf(subscriptionDetailsDataList.get(2).getAmount()));
                                bundle.putString("source", source);

                                IntentFlow.from(SubscriptionDetailsActivity.this)
                                        .with(bundle)
                                        .to(SubscriptionPayDetailsActivity.class);
                            }
                        }
                    });

                    liSubFour.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Cleared so that coming back from the picker does not trigger the
                            // success redirect in onResume.
                            isAppForeground = false;

                            mediaType = MainActivity.MEDIA_TYPE_VIDEO;
                            Intent pickImageIntent = new Intent();
                            // ACTION_GET_CONTENT with a video MIME type and CATEGORY_OPENABLE asks
                            // for any video that can be opened as a stream; the choice comes back
                            // to onActivityResult under REQ_IMAGE_CODE.
                            pickImageIntent.setType("video/*");
                            pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
                            pickImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(pickImageIntent, REQ_IMAGE_CODE);

                        }
                    });
                } else {

                    // Reached for any status other than 200; the cards stay hidden because the
                    // visibility changes above are skipped.
                    HelperClass.displayMessageOnScreen(SubscriptionDetailsActivity.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<SubscriptionDetailsModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(SubscriptionDetailsActivity.this, "please check your internet connection!", false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a completed pick from the free card's picker is handled; a cancelled pick or any
        // other request falls through to super.
        if (requestCode == REQ_IMAGE_CODE && resultCode == RESULT_OK) {

            long fileLengthInKB = 0;
            imageUri = data.getData();
            String lastModified = "";

            // When the Uri can't be resolved to a File, the size stays 0 and lastModified stays
            // empty, which selects the current-time fallback below.
            File file = FileUtils.getFile(this, imageUri);
            if(file != null) {
                lastModified = String.valueOf(file.lastModified());
                // Integer division drops the remainder, so 2,560,000 bytes gives 2500 KB and 1500
                // bytes gives 1 KB.
                fileLengthInKB = file.length()/1024;
                Log.d("asas", String.valueOf(fileLengthInKB));
            }

            if (imageUri != null) {

                isAppForeground = false;

                Bundle bundle = new Bundle();
                bundle.putString("imageUri", String.valueOf(imageUri));
                bundle.putString("mediaType", mediaType);
                bundle.putLong("fileSizeKB", fileLengthInKB);
                // The upload screen always receives a date in epoch milliseconds as a string: the
                // file's last-modified time when it was read, otherwise the time of the pick.
                if (lastModified.equals("")) {
                    bundle.putString("date", String.valueOf(System.currentTimeMillis()));
                } else {
                    bundle.putString("date", lastModified);
                }

                IntentFlow.from(this)
                        .with(bundle)
                        .to(UploadImageSelectedActivity.class);
                // Closing this screen means pressing back on the upload screen does not return to
                // the plan list.
                finish();
            }
        }
        // Called for every result, including after the branch above has finished this activity.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Posts the order built by a card listener and, on a 200 reply, logs the purchase and opens
     * the returned payment URL in a Custom Tab. The package id and amount feed only the analytics.
     */
    public void getPaymentUrl(SubscriptionDetailsPostModel subscriptionPostModel, final String packageId, final String subscriptionAmount) {

        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<SubscriptionPostModel> call = apiService.postSubscriptionDetails(subscriptionPostModel);

        call.enqueue(new Callback<SubscriptionPostModel>() {

            @Override
            public void onResponse(Call<SubscriptionPostModel>call, Response<SubscriptionPostModel> response) {

                Log.d("sadascz", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);

                // A non-200 reply only hides the loader and shows no message.
                if(response.code() == 200) {

                    // The event name embeds the package id, so each package is logged as a
                    // separate Amplitude event.
                    Amplitude.getInstance().logEvent("B Subscription packageId " + packageId + " Payment");

                    // subscriptionAmount must be a whole-number string such as "499", because
                    // Long.parseLong throws NumberFormatException on anything else. The same
                    // string is also used as the item type and item id.
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(Long.parseLong(subscriptionAmount)))
                            .putCurrency(Currency.getInstance("INR"))
                            .putItemName("Subscription")
                            .putItemType(String.valueOf(subscriptionAmount))
                            .putItemId(String.valueOf(subscriptionAmount))
                            .putSuccess(true));

                    final Bundle bundle = new Bundle();
                    bundle.putString("url", response.body().getUrl());

                    // The menu item points to this app's own store listing, built from the runtime
                    // package name.
                    Uri uri = Uri.parse("market://details?id=" + SubscriptionDetailsActivity.this.getPackageName());
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);

                    // FLAG_UPDATE_CURRENT with the fixed request code 1 reuses any matching
                    // pending intent and replaces its extras rather than creating a second one.
                    PendingIntent pendingIntent = PendingIntent.getActivity(SubscriptionDetailsActivity.this, 1, it, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder customTabsBuilder = new CustomTabsIntent.Builder();
                    customTabsBuilder.setToolbarColor(ContextCompat.getColor(SubscriptionDetailsActivity.this, R.color.white));
                    customTabsBuilder.setSecondaryToolbarColor(Color.WHITE);
                    // Adds a menu entry to the Custom Tab that opens the store listing above.
                    customTabsBuilder.addMenuItem("Rate Us on Play store", pendingIntent);

                    CustomTabsIntent customTabsIntent = customTabsBuilder.build();
                    // Opening the tab moves the user away from this activity; when they return,
                    // onResume sees isAppForeground, which the card listener set true, and
                    // redirects.
                    customTabsIntent.launchUrl(SubscriptionDetailsActivity.this, Uri.parse(response.body().getUrl()));
                }
            }

            @Override
            public void onFailure(Call<SubscriptionPostModel> call, Throwable t) {
                // A failed post only hides the loader; no message is shown and the user stays on
                // the plan list.
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.d("sdcsd", "BABY_ON_BOARD_FORE_GROUND");
        // The redirect fires only on a resume that follows a moment when the flag was true, such
        // as a return from the payment tab; the very first resume after onCreate sees false.
        if (isAppForeground) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("subscriptionSuccessAlert", true);

            // NEW_TASK with CLEAR_TASK empties the back stack, so MainActivity becomes the only
            // activity and back cannot reach the subscription screens.
            IntentFlow.from(SubscriptionDetailsActivity.this)
                    .with(bundle)
                    .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .to(MainActivity.class);

            // Replaces the default transition with a fade while MainActivity comes up.
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);

            finish();
        }

        // Set on every resume, so from now on a later resume redirects unless something clears the
        // flag in between.
        isAppForeground = true;
    }
}
