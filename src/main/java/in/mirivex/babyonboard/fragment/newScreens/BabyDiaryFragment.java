/*
 * A fragment whose view is the inflated frag_baby_diary layout and which has no behaviour of its
 * own.
 */
package in.mirivex.babyonboard.fragment.newScreens;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;

public class BabyDiaryFragment extends Fragment {
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootView = inflater.inflate(R.layout.frag_baby_diary, container, false);
        return rootView;
    }
}
