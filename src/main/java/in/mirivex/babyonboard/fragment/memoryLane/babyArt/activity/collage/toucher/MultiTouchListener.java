package in.mirivex.babyonboard.fragment.memoryLane.babyArt.activity.collage.toucher;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves a view with one finger, and zooms and turns it with two. The fingers are followed in the
 * parent's coordinates, so the view's own scale and rotation don't skew the gesture.
 */
public class MultiTouchListener implements View.OnTouchListener {

    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 5f;

    private int prevCount = 0;
    private float prevX, prevY, prevSpan, prevAngle;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        int count = Math.min(event.getPointerCount(), 2);

        float[] points = new float[count * 2];
        for (int i = 0; i < count; i++) {
            points[i * 2] = event.getX(i);
            points[i * 2 + 1] = event.getY(i);
        }
        // From the view's own coordinates to its parent's.
        view.getMatrix().mapPoints(points);

        float x = points[0];
        float y = points[1];
        float span = 0;
        float angle = 0;
        if (count == 2) {
            x = (points[0] + points[2]) / 2f;
            y = (points[1] + points[3]) / 2f;
            float dx = points[2] - points[0];
            float dy = points[3] - points[1];
            span = (float) Math.hypot(dx, dy);
            angle = (float) Math.toDegrees(Math.atan2(dy, dx));
        }

        // A move is applied only when the same fingers were down at the previous event; any
        // finger going down or up starts again from the current positions.
        if (action == MotionEvent.ACTION_MOVE && count == prevCount) {
            view.setTranslationX(view.getTranslationX() + x - prevX);
            view.setTranslationY(view.getTranslationY() + y - prevY);
            if (count == 2 && prevSpan > 0) {
                float scale = view.getScaleX() * span / prevSpan;
                scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
                view.setScaleX(scale);
                view.setScaleY(scale);

                float turn = angle - prevAngle;
                if (turn > 180) {
                    turn -= 360;
                } else if (turn < -180) {
                    turn += 360;
                }
                view.setRotation(view.getRotation() + turn);
            }
        }

        prevX = x;
        prevY = y;
        prevSpan = span;
        prevAngle = angle;
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
                || action == MotionEvent.ACTION_CANCEL) {
            prevCount = 0;
        } else {
            prevCount = count;
        }
        return true;
    }
}
