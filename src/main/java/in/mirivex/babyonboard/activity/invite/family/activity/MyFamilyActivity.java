/*
 * Shows the My Family screen: onCreate inflates act_my_family and keeps references to its views,
 * with no listener, adapter or data attached in this class.
 */
package in.mirivex.babyonboard.activity.invite.family.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class MyFamilyActivity extends AppCompatActivity {
    private LinearLayout liAddFamily;
    private LinearLayout liToolBar;
    private ImageView imgBack;
    private ImageView imgAddFamily;
    private TextView txAddFamily;
    private TextView txAddFamilyTwo;
    private Button btAddFamily;
    private LinearLayout liMyFamily;
    private TextView txMyFamily;
    /**
     * No layout manager or adapter is set on this list here.
     */
    private RecyclerView rvRelationships;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_family);
        liAddFamily = findViewById(R.id.liAddFamily);
        liToolBar = findViewById(R.id.liToolBar);
        imgBack = findViewById(R.id.imgBack);
        imgAddFamily = findViewById(R.id.imgAddFamily);
        txAddFamily = findViewById(R.id.txAddFamily);
        txAddFamilyTwo = findViewById(R.id.txAddFamilyTwo);
        btAddFamily = findViewById(R.id.btAddFamily);
        liMyFamily = findViewById(R.id.liMyFamily);
        txMyFamily = findViewById(R.id.txMyFamily);
        rvRelationships = findViewById(R.id.rvRelationships);
    }
}
