/*
 * Shows a read-only list of comments passed in by the starting intent. onCreate inflates the
 * comments layout, reads the serialized list stored under the "LIST" extra, and binds it to a
 * vertical RecyclerView through MemoryLaneCommentsListAdapter.
 */
package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.mirivex.babyonboard.R;
import in.mirivex.babyonboard.database.models.getMethods.MemoryLane.baseDetails.comments.CommentsDetails;
import in.mirivex.babyonboard.fragment.memoryLane.mainFlow.adapter.MemoryLaneCommentsListAdapter;

import java.util.List;

public class MemoryLaneCommentsActivity extends AppCompatActivity {

    private LinearLayout liCommentsTwo, liComments;

    private RecyclerView rvComments;

    private Button btComments;

    private EditText etComments;

    private ImageView imgComments;

    private List<CommentsDetails> commentsDetailsList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_comments);



        // The caller must put a serialized List of CommentsDetails under the key "LIST". The cast
        // is unchecked, so element types are not verified here, and a missing extra gives null,
        // which is passed straight to the adapter.
        commentsDetailsList = (List<CommentsDetails>) getIntent().getSerializableExtra("LIST");

        rvComments = (RecyclerView) findViewById(R.id.rvComments);
        liComments = (LinearLayout) findViewById(R.id.liComments);
        imgComments = (ImageView) findViewById(R.id.imgComments);
        liCommentsTwo = (LinearLayout) findViewById(R.id.liCommentsTwo);
        etComments = (EditText) findViewById(R.id.etComments);
        btComments = (Button) findViewById(R.id.btComments);

        // LinearLayoutManager stacks the comments in one vertical column. setHasFixedSize says the
        // RecyclerView's own size does not change when the adapter's content changes.
        rvComments.setLayoutManager(new LinearLayoutManager(this));
        rvComments.setHasFixedSize(true);

        MemoryLaneCommentsListAdapter memoryLaneCommentsListAdapter = new MemoryLaneCommentsListAdapter(commentsDetailsList, this);
        rvComments.setAdapter(memoryLaneCommentsListAdapter);
    }
}
