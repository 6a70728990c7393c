package in.mirivex.babyonboard.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import in.mirivex.babyonboard.R;

/**
 * Ribbon across the top right corner of the view, with the view's text written along it at 45
 * degrees. Text, text colour and text size come from the usual TextView attributes.
 */
public class SlantedTextView extends AppCompatTextView {

    private final Paint bannerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path bannerPath = new Path();

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bannerPaint.setColor(ContextCompat.getColor(context, R.color.widgets_slanted_banner));
        bannerPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        int size = Math.min(w, h);
        // The band is as wide as the text is tall plus some room, and runs from the top edge to
        // the right edge.
        float band = getTextSize() * 1.8f;
        float outer = size / 2f;
        float inner = Math.max(outer - band, 0);

        bannerPath.reset();
        bannerPath.moveTo(w - size + inner, 0);
        bannerPath.lineTo(w - size + outer, 0);
        bannerPath.lineTo(w, size - outer);
        bannerPath.lineTo(w, size - inner);
        bannerPath.close();
        canvas.drawPath(bannerPath, bannerPaint);

        CharSequence text = getText();
        if (text == null || text.length() == 0) {
            return;
        }
        Paint textPaint = getPaint();
        textPaint.setColor(getCurrentTextColor());
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Middle of the band, on the diagonal from the top left to the bottom right corner of the
        // square in the top right of the view.
        float middle = (inner + outer) / 2f;
        float cx = w - size / 2f + middle / 2f;
        float cy = size / 2f - middle / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.save();
        canvas.rotate(45, cx, cy);
        canvas.drawText(text.toString(), cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        canvas.restore();
    }
}
