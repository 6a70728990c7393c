/*
 * Lists suggested hashtags. Tapping one appends it to a hashtag string stored through
 * FunctionsClass and to a TextView supplied by the caller, which is then made visible. Both are
 * updated in the same tap, so they hold the same tags in the same order, joined differently.
 */
package in.mirivex.babyonboard.fragment.recomendations.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.fragment.recomendations.viewHolder.HashTagsQuestionViewHolder;
import in.mirivex.babyonboard.helper.FunctionsClass;
import in.mirivex.babyonboard.helper.HelperClass;

import java.util.List;

public class HashTagsQuestionsAdapter extends RecyclerView.Adapter<HashTagsQuestionViewHolder> {

    List<String> stringList;
    TextView textViewHashTags;
    Activity activity;

    public HashTagsQuestionsAdapter(List<String> stringList,Activity activity,TextView textView) {
        this.stringList = stringList;
        this.activity = activity;
        this.textViewHashTags = textView;
    }

    @Override
    public HashTagsQuestionViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_hash_tags_questions, viewGroup, false);

        return new HashTagsQuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HashTagsQuestionViewHolder holder, final int position) {

        holder.txQandAHashTags.setText("#"+stringList.get(position));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The membership test is a substring search over the whole joined string, so a tag
                // is refused when it appears inside any stored tag; for example, with "teething"
                // stored, tapping "teeth" shows "Already added!".
                String hashTagString = FunctionsClass.getHashTagStrings();
                if(!hashTagString.contains(stringList.get(position))){
                    // The first tag is stored bare and each later one follows a "<|>" separator,
                    // so tapping "sleep" then "teething" stores "sleep<|>teething".
                    if (hashTagString.equals("")){
                        FunctionsClass.putHashTagStrings(stringList.get(position));
                    }else {
                        FunctionsClass.putHashTagStrings(hashTagString+"<|>"+stringList.get(position));
                    }

                    // The display joins tags with three spaces instead, giving "#sleep
                    // #teething".
                    if(textViewHashTags.getText().toString().equals("")){
                        textViewHashTags.setText("#"+stringList.get(position));
                    }else {
                        textViewHashTags.setText(textViewHashTags.getText().toString()+"   #"+stringList.get(position));
                    }
                    textViewHashTags.setVisibility(View.VISIBLE);
                }else {
                    HelperClass.displayMessageOnScreen(activity, "Already added!", false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringList.size();
    }

}
