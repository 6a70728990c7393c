/*
 * Binds a RecyclerView where each row is one milestone section: it shows the section title, a card
 * for each milestone of the selected type in that section, and a completed/total count. The data
 * comes in through the constructor or through setter(), which replaces every list and rebinds.
 * Completion is decided by whether a milestone id is in the completed-id list. The date and image
 * for a completed milestone come from the matching UserMilestones entry. Tapping a milestone card
 * posts a MilestoneSelectedEvent on the shared Otto bus.
 */
package in.mirivex.babyonboard.activity.milestones.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.squareup.otto.Bus;

import in.mirivex.babyonboard.AppBaseApplication;
import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.activity.milestones.viewHolder.MilestoneListViewHolder;
import in.mirivex.babyonboard.database.events.MilestoneSelectedEvent;
import in.mirivex.babyonboard.database.modelsOld.Milestones;
import in.mirivex.babyonboard.database.modelsOld.UserMilestones;
import in.mirivex.babyonboard.helper.HelperClass;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashSet;
import java.util.List;

public class MilestoneListAdapter extends RecyclerView.Adapter<MilestoneListViewHolder> {
    private Context context;
    private List<Milestones> itemList;
    private List<UserMilestones> userMilestones;
    Calendar calendar;
    /**
     * Ids of completed milestones. It stays null when no completed set was ever passed, and then
     * every card is drawn as not completed.
     */
    List<String> completedMilestones;
    /**
     * One entry per row, in the order of the LinkedHashSet given. Its size is the item count.
     */
    List<String> uniqueSections;
    String selectedType;
    String imageUrl = "";
    MilestoneListViewHolder rcv;
    Bus bus = AppBaseApplication.getBus();

    public MilestoneListAdapter(Context context, List<Milestones> itemList, List<UserMilestones> userMilestones, LinkedHashSet<String> unique, LinkedHashSet<String> comp, String selectedType) {
        this.context = context;
        this.itemList = itemList;
        // Copied into a list so that onBindViewHolder can index sections by adapter position.
        this.uniqueSections = new ArrayList<>(unique);
        this.userMilestones = userMilestones;
        this.selectedType = selectedType;
        if (comp != null) {
            this.completedMilestones = new ArrayList<>(comp);
        }
    }

    /**
     * Replaces the data and redraws every row. A null comp keeps the completed list stored before,
     * so it does not clear it.
     */
    public void setter(List<Milestones> itemList, List<UserMilestones> userMilestones, LinkedHashSet<String> unique, LinkedHashSet<String> comp, String selectedType) {
        this.itemList = itemList;
        this.uniqueSections = new ArrayList<>(unique);
        this.userMilestones = userMilestones;
        if (comp != null) {
            this.completedMilestones = new ArrayList<>(comp);
        }
        this.selectedType = selectedType;
        notifyDataSetChanged();
    }

