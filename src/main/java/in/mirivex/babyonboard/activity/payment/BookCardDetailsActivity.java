/*
 * Prefills the order form from the session and the stored child details, checks it on the confirm
 * tap, and posts a BookybooChildDetails order through Retrofit. Control runs from onCreate to
 * setValues on each tap, then to getPaymentUrl, which shows the loader while the request runs. The
 * response callback hides the loader and, only on HTTP 200, builds the Custom Tab. The bookType
 * and bookAmount read from the starting intent feed the order and the offer and button texts.
 */
package in.mirivex.babyonboard.activity.payment;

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
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.bookyboo.BookybooChildDetails;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.bookyboo.BookybooPaymentDetails;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Order form for a printed baby book offered on a diary card. The card sends "bookType" (int) and
 * "bookAmount" (String). The order is posted and the payment page named in the answer opens in a
 * Custom Tab.
 */
public class BookCardDetailsActivity extends AppCompatActivity {

    private LinearLayout toolbarFinish;
    private TextView toolbarTitle, txBookOffer;
    private EditText etUserName, etPhone, etEmail, etChildName, etSecondChildName, etAddress;
    private RadioButton rbBoy, rbGirl, rbSecondBoy, rbSecondGirl;
    private Button btConfirmOrder;
    private RelativeLayout rlLoader;
    /**
     * Stays 0 when the activity starts without extras, and is sent as text in book_type.
     */
    private int bookType = 0;
    /**
     * Used only in the offer and button texts; the order object built in setValues does not carry
     * the amount.
     */
    private String bookAmount = "";
    /**
     * Supplies the prefilled name and phone, and is passed to ApiClient.getClient for the order
     * request.
     */
    SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_card_details);
        sessionManager = new SessionManager(this);

        // Without extras both fields keep their defaults, so the button reads "Pay  ₹ and Order"
        // with no amount.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is missing.
            bookType = bundle.getInt("bookType");
            bookAmount = bundle.getString("bookAmount");
        }

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        toolbarTitle.setText("Order your Baby Book");
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        txBookOffer = (TextView) findViewById(R.id.txBookOffer);
        etUserName = (EditText) findViewById(R.id.etUserName);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etEmail = (EditText) findViewById(R.id.etEmail);
        etChildName = (EditText) findViewById(R.id.etChildName);
        etSecondChildName = (EditText) findViewById(R.id.etSecondChildName);
        etAddress = (EditText) findViewById(R.id.etAddress);
        rbBoy = (RadioButton) findViewById(R.id.rbBoy);
        rbGirl = (RadioButton) findViewById(R.id.rbGirl);
        rbSecondBoy = (RadioButton) findViewById(R.id.rbSecondBoy);
        rbSecondGirl = (RadioButton) findViewById(R.id.rbSecondGirl);

        // For a bookAmount of "499" this text ends with "for ₹499"; the amount is inserted exactly
        // as received.
        txBookOffer.setText("A printed book of " + FunctionsClass.getChildName() + "'s diary for ₹" + bookAmount);

        // The prefilled fields stay editable, and setValues reads whatever they hold at the moment
        // of the tap.
        etUserName.setText(sessionManager.getUserName());
        etPhone.setText(sessionManager.getUserPhone());
        etEmail.setText(FunctionsClass.getEmailLocal());
        etChildName.setText(FunctionsClass.getChildName());

        btConfirmOrder = (Button) findViewById(R.id.btnConfirmOrder);
        btConfirmOrder.setText("Pay  ₹" + bookAmount + " and Order");
        // Each tap reruns every check in setValues and, when all of them pass, sends a new order
        // request.
        btConfirmOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setValues();
            }
        });
    }

    /**
     * Checks the form and builds the order. The second child is optional and is sent only when a
     * name was typed.
     */
    public void setValues() {
        // Every input is trimmed first, so a field holding only spaces counts as empty.
        String userName = etUserName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String email = etEmail.getText().toString().trim();
        String childName = etChildName.getText().toString().trim();
        String secondChildName = etSecondChildName.getText().toString().trim();
        String address = etAddress.getText().toString().trim();

        // The checks run in form order and stop at the first one that fails, so only one message
        // is shown per tap.
        if (userName.length() == 0) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "name cannot be empty!", true);
            return;
        }

        if (phone.length() == 0) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "phone number cannot be empty!", true);
            return;
        }

        if (email.length() == 0) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "email cannot be empty!", true);
            return;
        }

        // This check runs after the empty check, so an empty email gets the empty message, not the
        // invalid-address one.
        if (!FunctionsClass.isValidEmail(BookCardDetailsActivity.this, email)) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "Invalid email address", true);
            return;
        }

        if (childName.length() == 0) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "baby name cannot be empty!", true);
            return;
        }

        // The first child's gender is always required; the second child's gender is required only
        // when a second name was typed.
        if (!rbBoy.isChecked() && !rbGirl.isChecked()) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "Please choose baby gender", true);
            return;
        }

        if (secondChildName.length() != 0 && !rbSecondBoy.isChecked() && !rbSecondGirl.isChecked()) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "Please choose second baby gender", true);
            return;
        }

        if (address.length() == 0) {
            HelperClass.displayMessageOnScreen(BookCardDetailsActivity.this, "address cannot be empty!", true);
            return;
        }

        BookybooChildDetails bookybooChildDetails = new BookybooChildDetails();
        bookybooChildDetails.setUser_name(userName);
        bookybooChildDetails.setPhone(phone);
        bookybooChildDetails.setEmail(email);
        bookybooChildDetails.setChild_name(childName);
        // The gender check above guarantees that one of the two buttons is checked, so anything
        // other than Boy is Girl.
        bookybooChildDetails.setGender(rbBoy.isChecked() ? "Boy" : "Girl");
        // The int is sent as text, so bookType 2 becomes "2".
        bookybooChildDetails.setBook_type(String.valueOf(bookType));
        bookybooChildDetails.setAddress(address);
        // When the second name is empty, neither schild nor sgender is ever set on the order.
        if (secondChildName.length() != 0) {
            bookybooChildDetails.setSchild(secondChildName);
            bookybooChildDetails.setSgender(rbSecondBoy.isChecked() ? "Boy" : "Girl");
        }

        getPaymentUrl(bookybooChildDetails);
    }

    /**
     * Posts the order and opens the returned payment page in a Custom Tab. On a non-200 response
     * or a failure it only hides the loader.
     */
    public void getPaymentUrl(BookybooChildDetails bookybooChildDetails) {
        // Shown before the call is queued; both callbacks hide it again.
        rlLoader.setVisibility(View.VISIBLE);
        // The service is created from ApiClient.getClient(sessionManager) on every order.
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BookybooPaymentDetails> call = apiInterface.postBookyBooDetails(bookybooChildDetails);
        call.enqueue(new Callback<BookybooPaymentDetails>() {
            @Override
            public void onResponse(Call<BookybooPaymentDetails> call, Response<BookybooPaymentDetails> response) {
                Log.d("sadascz", String.valueOf(response.code()));
                // Hidden before the status code is checked, so the loader also disappears on
                // non-200 answers.
                rlLoader.setVisibility(View.GONE);
                if (response.code() == 200) {
                    // Store page of this app's own package, opened by the extra menu item of the
                    // tab.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Request code 1 with FLAG_UPDATE_CURRENT makes repeated orders reuse one
                    // PendingIntent and update it, instead of creating another.
                    PendingIntent pendingIntent = PendingIntent.getActivity(BookCardDetailsActivity.this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

                    CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                    // Both toolbars are white: the main one from the app's white color resource,
                    // the secondary one from Color.WHITE.
                    builder.setToolbarColor(ContextCompat.getColor(BookCardDetailsActivity.this, R.color.white));
                    builder.setSecondaryToolbarColor(Color.WHITE);
                    builder.addMenuItem("Rate Us on Play store", pendingIntent);

                    CustomTabsIntent customTabsIntent = builder.build();
                    // The page address comes from the url field of the response body, and the tab
                    // opens on top of this activity, which stays underneath.
                    customTabsIntent.launchUrl(BookCardDetailsActivity.this, Uri.parse(response.body().getUrl()));
                }
            }

            @Override
            public void onFailure(Call<BookybooPaymentDetails> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }
}
