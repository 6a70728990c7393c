/*
 * Lists album themes as cards. On a tap it fetches the current child's photos from the server,
 * then opens either the collage editor or the photo picker. Both paths go through getAllImages,
 * which shows rlLoader while the request runs and hides it in both the success and failure
 * callbacks. The next screen opens only if the server returns at least as many photos as the
 * theme's default count. The host activity is then finished, so the theme list leaves the back
 * stack.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.AlbumThemesModel;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages.AlbumBabyDiaryImages;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.AlbumChooseImages;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.CollageActivity;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AlbumSelectSampleThemesAdapter extends RecyclerView.Adapter<AlbumSelectSampleThemesAdapter.MyViewHolder> {

    private List<AlbumThemesModel> albumSampleModels;

    /**
     * Glide request manager supplied by the host and used to load the theme thumbnails.
     */
    RequestManager mRequestManager;
    /**
     * Chooses the click path: "photoAlbum", "collage", or any other value, which falls back to the
     * photo album path.
     */
    String albumType;
    Activity activity;
    SessionManager sessionManager;
    /**
     * Loader overlay owned by the host layout; the adapter only toggles its visibility.
     */
    RelativeLayout rlLoader;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txThemeName;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.imageView);
            txThemeName = (TextView) view.findViewById(R.id.txThemeName);
        }
    }

    public AlbumSelectSampleThemesAdapter(Activity activity, List<AlbumThemesModel> albumSampleModels, RequestManager mRequestManager, String albumType, SessionManager sessionManager, RelativeLayout rlLoader) {
        this.albumSampleModels = albumSampleModels;
        this.mRequestManager = mRequestManager;
        this.albumType = albumType;
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.rlLoader = rlLoader;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ba_list_album_select_samples, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // Declared final so the anonymous click listener can capture this row's theme.
        final AlbumThemesModel albumSelectSamples = albumSampleModels.get(position);

        holder.txThemeName.setText(albumSelectSamples.getDisplayText());

        FunctionsClass.loadImageForCollegeView(mRequestManager, albumSelectSamples.getDisplayPic(), holder.imageView, R.mipmap.loading_spinner);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Calling equals on albumType throws if it is null, so the constructor must
                // receive a non-null value.
                if (albumType.equals("photoAlbum")) {
                    openPhotoAlbumActivity(albumSelectSamples.getDefaultImagesCount(), albumSelectSamples.getName());
                } else if (albumType.equals("collage")) {
                    openCollageActivity(String.valueOf(albumSelectSamples.getDefaultImagesCount()), albumSelectSamples.getForegroundLayerImageUrl(), albumSelectSamples.getBackgroundLayerImageUrl());
                } else {
                    openPhotoAlbumActivity(albumSelectSamples.getDefaultImagesCount(), albumSelectSamples.getName());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumSampleModels.size();
    }


    /**
     * The count arrives as a String and is parsed back to an int, so "4" becomes 4. A non-numeric
     * string would throw NumberFormatException before any request is made.
     */
    public void openCollageActivity(String count, String foregroundLayerImageUrl, String backgroundLayerImageUrl) {

        // getAllImages compares against this "college" tag to choose CollageActivity.
        getAllImages(Integer.parseInt(count), "college", "", foregroundLayerImageUrl, backgroundLayerImageUrl);
    }

    public void openPhotoAlbumActivity(int imagesCount, String theme) {

        // Photo albums pass the theme name and empty layer URLs, which getAllImages forwards to
        // AlbumChooseImages.
        getAllImages(imagesCount, "photoAlbum", theme, "", "");
    }


    public void getAllImages(final int numberOfPictures, final String type, final String theme, final String foregroundLayerImageUrl, final String backgroundLayerImageUrl) {
        // The loader is shown before enqueue and hidden first in each callback, so every outcome
        // clears it.
        rlLoader.setVisibility(View.VISIBLE);
        ApiClient.getClient(sessionManager).create(ApiInterface.class)
                .getUserMemoriesPhotos(FunctionsClass.getChildID())
                .enqueue(new Callback<AlbumBabyDiaryImages>() {
                    @Override
                    public void onResponse(Call<AlbumBabyDiaryImages> call, Response<AlbumBabyDiaryImages> response) {
                        rlLoader.setVisibility(View.GONE);
                        // Any status other than 200, including other success codes, gets the same
                        // handling as a connection problem.
                        if (response.code() == 200) {
                            // For example, a theme needing 5 pictures with only 3 uploaded shows
                            // "Atleast 5 pictures required" and stays on this screen.
                            if (response.body().getAlbumBabyDiaryImagesDataList().size() < numberOfPictures) {
                                HelperClass.displayMessageOnScreen(activity, "Atleast " + String.valueOf(numberOfPictures) + " pictures required", false);
                            } else {

                                if (type.equals("college")) {
                                    Intent i = new Intent(activity, CollageActivity.class);
                                    // The collage screen receives the count as a String extra,
                                    // while the album screen below gets an int under "number".
                                    i.putExtra("defaultImagesCount", String.valueOf(numberOfPictures));
                                    i.putExtra("foregroundLayerImageUrl", foregroundLayerImageUrl);
                                    i.putExtra("backgroundLayerImageUrl", backgroundLayerImageUrl);
                                    activity.startActivity(i);
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                } else {
                                    Intent i = new Intent(activity, AlbumChooseImages.class);
                                    i.putExtra("number", numberOfPictures);
                                    // This passes the adapter's albumType, not the type tag, so
                                    // the extra holds "photoAlbum" or whatever other value the
                                    // host supplied.
                                    i.putExtra("type", albumType);
                                    i.putExtra("themeName", theme);
                                    activity.startActivity(i);
                                    activity.finish();
                                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out);
                                }
                            }

                        } else {

                            HelperClass.displayMessageOnScreen(activity, "please check your internet connection!", false);
                        }
                    }

                    @Override
                    public void onFailure(Call<AlbumBabyDiaryImages> call, Throwable t) {
                        // Network errors and conversion failures both end up here and show the
                        // same message as a non-200 response.
                        rlLoader.setVisibility(View.GONE);
                        HelperClass.displayMessageOnScreen(activity, "please check your internet connection!", false);
                    }
                });
    }
}
