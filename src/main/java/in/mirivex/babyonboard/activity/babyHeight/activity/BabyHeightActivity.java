/*
 * Records and lists one child's height. onCreate reads childId from the intent extras, shows the
 * child's name and photo from FunctionsClass, and loads the saved history into rvOldData through
 * getBabyHeightDetails. The user sets a date and a height in two dialogs, which fill dateFormat
 * and BABY_HEIGHT. The add icon checks both and posts them with setBabyHeightDetails, which on
 * status 200 resets both and loads the list again. Each request shows rlLoader, and both of its
 * callbacks hide it.
 */
package in.mirivex.babyonboard.activity.babyHeight.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import in.mirivex.babyonboard.activity.babyHeight.adapter.BabyHeightListAdapter;
import in.mirivex.babyonboard.activity.babyProfile.activity.BabyProfileActivity;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyHeight.BabyHeightHistory;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyHeight.BabyHeightModel;
import in.mirivex.babyonboard.database.models.postMethods.babyHeight.BabyHeightHistoryPost;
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

public class BabyHeightActivity extends AppCompatActivity {

    private LinearLayout toolbarFinish,liHeight,liHeightLatest;
    private SessionManager sessionManager;
    private TextView toolbarTitle,txBabyName,txHeightLatest,txDate,txSetCount;
    private ImageView imgBaby,imgSetData;
    private View vSeparatorThree;
    private RecyclerView rvOldData;
    /**
     * childId stays empty when the intent has no extras, and is null when extras exist without a
     * "childId" key. An empty dateFormat and a BABY_HEIGHT of "0" mean nothing has been picked
     * yet. The add icon tests exactly these values, and a save with status 200 puts them back.
     */
    private String childId = "",dateFormat = "",BABY_HEIGHT = "0";
    private RelativeLayout rlLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baby_height);

        sessionManager = new SessionManager(BabyHeightActivity.this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            childId = bundle.getString("childId");
        }
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarFinish = findViewById(R.id.toolbarFinish);
        toolbarTitle.setText("Height");

        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button hands BabyProfileActivity to IntentFlow, applies the fade and
                // finishes this activity; onBackPressed repeats the same steps.
                IntentFlow.from(BabyHeightActivity.this).to(BabyProfileActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        liHeight = findViewById(R.id.liHeight);
        imgBaby = findViewById(R.id.imgBaby);
        txBabyName = findViewById(R.id.txBabyName);
        txHeightLatest = findViewById(R.id.txHeightLatest);
        liHeightLatest = findViewById(R.id.liHeightLatest);
        txDate = findViewById(R.id.txDate);
        txSetCount = findViewById(R.id.txSetCount);
        imgSetData = findViewById(R.id.imgSetData);
        vSeparatorThree = findViewById(R.id.vSeparatorThree);
        rvOldData = findViewById(R.id.rvOldData);
        rlLoader = findViewById(R.id.rlLoader);

        txSetCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Range is 30 to 150 cm (a child from birth to the app's 5+ years) with a default of 50,
                // shown as "N cm". Because the minimum is above 0, a confirmed pick can never equal the "0" sentinel.
                final MaterialNumberPicker numberPicker  = new MaterialNumberPicker.Builder(BabyHeightActivity.this)
                        .minValue(30)
                        .maxValue(150)
                        .defaultValue(50)
                        .backgroundColor(Color.WHITE)
                        .separatorColor(R.color.colorPrimary)
                        .textColor(Color.BLACK)
                        .textSize(20)
                        .enableFocusability(false)
                        .wrapSelectorWheel(true)
                        .formatter(new NumberPicker.Formatter() {
                            @Override
                            public String format(int value) {
                                return value + " cm";
                            }
                        })
                        .build();

                AlertDialog.Builder builder = new AlertDialog.Builder(BabyHeightActivity.this)
                        .setTitle("Choose")
                        .setView(numberPicker)

                        .setPositiveButton(getString(android.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Both the label and BABY_HEIGHT read the picker at OK
                                        // time, e.g. stopping at 72 shows "72 cm" and stores "72".
                                        // There is no cancel button, so dismissing the dialog
                                        // another way keeps the earlier choice.
                                        txSetCount.setText(String.format("%s cm",String.valueOf(numberPicker.getValue())));
                                        dialog.dismiss();
                                        BABY_HEIGHT = String.valueOf(numberPicker.getValue());
                                    }
                                });

                builder.show();
            }
        });

        rvOldData.setLayoutManager(new LinearLayoutManager(this));
        // Declares that changes to the list's items do not change the RecyclerView's own size.
        rvOldData.setHasFixedSize(true);

        String babyName = FunctionsClass.getChildName();
        String photoURL = FunctionsClass.getChildPhotoUrl();
        txBabyName.setText(String.format("%s's Height",babyName));
        // The round first-letter drawable built from the child's name is shown while the photo
        // loads and also if loading fails. The result is scaled to 100 by 100 and passed through
        // GlideCircleTransform.
        Glide.with(this)
                .load(photoURL)
                .error(TextDrawableFirstCharacter.imageRound(babyName,30))
                .placeholder(TextDrawableFirstCharacter.imageRound(babyName,30))
                .override(100,100)
                .crossFade()
                .fitCenter()
                .bitmapTransform(new GlideCircleTransform(getApplicationContext()))
                .into(imgBaby);

        // History is requested once here; after that, only a save with status 200 requests it
        // again.
        getBabyHeightDetails();

        imgSetData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Date is checked before height, so with neither chosen only the date message
                // appears and no request is sent.
                if (dateFormat.equals("")){
                    HelperClass.displayMessageOnScreen(BabyHeightActivity.this,"Please choose date",true);
                    return;
                }
                else if (BABY_HEIGHT.equals("0")){
                    HelperClass.displayMessageOnScreen(BabyHeightActivity.this,"Please select height!",true);
                    return;
                }

                // The event is logged before the post is sent, so it is recorded even when the
                // save later fails.
                Amplitude.getInstance().logEvent("B Baby Height Updated");

                BabyHeightHistoryPost babyHeightHistory = new BabyHeightHistoryPost();
                babyHeightHistory.setChildId(childId);
                babyHeightHistory.setHeight(BABY_HEIGHT);
                babyHeightHistory.setHistory_date(dateFormat);

                setBabyHeightDetails(babyHeightHistory);
            }
        });

        txDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog always opens on today's date, not on a date picked earlier.
                final Calendar c = Calendar.getInstance();
                DatePickerDialog datePickerDialog = new DatePickerDialog(BabyHeightActivity.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        Calendar cl = Calendar.getInstance();
                        // DatePicker months are zero-based like Calendar's, so month is passed as
                        // is; the time of day stays the current time.
                        cl.set(year, month, dayOfMonth);
                        // The chosen day's Date.toString text goes through
                        // FunctionsClass.parseDateFormat. The same result is both shown and kept
                        // in dateFormat for the post.
                        txDate.setText(FunctionsClass.parseDateFormat(String.valueOf(cl.getTime())));
                        dateFormat = FunctionsClass.parseDateFormat(String.valueOf(cl.getTime()));
                        // The coloured icon marks that a date is set; picking a height alone does
                        // not change it.
                        imgSetData.setImageResource(R.mipmap.ic_weight_add_color);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
    }

    /**
     * Asks for childId's height history. When the body and its list are non-null, it sets a new
     * BabyHeightListAdapter over the list, replacing any earlier adapter. With a null body or list
     * the old rows stay, and a failure only hides the loader, with no message.
     */
    public void getBabyHeightDetails(){
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        apiInterface.getBabyHeightDetails(childId).enqueue(new Callback<BabyHeightModel>() {
            @Override
            public void onResponse(Call<BabyHeightModel> call, Response<BabyHeightModel> response) {
                rlLoader.setVisibility(View.GONE);

                if (response.body() != null && response.body().getBabyHeightHistoryList() != null){
                    List<BabyHeightHistory> babyHeightHistories = response.body().getBabyHeightHistoryList();
                    BabyHeightListAdapter babyHeightListAdapter = new BabyHeightListAdapter(babyHeightHistories,
                            BabyHeightActivity.this,sessionManager,childId);
                    rvOldData.setAdapter(babyHeightListAdapter);
                }
            }

            @Override
            public void onFailure(Call<BabyHeightModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Posts one record built by the add icon. Only status 200 clears the inputs and reloads. Any
     * other code or a failure just hides the loader, so the picked date and height remain for
     * another try.
     */
    public void setBabyHeightDetails(BabyHeightHistoryPost babyHeightHistory){
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        apiInterface.postBabyHistoryHeightDetails(babyHeightHistory).enqueue(new Callback<BabyHeightHistoryPost>() {
            @Override
            public void onResponse(Call<BabyHeightHistoryPost> call, Response<BabyHeightHistoryPost> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("asads",String.valueOf(response.code()));
                if (response.code() == 200){
                    // Puts back the placeholder texts, the empty date, the "0" height and the
                    // plain icon, so the next add needs both values picked again.
                    txDate.setText("DD/MM/YYYY");
                    dateFormat = "";
                    txSetCount.setText("0 cm");
                    BABY_HEIGHT = "0";
                    imgSetData.setImageResource(R.mipmap.ic_weight_add);
                    // Reloading builds a fresh adapter, so the list shows whatever the server now
                    // returns.
                    getBabyHeightDetails();
                }
            }

            @Override
            public void onFailure(Call<BabyHeightHistoryPost> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the default handling never runs. Like the close button it
        // goes through IntentFlow, but it finishes before the transition is set.
        IntentFlow.from(BabyHeightActivity.this).to(BabyProfileActivity.class);
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
