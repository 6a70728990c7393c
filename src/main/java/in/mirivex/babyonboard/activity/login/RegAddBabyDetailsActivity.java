/*
 * Runs the second sign-up step: it takes the photo URI, child name and gender passed in the
 * launching intent, lets the user choose Mom or Dad and a birth date, and posts a new baby record
 * to the server. Submission is gated by shared state: the two relation flags and dateFormat must
 * all have been set by the earlier taps. A valid submit builds an AddBabyModel and hands it to
 * addNewBaby, which attaches the photo as a multipart part when the URI resolves to a file. Only
 * an HTTP 200 reply ends sign-up, by logging an Amplitude event, saving completion state and
 * restarting at MainActivity.
 */
package in.mirivex.babyonboard.activity.login;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.babyProfile.AddBabyModel;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.util.Calendar;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegAddBabyDetailsActivity extends AppCompatActivity {

    private TextView txDOB, txParent;
    private Button btMom, btDad, btChildAdded;
    private LinearLayout liParent;
    /**
     * Empty means no photo was picked; the submit handler compares against "" to decide whether to
     * pass a URI to addNewBaby.
     */
    private String imageUri = "";
    private RelativeLayout rlLoader;
    /**
     * Sent as the relation field; it starts as "Mom", but submit still needs a tap on Mom or Dad
     * because both flags below start at 0.
     */
    private String relation = "Mom";
    private SessionManager sessionManager;
    private String childName, gender;
    /**
     * Birth date as epoch milliseconds in decimal text; it stays null until a date is picked, and
     * null blocks submission.
     */
    private String dateFormat = null;
    /**
     * After any tap on Mom or Dad exactly one of these is 1; both 0 means no relation has been
     * chosen yet.
     */
    int babyRelationMom = 0, babyRelationDad = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_reg_add_baby_details);

        sessionManager = new SessionManager(this);
        // The extras are filled by RegAddBabyPhotoActivity under the keys imageUri, childName and
        // gender, so the keys here must match those.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            imageUri = bundle.getString("imageUri");
            childName = bundle.getString("childName");
            gender = bundle.getString("gender");
        }

        txDOB = (TextView) findViewById(R.id.txDOB);
        txParent = (TextView) findViewById(R.id.txParent);
        liParent = (LinearLayout) findViewById(R.id.liParent);
        btMom = (Button) findViewById(R.id.btMom);
        btDad = (Button) findViewById(R.id.btDad);
        btChildAdded = (Button) findViewById(R.id.btChildAdded);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        btMom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                babyRelationDad = 0;
                babyRelationMom = 1;
                relation = "Mom";
                btMom.setTextColor(getResources().getColor(R.color.bobBlue));
                btDad.setTextColor(getResources().getColor(R.color.grey_400));
            }
        });

        btDad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                babyRelationDad = 1;
                babyRelationMom = 0;
                relation = "Dad";
                btMom.setTextColor(getResources().getColor(R.color.grey_400));
                btDad.setTextColor(getResources().getColor(R.color.bobBlue));
            }
        });

        txDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gives the dialog's starting year, month and day, so it opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(RegAddBabyDetailsActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // A fresh Calendar keeps the current time of day, and set() replaces only
                        // year, month and day, so the stored milliseconds include the time the
                        // date was picked.
                        Calendar c = Calendar.getInstance();
                        c.set(year, month, dayOfMonth);
                        // DatePicker months are zero-based: picking March delivers month 2, and
                        // the label shows 3 in the middle of day/month/year, with no zero padding.
                        txDOB.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(month + 1) + "/" + String.valueOf(year));
                        dateFormat= String.valueOf(c.getTimeInMillis());
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

        btChildAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Relation is checked before date; each failed check shows a message and stops, so
                // at most one message appears per tap.
                if (babyRelationMom == 0 && babyRelationDad == 0) {
                    HelperClass.displayMessageOnScreen(RegAddBabyDetailsActivity.this, "Please choose relation", true);
                    return;
                }
                if (dateFormat == null) {
                    HelperClass.displayMessageOnScreen(RegAddBabyDetailsActivity.this, "Please choose date", true);
                    return;
                }
                AddBabyModel babyModel = new AddBabyModel();
                // The record id is a random UUID made on the device, so each tap that reaches this
                // point produces a new id.
                babyModel.set_id(UUID.randomUUID().toString());
                babyModel.setName(childName.trim());
                babyModel.setDob(dateFormat);
                babyModel.setGender(gender);
                babyModel.setRelation(relation);
                babyModel.setVersion_code(24);
                // Uri.parse is only reached for a non-empty string; an empty one sends the record
                // without a picture.
                if (imageUri.equals("")) {
                    addNewBaby(babyModel, null);
                } else {
                    addNewBaby(babyModel, Uri.parse(imageUri));
                }
            }
        });
    }

    /**
     * Picks one of three postNewBaby calls, with a picture part only when the URI is non-null and
     * resolves to a File, then sends it asynchronously while the loader overlay is shown.
     */
    public void addNewBaby(AddBabyModel babyPostModel, Uri uri) {
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<AddBabyModel> call;
        if (uri != null) {
            // If FileUtils cannot resolve the URI to a file, the record is still posted, just
            // without a picture.
            File file = FileUtils.getFile(getApplicationContext(), uri);
            if (file != null) {
                RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                // The server receives the image in a form field named "picture", carrying the
                // file's own name.
                MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
                call = apiService.postNewBaby(babyPostModel, body);
            } else {
                call = apiService.postNewBaby(babyPostModel, null);
            }
        } else {
            call = apiService.postNewBaby(babyPostModel, null);
        }

        // Shown before enqueue and hidden in both callbacks, so the overlay always clears once the
        // request ends.
        rlLoader.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<AddBabyModel>() {
            @Override
            public void onResponse(Call<AddBabyModel> call, Response<AddBabyModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("ds", String.valueOf(response.errorBody()));
                Log.d("ds", String.valueOf(response.code()));
                Log.d("ds", String.valueOf(response.raw()));
                // Only status 200 counts as success; any other code hides the loader and leaves
                // the user on this screen with no message.
                if (response.code() == 200) {
                    Amplitude.getInstance().logEvent("B SignUp Added First Child");
                    // Saves "Home" as the sign-up completion state through SessionManager.
                    sessionManager.setSignupCompletion("Home");
                    // NEW_TASK together with CLEAR_TASK removes the sign-up activities from the
                    // back stack, so Back from MainActivity cannot return to them.
                    IntentFlow.from(RegAddBabyDetailsActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AddBabyModel> call, Throwable t) {
                // Runs on network errors or when the reply cannot be handled; the form is left
                // filled, so the user can tap the button again to retry.
                Log.d("ds", String.valueOf(t));
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(RegAddBabyDetailsActivity.this, "Could not add baby, please try again", true);
            }
        });
    }
}
