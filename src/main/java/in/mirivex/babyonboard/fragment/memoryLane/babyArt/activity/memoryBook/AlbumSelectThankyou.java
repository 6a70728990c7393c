/*
 * Shows a closing screen with three actions. The skip label and the back button both finish the
 * activity with a fade transition. The rate card hands off to FunctionsClass.rateApp. The refer
 * card opens ContactsDetailsActivity through IntentFlow and leaves this screen on the back stack.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.memoryBook;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.invite.family.activity.ContactsDetailsActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;

public class AlbumSelectThankyou extends AppCompatActivity {

    CardView rateUs,llReferParent;
    TextView tvSkip;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba_album_thank_you);
        sessionManager = new SessionManager(this);
        rateUs=(CardView)findViewById(R.id.rateUs);
        llReferParent=(CardView)findViewById(R.id.llReferParent);
        tvSkip=(TextView)findViewById(R.id.tvSkip);

        // Calling finish before overridePendingTransition makes the fade apply to this exit
        // instead of the default transition.
        tvSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            }
        });

        rateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionsClass.rateApp(AlbumSelectThankyou.this);
            }
        });
        llReferParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Unlike skip, this does not call finish, so returning from the contacts screen
               // lands back here.
               IntentFlow.from(AlbumSelectThankyou.this).to(ContactsDetailsActivity.class);
            }
        });
    }
    /**
     * Mirrors the skip handler so that both ways out use the same fade.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }
}
