// Stand-in for the com.wooplr.spotlight library (not served by any registry): one tip. It covers the
// activity with the mask colour, leaves a round hole over the target view ringed in the line colour,
// and shows the heading and subheading below the target (or above it when the target is in the lower
// half), joined to the ring by a line. A tap (when dismissOnTouch) or the back key (when
// dismissOnBackpress) closes it; with performClick a tap on the target also clicks the target.
package com.wooplr.spotlight;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The library's SpotlightView is built through SpotlightView.Builder and shows each tip only once
 * per usage id, while this stub is built directly and shows the tip every time show is called.
 */
public class SpotlightView extends FrameLayout {

    private final SpotlightConfig config;
    private final View target;
    private final Runnable onDismissed;
    private final LinearLayout textBlock;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();
    private final RectF targetRect = new RectF();
    private final int[] location = new int[2];
    private float lineProgress;

    public SpotlightView(Activity activity, SpotlightConfig config, View target, String heading,
                         String subHeading, Runnable onDismissed) {
        super(activity);
        this.config = config;
        this.target = target;
        this.onDismissed = onDismissed;
        setWillNotDraw(false);
        setClickable(true);
        setFocusableInTouchMode(true);

        maskPaint.setColor(config.getMaskColor());
        maskPath.setFillType(Path.FillType.EVEN_ODD);
        linePaint.setColor(config.getLineAndArcColor());
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dp(2));

        textBlock = new LinearLayout(activity);
        textBlock.setOrientation(LinearLayout.VERTICAL);
        TextView headingView = new TextView(activity);
        headingView.setText(heading);
        headingView.setTextColor(config.getHeadingTvColor());
        headingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getHeadingTvSize());
        textBlock.addView(headingView);
        TextView subHeadingView = new TextView(activity);
        subHeadingView.setText(subHeading);
        subHeadingView.setTextColor(config.getSubHeadingTvColor());
        subHeadingView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getSubHeadingTvSize());
        textBlock.addView(subHeadingView);
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(24);
        textParams.rightMargin = dp(24);
        addView(textBlock, textParams);
    }

    /**
     * Adds the tip over the whole window of the activity and runs the intro, line and text
     * animations one after another.
     */
    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        requestFocus();

        long introDuration = 0;
        // This stub fades the tip in where the library plays a circular reveal, and with the
        // reveal off the tip appears at once, where the library fades it in over the intro
        // duration instead.
        if (config.isRevealAnimationEnabled()) {
            introDuration = config.getIntroAnimationDuration();
            setAlpha(0f);
            animate().alpha(1f).setDuration(introDuration).start();
        }

        ValueAnimator lineAnimator = ValueAnimator.ofFloat(0f, 1f);
        lineAnimator.setStartDelay(introDuration);
        lineAnimator.setDuration(config.getLineAnimationDuration());
        lineAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                lineProgress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        lineAnimator.start();

        textBlock.setAlpha(0f);
        textBlock.animate().alpha(1f)
                .setStartDelay(introDuration + config.getLineAnimationDuration())
                .setDuration(config.getFadingTextDuration())
                .start();
    }

    /**
     * Removes the tip at once with no exit animation, where the library animates the tip out
     * before removing it.
     */
    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
        onDismissed.run();
    }

    /**
     * Finds the target in this view's coordinates. The ring is a circle around the target's
     * bounds with a small gap.
     */
    private void updateTargetRect() {
        target.getLocationInWindow(location);
        float left = location[0];
        float top = location[1];
        getLocationInWindow(location);
        left -= location[0];
        top -= location[1];
        targetRect.set(left, top, left + target.getWidth(), top + target.getHeight());
    }

    private float ringRadius() {
        return Math.max(targetRect.width(), targetRect.height()) / 2f + dp(8);
    }

    private boolean targetInUpperHalf() {
        return targetRect.centerY() < getHeight() / 2f;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        updateTargetRect();
        float radius = ringRadius();
        int lineLength = dp(40);
        int blockHeight = textBlock.getMeasuredHeight();
        int blockTop;
        if (targetInUpperHalf()) {
            blockTop = Math.round(targetRect.centerY() + radius + lineLength);
        } else {
            blockTop = Math.round(targetRect.centerY() - radius - lineLength) - blockHeight;
        }
        textBlock.layout(textBlock.getLeft(), blockTop, textBlock.getRight(), blockTop + blockHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        updateTargetRect();
        float cx = targetRect.centerX();
        float cy = targetRect.centerY();
        float radius = ringRadius();

        maskPath.reset();
        maskPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);

        canvas.drawCircle(cx, cy, radius, linePaint);
        float lineLength = dp(40) * lineProgress;
        if (targetInUpperHalf()) {
            canvas.drawLine(cx, cy + radius, cx, cy + radius + lineLength, linePaint);
        } else {
            canvas.drawLine(cx, cy - radius, cx, cy - radius - lineLength, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            updateTargetRect();
            if (config.isPerformClick() && targetRect.contains(event.getX(), event.getY())) {
                target.performClick();
            }
            if (config.isDismissOnTouch()) {
                dismiss();
            }
        }
        // The tip takes every touch so nothing under it reacts.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && config.isDismissOnBackpress()) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
