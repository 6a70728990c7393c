/*
 * Shows the user's diary photos in a grid and handles taps in one of two modes chosen by type. In
 * "collage" mode a tap sends the tapped image URL back to the calling activity as a result and
 * closes it. In any other mode a tap toggles an overlay and a selected flag, capped at
 * numberofimages selections. Selection state is kept in the list passed to the constructor, which
 * is modified in place.
 */
package in.mirivex.babyonboard.fragment.memoryLane.babyArt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.Babyart.babyDiaryImages.AlbumBabyDiaryImagesData;
import in.mirivex.babyonboard.fragment.memoryLane.babyArt.viewHolder.AlbumChooseImagesViewHolder;
import in.mirivex.babyonboard.helper.HelperClass;

import java.util.List;

public class AlbumChooseImagesAdapter extends RecyclerView.Adapter<AlbumChooseImagesViewHolder> {

    /**
     * Backing list; an entry is replaced rather than mutated when its selection changes.
     */
    List<AlbumBabyDiaryImagesData> albumBabyDiaryImagesDataList;
    Activity activity;
    String type;
    /**
     * Upper bound on how many items may be selected at once outside collage mode.
     */
    int numberofimages=0;


    public AlbumChooseImagesAdapter(List<AlbumBabyDiaryImagesData> albumBabyDiaryImagesDataList,Activity activity,String type,int numberofimages) {
        this.albumBabyDiaryImagesDataList=albumBabyDiaryImagesDataList;
        this.activity=activity;
        this.type=type;
        this.numberofimages=numberofimages;
    }

    @Override
    public AlbumChooseImagesViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ba_solvent_view, parent, false);
        return new AlbumChooseImagesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AlbumChooseImagesViewHolder holder,int position) {

        // The click listener below captures this value, so a tap returns or stores the same URL
        // this row displays.
        String imageUrl=albumBabyDiaryImagesDataList.get(position).getResized_image_url();

        Glide.with(activity)
                .load(imageUrl)
                .placeholder(R.mipmap.loading_spinner)
                .crossFade()
                .fitCenter()
                .into(holder.imgPhoto);

        // Overlay visibility follows the stored flag, so a recycled holder shows the right state
        // for its new position.
        if(albumBabyDiaryImagesDataList.get(position).getSelected())
        {
            holder.rlOverlay.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.rlOverlay.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(type.equals("collage"))
                {
                    Intent i=new Intent();
                    i.putExtra("imageUrl",imageUrl);
                    // The URL goes back in the "imageUrl" extra with result code 10004, and
                    // finishing delivers it to the activity that started this one for a result.
                    activity.setResult(10004,i);
                    activity.finish();
                }
                else
                {
                    // The overlay doubles as this row's selected marker, so its visibility decides
                    // whether the tap deselects or tries to select.
                    if(holder.rlOverlay.getVisibility()==View.VISIBLE)
                    {
                        holder.rlOverlay.setVisibility(View.GONE);

                        // A fresh entry replaces the old one, carrying over only the URL and post
                        // id, with the flag cleared.
                        AlbumBabyDiaryImagesData albumBabyDiaryImagesData2 = new AlbumBabyDiaryImagesData();
                        albumBabyDiaryImagesData2.setSelected(false);
                        albumBabyDiaryImagesData2.setResized_image_url(imageUrl);
                        albumBabyDiaryImagesData2.setPost_id(albumBabyDiaryImagesDataList.get(position).getPost_id());
                        albumBabyDiaryImagesDataList.set(position, albumBabyDiaryImagesData2);

                    }
                    else
                    {
                        // Counts selected entries across the whole list, not just the visible
                        // rows, so the cap holds while scrolling.
                        int selectedCount=0;
                        for (int i = 0; i < albumBabyDiaryImagesDataList.size(); i++)
                        {
                            if(albumBabyDiaryImagesDataList.get(i).getSelected())
                            {
                                selectedCount++;
                            }
                        }

                        // The check is strictly less than: with numberofimages at 3 and three
                        // already selected, a fourth tap shows the message and changes nothing.
                        if(selectedCount<numberofimages)
                        {
                            AlbumBabyDiaryImagesData albumBabyDiaryImagesData2 = new AlbumBabyDiaryImagesData();
                            albumBabyDiaryImagesData2.setSelected(true);
                            albumBabyDiaryImagesData2.setResized_image_url(imageUrl);
                            albumBabyDiaryImagesData2.setPost_id(albumBabyDiaryImagesDataList.get(position).getPost_id());
                            albumBabyDiaryImagesDataList.set(position, albumBabyDiaryImagesData2);
                            holder.rlOverlay.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            HelperClass.displayMessageOnScreen(activity, "Maximum number reached!", false);
                        }

                    }
                }

            }
        });

    }

    @Override
    public int getItemCount()
    {
        return albumBabyDiaryImagesDataList.size();
    }
}
