package in.mirivex.babyonboard.fragment.memoryLane.mainFlow.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.mirivex.babyonboard.R;

/**
 * Full-screen launch card shown by MainActivity over the home screen while its child list loads.
 * It closes itself after a short time, or at once when tapped.
 */
public class BlossomDialogFragment extends DialogFragment {

    private static final long SHOW_TIME_MILLIS = 2000;
    private Handler handler = new Handler();
    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            // The activity may already have saved its state, so the dismiss must not commit
            // through the normal path.
            dismissAllowingStateLoss();
        }
    };

    public BlossomDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_blossom_dialog, container, false);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        handler.postDelayed(dismissRunnable, SHOW_TIME_MILLIS);
        return view;
    }

    @Override
    public void onDestroyView() {
        handler.removeCallbacks(dismissRunnable);
        super.onDestroyView();
    }
}
