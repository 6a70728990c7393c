package in.mirivex.babyonboard.helper.roundcornerHorizontalprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import in.mirivex.babyonboard.R;

/**
 * Horizontal bar with fully rounded ends. The progress runs from 0 to 100 and fills the track from
 * the left.
 */
public class RoundCornerProgressBar extends View {

    private static final float MAX = 100f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress = 0;

    public RoundCornerProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.widgets_progress_track));
        progressPaint.setColor(ContextCompat.getColor(context, R.color.widgets_progress));
    }

    /**
     * Values outside 0..100 are drawn as an empty or a full bar.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * With wrap_content the bar is 8dp high.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultHeight = Math.round(8 * getResources().getDisplayMetrics().density)
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float right = getWidth() - getPaddingRight();
        float bottom = getHeight() - getPaddingBottom();
        float radius = (bottom - top) / 2f;

        rect.set(left, top, right, bottom);
        canvas.drawRoundRect(rect, radius, radius, trackPaint);

        float fraction = Math.max(0f, Math.min(progress, MAX)) / MAX;
        if (fraction > 0) {
            // A short bar still gets both round ends, so it never gets narrower than its height.
            float end = Math.max(left + (right - left) * fraction, left + 2 * radius);
            rect.set(left, top, Math.min(end, right), bottom);
            canvas.drawRoundRect(rect, radius, radius, progressPaint);
        }
    }
}
