/*
 * Shows the About layout with its title set from a string resource. Its only behavior is the
 * toolbar's back block, whose click closes the screen.
 */
package in.mirivex.babyonboard.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

/**
 * The About screen: app name, version and a short description. The toolbar's back block closes it.
 */
public class AboutApp extends AppCompatActivity {

    private LinearLayout toolbarFinish;
    private TextView toolbarTitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view has to be set first, because the findViewById calls below return null
        // without it.
        setContentView(R.layout.activity_about_app);

        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarTitle.setText(R.string.about_app_title);
        // finish() closes only this screen and sets no result for the caller.
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