    @Override
    public MilestoneListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View layoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_milestones_row, null, false);
        rcv = new MilestoneListViewHolder(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final MilestoneListViewHolder holder, final int position) {
        // Holders are recycled, so the cards of the section this holder showed last must be
        // removed, or cards would pile up across binds.
        holder.liMilestones.removeAllViews();
        holder.txtitle.setText(uniqueSections.get(position));
        Log.d("asdcs", uniqueSections.get(position));
        Log.d("asdcs", String.valueOf(itemList.size()));
        // p counts the completed milestones and q counts all milestones shown in this section;
        // they end up in txNumber as "p/q".
        int p = 0;
        int q = 0;
        for (int i = 0; i < itemList.size(); i++) {
            Log.d("asdcs", itemList.get(i).getMilestoneType());
            Log.d("asdcs", selectedType);
            // Every milestone is scanned for every section row, and a card is built only when both
            // the type and the section match.
            if (selectedType.contentEquals(itemList.get(i).getMilestoneType())) {
                if (itemList.get(i).getMilestoneSection().contentEquals(uniqueSections.get(position))) {
                    View view1 = LayoutInflater.from(context).inflate(R.layout.list_milestones_row_hidden, null, false);

                    TextView lblMilestones = (TextView) view1.findViewById(R.id.tvTitle);
                    ImageView ivTick = (ImageView) view1.findViewById(R.id.ivTick);
                    View viewTime = view1.findViewById(R.id.viewTime);
                    View viewTitle = view1.findViewById(R.id.viewTitle);
                    final TextView time = (TextView) view1.findViewById(R.id.time);
                    Glide.with(context).load(R.drawable.tick_hollow).into(ivTick);
                    time.setVisibility(View.GONE);
                    viewTime.setVisibility(View.GONE);
                    viewTitle.setVisibility(View.VISIBLE);
                    lblMilestones.setText(itemList.get(i).getMilestoneText());
                    // The index is copied into a final local so the click listener can read this
                    // milestone later.
                    final int pos = i;
                    // For example, a section with four matching milestones, one of them in the
                    // completed list, ends as p=1 and q=4 and shows "1/4".
                    q = q + 1;
                    int m = 0;
                    if (completedMilestones != null) {
                        // A membership test: the milestone counts as completed when its id is
                        // anywhere in the completed-id list.
                        if (completedMilestones.indexOf(itemList.get(i).get_id()) > -1) {

                            // find the user milestone matching this milestone, falling back to the first one
                            for (int k = 0; k < userMilestones.size(); k++) {
                                if (userMilestones.get(k).getMilestoneId().contentEquals(itemList.get(i).get_id())) {
                                    m = k;
                                    break;
                                }
                            }
                            p = p + 1;
                            Glide.with(context).load(R.drawable.tick_round).into(ivTick);
                            time.setVisibility(View.VISIBLE);
                            viewTime.setVisibility(View.VISIBLE);
                            viewTitle.setVisibility(View.GONE);
                            // A fresh Calendar gives the current time, and it is formatted the
                            // same way as the stored date so the strings can be compared directly.
                            calendar = Calendar.getInstance();
                            String todo = HelperClass.StringFromDate(calendar.getTime(), "MMM dd yyyy");
                            // One day is moved back so the same pattern gives yesterday's string.
                            calendar.add(Calendar.DAY_OF_YEAR, -1);
                            String yesTodo = HelperClass.StringFromDate(calendar.getTime(), "MMM dd yyyy");
                            String todoDate = userMilestones.get(m).getDate();
                            imageUrl = userMilestones.get(m).getImageUrl();
                            // The labels "Today" and "Yesterday" only show when the stored date
                            // string is in exactly the "MMM dd yyyy" form. Any other form falls
                            // through to the raw date.
                            if (todo.contentEquals(todoDate)) {
                                time.setText("Completed Today");
                            } else if (yesTodo.contentEquals(todoDate)) {
                                time.setText("Completed Yesterday");
                            } else {
                                time.setText("Completed on " + userMilestones.get(m).getDate());
                            }
                        } else {
                            ivTick.setImageResource(R.drawable.tick_hollow);
                            time.setVisibility(View.INVISIBLE);
                            viewTime.setVisibility(View.GONE);
                            viewTitle.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ivTick.setImageResource(R.drawable.tick_hollow);
                        time.setVisibility(View.INVISIBLE);
                        viewTime.setVisibility(View.GONE);
                        viewTitle.setVisibility(View.VISIBLE);
                    }
                    // The listener reads itemList, completedMilestones and userMilestones when it
                    // is tapped, so it sees any lists that setter() has put in place since the
                    // bind.
                    view1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MilestoneSelectedEvent milestoneSelectedEvent = new MilestoneSelectedEvent();
                            // The label text shown on the card is passed on as it is, such as
                            // "Completed Today".
                            milestoneSelectedEvent.setCompletedDay(time.getText().toString());
                            milestoneSelectedEvent.setMilestoneId(itemList.get(pos).get_id());
                            milestoneSelectedEvent.setMilestoneDescription(itemList.get(pos).getMilestoneDescription());
                            milestoneSelectedEvent.setMilestoneType(itemList.get(pos).getMilestoneType());
                            milestoneSelectedEvent.setMilestoneSection(itemList.get(pos).getMilestoneSection());
                            milestoneSelectedEvent.setMilestoneText(itemList.get(pos).getMilestoneText());
                            // Only completed milestones carry the id and image URL of the matching
                            // user milestone. The same lookup as in the bind picks the entry.
                            if (completedMilestones != null && completedMilestones.indexOf(itemList.get(pos).get_id()) > -1) {
                                int m = 0;
                                for (int j = 0; j < userMilestones.size(); j++) {
                                    if (userMilestones.get(j).getMilestoneId().contentEquals(itemList.get(pos).get_id())) {
                                        m = j;
                                        break;
                                    }
                                }
                                milestoneSelectedEvent.setCompletedMilestoneId(userMilestones.get(m).get_id());
                                Log.d("dcsdc", userMilestones.get(m).getImageUrl());
                                milestoneSelectedEvent.setImageUrl(userMilestones.get(m).getImageUrl());
                            }
                            // Sends the "p/q" text that this holder showed when it was last bound.
                            milestoneSelectedEvent.setNumberOfCompleted(holder.txNumber.getText().toString());
                            bus.post(milestoneSelectedEvent);
                        }
                    });

                    holder.liMilestones.addView(view1);
                }
            }
        }
        // Set after the loop so the count covers every card added for this section.
        holder.txNumber.setText(p + "/" + q);
    }

    @Override
    public int getItemCount() {
        // One row per unique section, whatever the number of milestones.
        return uniqueSections.size();
    }


    /**
     * Redraws every row with the data already held.
     */
    public void notifyChange() {
        notifyDataSetChanged();
    }
}
