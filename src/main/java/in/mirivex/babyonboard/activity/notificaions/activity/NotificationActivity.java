/*
 * Shows the user's notifications in a RecyclerView, with the data fetched from the API each time
 * the activity is created. A loader overlay stays visible while the request runs. A message is
 * shown when the server returns an empty list. The "notify" extra changes how the screen closes:
 * when it is set, leaving starts MainActivity as a new task, and otherwise the activity just
 * finishes. The toolbar back button and the system back button both use the same close path.
 */
package in.mirivex.babyonboard.activity.notificaions.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.notificaions.adapter.NotificationsListAdapter;
import in.mirivex.babyonboard.database.models.getMethods.notification.NotificationData;
import in.mirivex.babyonboard.database.models.getMethods.notification.NotificationModel;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationActivity extends AppCompatActivity {
    private RecyclerView rvNotifications;
    /**
     * False unless the starting intent carries a true "notify" extra.
     */
    private Boolean notify = false;
    private SessionManager sessionManager;
    private RelativeLayout rlLoader;
    private LinearLayout toolbarFinish;
    private TextView toolbarTitle, txNotifyMessage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_notifications);
        sessionManager = new SessionManager(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getBoolean gives false when the key is absent.
            notify = extras.getBoolean("notify");
        }
        txNotifyMessage = (TextView) findViewById(R.id.txNotifyMessage);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);
        rvNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
        rvNotifications.setLayoutManager(new LinearLayoutManager(NotificationActivity.this));
        // Tells RecyclerView that its own size does not change with the adapter contents.
        rvNotifications.setHasFixedSize(true);
        toolbarFinish = (LinearLayout) findViewById(R.id.toolbarFinish);
        toolbarFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack();
            }
        });
        toolbarTitle = (TextView) findViewById(R.id.toolbarTitle);
        toolbarTitle.setText("Notifications");
        getUserNotification();
    }

    /**
     * Runs the request on Retrofit's background thread. The callbacks run on the main thread, so
     * they can touch the views directly.
     */
    private void getUserNotification() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<NotificationModel> call = apiInterface.getNotifications();
        call.enqueue(new Callback<NotificationModel>() {
            @Override
            public void onResponse(Call<NotificationModel> call, Response<NotificationModel> response) {
                // The loader is hidden on every response, including error codes. Only a 200 fills
                // the list.
                rlLoader.setVisibility(View.GONE);
                Log.d("asxs", String.valueOf(response.code()));
                if (response.code() == 200) {
                    // Assumes that a 200 response always has a body.
                    List<NotificationData> notificationData = response.body().getNotificationDataList();
                    // The empty-list message only shows for an empty list that is not null. A null
                    // list is still handed to the adapter.
                    if (notificationData != null) {
                        if (notificationData.size() == 0) {
                            txNotifyMessage.setVisibility(View.VISIBLE);
                        }
                    }
                    // A new adapter is set on each successful load, not updated in place.
                    rvNotifications.setAdapter(new NotificationsListAdapter(notificationData, NotificationActivity.this, sessionManager));
                }
            }

            @Override
            public void onFailure(Call<NotificationModel> call, Throwable t) {
                // On a network failure the loader is hidden and the list stays empty with no
                // message.
                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onBackPressed() {
        callBack();
    }

    /**
     * When notify is set, MainActivity is started with NEW_TASK and CLEAR_TASK so it replaces the
     * task, and back leads to the main screen instead of leaving the app. Both branches set the
     * fade transition and then finish.
     */
    public void callBack() {
        if (notify) {
            IntentFlow.from(NotificationActivity.this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        } else {
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }
}
