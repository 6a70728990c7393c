/*
 * Shows a baby's memory posts in a vertically scrolling list, loading them through two chained
 * network calls: first the swipe-card data, then the memory list, which is handed to a list
 * adapter together with those cards. View creation and pull-to-refresh both start that chain with
 * the child id read from preferences, and each callback clears the refresh spinner. Tapping the
 * empty-state view opens the system image picker if storage permission is already held, or asks
 * for it first. The picked image's URI, size in KB and date are bundled and passed to the upload
 * screen, while a one-time hint panel stays hidden once its dismissal has been stored.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.AppConstants;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.MainActivity;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneDataDetails;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.MemoryLaneModel;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.cardDetails.CardPositions;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.swipeCards.MemoryLaneCards;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity.UploadImageSelectedActivity;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter.MemoryLaneListAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.InfiniteScrollRecycler.InfiniteScrollProvider;
import in.mirivex.babyonboard.helper.IntentFlow;
import in.mirivex.babyonboard.helper.RememberPreferences;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.helper.fileUpload.FileUtils;
import in.mirivex.babyonboard.helper.permissions.MarshMallowPermission;
import in.mirivex.babyonboard.onBoardApp.activity.OnBoardingActivity;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.io.File;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MemoryLaneFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Reruns the same two-request chain as the first load, reusing the child id that onCreateView
     * stored in the field.
     */
    @Override
    public void onRefresh() {
        getSwipeCardDetails(baby_id);
    }

    /**
     * Scroll bookkeeping filled in by the scroll listener on each downward scroll; they are fields
     * so the anonymous listener can assign them.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Child id sent with both requests; it stays empty until onCreateView reads it from
     * preferences.
     */
    String baby_id = "";
    private RecyclerView rvMemoryLane;
    private View rootView;
    private Uri imageUri;
    private Bitmap bitmap;
    /**
     * Request code that ties the picker result in onActivityResult back to pickImage.
     */
    private int REQ_IMAGE_CODE=100;
    private SessionManager sessionManager;
    private TextView txName,txHintClose,txHintDesc;
    private RelativeLayout rlLoader;
    private Button btHint;
    private LinearLayout liMlane,liHintView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Starts true and is set false the first time the list is scrolled to its end; nothing in this
     * class sets it back, so the end-of-list branch runs once per fragment instance.
     */
    private boolean loading = true;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_memory_lane, container, false);
        sessionManager = new SessionManager(getContext());
        new InfiniteScrollProvider();

        // Opens the fixed download address with an ACTION_VIEW intent, so the system chooses which
        // app handles it.
        rootView.findViewById(R.id.download_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/app_download"));
                startActivity(browserIntent);
            }
        });

        liHintView=(LinearLayout)rootView.findViewById(R.id.liHintView);
        btHint=(Button)rootView.findViewById(R.id.btHint);
        txHintClose=(TextView) rootView.findViewById(R.id.txHintClose);
        txHintDesc=(TextView)rootView.findViewById(R.id.txHintDesc);
        rvMemoryLane=(RecyclerView)rootView.findViewById(R.id.rvMemoryLane);
        rlLoader=(RelativeLayout)rootView.findViewById(R.id.rlLoader);
        txName=(TextView)rootView.findViewById(R.id.txName);
        liMlane=(LinearLayout)rootView.findViewById(R.id.liMlane);


        swipeRefreshLayout=(SwipeRefreshLayout)rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        txName.setText(sessionManager.getUserName());
        // The font is loaded from the app's assets on every view creation and is applied only to
        // the hint description.
        Typeface tf= Typeface.createFromAsset(getActivity().getAssets(), "fonts/DroidSerif_Regular.ttf");
        txHintDesc.setTypeface(tf);

        // The hint panel shows until either close control stores the dismissal flag; after that it
        // stays hidden on later visits.
        if(FunctionsClass.getMemoryLaneHine()){
            liHintView.setVisibility(View.GONE);
        }else {
            liHintView.setVisibility(View.VISIBLE);
        }

        // This view doubles as the empty-state prompt, which is made visible only when the memory
        // list comes back empty.
        liMlane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the helper reports storage access missing, read and write permissions are
                // requested together under code 1000, and the picker is then opened from
                // onRequestPermissionsResult instead of here.
                if(!new MarshMallowPermission(getActivity()).checkPermissionForExternalStorage()){
                    if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)
                            || (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED)) {
                        // Request permission from the user
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
                    }
                }else {
                    pickImage();

                }

            }
        });

        // The close text and the hint button both store the same dismissal flag before hiding the
        // panel, so either one hides it for good.
        txHintClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionsClass.putMemoryLaneHint();
                liHintView.setVisibility(View.GONE);
            }
        });

        btHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FunctionsClass.putMemoryLaneHint();
                liHintView.setVisibility(View.GONE);
            }
        });


        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());

        rvMemoryLane.setLayoutManager(mLayoutManager);
        // Fixed size tells the RecyclerView that item changes will not alter its own dimensions,
        // so it can skip relaying out the list container itself.
        rvMemoryLane.setHasFixedSize(true);
        baby_id = RememberPreferences.getString(AppConstants.CHILD_ID, "");

        // Starts the first load as soon as the views exist; the refresh listener reruns the same
        // call later.
        getSwipeCardDetails(baby_id);

        rvMemoryLane.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are measured; a dy of 0 or less is ignored.
                if(dy > 0) //check for scroll down
                {
                    visibleItemCount = mLayoutManager.getChildCount();
                    totalItemCount = mLayoutManager.getItemCount();
                    pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

                    if ( loading )
                    {
                        // The last item is on screen when the first visible position plus the
                        // visible count reaches the total; for example, first visible 7 with 3
                        // shown out of 10 items gives 10 >= 10.
                        if ( (visibleItemCount + pastVisiblesItems) >= totalItemCount)
                        {
                            loading = false;
                            Log.v("...", "Last Item Wow !");

                        }
                    }
                }
            }
        });

        return rootView;
    }
    /**
     * Asks for any image type from apps that can return openable content; the chosen URI arrives
     * in onActivityResult under REQ_IMAGE_CODE.
     */
    public void pickImage(){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(intent, REQ_IMAGE_CODE);

    }

    /**
     * First step of the load: fetches the swipe-card data for the child and, only on HTTP 200,
     * passes it on to getMemoriesData, which needs it to build the adapter. A failed or non-200
     * card call ends the chain, so the list is not reloaded and the previous adapter stays.
     */
    public void getSwipeCardDetails(final String baby_id){

        swipeRefreshLayout.setRefreshing(true);

        Call<MemoryLaneCards> call = ApiClient.getClient(sessionManager).create(ApiInterface.class)
                .getMemoryLaneCards(baby_id);

        call.enqueue(new Callback<MemoryLaneCards>() {
            @Override
            public void onResponse(Call<MemoryLaneCards> call, Response<MemoryLaneCards> response) {
                swipeRefreshLayout.setRefreshing(false);

                if(response.code() == 200) {

                    MemoryLaneCards memoryLaneCards = response.body();
                    getMemoriesData(baby_id, memoryLaneCards);

                }

            }

            @Override
            public void onFailure(Call<MemoryLaneCards> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    public void getMemoriesData(String baby_id, final MemoryLaneCards memoryLaneCards){

        // Turns the spinner back on because the first callback has just turned it off; the memory
        // callback clears it again.
        swipeRefreshLayout.setRefreshing(true);

        Call<MemoryLaneModel> call = ApiClient.getClient(sessionManager).create(ApiInterface.class).getUserMemories(baby_id);


        call.enqueue(new Callback<MemoryLaneModel>() {
            @Override
            public void onResponse(Call<MemoryLaneModel> call, Response<MemoryLaneModel> response) {

                // The full-screen loader is hidden after the first memory response or failure and
                // is not shown again anywhere in this class.
                rlLoader.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);

                // A 403 code inside the response body, not the HTTP status, logs the user out and
                // restarts the task at onboarding with a cleared back stack.
                if(response.body() != null && response.body().getResponse_code() == 403) {
                    Log.d("dscsd", "LogOut!");
                    FunctionsClass.logOutUser(sessionManager);
                    IntentFlow.from(getActivity()).flag(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP).to(OnBoardingActivity.class);
                    getActivity().finish();
                }

                if(response.code() == 200){
                    if(response.body().getMemoryLaneDataDetailsList() != null){

                        List<MemoryLaneDataDetails> memoryLaneDataDetailsList = response.body().getMemoryLaneDataDetailsList();

                        liMlane.setVisibility(View.GONE);

                        Log.d("BABY_ON_BOARD", String.valueOf(memoryLaneDataDetailsList.size()));

                        // An empty list shows the add-memory prompt, while a non-empty list hides
                        // it and recounts the videos.
                        if(memoryLaneDataDetailsList.size() == 0){
                            liMlane.setVisibility(View.VISIBLE);
                        }else {
                            liMlane.setVisibility(View.GONE);


                            // The stored video count is reset to 0 and then incremented once for
                            // each post whose file type matches the video media type; for example,
                            // five posts with two videos leave it at 2.
                            FunctionsClass.putVideoCOuntInMemoryLane(0);
                            for(int i=0; i<memoryLaneDataDetailsList.size(); i++) {
                                if(memoryLaneDataDetailsList.get(i).getMemoryLanePost().getFile_type().equals(MainActivity.MEDIA_TYPE_VIDEO))
                                {
                                    FunctionsClass.putVideoCOuntInMemoryLane(FunctionsClass.getVideoCountInMemoryLane()+1);
                                }
                            }
                        }

                        // The adapter takes the card positions as separate arguments, including
                        // the first two entries of the book-card position list, so the response
                        // must carry at least two of those.
                        CardPositions cardPositions  = response.body().getCardPositions();

                        // A new adapter is built on each successful load rather than updating the
                        // old one, so a refresh replaces the whole list along with the swipe cards
                        // from the first call.
                        MemoryLaneListAdapter memoryLaneListAdapter = new MemoryLaneListAdapter(memoryLaneDataDetailsList, getActivity(), sessionManager, memoryLaneDataDetailsList.size(),
                                cardPositions.getSuggestions_cards(), cardPositions.getFamily_cards(), cardPositions.getMilestones_cards(),
                                cardPositions.getVideo_cards(), cardPositions.getBooksCardsPositionList().get(0).getPosition(), cardPositions.getBooksCardsPositionList().get(1).getPosition(), memoryLaneCards);
                        rvMemoryLane.setAdapter(memoryLaneListAdapter);

                    }
                } else{
                    // Any HTTP status other than 200 shows this connection message; network
                    // failures go to onFailure instead and show no message.
                    HelperClass.displayMessageOnScreen(getActivity(), "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<MemoryLaneModel> call, Throwable t) {
                Log.d("BABY_ON_BOARD", String.valueOf(t));
                // Clears both loading indicators so the screen does not keep spinning after a
                // failed request.
                rlLoader.setVisibility(View.GONE);
                swipeRefreshLayout.setRefreshing(false);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_IMAGE_CODE && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            // FileUtils resolves the content URI to a file when it can; if it returns null, the
            // size stays 0 and the date falls back to the current time below.
            File file = FileUtils.getFile(getActivity(), imageUri);
            String image_date_created = "";
            long size = 0;
            if (file != null) {
                image_date_created = String.valueOf(file.lastModified());
                // Integer division to kilobytes drops the remainder; for example, 2,500 bytes
                // gives 2, and anything under 1,024 bytes gives 0.
                size = file.length()/1024;
                Log.d("asas", String.valueOf(size));

            }

            if(imageUri != null) {
                Bundle b = new Bundle();
                b.putString("imageUri", String.valueOf(imageUri));
                b.putString("mediaType", MainActivity.MEDIA_TYPE_IMAGE);
                b.putLong("fileSizeKB",size);
                // Dates are passed as millisecond strings, taken from the file's last-modified
                // time or, when no file was resolved, from the moment of picking.
                if (image_date_created.equals("")) {
                    b.putString("date", String.valueOf(System.currentTimeMillis()));
                }else{
                    b.putString("date", image_date_created);
                }

                // The upload screen receives the URI as a string, the image media type, the KB
                // size and the date in one bundle.
                IntentFlow.from(getActivity()).with(b).to(UploadImageSelectedActivity.class);
            }
        }

        // Runs for every result, so request codes not handled above still reach the base Fragment
        // handling.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions, int[] grantResults) {
        // Code 1000 matches the storage request made from the empty-state click; the picker opens
        // only when the first requested permission, read storage, was granted.
        if (requestCode == 1000) {

            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickImage();

            }
        }
    }


}
