/*
 * Shows the update alert screen. It lays out the alert and puts the user name held by
 * SessionManager into the txErrorName view. Each tap on the update button goes to
 * FunctionsClass.rateApp with this activity.
 */
package in.mirivex.babyonboard.activity.alertScreens;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.SessionManager;

public class UpdateAlertActivity extends Activity {

    private Button btUpdateNow;
    SessionManager sessionManager;
    private TextView txErrorName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_alert_update_app);

        sessionManager = new SessionManager(getApplicationContext());

        txErrorName = findViewById(R.id.txErrorName);
        btUpdateNow = findViewById(R.id.btUpdateNow);

        // If getUserName returns null, TextView.setText shows empty text rather than failing.
        txErrorName.setText(sessionManager.getUserName());

        btUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FunctionsClass.rateApp(UpdateAlertActivity.this);
            }
        });
    }
}
