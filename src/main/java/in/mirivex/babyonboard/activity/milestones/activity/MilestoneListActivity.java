/*
 * Shows a child's developmental milestones in five category tabs and reloads them from the server
 * each time a tab is chosen. Choosing a tab, whether from the bottom navigation, the custom tab
 * layouts or a card type passed in the launching intent, recolors the tabs, stores the category in
 * selectedType and runs a two-step fetch: the child's completed milestones first, then the full
 * milestone list, which feeds a new MilestoneListAdapter. An Otto bus, registered only between
 * onResume and onPause, delivers milestone taps, child changes and tab changes. A first-run
 * tooltip overlay stays visible until tapped, and back navigation either finishes or restarts
 * MainActivity in a fresh task depending on two flags.
 */
package in.mirivex.babyonboard.activity.milestones.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import in.mirivex.babyonboard.AppBaseApplication;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.activity.milestones.adapter.MilestoneListAdapter;
import in.mirivex.babyonboard.database.events.ChildSelected;
import in.mirivex.babyonboard.database.events.MilestoneSelectedEvent;
import in.mirivex.babyonboard.database.events.TabSelected;
import in.mirivex.babyonboard.database.modelsOld.MilestoneModel;
import in.mirivex.babyonboard.database.modelsOld.Milestones;
import in.mirivex.babyonboard.database.modelsOld.UserMilestones;
import in.mirivex.babyonboard.database.modelsOld.UserMilestonesModel;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MilestoneListActivity extends AppCompatActivity {

    private RelativeLayout rlMilestones;
    private TextView txHeader;
    private LinearLayout liBack;
    private ImageView imgBack;
    private TextView txHeading, txHeading2;
    private RecyclerView rvMilestone;
    private View backgroundView;
    private TextView txwelcome;
    private TextView txletsstart,txletsstart1;
    private HorizontalScrollView hzScrollView;
    private ImageView imghand;
    /**
     * Guards the extra llCommunication call made after the first successful milestone load; it
     * flips to false there, so that call happens at most once per activity instance.
     */
    Boolean onFirstTime = true;
    /**
     * Read from the launch extras; when true, callBack restarts MainActivity in a new, cleared
     * task instead of only finishing.
     */
    private Boolean notify = false;
    /**
     * Card type from the launch extras, such as "Social Milestone"; the empty default means no
     * card preselects a tab and the first load falls back to Communication.
     */
    private String milestoneTypeFromCards = "";
    /**
     * Category passed to the adapter and to the details screen; each tab method sets it to one of
     * five values matching the card types without the " Milestone" suffix.
     */
    private String selectedType = "Communication";

    MilestoneListAdapter adapter = null;
    List<Milestones> milestoneList;
    List<UserMilestones> userMilestoneList;
    LinearLayoutManager manager;

    /**
     * Milestone sections in first-seen order without duplicates, rebuilt from the server list on
     * each successful load.
     */
    LinkedHashSet<String> uniqueSections;
    /**
     * Ids of the child's milestones whose entries are not marked deleted, refilled on each
     * successful user-milestone response and handed to the adapter.
     */
    LinkedHashSet<String> completedMilestones;

    /**
     * Handlers marked with Subscribe receive events only while the activity is registered, between
     * onResume and onPause.
     */
    Bus bus = AppBaseApplication.getBus();

    SessionManager sessionManager;

    private LinearLayout liBottomBar, liCommunication, liFineMotor, liIntelligence, liLargeMotor, liSocial;
    private ImageView imgCommunication, imgFineMotor, imgIntelligence, imgLargeMotor, imgSocial;
    private TextView txCommunication, txFineMotor, txIntelligence, txLargeMotor, txSocial;
    private RelativeLayout rlLoader;
    private BottomNavigationView bnnavigation;


    /**
     * Hides the same five overlay views that onCreate hides on later runs and the TabSelected
     * handler hides for tab position 1.
     */
    public void closeToolTip() {
        txwelcome.setVisibility(View.GONE);
        txletsstart.setVisibility(View.GONE);
        txletsstart1.setVisibility(View.GONE);
        imghand.setVisibility(View.GONE);
        backgroundView.setVisibility(View.GONE);
    }

    /**
     * Every branch, and the fallthrough for an unknown id, returns true, so the tapped item is
     * always shown as selected; each known id runs the matching tab method, which triggers a
     * network reload.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.llCommunication:

                    llCommunication();
                    return true;
                case R.id.llFineMotor:

                    llFineMotor();
                    return true;
                case R.id.llIntelligence:

                    llIntelligence();
                    return true;
                case R.id.llLargeMotor:

                    llLargeMotor();
                    return true;

                case R.id.llSocial:

                    llSocial();
                    return true;
            }
            return true;
        }
    };

    /**
     * Each of the five tab methods follows the same pattern: give its own label and icon the
     * highlight color, give the other four the shared inactive color, set selectedType, then
     * reload through setupRecyclerView. Because each call starts a new pair of requests, repeated
     * taps send repeated requests.
     */
    private void llCommunication() {

        txCommunication.setTextColor(Color.parseColor("#FC6D96"));
        imgCommunication.setColorFilter(Color.parseColor("#FC6D96"));
        txFineMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgFineMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txIntelligence.setTextColor(Color.parseColor("#b2b2b1"));
        imgIntelligence.setColorFilter(Color.parseColor("#b2b2b1"));
        txLargeMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgLargeMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txSocial.setTextColor(Color.parseColor("#b2b2b1"));
        imgSocial.setColorFilter(Color.parseColor("#b2b2b1"));
        // Must be set before setupRecyclerView, because getLatestMilestones reads selectedType
        // only when its response arrives.
        selectedType = "Communication";
        setupRecyclerView();
    }

    /**
     * Same pattern as llCommunication, for the Fine Motor category.
     */
    private void llFineMotor() {

        txCommunication.setTextColor(Color.parseColor("#b2b2b1"));
        imgCommunication.setColorFilter(Color.parseColor("#b2b2b1"));
        txFineMotor.setTextColor(Color.parseColor("#FC6D96"));
        imgFineMotor.setColorFilter(Color.parseColor("#FC6D96"));
        txIntelligence.setTextColor(Color.parseColor("#b2b2b1"));
        imgIntelligence.setColorFilter(Color.parseColor("#b2b2b1"));
        txLargeMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgLargeMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txSocial.setTextColor(Color.parseColor("#b2b2b1"));
        imgSocial.setColorFilter(Color.parseColor("#b2b2b1"));
        selectedType = "Fine Motor";
        setupRecyclerView();

    }

    /**
     * Same pattern as llCommunication, for the Intelligence category.
     */
    private void llIntelligence() {

        txCommunication.setTextColor(Color.parseColor("#b2b2b1"));
        imgCommunication.setColorFilter(Color.parseColor("#b2b2b1"));
        txFineMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgFineMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txIntelligence.setTextColor(Color.parseColor("#FC6D96"));
        imgIntelligence.setColorFilter(Color.parseColor("#FC6D96"));
        txLargeMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgLargeMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txSocial.setTextColor(Color.parseColor("#b2b2b1"));
        imgSocial.setColorFilter(Color.parseColor("#b2b2b1"));
        selectedType = "Intelligence";
        setupRecyclerView();

    }

    /**
     * Same pattern as llCommunication, for the Large Motor category.
     */
    private void llLargeMotor() {

        txCommunication.setTextColor(Color.parseColor("#b2b2b1"));
        imgCommunication.setColorFilter(Color.parseColor("#b2b2b1"));
        txFineMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgFineMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txIntelligence.setTextColor(Color.parseColor("#b2b2b1"));
        imgIntelligence.setColorFilter(Color.parseColor("#b2b2b1"));
        txLargeMotor.setTextColor(Color.parseColor("#FC6D96"));
        imgLargeMotor.setColorFilter(Color.parseColor("#FC6D96"));
        txSocial.setTextColor(Color.parseColor("#b2b2b1"));
        imgSocial.setColorFilter(Color.parseColor("#b2b2b1"));
        selectedType = "Large Motor";
        setupRecyclerView();

    }

    /**
     * Same pattern as llCommunication, for the Social category.
     */
    private void llSocial() {

        txCommunication.setTextColor(Color.parseColor("#b2b2b1"));
        imgCommunication.setColorFilter(Color.parseColor("#b2b2b1"));
        txFineMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgFineMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txIntelligence.setTextColor(Color.parseColor("#b2b2b1"));
        imgIntelligence.setColorFilter(Color.parseColor("#b2b2b1"));
        txLargeMotor.setTextColor(Color.parseColor("#b2b2b1"));
        imgLargeMotor.setColorFilter(Color.parseColor("#b2b2b1"));
        txSocial.setTextColor(Color.parseColor("#FC6D96"));
        imgSocial.setColorFilter(Color.parseColor("#FC6D96"));
        selectedType = "Social";
        setupRecyclerView();

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_milestones_list);
        sessionManager = new SessionManager((getApplicationContext()));

        // Extras are optional; with no bundle, notify stays false and the card type stays empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null)
        {
            notify = bundle.getBoolean("notify");
            milestoneTypeFromCards = bundle.getString("milestoneTypeFromCards", "");
        }

        rlMilestones = (RelativeLayout) findViewById(R.id.rlMilestones);
        txHeader = (TextView) findViewById(R.id.txHeader);
        liBack = (LinearLayout) findViewById(R.id.liBack);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        txHeading = (TextView) findViewById(R.id.txHeading);
        txHeading2 = (TextView) findViewById(R.id.txHeading2);
        rvMilestone = (RecyclerView) findViewById(R.id.rvMilestone);
        backgroundView = findViewById(R.id.backgroundView);
        txwelcome = (TextView) findViewById(R.id.txwelcome);
        txletsstart = (TextView) findViewById(R.id.txletsstart);
        txletsstart1 = (TextView) findViewById(R.id.txletsstart1);
        imghand = (ImageView) findViewById(R.id.imghand);
        hzScrollView = (HorizontalScrollView) findViewById(R.id.hzScrollView);
        liBottomBar = (LinearLayout) findViewById(R.id.liBottomBar);
        liCommunication = (LinearLayout) findViewById(R.id.liCommunication);
        imgCommunication = (ImageView) findViewById(R.id.imgCommunication);
        txCommunication = (TextView) findViewById(R.id.txCommunication);
        liFineMotor = (LinearLayout) findViewById(R.id.liFineMotor);
        imgFineMotor = (ImageView) findViewById(R.id.imgFineMotor);
        txFineMotor = (TextView) findViewById(R.id.txFineMotor);
        liIntelligence = (LinearLayout) findViewById(R.id.liIntelligence);
        imgIntelligence = (ImageView) findViewById(R.id.imgIntelligence);
        txIntelligence = (TextView) findViewById(R.id.txIntelligence);
        liLargeMotor = (LinearLayout) findViewById(R.id.liLargeMotor);
        imgLargeMotor = (ImageView) findViewById(R.id.imgLargeMotor);
        txLargeMotor = (TextView) findViewById(R.id.txLargeMotor);
        liSocial = (LinearLayout) findViewById(R.id.liSocial);
        imgSocial = (ImageView) findViewById(R.id.imgSocial);
        txSocial = (TextView) findViewById(R.id.txSocial);
        bnnavigation = (BottomNavigationView) findViewById(R.id.bnnavigation);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);

        // The layout manager is attached once here; each load replaces only the adapter.
        manager = new LinearLayoutManager(this);
        rvMilestone.setLayoutManager(manager);

        // Both sets must exist before any fetch, because the response callbacks clear and fill
        // them.
        uniqueSections = new LinkedHashSet<>();
        completedMilestones = new LinkedHashSet<>();

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        bnnavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);

        // On the first run the flag is cleared and the tooltip is left visible until the user taps
        // it; on every later run it starts hidden.
        if (sessionManager.getFirstRunMilestone()) {
            sessionManager.setFirstRunMilestone(false);
        } else {
            txwelcome.setVisibility(View.GONE);
            txletsstart.setVisibility(View.GONE);
            imghand.setVisibility(View.GONE);
            txletsstart1.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }

        // The header is built from the globally selected child's name and is rebuilt by the
        // ChildSelected handler.
        txHeader.setText(String.format("%s's Milestones", FunctionsClass.getChildName()));

        // These custom tab layouts call the same tab methods as the bottom navigation but do not
        // change the navigation's checked item.
        liCommunication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llCommunication();

            }
        });

        liSocial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llSocial();
            }
        });

        liFineMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llFineMotor();

            }
        });

        liLargeMotor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llLargeMotor();

            }
        });

        liIntelligence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                llIntelligence();

            }
        });

        liBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backCallFunction();
            }
        });

        // Tapping any visible part of the tooltip closes the whole overlay.
        txwelcome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeToolTip();
            }
        });

        txletsstart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeToolTip();
            }
        });

        txletsstart1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeToolTip();
            }
        });

        imghand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeToolTip();
            }
        });

        // Clicking the Communication item's view fires the navigation listener, so every launch
        // starts a Communication load before any card type is applied.
        bnnavigation.findViewById(R.id.llCommunication).performClick();

        //check for milestone in cards
        Menu menu = bnnavigation.getMenu();
        // A matching card type calls the listener directly and checks the item by hand, because
        // calling the listener does not update the checked state. For example, with "Social
        // Milestone" both llCommunication and llSocial run inside onCreate, so selectedType is
        // already "Social" when either response arrives, and both adapters are built for Social.
        if (milestoneTypeFromCards.equals("Communication Milestone"))
        {

            mOnNavigationItemSelectedListener.onNavigationItemSelected(menu.findItem(R.id.llCommunication));
            menu.findItem(R.id.llCommunication).setChecked(true);

        } else if(milestoneTypeFromCards.equals("Fine Motor Milestone")){

            mOnNavigationItemSelectedListener.onNavigationItemSelected(menu.findItem(R.id.llFineMotor));
            menu.findItem(R.id.llFineMotor).setChecked(true);

        } else if (milestoneTypeFromCards.equals("Intelligence Milestone")) {

            mOnNavigationItemSelectedListener.onNavigationItemSelected(menu.findItem(R.id.llIntelligence));
            menu.findItem(R.id.llIntelligence).setChecked(true);

        } else if (milestoneTypeFromCards.equals("Large Motor Milestone")) {

            mOnNavigationItemSelectedListener.onNavigationItemSelected(menu.findItem(R.id.llLargeMotor));
            menu.findItem(R.id.llLargeMotor).setChecked(true);

        } else if (milestoneTypeFromCards.equals("Social Milestone")) {

            mOnNavigationItemSelectedListener.onNavigationItemSelected(menu.findItem(R.id.llSocial));
            menu.findItem(R.id.llSocial).setChecked(true);

        }
    }

    /**
     * Every reload goes through the user-milestone request first, so completedMilestones is filled
     * before getLatestMilestones builds the adapter.
     */
    private void setupRecyclerView() {

        getUserMilestoneStatus();
    }

    /**
     * Second step of a reload, called only from getUserMilestoneStatus's onResponse; it fetches
     * the full milestone list and builds a new adapter from the current completed set and
     * selectedType.
     */
    private void getLatestMilestones() {

        // Resets the stored last-updated date to a fixed past value before the request,
        // overwriting the current time that a successful user-milestone response just stored.
        Date date = HelperClass.DateFromString("2001-07-04T12:08:56.235-0700","yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        sessionManager.setMilestoneLastUpdatedDate(date);

        rlLoader.setVisibility(View.VISIBLE);
        //WS Milestone List
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        // No arguments filter the request beyond a null and an empty string, so the list is not
        // limited to the selected category; the adapter receives selectedType separately.
        Call<MilestoneModel> call = apiService.getMilestones(null, "");
        call.enqueue(new Callback<MilestoneModel>() {
            @Override
            public void onResponse(Call<MilestoneModel> call, Response<MilestoneModel> response) {

                // The loader is hidden on every response, successful or not, and also on failure.
                rlLoader.setVisibility(View.GONE);

                Log.d("sdsd", String.valueOf(response.code()));
                if (response.isSuccessful()) {

                    Calendar calendar = Calendar.getInstance();

                    MilestoneModel milestoneList = response.body();

                    if (milestoneList != null) {

                        MilestoneListActivity.this.milestoneList = milestoneList.getMilestone();

                        Log.d("sdsda", String.valueOf(MilestoneListActivity.this.milestoneList.size()));

                        //noMilestones
                        if (MilestoneListActivity.this.milestoneList.size() == 0) {

                            // An empty list returns before the sections or adapter change, so the
                            // previous adapter stays shown and onFirstTime keeps its value.
                            return;
                        }

                        uniqueSections.clear();

                        // Adding in list order to the LinkedHashSet keeps each section once, in
                        // the order the server first lists it.
                        for (int i = 0; i < MilestoneListActivity.this.milestoneList.size(); i++) {

                            uniqueSections.add(MilestoneListActivity.this.milestoneList.get(i).getMilestoneSection());
                        }

                        // userMilestoneList still holds its previous value, null before any
                        // successful user-milestone response, when the first step did not succeed.
                        rvMilestone.setAdapter(new MilestoneListAdapter(MilestoneListActivity.this, MilestoneListActivity.this.milestoneList, userMilestoneList, uniqueSections, completedMilestones, selectedType));

                        // With no card type, the first successful load calls llCommunication,
                        // which starts a second full reload; that second load sees onFirstTime
                        // false and stops there. With a card type, the flag is cleared without
                        // another call.
                        if (onFirstTime) {

                            onFirstTime = false;

                            if (milestoneTypeFromCards.equals(""))
                            {
                                llCommunication();
                            }

                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<MilestoneModel> call, Throwable t) {

                rlLoader.setVisibility(View.GONE);
            }
        });

    }

    /**
     * First step of a reload: shows the loader, fetches the selected child's milestone records,
     * and on any HTTP response, successful or not, continues to getLatestMilestones. A network
     * failure only hides the loader, so no milestone list is loaded.
     */
    public void getUserMilestoneStatus() {

        rlLoader.setVisibility(View.VISIBLE);

        // The stored last-updated date is reset to a fixed past value here and replaced with the
        // current time only when the response succeeds.
        Date date = HelperClass.DateFromString("2001-07-04T12:08:56.235-0700","yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        sessionManager.setMilestoneLastUpdatedDate(date);

        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<UserMilestonesModel> call = apiService.getUserMilestones(FunctionsClass.getChildID(), "");

        call.enqueue(new Callback<UserMilestonesModel>() {
            @Override
            public void onResponse(Call<UserMilestonesModel> call, Response<UserMilestonesModel> response) {

                rlLoader.setVisibility(View.GONE);
                if (response.isSuccessful()) {

                    Calendar calendar = Calendar.getInstance();
                    sessionManager.setMilestoneLastUpdatedDate(calendar.getTime());

                    UserMilestonesModel userMilestonesModels = response.body();

                    if (userMilestonesModels != null) {

                        userMilestoneList = userMilestonesModels.getMilestoneList();
                        userMilestoneList.size();
                        // The set is cleared before refilling so that ids from an earlier child or
                        // load do not linger; entries marked deleted are skipped. For example,
                        // records with ids A, B and A where B is marked deleted leave the set
                        // holding only A.
                        completedMilestones.clear();

                        for (int i = 0; i < userMilestoneList.size(); i++) {

                            if (!userMilestoneList.get(i).isDeleted())
                                completedMilestones.add(userMilestoneList.get(i).getMilestoneId());
                        }
                    }

                }
                // Runs after any HTTP response, including an unsuccessful one, so the list is
                // still loaded with whatever completed ids are in the set.
                getLatestMilestones();
            }

            @Override
            public void onFailure(Call<UserMilestonesModel> call, Throwable t) {

                rlLoader.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Called by the bus when a milestone is tapped; it forwards the event's fields, plus the
     * current selectedType, as extras to MilestoneDetailsActivity.
     */
    @Subscribe
    public void getMessage(MilestoneSelectedEvent milestoneModel) {

        Intent intent = new Intent(this, MilestoneDetailsActivity.class);
        intent.putExtra("id", milestoneModel.getMilestoneId());
        intent.putExtra("completedId", milestoneModel.getCompletedMilestoneId());
        intent.putExtra("number", milestoneModel.getNumberOfCompleted());
        intent.putExtra("completedDay", milestoneModel.getCompletedDay());
        intent.putExtra("imageUrl", milestoneModel.getImageUrl());
        intent.putExtra("selectedType", selectedType);
        intent.putExtra("milestoneType", milestoneModel.getMilestoneType());
        intent.putExtra("milestoneSection", milestoneModel.getMilestoneSection());
        intent.putExtra("milestoneText", milestoneModel.getMilestoneText());
        intent.putExtra("milestoneDescription", milestoneModel.getMilestoneDescription());

        startActivity(intent);
    }

    /**
     * A different child changes both the completed ids and the header source, so the header text
     * is refreshed and the list is reloaded here.
     */
    @Subscribe
    public void getMessage(ChildSelected childSelected) {

        txHeader.setText(String.format("%s's Milestones", FunctionsClass.getChildName()));
        setupRecyclerView();
    }

    /**
     * Unregistering before super.onPause stops bus events from reaching the activity while it is
     * in the background.
     */
    @Override
    public void onPause() {

        bus.unregister(this);
        super.onPause();
    }

    /**
     * Registering here pairs with the unregister in onPause, so the activity is registered at most
     * once at a time.
     */
    @Override
    public void onResume() {

        bus.register(this);
        super.onResume();
    }

    /**
     * Only a tab change to position 1 hides the tooltip overlay; any other position leaves it as
     * it is.
     */
    @Subscribe
    public void getMessage(TabSelected tabSelected) {

        if (tabSelected.getTabPosition() == 1) {

            txwelcome.setVisibility(View.GONE);
            txletsstart.setVisibility(View.GONE);
            txletsstart1.setVisibility(View.GONE);
            imghand.setVisibility(View.GONE);
            backgroundView.setVisibility(View.GONE);
        }
    }

    /**
     * The system back button takes the same path as the on-screen back control.
     */
    @Override
    public void onBackPressed() {
        backCallFunction();
    }

    /**
     * A set global flag takes priority: it is cleared so that it applies only once, and
     * MainActivity is restarted in a new, cleared task. Otherwise the notify flag decides in
     * callBack.
     */
    public void backCallFunction(){
        if(FunctionsClass.getBackCallMileStone()){
            FunctionsClass.putBackCallMileStone(false);
            IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            finish();
        }else
            callBack();
    }

    /**
     * Both branches apply the fade transition and finish; only the notify branch also starts
     * MainActivity in a new, cleared task first.
     */
    public void callBack(){
        if(notify){
            IntentFlow.from(this).flag(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).to(MainActivity.class);
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }else{
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
            finish();
        }
    }
}
