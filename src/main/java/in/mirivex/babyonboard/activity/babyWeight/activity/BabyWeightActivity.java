/*
 * Shows a child's weight history and lets the user add a new entry made of a date and a
 * whole-kilogram weight. childId comes from the launching intent and is used both to fetch the
 * history and to tag the posted entry. The date picker and the number picker write into dateFormat
 * and BABY_WEIGHT, whose unset values are an empty string and "0"; the add button checks both
 * before building a BabyWeightHistoryPost. A successful post resets these inputs and refetches the
 * list, and rlLoader stays visible for as long as a request is running.
 */
package in.mirivex.babyonboard.activity.babyWeight.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.activity.babyWeight.adapter.BabyWeightListAdapter;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyWeight.BabyWeightHistory;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyWeight.BabyWeightModel;
import in.mirivex.babyonboard.database.models.postMethods.babyWeight.BabyWeightHistoryPost;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.MaterialNumberPicker;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.Calendar;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class BabyWeightActivity extends AppCompatActivity {
    private SessionManager sessionManager;
    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;
    private LinearLayout liWeight;
    private ImageView imgBaby;
    private TextView txBabyName;
    private TextView txWeightLatest;
    private LinearLayout liWeightLatest;
    private TextView txDate;
    private TextView txSetCount;
    private ImageView imgSetData;
    private View vSeparatorThree;
    private RecyclerView rvOldData;
    private RelativeLayout rlLoader;

    /**
     * Stays empty when the intent has no extras.
     */
    private String childId = "";
    /**
     * Formatted date picked by the user; empty means no date has been picked yet.
     */
    private String dateFormat = "";
    /**
     * Chosen weight in kilograms as text; "0" means unset, which works because the picker's lowest
     * value is 1, so a picked value can never be "0".
     */
    private String BABY_WEIGHT = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baby_weight);
        sessionManager = new SessionManager(BabyWeightActivity.this);

        Bundle b = getIntent().getExtras();
        if (b != null) {
            childId = b.getString("childId");
        }

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);

        toolbarTitle.setText("Weight");

        // Leaves for BabyProfileActivity with a fade, the same path onBackPressed takes.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentFlow.from(BabyWeightActivity.this).to(BabyProfileActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        liWeight = (LinearLayout) findViewById(R.id.liWeight);
        imgBaby = (ImageView) findViewById(R.id.imgBaby);
        txBabyName = (TextView) findViewById(R.id.txBabyName);
        txWeightLatest = (TextView) findViewById(R.id.txWeightLatest);
        liWeightLatest = (LinearLayout) findViewById(R.id.liWeightLatest);
        txDate = (TextView) findViewById(R.id.txDate);
        txSetCount = (TextView) findViewById(R.id.txSetCount);
        imgSetData = (ImageView) findViewById(R.id.imgSetData);
        vSeparatorThree = findViewById(R.id.vSeparatorThree);
        rvOldData = (RecyclerView) findViewById(R.id.rvOldData);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);


        txSetCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker offers whole kilograms from 1 to 30, starts at 6 and wraps, and the
                // formatter appends " kg", so 7 is shown as "7 kg".
                final MaterialNumberPicker numberPicker = new MaterialNumberPicker.Builder(BabyWeightActivity.this)
                        .minValue(1)
                        .maxValue(30)
                        .defaultValue(6)
                        .backgroundColor(Color.WHITE)
                        .separatorColor(R.color.colorPrimary)
                        .textColor(Color.BLACK)
                        .textSize(20)
                        .enableFocusability(false)
                        .wrapSelectorWheel(true)
                        .formatter(new NumberPicker.Formatter() {
                            @Override
                            public String format(int i) {
                                return i + (" kg");
                            }
                        })
                        .build();


                AlertDialog.Builder builder = new AlertDialog.Builder(BabyWeightActivity.this)
                        .setTitle("Choose")
                        .setView(numberPicker)
                        .setPositiveButton(BabyWeightActivity.this.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only OK stores the pick: choosing 7 shows "7 kg" and sets
                                // BABY_WEIGHT to "7"; closing the dialog any other way keeps the
                                // previous value.
                                txSetCount.setText(String.format("%s kg", String.valueOf(numberPicker.getValue())));
                                dialog.dismiss();
                                BABY_WEIGHT = String.valueOf(numberPicker.getValue());
                            }
                        });

                builder.show();
            }
        });


        rvOldData.setLayoutManager(new LinearLayoutManager(BabyWeightActivity.this));
        rvOldData.setHasFixedSize(true);

        String childName = FunctionsClass.getChildName();
        String childPhotoUrl = FunctionsClass.getChildPhotoUrl();


        // Shows the child name followed by "'s Weight".
        txBabyName.setText(String.format("%s's Weight", childName));

        // The photo is loaded at 100 by 100 and cut to a circle, with a round drawable of the
        // child name's first character shown while loading and on error.
        Glide.with(BabyWeightActivity.this)
                .load(childPhotoUrl)
                .error(TextDrawableFirstCharacter.imageRound(childName, 30))
                .placeholder(TextDrawableFirstCharacter.imageRound(childName, 30))
                .override(100, 100)
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(getApplicationContext()))
                .into(imgBaby);

        // Fetches the history once on create; later refreshes come only after a successful post.
        getBabyWeightDetails();

        imgSetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The date is checked before the weight, so with neither set only the date message
                // appears.
                if (dateFormat.equals("")) {
                    HelperClass.displayMessageOnScreen(BabyWeightActivity.this, "Please choose date", true);
                } else if (BABY_WEIGHT.equals("0")) {
                    HelperClass.displayMessageOnScreen(BabyWeightActivity.this, "Please select weight!", true);
                } else {
                    // amplitude code
                    Amplitude.getInstance().logEvent("B Baby Weight Updated");

                    BabyWeightHistoryPost babyWeightHistoryPost = new BabyWeightHistoryPost();
                    babyWeightHistoryPost.setChildId(childId);
                    babyWeightHistoryPost.setWeight(BABY_WEIGHT);
                    babyWeightHistoryPost.setHistory_date(dateFormat);

                    setBabyWeightDetails(babyWeightHistoryPost);
                }
            }
        });

        txDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cal = Calendar.getInstance();
                // The picker opens on today's date; Calendar.DATE is the day of the month.
                DatePickerDialog datePickerDialog = new DatePickerDialog(BabyWeightActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                        Calendar newDate = Calendar.getInstance();
                        // The listener's month is zero-based like Calendar's, so the three values
                        // are set unchanged; the time of day stays that of the current moment.
                        newDate.set(i, i1, i2);
                        // String.valueOf on the Date gives its toString text, which
                        // parseDateFormat turns into the string both shown and sent; the coloured
                        // icon marks that a date is now set.
                        txDate.setText(FunctionsClass.parseDateFormat(String.valueOf(newDate.getTime())));
                        dateFormat = FunctionsClass.parseDateFormat(String.valueOf(newDate.getTime()));
                        imgSetData.setImageResource(R.mipmap.ic_weight_add_color);
                    }
                }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));

                datePickerDialog.show();
            }
        });
    }


    /**
     * Shows the loader and sends an asynchronous request for childId's weight history. On any
     * response the loader is hidden, and a new BabyWeightListAdapter replaces the list only when
     * both the body and its history list are non-null; a null body, a null list or a failure leave
     * the current rows unchanged.
     */
    public void getBabyWeightDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        Retrofit retrofit = ApiClient.getClient(sessionManager);
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        Call<BabyWeightModel> call = apiService.getBabyWeightDetails(childId);
        call.enqueue(new Callback<BabyWeightModel>() {
            @Override
            public void onResponse(Call<BabyWeightModel> call, Response<BabyWeightModel> response) {
                rlLoader.setVisibility(View.GONE);
                if (response.body() != null) {
                    if (response.body().getBabyWeightHistoryList() != null) {

                        List<BabyWeightHistory> babyWeightHistoryList = response.body().getBabyWeightHistoryList();
                        rvOldData.setAdapter(new BabyWeightListAdapter(babyWeightHistoryList, BabyWeightActivity.this, sessionManager, childId));
                    }
                }
            }

            @Override
            public void onFailure(Call<BabyWeightModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);

            }
        });

    }


    /**
     * Posts one new weight entry while the loader is shown. On status 200 the inputs go back to
     * their unset values and the history is fetched again; that fetch hides the loader, so this
     * branch leaves it visible. Any other status, including other 2xx codes, or a failure only
     * hides the loader and keeps the picked date and weight so the user can try again.
     */
    public void setBabyWeightDetails(BabyWeightHistoryPost babyWeightHistoryList) {
        rlLoader.setVisibility(View.VISIBLE);
        Retrofit retrofit = ApiClient.getClient(sessionManager);
        ApiInterface apiService = retrofit.create(ApiInterface.class);
        Call<BabyWeightHistoryPost> call = apiService.postBabyHistoryWeightDetails(babyWeightHistoryList);
        call.enqueue(new Callback<BabyWeightHistoryPost>() {
            @Override
            public void onResponse(Call<BabyWeightHistoryPost> call, Response<BabyWeightHistoryPost> response) {
                if (response.code() == 200) {
                    // The reset values match the unset state that the add button checks for, so a
                    // second tap without new picks shows a message.
                    txDate.setText("DD/MM/YYYY");
                    dateFormat = "";
                    txSetCount.setText("0 kg");
                    BABY_WEIGHT = "0";
                    imgSetData.setImageResource(R.mipmap.ic_weight_add);
                    getBabyWeightDetails();
                } else {
                    rlLoader.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<BabyWeightHistoryPost> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Replaces the default back behaviour by opening BabyProfileActivity and finishing, without
     * calling super, so the activity is not just popped from the back stack.
     */
    @Override
    public void onBackPressed() {
        IntentFlow.from(BabyWeightActivity.this).to(BabyProfileActivity.class);
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
