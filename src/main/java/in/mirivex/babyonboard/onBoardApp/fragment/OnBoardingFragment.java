/*
 * Shows one onboarding page. newInstance packs the page's title, image resource id, position and
 * hex colour into the fragment's arguments, and onCreateView reads them back to set the image, the
 * caption and the background colour on an inflated layout, so the fragment must be created through
 * newInstance before it is shown.
 */
package in.mirivex.babyonboard.onBoardApp.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mirivex.babyonboard.R;

public class OnBoardingFragment extends Fragment {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    public static final String EXTRA_POSITION = "EXTRA_POSITION";
    public static final String EXTRA_COLOR_CODE = "COLOR_CODE";

    public OnBoardingFragment() {
        // Required empty public constructor
    }


    /**
     * The values go into the arguments Bundle rather than fields because Android keeps a
     * fragment's arguments when it recreates the fragment.
     */
    public static OnBoardingFragment newInstance(int position, String title, int image, String colorCode) {
        OnBoardingFragment onBoardingFragment = new OnBoardingFragment();
        Bundle bundle = new Bundle(1);
        bundle.putString(EXTRA_TITLE, title);
        bundle.putInt(EXTRA_IMAGE, image);
        bundle.putInt(EXTRA_POSITION, position);
        bundle.putString(EXTRA_COLOR_CODE, colorCode);
        onBoardingFragment.setArguments(bundle);
        return onBoardingFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() is non-null only when the fragment got its arguments, as through
        // newInstance; a bare constructor call would throw here.
        String title = getArguments().getString(EXTRA_TITLE);
        String colorCode = getArguments().getString(EXTRA_COLOR_CODE);
        int image = getArguments().getInt(EXTRA_IMAGE);

        View view = inflater.inflate(R.layout.frag_on_boarding_image, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.onboardingimage);
        TextView descr = (TextView) view.findViewById(R.id.t1);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.liMainView);
        // colorCode is hex digits without the '#', e.g. "FFC107" becomes "#FFC107"; parseColor
        // throws IllegalArgumentException on any other form, including null, which turns into
        // "#null".
        linearLayout.setBackgroundColor(Color.parseColor("#" + colorCode));

        imageView.setImageResource(image);
        descr.setText(title);


        return view;
    }

}
