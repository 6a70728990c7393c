/*
 * Runs the rating prompt as a two-step screen: a rating block with a star bar, a feedback field,
 * Submit and Not now, and a store block that stays hidden until a high rating is sent. Submit goes
 * through submitRating, which checks the stars, sends the requests and then either swaps the
 * blocks or closes the screen. The store button calls FunctionsClass.rateApp and then closes,
 * while Not now and No thanks only close.
 */
package in.mirivex.babyonboard.helper.ratingDialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserFeedBack;
import in.mirivex.babyonboard.database.models.postMethods.userProfile.UpdateUserRating;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.rest.API.User;

/**
 * Asks the user to rate the app with stars and an optional feedback text. Both go to the server.
 * A rating of 4 or 5 stars then offers the store page; a lower one just thanks the user.
 */
public class RatingDialogActivity extends AppCompatActivity {

    private LinearLayout liRateBlock, liPlayStoreBlock;
    private RatingBar rbRating;
    private EditText etFeedback;
    private Button btSubmit, btNotNow, btRatePlayStore, btNoThanks;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating_dialog);

        liRateBlock = (LinearLayout) findViewById(R.id.liRateBlock);
        liPlayStoreBlock = (LinearLayout) findViewById(R.id.liPlayStoreBlock);
        rbRating = (RatingBar) findViewById(R.id.rbRating);
        etFeedback = (EditText) findViewById(R.id.etFeedback);
        btSubmit = (Button) findViewById(R.id.btSubmit);
        btNotNow = (Button) findViewById(R.id.btNotNow);
        btRatePlayStore = (Button) findViewById(R.id.btRatePlayStore);
        btNoThanks = (Button) findViewById(R.id.btNoThanks);

        btSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitRating();
            }
        });

        btNotNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btRatePlayStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionsClass.rateApp(RatingDialogActivity.this);
                finish();
            }
        });

        btNoThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Sends the star rating, and the feedback when some was typed. Both requests are
     * fire-and-forget, so the screen moves on without waiting for the server.
     */
    public void submitRating() {
        // The cast drops any fraction, so if the bar allows half stars, 3.5 is sent as 3 and 0.5
        // becomes 0, which counts as no rating.
        int rating = (int) rbRating.getRating();
        // Trimming makes a field with only spaces count as empty, so no feedback request is sent
        // for it.
        String feedback = etFeedback.getText().toString().trim();

        // Zero stars means nothing was chosen: the screen stays open and nothing is sent.
        if (rating == 0) {
            HelperClass.displayMessageOnScreen(RatingDialogActivity.this, "Please choose a rating!", true);
            return;
        }

        UpdateUserRating updateUserRating = new UpdateUserRating();
        updateUserRating.setRating(rating);
        // The application context is passed rather than the activity, which may finish right after
        // this call.
        User.updateUserRating(getApplicationContext(), updateUserRating);

        // The feedback request is sent only alongside a valid rating, never on its own.
        if (feedback.length() != 0) {
            UpdateUserFeedBack updateUserFeedBack = new UpdateUserFeedBack();
            updateUserFeedBack.setFeedback(feedback);
            User.updateUserFeedBack(getApplicationContext(), updateUserFeedBack);
        }

        // The threshold is inclusive: 4 or 5 stars lead to the store block, while 3 or fewer show
        // the thanks message and close.
        if (rating >= 4) {
            // Both blocks live in the same layout, so the activity stays open and now waits on
            // btRatePlayStore or btNoThanks.
            liRateBlock.setVisibility(View.GONE);
            liPlayStoreBlock.setVisibility(View.VISIBLE);
        } else {
            HelperClass.displayMessageOnScreen(RatingDialogActivity.this, "Thank you for your feedback!", false);
            finish();
        }
    }
}
