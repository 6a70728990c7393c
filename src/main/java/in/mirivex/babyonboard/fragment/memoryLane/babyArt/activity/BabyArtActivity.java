/*
 * Entry screen for baby art with two tiles, collage and photo album. Each tile opens
 * AlbumSelectSampleThemes with the matching albumType through IntentFlow and closes this screen.
 * The toolbar finish view and back both simply close it with a fade.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.helper.IntentFlow;

public class BabyArtActivity extends AppCompatActivity {
    RelativeLayout rlCollage, rlPhotoAlbum;
    TextView toolbarTitle;
    LinearLayout toolbarFinish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba_main_activity);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        rlCollage = (RelativeLayout) findViewById(R.id.rlCollage);
        rlPhotoAlbum = (RelativeLayout) findViewById(R.id.rlPhotoAlbum);
        toolbarTitle.setText("Baby Art");

        rlCollage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGetThemes("collage");
            }
        });
        rlPhotoAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGetThemes("photoAlbum");
            }
        });

        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                finish();
            }
        });
    }

    /**
     * Passes the type under "albumType"; both "collage" and "photoAlbum" are values
     * AlbumSelectSampleThemes.setupRecyclerView handles. Finishing here matters because that
     * screen starts a new BabyArtActivity when the user goes back.
     */
    public void openGetThemes(String type) {
        Bundle conData = new Bundle();
        conData.putString("albumType", type);
        IntentFlow.from(BabyArtActivity.this)
                .with(conData).to(AlbumSelectSampleThemes.class);
        finish();
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
    }

    /**
     * super is not called; back only closes this screen with a fade transition.
     */
    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        finish();
    }
}
