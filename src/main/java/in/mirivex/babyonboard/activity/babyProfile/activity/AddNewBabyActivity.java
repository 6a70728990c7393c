/*
 * Collects a new child's name, gender, relation, birth date and optional photo from a form, posts
 * them to the server, and returns to the main screen on success. Tap handlers on each control
 * write into the activity's fields (gender and relation strings, their 0/1 flags, the date in
 * milliseconds and the picked image URI). The submit handler reads these fields back to validate
 * and build an AddBabyModel. A photo is picked through a system content chooser once storage
 * permission is held, and its result is stored and previewed in onActivityResult. postAddNewBaby
 * sends the model and optional picture asynchronously behind a loader overlay.
 */
package in.mirivex.babyonboard.activity.babyProfile.activity;

import android.Manifest;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.babyProfile.AddBabyModel;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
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

public class AddNewBabyActivity extends AppCompatActivity{

    private LinearLayout toolbarFinish;
    private ImageView imgAddChild, imgBoy, imgGirl;
    private EditText etChildName;
    private TextView txDOB;
    private Button btMom, btDad, btChildAdded;
    /**
     * Selection flags for the gender icons, 0 or 1; after any icon tap exactly one of them is 1,
     * and both 0 means no gender has been chosen yet.
     */
    int imgBoySelect= 0,imgGirlSelect = 0;
    /**
     * Request code sent with the picker intent and matched in onActivityResult to recognise its
     * result.
     */
    private int REQ_IMAGE_CODE=100;
    /**
     * Content URI of the picked photo as a string; the empty default means no photo, and submit
     * then posts without a picture part.
     */
    private String imageUri = "";
    /**
     * Relation flags set by the Mom and Dad buttons; both 0 means no relation chosen, and relation
     * stays null until one is tapped.
     */
    int babyRelationMom = 0, babyRelationDad = 0;
    private Bitmap bitmap;
    private String relation,gender;
    private SessionManager sessionManager;
    private RelativeLayout rlLoader;
    /**
     * Birth date as epoch milliseconds in string form; it stays empty until a date is set in the
     * picker, which submit checks.
     */
    private String dateFormat = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_new_baby);
        sessionManager = new SessionManager(this);
        imgAddChild = findViewById(R.id.imgAddChild);
        etChildName = findViewById(R.id.etChildName);
        imgBoy = findViewById(R.id.imgBoy);
        imgGirl = findViewById(R.id.imgGirl);
        txDOB = findViewById(R.id.txDOB);
        btMom = findViewById(R.id.btMom);
        btDad = findViewById(R.id.btDad);
        btChildAdded = findViewById(R.id.btChildAdded);
        rlLoader = findViewById(R.id.rlLoader);
        toolbarFinish = findViewById(R.id.toolbarFinish);

        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddNewBabyActivity.this.finish();
            }
        });

        imgBoy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the boy icon selects boy when it is unselected and otherwise flips the
                // choice to girl, so each tap leaves exactly one gender set.
                if (imgBoySelect == 0){
                    imgBoySelect = 1;
                    imgGirlSelect = 0;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon_selects);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon);
                    gender = "Boy";
                }else {
                    imgBoySelect = 0;
                    imgGirlSelect = 1;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon_select);
                    gender = "Girl";
                }
            }
        });

        imgGirl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mirrors the boy handler: selects girl when unselected, otherwise flips the
                // choice to boy.
                if (imgGirlSelect == 0){
                    imgBoySelect = 0;
                    imgGirlSelect = 1;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon_select);
                    gender = "Girl";
                }else {
                    imgBoySelect = 1;
                    imgGirlSelect = 0;
                    imgBoy.setImageResource(R.mipmap.ic_boy_icon_selects);
                    imgGirl.setImageResource(R.mipmap.ic_girl_icon);
                    gender = "Boy";
                }
            }
        });

        btMom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The relation buttons are exclusive: each sets its own flag, clears the other,
                // and shows the chosen label in black and the other in grey.
                babyRelationDad = 0;
                babyRelationMom = 1;
                relation = "Mom";
                btMom.setTextColor(getResources().getColor(R.color.black));
                btDad.setTextColor(getResources().getColor(R.color.grey_400));
            }
        });

        btDad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                babyRelationDad = 1;
                babyRelationMom = 0;
                relation = "Dad";
                btMom.setTextColor(getResources().getColor(R.color.grey_400));
                btDad.setTextColor(getResources().getColor(R.color.black));
            }
        });

        imgAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without storage access the tap only requests READ and WRITE permission; once it
                // is granted, the picker opens from onRequestPermissionsResult, so the user does
                // not tap again.
                if (!new MarshMallowPermission(AddNewBabyActivity.this).checkPermissionForExternalStorage()){

                    if (ContextCompat.checkSelfPermission(AddNewBabyActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(AddNewBabyActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // 1000 ties this request to the case handled in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(AddNewBabyActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                }else {
                    pickImage();
                }
            }
        });

        txDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(AddNewBabyActivity.this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                Calendar today = Calendar.getInstance();
                                // set changes only year, month and day, so the stored instant
                                // keeps the current time of day rather than midnight.
                                today.set(year, monthOfYear, dayOfMonth);
                                // monthOfYear is zero-based, so it is shifted by one for display:
                                // day 5 with monthOfYear 2 shows as 5/3 followed by the year.
                                txDOB.setText(String.valueOf(dayOfMonth) + "/" + String.valueOf(monthOfYear + 1) + "/" + String.valueOf(year));
                                // The millisecond value, not the displayed text, is what gets sent
                                // as the birth date.
                                dateFormat = String.valueOf(today.getTimeInMillis());
                                }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        btChildAdded.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces counts as empty.
                String name = etChildName.getText().toString().trim();

                // Checks run in the order name, gender, relation, date; the first that fails shows
                // its message and nothing is sent.
                if (name.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddNewBabyActivity.this,"Please enter mandatory fields",true);
                } else if (imgBoySelect == 0 && imgGirlSelect == 0) {
                    HelperClass.displayMessageOnScreen(AddNewBabyActivity.this,"Please choose baby gender",true);
                } else if ((babyRelationMom == 0 && babyRelationDad == 0) || relation.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddNewBabyActivity.this,"Please choose relation",true);
                } else if (dateFormat.equals("")) {
                    HelperClass.displayMessageOnScreen(AddNewBabyActivity.this,"Please choose date",true);
                } else {
                    Log.d("sads", relation);
                    AddBabyModel addBabyModel = new AddBabyModel();
                    // Each submission builds a new model with a fresh random id, so two taps on
                    // submit send two records with different ids.
                    addBabyModel.set_id(UUID.randomUUID().toString());
                    addBabyModel.setDob(dateFormat);
                    addBabyModel.setName(name.trim());
                    addBabyModel.setGender(gender);
                    addBabyModel.setRelation(relation);
                    addBabyModel.setVersion_code(24);
                    // An empty imageUri means no photo was picked, so null is passed and the
                    // request carries no picture part.
                    if (imageUri.equals("")){
                        postAddNewBaby(addBabyModel,null);
                    }else {
                        postAddNewBaby(addBabyModel, Uri.parse(imageUri));
                    }

                }
            }
        });

    }

    /**
     * Opens a chooser for any openable image content; the chosen URI comes back in
     * onActivityResult under REQ_IMAGE_CODE.
     */
    public void pickImage(){
        Intent intent= new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent,REQ_IMAGE_CODE);
    }

    /**
     * Shows the loader and builds the API from the session-based client. It then enqueues the
     * call, so the network work runs off the main thread and the callbacks run back on it.
     */
    public void postAddNewBaby(AddBabyModel addBabyModel,Uri uri){
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<AddBabyModel> call;
        if (uri != null) {
            File file = null;
            // The content URI is resolved to a File so it can be wrapped as the request body; the
            // part is sent under the form field name picture with the file's own name.
            file = FileUtils.getFile(this.getApplicationContext(), uri);
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("picture", file.getName(), requestFile);
            call = apiInterface.postNewBaby(addBabyModel, body);
        }else {
            call = apiInterface.postNewBaby(addBabyModel, null);
        }
        call.enqueue(new Callback<AddBabyModel>() {
            @Override
            public void onResponse(Call<AddBabyModel> call, Response<AddBabyModel> response) {
                // The loader is hidden for every response, whatever its code.
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc",String.valueOf(response.code()));
                Bundle bundle = new Bundle();
                bundle.putInt("POSITION", 2);
                // Only HTTP 200 counts as success: it logs the analytics event, opens MainActivity
                // with POSITION 2 in the bundle, fades, and finishes this screen; any other code
                // leaves the user on the form with no message.
                if (response.code() == 200){
                    Amplitude.getInstance().logEvent("B Added a New Child");
                    IntentFlow.from(AddNewBabyActivity.this).with(bundle).to(MainActivity.class);
                    AddNewBabyActivity.this.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    AddNewBabyActivity.this.finish();
                }
            }

            @Override
            public void onFailure(Call<AddBabyModel> call, Throwable t) {
                // On network failure the loader is hidden and the form keeps its input for another
                // try, with no message shown.
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes leave imageUri unchanged.
        if (requestCode==REQ_IMAGE_CODE && resultCode==RESULT_OK){
            // Only the URI string is kept here; it is resolved to a File only at upload time.
            imageUri = String.valueOf(data.getData());
            // The preview is cropped to a circle, and a round letter drawable stands in while the
            // image loads and if loading fails.
            Glide.with(this).load(imageUri)
                    .error(TextDrawableFirstCharacter.imageRound("Baby",30))
                    .placeholder(TextDrawableFirstCharacter.imageRound("Baby",30))
                    .crossFade()
                    .fitCenter()
                    .bitmapTransform(new GlideCircleTransform(getApplicationContext()))
                    .into(imgAddChild);
        }
        // super is called for every result, so the base activity still receives the ones not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1000: {
                // Only the first grant result is checked before the picker opens, which is
                // READ_EXTERNAL_STORAGE as the first entry of the requested array; a denial does
                // nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickImage();
                }
            }
        }
    }

}
