/*
 * Adds one new option to an existing poll, identified by the postId extra from the launching
 * intent. The button handler trims and validates the option text, wraps it in an
 * AddPollOptionDetails inside an AddPollModel and hands it to addExtraPoll, which posts it through
 * the Retrofit client. A 200 response logs an analytics event, clears the shared hashtag string
 * and restarts MainActivity at position 1 in a fresh task. Any other outcome only hides the loader
 * and leaves the user on this screen.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.appPollOption.AddPollModel;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.appPollOption.AddPollOptionDetails;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddExtraPoll extends AppCompatActivity {

    private TextView toolbarTitle;

    private LinearLayout toolbarFinish;

    private SessionManager sessionManager;

    private Button btAddPoll;

    private EditText etAddPoll;

    /**
     * Id of the poll that receives the option; it is null when the intent carries no such extra.
     */
    private String postId;

    private RelativeLayout rlLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_add_extra_poll);

        sessionManager = new SessionManager(this);

        // Clears the shared hashtag string when the screen opens, as is done again after a
        // successful post.
        FunctionsClass.putHashTagStrings("");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            postId = bundle.getString("postId");
        }

        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Add Extra Poll");

        etAddPoll = (EditText) findViewById(R.id.etAddPoll);
        btAddPoll = (Button) findViewById(R.id.btAddPoll);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        btAddPoll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String strPoll = etAddPoll.getText().toString().trim();

                // Whitespace-only text trims to empty and is rejected before any request is made.
                if (strPoll.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddExtraPoll.this,
                            "poll cannot be empty!", true);
                } else {

                    AddPollOptionDetails addPollOptionDetails = new AddPollOptionDetails();
                    addPollOptionDetails.setTitle(strPoll);
                    // Only the title comes from the user; thumbnail, description and picture are
                    // sent as empty strings.
                    addPollOptionDetails.setThumbnailUrl("");
                    addPollOptionDetails.setDescription("");
                    addPollOptionDetails.setPic("");

                    AddPollModel addPollModel = new AddPollModel();
                    // The option goes to poll postId with post type "poll".
                    addPollModel.setPost_type("poll");
                    addPollModel.setPost_id(postId);
                    addPollModel.setAddPollOptionDetails(addPollOptionDetails);

                    addExtraPoll(addPollModel);

                }

            }
        });

    }

    public void addExtraPoll(AddPollModel addPollModel) {

        // The loader overlay stays visible until one of the callbacks hides it.
        rlLoader.setVisibility(View.VISIBLE);

        Call<AddPollModel> call = ApiClient.getClient(sessionManager).create(ApiInterface.class)
                .postAddPoll(addPollModel);

        call.enqueue(new Callback<AddPollModel>() {
            @Override
            public void onResponse(Call<AddPollModel> call, Response<AddPollModel> response) {

                rlLoader.setVisibility(View.GONE);

                Log.d("sdcsc", String.valueOf(response.code()));

                // Only status 200 counts as success; other statuses show no message and keep the
                // entered text for another try.
                if (response.code() == 200) {

                    //report : Amplitude report creation
                    Amplitude.getInstance().logEvent("B Added Poll Option");

                    FunctionsClass.putHashTagStrings("");

                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", 1);

                    // POSITION 1 goes to MainActivity in the bundle, and the new cleared task
                    // means back does not lead to this screen again.
                    IntentFlow.from(AddExtraPoll.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    finish();

                }
            }

            @Override
            public void onFailure(Call<AddPollModel> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
            }
        });

    }

}
