/*
 * Draws a letter avatar: a filled rectangle, rounded rectangle or oval with short text centred on
 * it. The Builder collects the text colour, font, size, bold and upper-case settings, and each
 * build method hands it to the private constructor with the text, fill colour, shape code and
 * radius. The constructor copies these into two paints at that moment, so later builder calls do
 * not change drawables already built. At draw time the shape fills the current bounds and the text
 * is centred over it.
 */
package in.mirivex.babyonboard.helper.textDrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * A drawable that paints a coloured rectangle, rounded rectangle or circle with a short text
 * (one letter here) centred on it. Built through {@link #builder()}.
 */
public class TextDrawable extends Drawable {

    /**
     * Shape codes; draw treats any value other than SHAPE_ROUND or SHAPE_ROUND_RECT as a plain
     * rectangle.
     */
    private static final int SHAPE_RECT = 0;
    private static final int SHAPE_ROUND_RECT = 1;
    private static final int SHAPE_ROUND = 2;

    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final int shape;
    private final float radius;
    /**
     * Text size in pixels, passed straight to Paint.setTextSize; it stays 0 unless the builder's
     * fontSize() was called.
     */
    private final int fontSize;

    private TextDrawable(Builder builder, String text, int color, int shape, float radius) {
        // The no-argument toUpperCase follows the device's default locale.
        this.text = builder.toUpperCase ? text.toUpperCase() : text;
        this.shape = shape;
        this.radius = radius;
        this.fontSize = builder.fontSize;

        shapePaint.setColor(color);
        shapePaint.setStyle(Paint.Style.FILL);

        textPaint.setColor(builder.textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTypeface(builder.font);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The rect is rebuilt from getBounds on every draw, so the shape follows any later
        // setBounds.
        RectF rect = new RectF(bounds);
        switch (shape) {
            case SHAPE_ROUND:
                // The oval fills the bounds exactly, so non-square bounds give an ellipse rather
                // than a circle.
                canvas.drawOval(rect, shapePaint);
                break;
            case SHAPE_ROUND_RECT:
                canvas.drawRoundRect(rect, radius, radius, shapePaint);
                break;
            default:
                canvas.drawRect(rect, shapePaint);
                break;
        }

        // The size is set before the ascent and descent are read, since both depend on it.
        textPaint.setTextSize(fontSize);
        // The baseline is moved down by half the ascent-descent span so the glyph sits centred.
        float baseline = bounds.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2f;
        // Align.CENTER takes care of horizontal centring. For example, with ascent -30 and descent
        // 8 around a centre y of 50, the baseline is 50 + 11 = 61.
        canvas.drawText(text, bounds.exactCenterX(), baseline, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // Overrides the alpha part of both colours, including the fill colour's own alpha.
        shapePaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        shapePaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the corners outside a round shape are left unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Collects the text settings between beginConfig() and endConfig(), then builds one of the
     * three shapes.
     */
    public static class Builder {

        /**
         * Opaque white by default, with the default typeface.
         */
        private int textColor = 0xffffffff;
        private Typeface font = Typeface.DEFAULT;
        private int fontSize;
        private boolean bold;
        private boolean toUpperCase;

        private Builder() {
        }

        /**
         * beginConfig and endConfig change nothing and return the same builder; they only frame
         * the chained settings.
         */
        public Builder beginConfig() {
            return this;
        }

        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        public Builder useFont(Typeface font) {
            this.font = font;
            return this;
        }

        public Builder fontSize(int size) {
            this.fontSize = size;
            return this;
        }

        public Builder bold() {
            this.bold = true;
            return this;
        }

        public Builder toUpperCase() {
            this.toUpperCase = true;
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        /**
         * The radius is 0 here and unused, because the rectangle branch ignores it.
         */
        public TextDrawable buildRect(String text, int color) {
            return new TextDrawable(this, text, color, SHAPE_RECT, 0);
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, SHAPE_ROUND_RECT, radius);
        }

        public TextDrawable buildRound(String text, int color) {
            return new TextDrawable(this, text, color, SHAPE_ROUND, 0);
        }
    }
}
