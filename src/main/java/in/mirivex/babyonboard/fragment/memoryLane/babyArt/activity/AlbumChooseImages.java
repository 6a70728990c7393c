/*
 * Shows the current child's memory photos in a two-column grid so the user can pick some for an
 * album. onCreate reads "number" and "type" from the intent, wires the views and listeners, then
 * builds the adapter on a shared list that getAllImages fills from the server. Confirm joins the
 * selected post ids into a comma-separated string and opens AlbumSelectEmail only when the
 * selected count equals the required number. Back and the finish view both go through
 * callBackActivity, which reopens theme selection unless the flow is a collage.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages.AlbumBabyDiaryImages;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages.AlbumBabyDiaryImagesData;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.memoryBook.AlbumSelectEmail;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.adapter.AlbumChooseImagesAdapter;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumChooseImages extends AppCompatActivity {
    Button btnConfirm;
    LinearLayout finish;
    TextView imagesSelected;
    RecyclerView recyclerView;
    SessionManager sessionManager;
    AlbumChooseImagesAdapter albumChooseImagesAdapter;
    /**
     * The same list instance is handed to the adapter, so items appended in getAllImages show up
     * after notifyDataSetChanged, and the confirm handler reads each item's selected flag from
     * this list.
     */
    List<AlbumBabyDiaryImagesData> albumBabyDiaryImagesDataList;
    /**
     * The exact number of pictures the user must select; it stays 0 when the intent carries no
     * extras.
     */
    int numberOfPictures = 00;
    /**
     * Controls the flow: "collage" hides confirm and makes callBackActivity just close, while
     * other values return to theme selection; callBackActivity may overwrite it with the mapped
     * album type.
     */
    String type = "";
    RelativeLayout rlLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ba_album_choose_images);
        sessionManager = new SessionManager(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            numberOfPictures = bundle.getInt("number");
            type = bundle.getString("type");
        }
        imagesSelected = (TextView) findViewById(R.id.imagesSelected);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        btnConfirm = (Button) findViewById(R.id.btnConfirm);
        finish = (LinearLayout) findViewById(R.id.finish);
        rlLoader = (RelativeLayout) findViewById(R.id.rlLoader);


        // In the collage flow the confirm button is hidden, so this screen never opens
        // AlbumSelectEmail itself; the type is also passed on to the adapter.
        if (type.equals("collage")) {
            btnConfirm.setVisibility(View.GONE);
            imagesSelected.setText("choose image");
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            imagesSelected.setText("choose any " + numberOfPictures + " Images");
        }

        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBackActivity();
            }
        });
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setHasFixedSize(true);
        // Keeps up to 50 off-screen item views bound, so scrolling back through the grid does not
        // rebind them.
        recyclerView.setItemViewCacheSize(50);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (albumBabyDiaryImagesDataList != null) {
                    String ids = "";
                    int selectedPictures = 0;

                    // For items with post ids 7 (selected), 9 (not) and 12 (selected), ids becomes
                    // "7,12" and selectedPictures becomes 2; a comma is added only before the
                    // second and later ids.
                    for (int i = 0; i < albumBabyDiaryImagesDataList.size(); i++) {
                        if (albumBabyDiaryImagesDataList.get(i).getSelected()) {
                            if (selectedPictures > 0) {
                                ids += ",";
                            }
                            ids += albumBabyDiaryImagesDataList.get(i).getPost_id();
                            selectedPictures++;
                        }
                    }
                    Log.d("dscs",ids);
                    Log.d("dscs",String.valueOf(selectedPictures));
                    Log.d("dscs",String.valueOf(numberOfPictures));
                    // Requires an exact match, so picking fewer or more than numberOfPictures both
                    // show the message.
                    if (selectedPictures == numberOfPictures) {
                        Intent intent = new Intent(AlbumChooseImages.this, AlbumSelectEmail.class);
                        intent.putExtra("memoriesIds", ids);
                        // Type and theme name are taken from the original intent rather than the
                        // field, so they are the received values even if callBackActivity has
                        // remapped the field.
                        intent.putExtra("type", getIntent().getStringExtra("type"));
                        intent.putExtra("themeName", getIntent().getStringExtra("themeName"));
                        startActivity(intent);
                        // Finishing removes this screen from the back stack once the chosen ids
                        // have been passed on.
                        finish();
                        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                    } else {
                        HelperClass.displayMessageOnScreen(AlbumChooseImages.this, "Atleast " + String.valueOf(numberOfPictures) + " pictures required in " + FunctionsClass.getChildName() + " baby diary", false);
                    }

                } else {
                    HelperClass.displayMessageOnScreen(AlbumChooseImages.this, "Atleast " + String.valueOf(numberOfPictures) + " pictures required in " + FunctionsClass.getChildName() + " baby diary", false);
                }
            }
        });
        // The list is created after the listeners are registered, which is fine because the click
        // handler reads the field only when clicked.
        albumBabyDiaryImagesDataList = new ArrayList<>();
        albumChooseImagesAdapter = new AlbumChooseImagesAdapter(albumBabyDiaryImagesDataList, AlbumChooseImages.this, type,numberOfPictures);
        recyclerView.setAdapter(albumChooseImagesAdapter);
        getAllImages();
    }

    /**
     * Shows the loader, then asynchronously requests the photos of the child returned by
     * FunctionsClass.getChildID. On HTTP 200 it either leaves the screen when there are too few
     * photos or appends one unselected item per photo and refreshes the grid. Any other code, or a
     * failure, shows a connection message and keeps the screen open.
     */
    public void getAllImages() {
        rlLoader.setVisibility(View.VISIBLE);
        ApiInterface apiService = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        Call<AlbumBabyDiaryImages> call = apiService.getUserMemoriesPhotos(FunctionsClass.getChildID());
        call.enqueue(new Callback<AlbumBabyDiaryImages>() {
            @Override
            public void onResponse(Call<AlbumBabyDiaryImages> call, Response<AlbumBabyDiaryImages> response) {
                rlLoader.setVisibility(View.GONE);
                Log.d("album choose images",String.valueOf(response.code()));
                if (response.code() == 200) {
                    AlbumBabyDiaryImages albumBabyDiaryImages = response.body();
                    // For example, if 10 pictures are required and the server returns 8, the user
                    // sees the message and is sent back through callBackActivity.
                    if (albumBabyDiaryImages.getAlbumBabyDiaryImagesDataList().size() < numberOfPictures) {
                        HelperClass.displayMessageOnScreen(AlbumChooseImages.this, "Atleast " + String.valueOf(numberOfPictures) + " pictures required", false);
                        callBackActivity();
                    } else {
                        int i;
                        // Only the post id and resized image URL are copied into fresh items, and
                        // each starts unselected.
                        for (i = 0; i < albumBabyDiaryImages.getAlbumBabyDiaryImagesDataList().size(); i++) {
                            AlbumBabyDiaryImagesData imagesData = new AlbumBabyDiaryImagesData();
                            imagesData.setPost_id(albumBabyDiaryImages.getAlbumBabyDiaryImagesDataList().get(i).getPost_id());
                            imagesData.setResized_image_url(albumBabyDiaryImages.getAlbumBabyDiaryImagesDataList().get(i).getResized_image_url());
                            imagesData.setSelected(false);
                            albumBabyDiaryImagesDataList.add(imagesData);
                        }
                        albumChooseImagesAdapter.notifyDataSetChanged();
                    }
                } else {
                    HelperClass.displayMessageOnScreen(AlbumChooseImages.this, "please check your internet connection!", false);
                }
            }

            @Override
            public void onFailure(Call<AlbumBabyDiaryImages> call, Throwable t) {
                rlLoader.setVisibility(View.GONE);
                HelperClass.displayMessageOnScreen(AlbumChooseImages.this, "please check your internet connection!", false);

            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity; in the non-collage flow callBackActivity
        // then also starts the themes screen.
        super.onBackPressed();
        callBackActivity();
    }

    /**
     * In the collage flow this only closes the screen. Otherwise it reopens
     * AlbumSelectSampleThemes with the picture count and type, plus an albumType that screen can
     * show.
     */
    public void callBackActivity() {
        if (type.equals("collage")) {
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        } else {
            Intent intent = new Intent(getApplicationContext(), AlbumSelectSampleThemes.class);
            intent.putExtra("number", numberOfPictures);
            intent.putExtra("type", type);
            // Maps "memorybook" to "photoAlbum" and "storybook" to "storyBook", which are values
            // AlbumSelectSampleThemes recognises. The "type" extra was already put before this
            // step, so it keeps the original value.
            if (type.equals("memorybook")) {
                type = "photoAlbum";
            } else if (type.equals("storybook")) {
                type = "storyBook";
            }
            intent.putExtra("albumType", type);
            startActivity(intent);
            finish();
            overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
        }
    }
}
