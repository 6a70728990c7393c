package in.mirivex.babyonboard.helper.smallBangAnimation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

/**
 * Transparent layer over the whole window that plays a small burst around a view: a ring grows
 * from the view's centre, dots fly out of it, and the view itself pops back from nothing.
 */
public class SmallBang extends View {

    private static final long DURATION = 700;
    private static final int DOTS = 14;
    private static final int[] COLORS = {
            Color.parseColor("#FFC107"), Color.parseColor("#FF5722"), Color.parseColor("#E91E63"),
            Color.parseColor("#9C27B0"), Color.parseColor("#03A9F4"), Color.parseColor("#8BC34A")};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float centerX, centerY, radius;
    private float fraction = 1f;

    public SmallBang(Context context) {
        super(context);
    }

    /**
     * Adds a new layer on top of the activity's window and returns it.
     */
    public static SmallBang attach2Window(Activity activity) {
        ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
        SmallBang smallBang = new SmallBang(activity);
        rootView.addView(smallBang, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return smallBang;
    }

    public void bang(final View view) {
        int[] viewLocation = new int[2];
        int[] ownLocation = new int[2];
        view.getLocationOnScreen(viewLocation);
        getLocationOnScreen(ownLocation);
        centerX = viewLocation[0] - ownLocation[0] + view.getWidth() / 2f;
        centerY = viewLocation[1] - ownLocation[1] + view.getHeight() / 2f;
        radius = Math.max(view.getWidth(), view.getHeight()) * 1.2f;

        // The view grows back from nothing with a small overshoot while the burst plays.
        view.setScaleX(0);
        view.setScaleY(0);
        view.animate().scaleX(1).scaleY(1).setDuration(DURATION / 2).setStartDelay(DURATION / 4)
                .setInterpolator(new OvershootInterpolator(3f)).start();

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f).setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fraction >= 1f) {
            return;
        }
        if (fraction < 0.5f) {
            // First half: a filled ring that grows and hollows out.
            float t = fraction / 0.5f;
            float ringRadius = radius * 0.8f * t;
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(COLORS[(int) (t * (COLORS.length - 1))]);
            paint.setStrokeWidth(ringRadius * (1f - t) + 1f);
            canvas.drawCircle(centerX, centerY, ringRadius * (1f + t) / 2f, paint);
        }
        if (fraction > 0.3f) {
            // From the ring's width on: dots fly out, shrink and fade.
            float t = (fraction - 0.3f) / 0.7f;
            float distance = radius * (0.8f + 0.7f * t);
            float dotRadius = radius / 10f * (1f - t);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < DOTS; i++) {
                double angle = 2 * Math.PI * i / DOTS;
                // Every other dot trails a little behind.
                float d = i % 2 == 0 ? distance : distance * 0.8f;
                paint.setColor(COLORS[i % COLORS.length]);
                paint.setAlpha((int) (255 * (1f - t)));
                canvas.drawCircle(centerX + (float) (d * Math.cos(angle)),
                        centerY + (float) (d * Math.sin(angle)), dotRadius, paint);
            }
        }
    }
}
