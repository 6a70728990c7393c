/*
 * Shows the Baby Miles rewards screen: a header card filled from values held by FunctionsClass, a
 * horizontal list of reward products and a vertical FAQ list, both filled from one getBabyMiles
 * request. The product adapter is handed the header views, the loader and the shared Glide
 * manager. Leaving the screen depends on that header: if the shown description no longer equals
 * the stored one, MainActivity opens in a cleared task with POSITION 2. Otherwise callBack closes
 * the screen, reopening MainActivity first only when the screen was launched from a notification.
 */
package in.mirivex.babyonboard.activity.milesRewards.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.milesRewards.adapter.FAQsListAdapter;
import in.mirivex.babyonboard.activity.milesRewards.adapter.MilesRewardsListAdapter;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.MilesRewardsModel;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.faq.MilesQandA;
import in.mirivex.babyonboard.database.models.getMethods.MilesRewards.response.product.MilesProducts;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MilesRewardsActivity extends AppCompatActivity {

    private RecyclerView rvMilesRewards;
    private RecyclerView rvFaq;
    private LinearLayout toolbarFinish;
    private ImageView imgReward;
    private TextView txRewardHeader;
    private TextView txRewardDesc;
    private TextView toolbarTitle;
    private SessionManager sessionManager;
    private RelativeLayout rlLoader;
    /**
     * False unless the launching intent carries notify set to true; a missing extras bundle or key
     * keeps it false.
     */
    private Boolean notify = false;
    /**
     * One Glide manager tied to this activity, used for the header image and passed to the product
     * adapter.
     */
    RequestManager mRequestManager;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_miles_rewards);
        sessionManager = new SessionManager(MilesRewardsActivity.this);
        mRequestManager = Glide.with(MilesRewardsActivity.this);

        //notify is instance of object,that is true is activity came from notification
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            notify = extra.getBoolean("notify");
        }

        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarFinish = findViewById(R.id.toolbarFinish);
        toolbarTitle.setText("Baby Miles Rewards");

        toolbarFinish.setOnClickListener(view -> backFunction());

        rvMilesRewards = findViewById(R.id.rvMilesRewards);
        rvFaq = findViewById(R.id.rvFaq);
        imgReward = findViewById(R.id.imgReward);
        txRewardDesc = findViewById(R.id.txRewardDesc);
        txRewardHeader = findViewById(R.id.txRewardHeader);

        rlLoader = findViewById(R.id.rlLoader);

        // Products scroll horizontally, FAQs vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MilesRewardsActivity.this, LinearLayoutManager.HORIZONTAL, false);
        rvMilesRewards.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(MilesRewardsActivity.this, LinearLayoutManager.VERTICAL, false);
        rvFaq.setLayoutManager(linearLayoutManager1);

        // Header reads title, dash, count and BM; a title "Gold" with count 500 gives "Gold - 500
        // BM".
        txRewardHeader.setText(FunctionsClass.getMilesRewardsTitle() + " - " +FunctionsClass.getMilesRewardsCount() + " BM");
        txRewardDesc.setText(FunctionsClass.getMilesRewardsDescription());

        // The last argument is a round text drawable built from "MILES" at size 30, passed to
        // loadImage with the stored image URL.
        FunctionsClass.loadImage(this,mRequestManager,FunctionsClass.getMilesRewardsImageUrl(),imgReward, TextDrawableFirstCharacter.imageRound("MILES",30));
        
        getRewardsDetails();

    }

    /**
     * Shows the loader, fetches products and FAQs in one call, and hides the loader first in both
     * callbacks so it never stays up.
     */
    public void getRewardsDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService =
                ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<MilesRewardsModel> call = apiService.getBabyMiles();

        call.enqueue(new Callback<MilesRewardsModel>() {
            @Override
            public void onResponse(Call<MilesRewardsModel> call, Response<MilesRewardsModel> response) {
                rlLoader.setVisibility(View.GONE);
                MilesRewardsModel miles = response.body();
                // error responses carry no body
                if (miles == null) {
                    return;
                }
                // A present body is expected to hold the data object; both lists are read from it.
                List<MilesProducts> milesProducts = miles.getMilesRewardsData().getMilesProductsList();
                /**
                 * Setting data to horizontal recylerview
                 */
                rvMilesRewards.setAdapter(new MilesRewardsListAdapter(milesProducts, MilesRewardsActivity.this, sessionManager, rlLoader, txRewardHeader, txRewardDesc, imgReward,mRequestManager));
                /**
                 * Setting data to vertical recyclerview
                 */
                List<MilesQandA> q = miles.getMilesRewardsData().getMilesQandAList();
                rvFaq.setAdapter(new FAQsListAdapter(q, MilesRewardsActivity.this));
            }

            @Override
            public void onFailure(Call<MilesRewardsModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });

    }


    @Override
    public void onBackPressed() {
        backFunction();
    }


    /**
     * when toolbar back-button is pressed
     */
    public void backFunction() {
        // Compares against the trimmed text on screen; the product adapter holds txRewardDesc, so
        // any change to that text sends back to MainActivity instead of simply closing.
        if(!FunctionsClass.getMilesRewardsDescription().equals(txRewardDesc.getText().toString().trim())){
            Bundle extra = new Bundle();
            extra.putInt("POSITION",2);
            // Clears the task and opens MainActivity with POSITION set to 2 in its extras.
            IntentFlow.from(this).with(extra).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }else{
            callBack();
        }
    }


    /**
     * callback method
     */
    public void callBack() {
        if (notify) {
            //if came from notification
            IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }

}
