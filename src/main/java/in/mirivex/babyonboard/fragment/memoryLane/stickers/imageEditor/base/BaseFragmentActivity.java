/*
 * FragmentActivity base whose setContentView override only forwards the layout id to the
 * superclass.
 */
package in.mirivex.babyonboard.fragment.memoryLane.stickers.imageEditor.base;

import android.support.v4.app.FragmentActivity;

public class BaseFragmentActivity extends FragmentActivity {
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);


    }


}
