package in.mirivex.babyonboard.fragment.userProfile.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.userDetails.userDetailsData.postsData.PostsData;
import in.mirivex.babyonboard.fragment.recomendations.activity.ArticleActivity;
import in.mirivex.babyonboard.fragment.userProfile.viewHolder.UserPostsListViewHolder;
import in.mirivex.babyonboard.helper.IntentFlow;

import java.util.List;

/**
 * The social diary posts of one profile: type, title and the profile's name. Tapping a row opens
 * the post in ArticleActivity with the same extras the feed rows send.
 */
public class UserPostsListAdapter extends RecyclerView.Adapter<UserPostsListViewHolder> {

    List<PostsData> postsDataList;
    Activity activity;
    String userName;
    /**
     * The profile owner's cs, passed on to ArticleActivity for its follow button ("me" for the
     * user's own profile).
     */
    String cs;

    public UserPostsListAdapter(List<PostsData> postsDataList, Activity activity, String userName, String cs) {
        this.postsDataList = postsDataList;
        this.activity = activity;
        this.userName = userName;
        this.cs = cs;
    }

    @Override
    public UserPostsListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_post, parent, false);
        return new UserPostsListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final UserPostsListViewHolder holder, final int position) {
        final String toolbarHeader = getToolbarHeader(postsDataList.get(position).getPost_type());

        holder.txPostType.setText(toolbarHeader);
        holder.txPostTitle.setText(postsDataList.get(position).getTitle());
        holder.txPostUserName.setText(userName);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("cs", cs);
                bundle.putString("id", postsDataList.get(position).get_id());
                bundle.putString("toolbarHeader", toolbarHeader);
                IntentFlow.from(activity).with(bundle).to(ArticleActivity.class);
            }
        });
    }

    @Override
    public int getItemCount() {
        return postsDataList.size();
    }

    /**
     * The same header names the feed rows give ArticleActivity for each post type.
     */
    private String getToolbarHeader(String postType) {
        if ("article".equals(postType)) {
            return "Recommendation";
        } else if ("QA".equals(postType)) {
            return "Question and Answer";
        } else if ("poll".equals(postType)) {
            return "Poll";
        }
        return "";
    }
}
