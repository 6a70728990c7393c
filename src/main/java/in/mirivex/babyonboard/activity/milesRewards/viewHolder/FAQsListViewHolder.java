/*
 * Looks up the three views of one FAQ row once, when the row is inflated, so binding can set text
 * without repeated findViewById calls.
 */
package in.mirivex.babyonboard.activity.milesRewards.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class FAQsListViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout liFAQ;
    public TextView txFAQ;
    public TextView txFAQAnswer;

    /**
     * The view must come from list_faqs; the casts assume those ids are a LinearLayout and two
     * TextViews.
     */
    public FAQsListViewHolder(View view) {
        super(view);

        liFAQ = (LinearLayout) view.findViewById(R.id.liFAQ);
        txFAQ = (TextView) view.findViewById(R.id.txFAQ);
        txFAQAnswer = (TextView) view.findViewById(R.id.txFAQAnswer);
    }
}
