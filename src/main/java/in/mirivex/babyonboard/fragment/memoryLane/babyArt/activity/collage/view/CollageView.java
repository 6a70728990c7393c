package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * One photo slot of a collage. Once a photo is set, a MultiTouchListener moves, zooms and turns
 * the view inside its slot; the slot's layout clips what goes past its edges.
 */
public class CollageView extends AppCompatImageView {

    public CollageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
