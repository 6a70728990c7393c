package in.mirivex.babyonboard.helper;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

/**
 * NumberPicker whose range, colours, text size and formatter are set through a Builder.
 */
public class MaterialNumberPicker extends NumberPicker {

    public MaterialNumberPicker(Context context) {
        super(context);
    }

    /**
     * Colour of the numbers, for the wheel and for the value in the middle.
     */
    private void applyTextColor(int color) {
        if (Build.VERSION.SDK_INT >= 29) {
            setTextColor(color);
        } else {
            Paint wheelPaint = getWheelPaint();
            if (wheelPaint != null) {
                wheelPaint.setColor(color);
            }
        }
        EditText input = getInputText();
        if (input != null) {
            input.setTextColor(color);
        }
    }

    /**
     * Text size in sp.
     */
    private void applyTextSize(float sizeSp) {
        float sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp,
                getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= 29) {
            setTextSize(sizePx);
        } else {
            Paint wheelPaint = getWheelPaint();
            if (wheelPaint != null) {
                wheelPaint.setTextSize(sizePx);
            }
        }
        EditText input = getInputText();
        if (input != null) {
            input.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizePx);
        }
    }

    /**
     * The two lines around the selected value. NumberPicker has no public setter for their colour,
     * so the drawable field is replaced; where the field can't be reached the default lines stay.
     */
    private void applySeparatorColor(int color) {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectionDivider");
            field.setAccessible(true);
            field.set(this, new ColorDrawable(color));
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Before API 29 the wheel's paint has no public setters, so it is read from its field.
     */
    private Paint getWheelPaint() {
        try {
            Field field = NumberPicker.class.getDeclaredField("mSelectorWheelPaint");
            field.setAccessible(true);
            return (Paint) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private EditText getInputText() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
        }
        return null;
    }

    public static class Builder {
        private final Context context;
        private int minValue;
        private int maxValue;
        private int defaultValue;
        private int backgroundColor;
        private int separatorColor;
        private int textColor;
        private float textSize;
        private boolean enableFocusability;
        private boolean wrapSelectorWheel;
        private Formatter formatter;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder minValue(int minValue) {
            this.minValue = minValue;
            return this;
        }

        public Builder maxValue(int maxValue) {
            this.maxValue = maxValue;
            return this;
        }

        public Builder defaultValue(int defaultValue) {
            this.defaultValue = defaultValue;
            return this;
        }

        /**
         * A colour value, such as Color.WHITE.
         */
        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * A colour resource id, such as R.color.colorPrimary; it is resolved when the picker is
         * built.
         */
        public Builder separatorColor(int colorRes) {
            this.separatorColor = colorRes;
            return this;
        }

        /**
         * A colour value, such as Color.BLACK.
         */
        public Builder textColor(int color) {
            this.textColor = color;
            return this;
        }

        /**
         * Text size in sp.
         */
        public Builder textSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        /**
         * With false the middle value can't be focused, so no keyboard opens for typing a number.
         */
        public Builder enableFocusability(boolean enableFocusability) {
            this.enableFocusability = enableFocusability;
            return this;
        }

        public Builder wrapSelectorWheel(boolean wrapSelectorWheel) {
            this.wrapSelectorWheel = wrapSelectorWheel;
            return this;
        }

        public Builder formatter(Formatter formatter) {
            this.formatter = formatter;
            return this;
        }

        public MaterialNumberPicker build() {
            MaterialNumberPicker picker = new MaterialNumberPicker(context);
            picker.setMinValue(minValue);
            picker.setMaxValue(maxValue);
            picker.setValue(defaultValue);
            picker.setFormatter(formatter);
            picker.setBackgroundColor(backgroundColor);
            picker.applySeparatorColor(ContextCompat.getColor(context, separatorColor));
            picker.applyTextColor(textColor);
            picker.applyTextSize(textSize);
            picker.setDescendantFocusability(enableFocusability
                    ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
            // Set after the range, since NumberPicker only wraps when the range is larger than the
            // number of values shown at once.
            picker.setWrapSelectorWheel(wrapSelectorWheel);
            return picker;
        }
    }
}
