/*
 * Lets the user write a poll question and its answer options, pick hashtags from a fixed list, and
 * publish the poll through the REST API. The selected tags are not held by this activity but in a
 * string kept through FunctionsClass, which is cleared on entry, after a successful post and on
 * back press. At publish the question, tag string and option fields are checked in order, the
 * non-empty options become PollAnswerDetails, and postPoll sends one PollModel asynchronously. A
 * 200 response sends the user to MainActivity on a new, cleared task.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.SocialDiary.data.extras.QuestionData;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.appPollOption.AddPollModel;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.poll.PollAnswerDetails;
import in.mirivex.babyonboard.database.models.postMethods.recomendations.poll.PollModel;
import in.mirivex.babyonboard.fragment.recomendations.adapter.HashTagsQuestionsAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPollActivity extends AppCompatActivity {

    /**
     * Rebuilt on every publish click with the trimmed text of all six option fields in fixed
     * order, including hidden ones, so index 0 is option one and index 1 is option two.
     */
    List<String> stringList;
    public EditText etOptionOne, etOptionTwo, etOptionThree, etOptionFour, etOptionFive, etOptionSix;
    private ScrollView scPolls;
    private LinearLayout liPolls, liPollsTwo, liPollsThree, liPollsFour;
    private ImageView imgUser;
    private TextView toolbarTitle, txHashTags, txAddOptions, txPollHashTags;
    private EditText etPollQuestion;
    private Button btAddOption, btPublish;
    private RecyclerView rvPolls;
    private LinearLayout toolbarFinish;
    private RelativeLayout rlLoader;

    SessionManager sessionManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_create_poll);
        sessionManager = new SessionManager(this);

        // Clears whatever tag string was stored before, so the tag check at publish starts from
        // empty for this screen.
        FunctionsClass.putHashTagStrings("");

        scPolls = findViewById(R.id.scPolls);
        liPolls = findViewById(R.id.liPolls);
        liPollsTwo = findViewById(R.id.liPollsTwo);
        imgUser = findViewById(R.id.imgUser);
        etPollQuestion = findViewById(R.id.etPollQuestion);
        txHashTags = findViewById(R.id.txHashTags);
        txAddOptions = findViewById(R.id.txAddOptions);
        liPollsFour = findViewById(R.id.liPollsFour);
        etOptionOne = findViewById(R.id.etOptionOne);
        etOptionTwo = findViewById(R.id.etOptionTwo);
        etOptionThree = findViewById(R.id.etOptionThree);
        etOptionFour = findViewById(R.id.etOptionFour);
        etOptionFive = findViewById(R.id.etOptionFive);
        etOptionSix = findViewById(R.id.etOptionSix);
        btAddOption = findViewById(R.id.btAddOption);
        txPollHashTags = findViewById(R.id.txPollHashTags);
        rvPolls = findViewById(R.id.rvPolls);
        btPublish = findViewById(R.id.btPublish);
        rlLoader = findViewById(R.id.rlLoader);
        toolbarFinish = findViewById(R.id.toolbarFinish);

        // The toolbar close button finishes the activity without clearing the stored tag string,
        // unlike onBackPressed.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });
        toolbarTitle = findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Create Poll");

        btPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh list on each click keeps options from an earlier failed attempt from
                // piling up.
                stringList = new ArrayList<String>();
                stringList.add(etOptionOne.getText().toString().trim());
                stringList.add(etOptionTwo.getText().toString().trim());
                stringList.add(etOptionThree.getText().toString().trim());
                stringList.add(etOptionFour.getText().toString().trim());
                stringList.add(etOptionFive.getText().toString().trim());
                stringList.add(etOptionSix.getText().toString().trim());

                String pollString = etPollQuestion.getText().toString().trim();
                String tagString = FunctionsClass.getHashTagStrings();
                // Checks run in a fixed order and the first one that fails shows its message and
                // returns, so no request is sent until the question, at least one tag, and options
                // one and two are all non-empty.
                if (pollString.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddPollActivity.this, "title cannot be empty!", true);
                    return;
                } else if (tagString.length() == 0) {
                    HelperClass.displayMessageOnScreen(AddPollActivity.this, "Please choose atleast one tag", true);
                    return;
                } else if (stringList.get(0).trim().length() == 0) {
                    HelperClass.displayMessageOnScreen(AddPollActivity.this, "Poll options cannot be empty!", true);
                    return;
                } else if (stringList.get(1).trim().length() == 0) {
                    HelperClass.displayMessageOnScreen(AddPollActivity.this, "Required atleast two poll options!", true);
                    return;
                } else {
                    Log.d("tags|tags|tags", tagString);
                    List<PollAnswerDetails> pollAnswerDetailsList = new ArrayList<>();
                    for (int i = 0; i < stringList.size(); i++) {
                        // Empty slots are skipped, so gaps between options are dropped. Example:
                        // options "Yes", "No", "", "Maybe", "", "" give three answers, "Yes",
                        // "No", "Maybe", in that order.
                        if (!stringList.get(i).equals("") && stringList.get(i) != null) {
                            PollAnswerDetails pollAnswerDetails = new PollAnswerDetails();
                            pollAnswerDetails.setTitle(stringList.get(i));
                            pollAnswerDetails.setDescription("");
                            pollAnswerDetails.setPic("");
                            pollAnswerDetails.setThumbnailUrl("");
                            pollAnswerDetailsList.add(pollAnswerDetails);
                        }
                    }
                    QuestionData questionData = new QuestionData();
                    questionData.setTitle(pollString);
                    questionData.setDescription("");
                    questionData.setPic("");

                    // The post type "poll" is what sets this payload apart from the "QA" payload
                    // sent by the question screen; description, picture and thumbnail fields are
                    // sent as empty strings.
                    PollModel pollModel = new PollModel();
                    pollModel.setPost_type("poll");
                    pollModel.setQuestionData(questionData);
                    pollModel.setTags(tagString);
                    pollModel.setPollAnswerDetails(pollAnswerDetailsList);
                    postPoll(pollModel);
                }
            }
        });

        GridLayoutManager gridLayoutManager = new GridLayoutManager(AddPollActivity.this, 1, GridLayoutManager.HORIZONTAL, false);
        // Only the flexbox manager is attached to the list; with row direction and flex-start it
        // places tag chips left to right and wraps them onto new lines.
        FlexboxLayoutManager staggeredGridLayoutManager = new FlexboxLayoutManager();
        staggeredGridLayoutManager.setFlexDirection(FlexDirection.ROW);
        staggeredGridLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        rvPolls.setLayoutManager(staggeredGridLayoutManager);
        // Runs after the layout manager is set, so the adapter is attached to a list that can
        // already lay itself out.
        setHashTags();

        btAddOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setViewsForPoll();
            }
        });
    }

    /**
     * Each Add Option click reveals the next hidden field. If options three to six start as GONE,
     * clicks one to three reveal three, four and five, and the fourth reveals six and hides the
     * button. Only GONE is tested, so a field set to INVISIBLE matches no branch.
     */
    public void setViewsForPoll() {
        if (etOptionThree.getVisibility() == View.GONE) {
            etOptionThree.setVisibility(View.VISIBLE);
        } else if ((etOptionThree.getVisibility() == View.VISIBLE) && (etOptionFour.getVisibility() == View.GONE)) {
            etOptionFour.setVisibility(View.VISIBLE);
        } else if ((etOptionThree.getVisibility() == View.VISIBLE) && (etOptionFour.getVisibility() == View.VISIBLE) && (etOptionFive.getVisibility() == View.GONE)) {
            etOptionFive.setVisibility(View.VISIBLE);
        } else if ((etOptionThree.getVisibility() == View.VISIBLE) && (etOptionFour.getVisibility() == View.VISIBLE) && (etOptionFive.getVisibility() == View.VISIBLE)) {
            // Six is the last field, so the button is hidden once it is shown.
            etOptionSix.setVisibility(View.VISIBLE);
            btAddOption.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the loader, then sends the poll on a background call; Retrofit runs the callbacks on
     * the main thread, so they can change views directly.
     */
    public void postPoll(PollModel pollModel) {
        rlLoader.setVisibility(View.VISIBLE);
        Call<PollModel> call = ApiClient.getClient(sessionManager).create(ApiInterface.class).postPoll(pollModel);
        call.enqueue(new Callback<PollModel>() {
            @Override
            public void onResponse(Call<PollModel> call, Response<PollModel> response) {
                rlLoader.setVisibility(View.GONE);
                // Only status 200 leads anywhere; any other code just hides the loader and leaves
                // the user on the form with their input intact.
                if (response.code() == 200) {
                    Amplitude.getInstance().logEvent("B Added Poll");
                    FunctionsClass.putHashTagStrings("");
                    // Both branches go to MainActivity with POSITION 1; they differ only in the
                    // extra ratingDialog flag added when showRatingDialogBox(2) returns true.
                    if (FunctionsClass.showRatingDialogBox(2)) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", 1);
                        bundle.putBoolean("ratingDialog", true);
                        // NEW_TASK together with CLEAR_TASK makes MainActivity the root of a fresh
                        // task, so back from there does not return to this form.
                        IntentFlow.from(AddPollActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putInt("POSITION", 1);
                        IntentFlow.from(AddPollActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<PollModel> call, Throwable t) {
                // On a network or parse failure the loader is hidden and the error is only logged,
                // so the user can press publish again.
                rlLoader.setVisibility(View.GONE);
                Log.d("sdcsc", String.valueOf(t));
            }
        });
    }

    /**
     * Fills the tag list with 35 fixed labels and gives the adapter the txHashTags view along with
     * them.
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
        HashTagsQuestionsAdapter hashTagsQuestionsAdapter = new HashTagsQuestionsAdapter(stringList, AddPollActivity.this, txHashTags);
        rvPolls.setAdapter(hashTagsQuestionsAdapter);
    }

    /**
     * Posts an AddPollModel without showing the loader or logging an analytics event. On 200 it
     * clears the stored tags and opens MainActivity the same way postPoll does, and a failure does
     * nothing.
     */
    public void addExtraPoll(AddPollModel addPollModel) {
        Call<AddPollModel> call = ApiClient.getClient(sessionManager).create(ApiInterface.class).postAddPoll(addPollModel);
        call.enqueue(new Callback<AddPollModel>() {
            @Override
            public void onResponse(Call<AddPollModel> call, Response<AddPollModel> response) {
                Log.d("sdcsc", String.valueOf(response.code()));
                if (response.code() == 200) {
                    FunctionsClass.putHashTagStrings("");
                    Bundle bundle = new Bundle();
                    bundle.putInt("POSITION", 1);
                    IntentFlow.from(AddPollActivity.this).with(bundle).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                    finish();
                }
            }

            @Override
            public void onFailure(Call<AddPollModel> call, Throwable t) {

            }
        });

    }

    /**
     * Clears the stored tag string on back, so the next screen that reads it does not see this
     * screen's selection.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        FunctionsClass.putHashTagStrings("");
        finish();
    }
}
