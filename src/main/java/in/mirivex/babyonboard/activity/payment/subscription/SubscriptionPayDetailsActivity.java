/*
 * Collects the buyer's name, phone and email for a subscription package, posts them with the
 * package id, amount and source to the server, and opens the returned payment URL in a Chrome
 * Custom Tab. Intent extras supply the package data in onCreate, the confirm button calls
 * setValues, which validates and builds the post model, and getPaymentUrl runs the request
 * asynchronously. The isAppForeground flag links this flow to onResume: the first resume only arms
 * it, and any later resume, such as coming back from the tab, sends the user to MainActivity with
 * a success flag and closes this screen.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.subscriptions.SubscriptionDetailsPostModel;
import in.mirivex.babyonboard.database.models.postMethods.subscriptions.SubscriptionPostModel;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.math.BigDecimal;
import java.util.Currency;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionPayDetailsActivity extends AppCompatActivity {

    private LinearLayout toolbarFinish;
    /**
     * Default used only when the activity starts with no extras at all; once a bundle exists this
     * is replaced by whatever getString returns, which is null for a missing key. It must hold a
     * whole-number string such as "1499", since Long.parseLong turns it into the analytics price.
     */
    private String subscriptionAmount = "1499";
    private String packageId = "";
    private String source = "";
    private TextView toolbarTitle;
    private EditText etUserName, etPhone, etEmail, etReferralCode;
    private Button btConfirmOrder;
    private RelativeLayout rlLoader;
    SessionManager sessionManager;
    /**
     * False until the first onResume finishes; after that every resume counts as a return from the
     * payment page.
     */
    private Boolean isAppForeground = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_subscription_pay_details);
        sessionManager = new SessionManager(this);


        // packageId and source are sent unchanged in the post model, and subscriptionAmount is
        // also shown on the pay button.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            packageId = bundle.getString("packageId");
            subscriptionAmount = bundle.getString("subscriptionAmount");
            source=bundle.getString("source");

        }


        Amplitude.getInstance().logEvent("B Subscription packageId " +packageId);
        // Logged as soon as the screen opens, before any form input; with "1499" the price becomes
        // BigDecimal 1499 in INR, and packageId fills both the item type and the item id.
        Answers.getInstance().logAddToCart(new AddToCartEvent()
                .putItemPrice(BigDecimal.valueOf(Long.parseLong(subscriptionAmount)))
                .putCurrency(Currency.getInstance("INR"))
                .putItemName("Subscription")
                .putItemType(String.valueOf(packageId))
                .putItemId(String.valueOf(packageId)));


        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarFinish = findViewById(R.id.toolbarFinish);
        rlLoader = findViewById(R.id.rlLoader);

        toolbarTitle.setText("One Step to go!");
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        etUserName = findViewById(R.id.etUserName);
        etPhone = findViewById(R.id.etPhone);
        etEmail = findViewById(R.id.etEmail);
        etReferralCode = findViewById(R.id.etReferralCode);

        // Name and phone come from the session and email from FunctionsClass, so the user usually
        // only confirms; the fields stay editable, and setValues reads the edited text.
        etUserName.setText(sessionManager.getUserName());
        etPhone.setText(sessionManager.getUserPhone());
        etEmail.setText(FunctionsClass.getEmailLocal());


        btConfirmOrder = findViewById(R.id.btnConfirmOrder);
        // With an amount of "1499" the label reads "Pay  ₹1499 and Order", keeping the literal's
        // double space.
        btConfirmOrder.setText("Pay  ₹"+subscriptionAmount+" and Order");
        btConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setValues();
            }
        });

    }


    /**
     * Reads and trims the three fields, stops at the first failed check with an on-screen message
     * and no network call, and otherwise builds the post model and passes it to getPaymentUrl.
     * Input made only of spaces counts as empty because of the trim.
     */
    public void setValues() {

        String userName = etUserName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();

        if (userName.length() == 0) {
            HelperClass.displayMessageOnScreen(SubscriptionPayDetailsActivity.this, "name cannot be empty!", true);
            return;
        }

        if (phone.length() == 0) {
            HelperClass.displayMessageOnScreen(SubscriptionPayDetailsActivity.this, "phone number cannot be empty!", true);
            return;
        }

        if (email.length() == 0) {
            HelperClass.displayMessageOnScreen(SubscriptionPayDetailsActivity.this, "email cannot be empty!", true);
            return;
        }

        // Runs only after the emptiness checks, so this message appears only for non-empty text
        // that FunctionsClass rejects.
        if(!FunctionsClass.isValidEmail(SubscriptionPayDetailsActivity.this,email)){
            HelperClass.displayMessageOnScreen(SubscriptionPayDetailsActivity.this, "Invalid email address", true);
            return;
        }

        // The post joins the typed values with the package id, amount and source taken from the
        // intent in onCreate.
        SubscriptionDetailsPostModel subscriptionDetailsPostModel = new SubscriptionDetailsPostModel();
        subscriptionDetailsPostModel.setUser_name(userName);
        subscriptionDetailsPostModel.setEmail(email);
        subscriptionDetailsPostModel.setAmount(subscriptionAmount);
        subscriptionDetailsPostModel.setPackage_id(packageId);
        subscriptionDetailsPostModel.setSource(source);
        subscriptionDetailsPostModel.setPhone(phone);

        getPaymentUrl(subscriptionDetailsPostModel);

    }


    /**
     * Shows the loader, enqueues the post so Retrofit runs it off the main thread, and handles the
     * result in the callbacks below, which Retrofit delivers on the main thread on Android. Both
     * onResponse and onFailure hide the loader first.
     */
    public void getPaymentUrl(SubscriptionDetailsPostModel subscriptionDetailsPostModel) {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        final Call<SubscriptionPostModel> subscriptionPostModel = apiInterface.postSubscriptionDetails(subscriptionDetailsPostModel);
        subscriptionPostModel.enqueue(new Callback<SubscriptionPostModel>() {
            @Override
            public void onResponse(Call<SubscriptionPostModel> call, Response<SubscriptionPostModel> response) {
                Log.d("sadascz", String.valueOf(response.code()));
                rlLoader.setVisibility(View.GONE);
                // Only status 200 opens the payment page; any other code just hides the loader and
                // leaves the filled form, so the user can press the button again.
                if (response.code() == 200) {
                    // The purchase event is logged when the payment URL arrives, before the tab
                    // opens and before the payment itself happens.
                    Amplitude.getInstance().logEvent("B Subscription packageId " +packageId + " Payment");
                    Answers.getInstance().logPurchase(new PurchaseEvent()
                            .putItemPrice(BigDecimal.valueOf(Long.parseLong(subscriptionAmount)))
                            .putCurrency(Currency.getInstance("INR"))
                            .putItemName("Subscription")
                            .putItemType(String.valueOf(subscriptionAmount))
                            .putItemId(String.valueOf(subscriptionAmount))
                            .putSuccess(true));


                    Bundle bundle2 = new Bundle();
                    bundle2.putString("url", response.body().getUrl());
                    // The tab's extra menu item opens this app's store listing through the market:
                    // scheme; FLAG_UPDATE_CURRENT with request code 1 reuses a single
                    // PendingIntent across repeated orders, updating its extras.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    PendingIntent pendingIntent = PendingIntent.getActivity(SubscriptionPayDetailsActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    builder.setToolbarColor(ContextCompat.getColor(SubscriptionPayDetailsActivity.this, R.color.white));

                    builder.setSecondaryToolbarColor(Color.WHITE);

                    String title = "Rate Us on Play store";
                    builder.addMenuItem(title, pendingIntent);
                    CustomTabsIntent customTabsIntent = builder.build();
                    // Opening the tab sends this activity to the background, and its next onResume
                    // is what ends the flow.
                    customTabsIntent.launchUrl(SubscriptionPayDetailsActivity.this, Uri.parse(response.body().getUrl()));

                }

            }

            @Override
            public void onFailure(Call<SubscriptionPostModel> call, Throwable t) {
                // No message is shown on a network failure; the form keeps its values so the user
                // can press the button again.
                rlLoader.setVisibility(View.GONE);

            }
        });

    }

    /**
     * Runs after onCreate and again on every return to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.d("sdcsd", "BABY_ON_BOARD_FORE_GROUND");
        // Returning from the payment page: go back to the main screen and show the success alert
        if (isAppForeground) {
            // The two flags clear the whole task, so MainActivity starts fresh with
            // subscriptionSuccessAlert set to true, and finish with the fade transition closes
            // this screen.
            Bundle bundle1 = new Bundle();
            bundle1.putBoolean("subscriptionSuccessAlert", true);
            IntentFlow.from(SubscriptionPayDetailsActivity.this).with(bundle1).flag(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
        // Set after the check so the resume that follows onCreate does not leave the screen at
        // once.
        isAppForeground=true;

    }


}
