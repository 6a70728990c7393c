/*
 * Shows a child's weight history as rows of date and weight in kilograms, each with a delete icon.
 * A tap on the icon builds a "weight" history delete request for that entry and this adapter's
 * child id, and sends it through a client built from the session. The adapter keeps the caller's
 * list object itself, so removals after a successful delete change that list too. On a 200
 * response the row is hidden, the matching entry is removed, and every row is bound again.
 */
package in.mirivex.babyonboard.activity.babyWeight.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.babyWeight.viewHolder.BabyWeightListViewHolder;
import in.mirivex.babyonboard.database.models.deleteMethods.ChildHistoryModel;
import in.mirivex.babyonboard.database.models.getMethods.BabyDetails.babyWeight.BabyWeightHistory;
import in.mirivex.babyonboard.helper.SessionManager;
import in.mirivex.babyonboard.rest.ApiInterface.ApiClient;
import in.mirivex.babyonboard.rest.ApiInterface.ApiInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BabyWeightListAdapter extends RecyclerView.Adapter<BabyWeightListViewHolder> {

  List<BabyWeightHistory> babyWeightHistoryList;
  Activity activity;
  SessionManager sessionManager;
  String childId;

  public BabyWeightListAdapter(List<BabyWeightHistory> babyWeightHistoryList,
                               Activity activity, SessionManager sessionManager, String childId) {

    this.babyWeightHistoryList = babyWeightHistoryList;
    this.activity = activity;
    this.sessionManager = sessionManager;
    this.childId = childId;
  }

  @Override
  public BabyWeightListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.list_baby_weight_details, parent, false);

    return new BabyWeightListViewHolder(view);

  }

  @Override
  public void onBindViewHolder(final BabyWeightListViewHolder holder, final int position) {

    // A recycled row may have been hidden by an earlier delete, so each bind makes it visible
    // again.
    holder.liChildWeight.setVisibility(View.VISIBLE);
    holder.txDate.setText(babyWeightHistoryList.get(position).getCreated_at());
    // The weight is formatted with %s, so any value is shown as its text plus " kg", e.g. 3.2
    // becomes "3.2 kg".
    holder.txWeight.setText(String.format("%s kg", babyWeightHistoryList.get(position).getWeight()));

    holder.imgDelete.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {

        // The position is the one captured at bind time. After a successful delete every row is
        // bound again, so the listeners pick up the new positions.
        ChildHistoryModel childHistoryModel = new ChildHistoryModel();
        childHistoryModel.setChild_id(childId);
        childHistoryModel.setHistory("weight");
        childHistoryModel.setHistoryId(babyWeightHistoryList.get(position).get_id());
        deleteBabyHistory(childHistoryModel, holder.liChildWeight);

      }
    });

  }

  @Override
  public int getItemCount() {
    // The count follows the shared list, which shrinks after each successful delete.
    return babyWeightHistoryList.size();
  }

  /**
   * On 200 the entry leaves babyWeightHistoryList and all rows are bound again, so a recycled row
   * neither stays hidden nor shows the deleted entry.
   */
  public void deleteBabyHistory(final ChildHistoryModel childHistoryModel, final LinearLayout liView) {

    // A new client is built from the session manager on every delete.
    ApiInterface apiInterface =
        ApiClient.getClient(sessionManager).create(ApiInterface.class);
    Call<ChildHistoryModel> model = apiInterface.deleteChildHistory(childHistoryModel);
    model.enqueue(new Callback<ChildHistoryModel>() {
      @Override
      public void onResponse(Call<ChildHistoryModel> call, Response<ChildHistoryModel> response) {
        // Only an exact 200 removes the row. Other codes and network failures leave it visible,
        // with no message shown.
        if (response.code() == 200) {
          liView.setVisibility(View.GONE);
          // Entries are matched on their id with equals against the id that was sent, not on the
          // row's position.
          for (int i = 0; i < babyWeightHistoryList.size(); i++) {
            if (babyWeightHistoryList.get(i).get_id().equals(childHistoryModel.getHistoryId())) {
              babyWeightHistoryList.remove(i);
            }
          }
          notifyDataSetChanged();

        }
      }

      @Override
      public void onFailure(Call<ChildHistoryModel> call, Throwable t) {

      }
    });

  }

}
