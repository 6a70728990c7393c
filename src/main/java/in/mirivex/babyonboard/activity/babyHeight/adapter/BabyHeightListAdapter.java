/*
 * Shows each height record of a child as a row with its date and height in cm, and sends a delete
 * request for a row when its delete icon is tapped. BabyHeightActivity supplies the list, the
 * session used to build the API client and the child id sent with every delete. deleteBabyHistory
 * takes the request and the row's layout so that a success can hide that row at once.
 */
package in.mirivex.babyonboard.activity.babyHeight.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyHeight.viewHolder.BabyHeightListViewHolder;
import in.mirivex.babyonboard.database.models.deleteMethods.ChildHistoryModel;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyHeight.BabyHeightHistory;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BabyHeightListAdapter extends RecyclerView.Adapter<BabyHeightListViewHolder> {

    List<BabyHeightHistory> babyHeightHistoryList;
    Activity activity;
    SessionManager sessionManager;
    String childId;

    /**
     * The list is held by reference, and a delete that the server accepts removes its entry.
     */
    public BabyHeightListAdapter(List<BabyHeightHistory> babyHeightHistoryList, Activity activity, SessionManager sessionManager, String childID) {
        this.babyHeightHistoryList = babyHeightHistoryList;
        this.activity = activity;
        this.sessionManager = sessionManager;
        this.childId = childID;
    }

    @Override
    public BabyHeightListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_baby_height_details, parent, false);
        return new BabyHeightListViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final BabyHeightListViewHolder holder, final int position) {
        // A successful delete sets its row's layout to GONE, and rows are recycled, so each bind
        // makes the layout visible again.
        holder.liChildHeight.setVisibility(View.VISIBLE);
        // Date text is the record's created_at value as received, and the height gets a unit, e.g.
        // "72" becomes "72 cm".
        holder.txDate.setText(babyHeightHistoryList.get(position).getCreated_at());
        holder.txHeight.setText(String.format("%s cm",babyHeightHistoryList.get(position).getHeight()));
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChildHistoryModel childHistoryModel = new ChildHistoryModel();
                childHistoryModel.setChild_id(childId);
                // Each request names the child, the history kind "height" and, on the next line,
                // the record's id.
                childHistoryModel.setHistory("height");
                // position is captured at bind time. A delete binds all rows again, so it keeps
                // pointing at the row's entry.
                childHistoryModel.setHistoryId(babyHeightHistoryList.get(position).get_id());

                deleteBabyHistory(childHistoryModel,holder.liChildHeight);
            }
        });
    }

    @Override
    public int getItemCount() {
        return babyHeightHistoryList.size();
    }

    /**
     * On status 200 the entry is removed from the list and the rows are bound again. On any other
     * code or a failure nothing changes and the row stays visible.
     */
    public void deleteBabyHistory(final ChildHistoryModel childHistoryModel,final LinearLayout linearLayout){
        ApiInterface apiInterface = ApiClient.getClient(sessionManager).create(ApiInterface.class);
        apiInterface.deleteChildHistory(childHistoryModel).enqueue(new Callback<ChildHistoryModel>() {
            @Override
            public void onResponse(Call<ChildHistoryModel> call, Response<ChildHistoryModel> response) {
                // Only exactly 200 counts as deleted. Any other code, even another success code
                // such as 204, leaves the list and row unchanged.
                if (response.code() == 200){
                    linearLayout.setVisibility(View.GONE);
                    for (int i = 0; i < babyHeightHistoryList.size(); i++) {
                        // The entry is found by comparing its id with the request's history id
                        // rather than by position.
                        if (babyHeightHistoryList.get(i).get_id().equals(childHistoryModel.getHistoryId())) {
                            babyHeightHistoryList.remove(i);
                        }
                    }
                    // Runs after the removal, so getItemCount already gives the smaller size when
                    // all rows are bound again.
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<ChildHistoryModel> call, Throwable t) {

            }
        });
    }
}
