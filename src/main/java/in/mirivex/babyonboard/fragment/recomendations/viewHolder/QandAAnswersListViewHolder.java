/*
 * Caches the views of one answer row: the answer image, heading and description, the poster's name
 * and picture, and the like, share and messaging icons with their counts. Every lookup runs once
 * in the constructor against the row view it is given. Any id absent from that layout leaves its
 * field null, so binding code must not assume every field is set. The fields are public, so the
 * adapter writes to them directly.
 */
package in.mirivex.babyonboard.fragment.recomendations.viewHolder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class QandAAnswersListViewHolder extends RecyclerView.ViewHolder {

    public ImageView imgUser, imgAnswer, imgLikes, imgWhatsapp,
            imgFacebook, imgShare;
    public LinearLayout liMlaneUser;
    public TextView txName, txAnswerHeading, txAnswerDescription, txLikes, txShare;

    public QandAAnswersListViewHolder(View view) {
        super(view);
        liMlaneUser = (LinearLayout) view.findViewById(R.id.liMlaneUser);
        imgAnswer = (ImageView) view.findViewById(R.id.imgAnswer);
        txAnswerHeading = (TextView) view.findViewById(R.id.txAnswerHeading);
        txAnswerDescription = (TextView) view.findViewById(R.id.txAnswerDescription);
        imgLikes = (ImageView) view.findViewById(R.id.imgLikes);
        imgWhatsapp = (ImageView) view.findViewById(R.id.imgWhatsapp);
        imgFacebook = (ImageView) view.findViewById(R.id.imgFacebook);
        imgShare = (ImageView) view.findViewById(R.id.imgShare);

        txLikes = (TextView) view.findViewById(R.id.txLikes);
        txName = (TextView) view.findViewById(R.id.txName);
        imgUser = (ImageView) view.findViewById(R.id.imgUser);
        txShare = (TextView) view.findViewById(R.id.txShare);
    }
}
