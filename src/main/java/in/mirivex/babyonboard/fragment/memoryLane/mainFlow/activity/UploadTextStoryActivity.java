/*
 * Collects a title and message for a text story and posts it for the child stored in preferences
 * under AppConstants.CHILD_ID. The publish button validates the trimmed fields, builds the upload
 * model and calls uploadTextStory, which shows a loader while the request runs. On success the
 * task is cleared and MainActivity restarted, with a ratingDialog flag when
 * FunctionsClass.showRatingDialogBox(2) returns true. The notify extra decides whether closing
 * through the toolbar or the back button restarts MainActivity or just finishes.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity;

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

import in.mirivex.babyonboard.AppConstants;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDairyUploadPostModel;
import in.mirivex.babyonboard.database.models.postMethods.babyDiary.uploadPost.BabyDiaryPostParameters;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.RememberPreferences;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadTextStoryActivity extends AppCompatActivity {

    private EditText etTile, etMessage;
    private Button btPublish;
    private TextView toolbarTitle;
    private LinearLayout toolbarFinish;
    private SessionManager sessionManager;
    private RelativeLayout rlLoader;
    /**
     * Taken from the notify extra; when true, leaving the screen restarts MainActivity instead of
     * only finishing.
     */
    private Boolean notify = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upload_text_story);

        sessionManager = new SessionManager(this);
        // Called with an empty string here on entry and again in onBackPressed.
        FunctionsClass.putHashTagStrings("");

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            notify = bundle.getBoolean("notify");
        }

        etTile = findViewById(R.id.etTile);
        etMessage = findViewById(R.id.etMessage);
        btPublish = findViewById(R.id.btPublish);
        rlLoader = findViewById(R.id.rlLoader);

        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarFinish = findViewById(R.id.toolbarFinish);
        toolbarTitle.setText("Add Text Story");
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack();
            }
        });

        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are trimmed, so whitespace-only input is rejected as empty. The title is
                // checked before the message, so only one error shows at a time.
                String title = etTile.getText().toString().trim();
                String message = etMessage.getText().toString().trim();
                if (title.length() == 0) {
                    HelperClass.displayMessageOnScreen(UploadTextStoryActivity.this, "title cannot be empty!", true);
                } else if (message.length() == 0) {
                    HelperClass.displayMessageOnScreen(UploadTextStoryActivity.this, "message cannot be empty!", true);

                } else {
                    BabyDiaryPostParameters babyDiaryPostParameters = new BabyDiaryPostParameters();
                    babyDiaryPostParameters.setDescription(message);
                    babyDiaryPostParameters.setTitle(title);

                    // An empty string is used when no child ID is stored.
                    String childID = RememberPreferences.getString(AppConstants.CHILD_ID, "");
                    BabyDairyUploadPostModel babyDairyUploadPostModel = new BabyDairyUploadPostModel();
                    babyDairyUploadPostModel.setChild_id(childID);
                    // Text stories carry no tags, and the title and message go into the nested
                    // parameters object.
                    babyDairyUploadPostModel.setPost_type("text-story");
                    babyDairyUploadPostModel.setTags("");
                    babyDairyUploadPostModel.setBabyDiaryPostParametersList(babyDiaryPostParameters);

                    Amplitude.getInstance().logEvent("B Adding a Text Story");
                    uploadTextStory(babyDairyUploadPostModel);
                }//end of else
            }
        });
    }

    private void uploadTextStory(BabyDairyUploadPostModel babyDairyUploadPostModel) {
        // The loader is hidden at the start of both callbacks, so it does not stay up after the
        // request ends.
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<BabyDairyUploadPostModel> call = apiService.postBabyDiaryTextStory(babyDairyUploadPostModel);
        call.enqueue(new Callback<BabyDairyUploadPostModel>() {
            @Override
            public void onResponse(Call<BabyDairyUploadPostModel> call, Response<BabyDairyUploadPostModel> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(response.code()));
                // Only a 200 leaves the screen; any other status just hides the loader and keeps
                // the user here with the entered text.
                if (response.code() == 200) {
                    Amplitude.getInstance().logEvent("B Added a Text Story");
                    if (FunctionsClass.showRatingDialogBox(2)) {
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("ratingDialog", true);
                        // NEW_TASK with CLEAR_TASK discards the existing back stack so
                        // MainActivity becomes the only activity; the ratingDialog extra is set
                        // only in this branch.
                        IntentFlow.from(UploadTextStoryActivity.this)
                                .with(bundle)
                                .flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                .to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    } else {
                        IntentFlow.from(UploadTextStoryActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                } //end of if
            }

            @Override
            public void onFailure(Call<BabyDairyUploadPostModel> call, Throwable t) {
                Log.d("sdcsc", String.valueOf(t));
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(UploadTextStoryActivity.this, "Could not publish story. Please try again!", true);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; callBack then calls finish again
        // and, with notify set, also starts MainActivity.
        super.onBackPressed();
        FunctionsClass.putHashTagStrings("");
        callBack();
    }

    /**
     * Shared exit path for the toolbar close and the back button. With notify set it restarts
     * MainActivity in a cleared task; otherwise it only finishes with a fade.
     */
    public void callBack() {
        if (notify) {
            IntentFlow.from(UploadTextStoryActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }
}
