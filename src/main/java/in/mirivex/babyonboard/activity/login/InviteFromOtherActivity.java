/*
 * Shown to a user who signed up through an invitation. It fetches the children, followers and user
 * records linked to the stored phone number, then shows one or two children with their names and
 * round avatars above a "following" heading. Skip logs an analytics event and opens MainActivity
 * as a new task, clearing the old one. Add child opens AddNewBabyActivity. A loader overlay covers
 * the screen while the request runs and is hidden when it either succeeds or fails.
 */
package in.mirivex.babyonboard.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amplitude.api.Amplitude;
import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.babyProfile.activity.AddNewBabyActivity;
import in.mirivex.babyonboard.database.modelsOld.ChildModel;
import in.mirivex.babyonboard.database.modelsOld.FollowerModel;
import in.mirivex.babyonboard.database.modelsOld.Followers;
import in.mirivex.babyonboard.database.modelsOld.UserModel;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.glideTransforms.GlideCircleTransform;
import in.mirivex.babyonboard.helper.textDrawable.TextDrawableFirstCharacter;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteFromOtherActivity extends AppCompatActivity {

    /**
     * Provides the phone number for the lookup and is passed to ApiClient when the client is
     * built.
     */
    private SessionManager sessionManager;
    private Button btAddChild;
    private Button btSkip;

    /**
     * The container for the second child's slot, hidden when only one child is returned.
     */
    private LinearLayout liBabyTwo;
    private ImageView imgBabyOne;
    private ImageView imgBabyTwo;
    private TextView txBabyOne;
    private TextView txBabyTwo;
    private TextView txUserName;
    private RelativeLayout rlLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_from_other);
        sessionManager = new SessionManager(InviteFromOtherActivity.this);

        btAddChild = (Button) findViewById(R.id.btAddChild);
        btSkip = (Button) findViewById(R.id.btSkip);
        liBabyTwo = (LinearLayout) findViewById(R.id.liBabyTwo);
        imgBabyOne = (ImageView) findViewById(R.id.imgBabyOne);
        imgBabyTwo = (ImageView) findViewById(R.id.imgBabyTwo);
        txBabyOne = (TextView) findViewById(R.id.txBabyOne);
        txBabyTwo = (TextView) findViewById(R.id.txBabyTwo);
        txUserName = (TextView) findViewById(R.id.txUserName);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        btSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Amplitude.getInstance().logEvent("B SignUp Invited User");
                // NEW_TASK together with CLEAR_TASK clears the back stack, so pressing back from
                // MainActivity cannot return to this screen.
                IntentFlow.from(InviteFromOtherActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });

        btAddChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No task flags are set here, so finish() is what removes this screen from the
                // back stack.
                IntentFlow.from(InviteFromOtherActivity.this).to(AddNewBabyActivity.class);
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });
        // Runs after all the views are bound, because the response callback writes into them.
        getBabyDetails();
    }

    /**
     * Makes an asynchronous request. Retrofit on Android delivers the callbacks on the main
     * thread, so they can update views directly.
     */
    public void getBabyDetails() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        // Looks up the data by the phone number stored in the session, with the second argument
        // fixed to "true".
        Call<FollowerModel> call = apiService.getDataIfInviteFromOthers(sessionManager.getUserPhone(), "true");

        call.enqueue(new Callback<FollowerModel>() {
            @Override
            public void onResponse(Call<FollowerModel> call, Response<FollowerModel> response) {
                // The loader is hidden before the null check, so an empty body still removes it.
                rlLoader.setVisibility(View.GONE);
                if (response.body() == null) {
                    return;
                }

                List<ChildModel> myBabyList = response.body().getChild();
                List<Followers> myFollowers = response.body().getFollower();
                List<UserModel> usersModel = response.body().getUser();

                Log.d("saxas", String.valueOf(myBabyList.size()));
                Log.d("saxas", String.valueOf(myFollowers.size()));

                // Exactly one child hides the second slot. Any other count fills the first two
                // slots, and the heading shows the full count. For example, with three children
                // two avatars appear and the text reads "You are now following 3 children of …".
                if (myBabyList.size() == 1) {
                    txBabyTwo.setVisibility(View.GONE);
                    imgBabyTwo.setVisibility(View.GONE);
                    liBabyTwo.setVisibility(View.GONE);

                    String name = myBabyList.get(0).getName();
                    txBabyOne.setText(name);
                    // Loads the thumbnail into a circle. While it loads, or if it fails, a
                    // drawable built from the child's name is shown in its place.
                    Glide.with(InviteFromOtherActivity.this).load(myBabyList.get(0).getThumbnailUrl()).error(TextDrawableFirstCharacter.imageRound(name, 30)).placeholder(TextDrawableFirstCharacter.imageRound(name, 30)).crossFade().fitCenter().bitmapTransform(new GlideCircleTransform(getApplicationContext())).into(imgBabyOne);
                    // In the one-child case, the heading names the first user record.
                    txUserName.setText(String.format("You are now following 1 children of %s", usersModel.get(0).getName()));

                } else {

                    String nameOne = myBabyList.get(0).getName();
                    String nameTwo = myBabyList.get(1).getName();
                    txBabyOne.setText(nameOne);
                    txBabyTwo.setText(nameTwo);

                    Glide.with(InviteFromOtherActivity.this).load(myBabyList.get(0).getThumbnailUrl()).error(TextDrawableFirstCharacter.imageRound(nameOne, 30)).placeholder(TextDrawableFirstCharacter.imageRound(nameOne, 30)).crossFade().fitCenter().bitmapTransform(new GlideCircleTransform(getApplicationContext())).into(imgBabyOne);
                    Glide.with(InviteFromOtherActivity.this).load(myBabyList.get(1).getThumbnailUrl()).error(TextDrawableFirstCharacter.imageRound(nameTwo, 30)).placeholder(TextDrawableFirstCharacter.imageRound(nameTwo, 30)).crossFade().fitCenter().bitmapTransform(new GlideCircleTransform(getApplicationContext())).into(imgBabyTwo);
                    // The count is joined into the format string before formatting, and %s is
                    // filled with the first follower's follower name.
                    txUserName.setText(String.format("You are now following " + String.valueOf(myBabyList.size()) + " children of %s", myFollowers.get(0).getFollowerName()));
                }
            }

            @Override
            public void onFailure(Call<FollowerModel> call, Throwable t) {
                // On failure the loader is the only thing changed, so the views keep whatever
                // content the layout gave them.
                rlLoader.setVisibility(View.GONE);
            }
        });
    }
}
