/*
 * Sets up the comments screen by inflating its layout and looking up the list, image, input field
 * and button. It attaches no listeners and loads no data, so the views stay as the layout defines
 * them.
 */
package in.mirivex.babyonboard.fragment.recomendations.activity.actions;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import in.mirivex.babyonboard.R;

public class CommentsActivity extends AppCompatActivity {
    private RecyclerView rvComments;
    private LinearLayout liComments;
    private ImageView imgComments;
    private LinearLayout liCommentsTwo;
    private EditText etComments;
    private Button btComments;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_user_comments);
        rvComments = findViewById(R.id.rvComments);
        liComments = findViewById(R.id.liComments);
        imgComments = findViewById(R.id.imgComments);
        liCommentsTwo = findViewById(R.id.liCommentsTwo);
        etComments = findViewById(R.id.etComments);
        // Each view reference is held only in a field; nothing reads these fields after this
        // point.
        btComments = findViewById(R.id.btComments);

    }


}
