/*
 * Shows the invite share screen that ContactsDetailsActivity opens after a successful invite.
 * onCreate reads the header, share URL, message text and rating flag from the intent extras. It
 * shows the header and URL, and its icons share only the message text, to WhatsApp, to Facebook,
 * or through FunctionsClass.shareText with no target app. When the rating flag is set,
 * RatingDialogActivity is opened on top as soon as the screen is created.
 */
package in.mirivex.babyonboard.activity.invite.family.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.ratingDialog.RatingDialogActivity;

public class InviteShareDetails extends AppCompatActivity {
    private LinearLayout liInviteLink;
    private LinearLayout liToolBar;
    private ImageView imgBack;
    private TextView txDone;
    private ImageView imgAddFamily;
    private TextView txAddFamily;
    private TextView txShareMessage;
    private LinearLayout liShareApps;
    private LinearLayout liWhatsapp;
    private ImageView imgWhatsapp;
    private TextView txWhatsapp;
    private LinearLayout liFacebook;
    private ImageView imgFacebook;
    private TextView txFacebook;
    private LinearLayout liOthers;
    private ImageView imgOthers;
    private TextView txOthers;
    private TextView txBMMessage;
    private TextView txShareLink;
    /**
     * These defaults survive only when the intent has no extras at all. With extras present,
     * getString returns null for any key that is missing.
     */
    private String inviteHeader = "";
    /**
     * Stays false unless the bundle carries true. getBoolean also returns false when the key is
     * absent, as in ContactsDetailsActivity's branch that does not set it.
     */
    Boolean ratingDialog = false;
    private String textMessage = "";
    private String shareUrl = "";


    /**
     * Reads the extras before binding views so the header and URL can be set. RatingDialogActivity
     * is launched at the end of every onCreate call while the flag is true.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_share_details);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            inviteHeader = bundle.getString("inviteHeader");
            ratingDialog = bundle.getBoolean("ratingDialog");
            textMessage = bundle.getString("textMessage");
            shareUrl = bundle.getString("shareUrl");
        }
        liInviteLink = findViewById(R.id.liInviteLink);
        liToolBar = findViewById(R.id.liToolBar);
        imgBack = findViewById(R.id.imgBack);
        txDone = findViewById(R.id.txDone);
        imgAddFamily = findViewById(R.id.imgAddFamily);
        txAddFamily = findViewById(R.id.txAddFamily);
        txShareMessage = findViewById(R.id.txShareMessage);
        liShareApps = findViewById(R.id.liShareApps);
        liWhatsapp = findViewById(R.id.liWhatsapp);
        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        txWhatsapp = findViewById(R.id.txWhatsapp);
        liFacebook = findViewById(R.id.liFacebook);
        imgFacebook = findViewById(R.id.imgFacebook);
        txFacebook = findViewById(R.id.txFacebook);
        liOthers = findViewById(R.id.liOthers);
        imgOthers = findViewById(R.id.imgOthers);
        txOthers = findViewById(R.id.txOthers);
        txBMMessage = findViewById(R.id.txBMMessage);
        txShareLink = findViewById(R.id.txShareLink);
        //onClick listeners
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        txAddFamily.setText(inviteHeader);
        // The URL is only displayed. The shared text is textMessage, which is passed separately.
        txShareLink.setText(shareUrl);
        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the message with WhatsApp by its package name. The Facebook icon below
                // does the same with the Facebook app's package.
                FunctionsClass.shareTextOnSocialNetworks(InviteShareDetails.this, "com.whatsapp", textMessage);
            }
        });
        imgFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionsClass.shareTextOnSocialNetworks(InviteShareDetails.this, "com.facebook.katana", textMessage);
            }
        });
        imgOthers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionsClass.shareText(InviteShareDetails.this, textMessage);
            }
        });
        // Done only closes this screen, the same as the back arrow.
        txDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InviteShareDetails.this.finish();
            }
        });
        //for rating dialog
        if (ratingDialog)
            IntentFlow.from(InviteShareDetails.this).to(RatingDialogActivity.class);
    }
}
