// Stand-in for the com.adroitandroid.hashtag chip library (not served by any registry): a view that
// shows one rounded chip per label, flowing left to right and wrapping onto new lines. Tapping a
// chip toggles it; the listener hears chipSelected or chipDeselected with the chip's index.
// ChipCloud.Configure fills a cloud (in a layout) with labels, colours, text size and a listener.
package com.adroitandroid.hashtag;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class ChipCloud extends ViewGroup {

    private static final int DEFAULT_TEXT_SIZE_SP = 14;

    private final int spacing;

    private int selectedColor;
    private int selectedFontColor;
    private int deselectedColor;
    private int deselectedFontColor;
    private ChipListener chipListener;

    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = dp(4);
    }

    /**
     * Replaces any chips with one per label. A textSize of 0 or less keeps the default 14sp;
     * otherwise it is taken in pixels.
     */
    private void setChips(String[] labels, int selectedColor, int selectedFontColor, int deselectedColor,
                          int deselectedFontColor, int textSize, ChipListener chipListener) {
        this.selectedColor = selectedColor;
        this.selectedFontColor = selectedFontColor;
        this.deselectedColor = deselectedColor;
        this.deselectedFontColor = deselectedFontColor;
        this.chipListener = chipListener;

        removeAllViews();
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            final TextView chip = new TextView(getContext());
            chip.setText(labels[i]);
            if (textSize > 0) {
                chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            } else {
                chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE_SP);
            }
            chip.setSingleLine(true);
            chip.setPadding(dp(12), dp(6), dp(12), dp(6));
            showState(chip, false);
            chip.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean selected = !chip.isSelected();
                    showState(chip, selected);
                    if (selected) {
                        ChipCloud.this.chipListener.chipSelected(index);
                    } else {
                        ChipCloud.this.chipListener.chipDeselected(index);
                    }
                }
            });
            addView(chip);
        }
    }

    /**
     * A deselected chip is outlined in its colour. A selected one is also filled with a light
     * tint of it and gets a thicker outline, so the text stays readable even when the chip and
     * font colours are the same.
     */
    private void showState(TextView chip, boolean selected) {
        chip.setSelected(selected);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(16));
        if (selected) {
            background.setColor((selectedColor & 0x00ffffff) | 0x33000000);
            background.setStroke(dp(2), selectedColor);
            chip.setTextColor(selectedFontColor);
        } else {
            background.setColor(0x00000000);
            background.setStroke(dp(1), deselectedColor);
            chip.setTextColor(deselectedFontColor);
        }
        chip.setBackground(background);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int innerWidth = maxWidth == Integer.MAX_VALUE ? Integer.MAX_VALUE
                : maxWidth - getPaddingLeft() - getPaddingRight();

        // A chip is never wider than the cloud; a longer label is cut off.
        int childWidthSpec = innerWidth == Integer.MAX_VALUE
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int x = 0;
        int rowTop = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > innerWidth) {
                rowTop += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            x += w;
            widest = Math.max(widest, x);
            x += spacing;
            rowHeight = Math.max(rowHeight, h);
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = rowTop + rowHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int innerWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int rowTop = 0;
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > innerWidth) {
                rowTop += rowHeight + spacing;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            int top = getPaddingTop() + rowTop;
            child.layout(left, top, left + w, top + h);
            x += w + spacing;
            rowHeight = Math.max(rowHeight, h);
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * Collects the settings for one ChipCloud; build() puts the chips in it.
     */
    public static class Configure {

        private ChipCloud chipCloud;
        private int selectedColor;
        private int selectedFontColor;
        private int deselectedColor;
        private int deselectedFontColor;
        private String[] labels;
        private int textSize;
        private ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure selectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Configure selectedFontColor(int selectedFontColor) {
            this.selectedFontColor = selectedFontColor;
            return this;
        }

        public Configure deselectedColor(int deselectedColor) {
            this.deselectedColor = deselectedColor;
            return this;
        }

        public Configure deselectedFontColor(int deselectedFontColor) {
            this.deselectedFontColor = deselectedFontColor;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Configure chipListener(ChipListener chipListener) {
            this.chipListener = chipListener;
            return this;
        }

        public void build() {
            chipCloud.setChips(labels, selectedColor, selectedFontColor, deselectedColor,
                    deselectedFontColor, textSize, chipListener);
        }
    }
}
