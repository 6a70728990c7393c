/*
 * Lets the user type a question, pick hashtags from a fixed list, and publish it as a "QA" post
 * through the REST API. Selected tags live in a string kept through FunctionsClass, which is
 * cleared on entry and after a successful post. The publish click checks that the title and tag
 * string are non-empty, builds a PostQuestion and passes it to postQuestion. That method sends it
 * asynchronously and, on a 200 response, opens MainActivity on a new, cleared task.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.question.PostQuestion;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.question.PostQuestionDetails;
import in.mirivex.babyonboard.fragment.recomendations.adapter.HashTagsQuestionsAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddQuestionActivity extends AppCompatActivity {

    private TextView toolbarTitle, txHashTags;
    private EditText etQuestion;
    private RecyclerView rvQuestion;
    private Button btPublish;
    private LinearLayout toolbarFinish;
    private RelativeLayout rlLoader;
    private SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_add_question);
        sessionManager = new SessionManager(this);
        // Resets the stored tag string so the tag check at publish only sees tags picked on this
        // screen.
        FunctionsClass.putHashTagStrings("");

        etQuestion = findViewById(R.id.etQuestion);
        txHashTags = findViewById(R.id.txHashTags);
        rvQuestion = findViewById(R.id.rvQuestion);
        btPublish = findViewById(R.id.btPublish);
        rlLoader = findViewById(R.id.rlLoader);
        toolbarFinish = findViewById(R.id.toolbarFinish);

        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Add Question");
        // The return value is discarded here, so this call has no effect on the layout.
        calculateNoOfColumns(getApplicationContext());

        GridLayoutManager gridLayoutManager = new GridLayoutManager(AddQuestionActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        // Row direction with flex-start places tag chips left to right and wraps them onto new
        // lines.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager();
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvQuestion.setLayoutManager(flexboxLayoutManager);

        setHashTags();

        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleString = etQuestion.getText().toString().trim();
                String tagString = FunctionsClass.getHashTagStrings();
                // The first failing check shows its message and returns. A title of only spaces
                // fails, because it is trimmed first.
                if (titleString.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddQuestionActivity.this, "title cannot be empty!", true);
                    return;
                } else if (tagString.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddQuestionActivity.this, "Please choose atleast one tag", true);
                    return;
                } else {
                    PostQuestionDetails postQuestionDetails = new PostQuestionDetails();
                    postQuestionDetails.setTitle(titleString);

                    // The post type "QA" sets this payload apart from the "poll" payload; the tags
                    // go as the single string read from FunctionsClass.
                    PostQuestion postQuestion = new PostQuestion();
                    postQuestion.setPost_type("QA");
                    postQuestion.setPostQuestionDetails(postQuestionDetails);
                    postQuestion.setTags(tagString);
                    postQuestion(postQuestion);
                }

            }
        });
    }

    /**
     * Fills the tag list with the same 35 fixed labels as the poll screen and gives the adapter
     * the txHashTags view.
     */
    public void setHashTags() {
        ArrayList<String> stringList = new ArrayList<>();
        String[] names = {"0-3months", "3-6months", "6-12months",
                "12-18months", "18-24months", "2-3years", "3-4years", "4-5years", "5+years",
                "development", "babygear", "babyessentials", "travelwithbaby", "babywearing", "babybath",
                "diapering", "babyfood", "breastfeeding", "babygrowth", "learning",
                "health", "babyfashion", "organic", "toys", "baby",
                "toddler", "pacifiers", "safety", "playtime", "books",
                "accessories", "babyroom", "swings", "pottytraining",
                "activities"};
        Collections.addAll(stringList, names);
        HashTagsQuestionsAdapter hashTagsQuestionsAdapter = new HashTagsQuestionsAdapter(stringList, AddQuestionActivity.this, txHashTags);
        rvQuestion.setAdapter(hashTagsQuestionsAdapter);
    }

    /**
     * Converts the screen width from pixels to dp and divides by a 180 dp column, rounding down.
     * Example: 1080 px at density 3 gives 360 dp, and 360 / 180 gives 2. Narrow screens under 180
     * dp give 0.
     */
    public int calculateNoOfColumns(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float dpWidth = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        float dpi = dpWidth / density;
        float columnWidth = 180f;
        int noOfColumns = (int) (dpi / columnWidth);
        return noOfColumns;
    }

    /**
     * Shows the loader before the background call; the callbacks hide it again on both success and
     * failure.
     */
    public void postQuestion(PostQuestion postQuestion) {
        rlLoader.setVisibility(View.VISIBLE);
        Call<PostQuestion> call = ApiClient.getClient(sessionManager).create(ApiInterface.class).postQuestion(postQuestion);
        call.enqueue(new Callback<PostQuestion>() {
            @Override
            public void onResponse(Call<PostQuestion> call, Response<PostQuestion> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(response.code()));
                // Any status other than 200 only hides the loader and logs the code, so the form
                // stays filled and can be resent.
                if (response.code() == 200) {
                    Amplitude.getInstance().logEvent("B Add Question");
                    FunctionsClass.putHashTagStrings("");
                    // The rating-dialog branch differs only in adding ratingDialog=true to the
                    // bundle; both set POSITION 1 and clear the task so back does not return here.
                    if (FunctionsClass.showRatingDialogBox(2)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", 1);
                        bundle.putBoolean("ratingDialog", true);
                        IntentFlow.from(AddQuestionActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", 1);
                        IntentFlow.from(AddQuestionActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<PostQuestion> call, Throwable t) {
                // A failed call only hides the loader and logs the error, so the user stays on the
                // form.
                rlLoader.setVisibility(View.GONE);
                Log.d("Saca", String.valueOf(t));
            }
        });
    }
}
