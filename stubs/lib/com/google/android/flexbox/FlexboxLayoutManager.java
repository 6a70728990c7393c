// Stand-in for the com.google.android.flexbox library (only an androidx build is served, which does
// not fit the support library's RecyclerView): a RecyclerView.LayoutManager that puts items in rows
// from the start edge and wraps to the next row when an item no longer fits. Rows are top-aligned
// and as tall as their tallest item; the content scrolls vertically when it is taller than the view.
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int flexDirection = FlexDirection.ROW;
    private int justifyContent = JustifyContent.FLEX_START;

    private int scrollOffset;
    private int contentHeight;

    public FlexboxLayoutManager() {
    }

    public void setFlexDirection(int flexDirection) {
        if (this.flexDirection != flexDirection) {
            this.flexDirection = flexDirection;
            requestLayout();
        }
    }

    public void setJustifyContent(int justifyContent) {
        if (this.justifyContent != justifyContent) {
            this.justifyContent = justifyContent;
            requestLayout();
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = state.getItemCount();
        if (itemCount == 0) {
            scrollOffset = 0;
            contentHeight = 0;
            return;
        }

        int start = getPaddingLeft();
        int end = getWidth() - getPaddingRight();
        // While measuring with an unspecified width there is no edge to wrap at.
        boolean wrap = end > start;

        int x = start;
        int rowTop = getPaddingTop();
        int rowHeight = 0;
        for (int position = 0; position < itemCount; position++) {
            View child = recycler.getViewForPosition(position);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int width = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;

            if (wrap && x > start && x + width > end) {
                rowTop += rowHeight;
                x = start;
                rowHeight = 0;
            }
            int top = rowTop - scrollOffset;
            layoutDecoratedWithMargins(child, x, top, x + width, top + height);
            x += width;
            rowHeight = Math.max(rowHeight, height);
        }
        contentHeight = rowTop + rowHeight + getPaddingBottom();

        // The content may have shrunk below the old scroll position.
        int maxOffset = Math.max(0, contentHeight - getHeight());
        if (scrollOffset > maxOffset) {
            offsetChildrenVertical(scrollOffset - maxOffset);
            scrollOffset = maxOffset;
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (getChildCount() == 0) {
            return 0;
        }
        int maxOffset = Math.max(0, contentHeight - getHeight());
        int target = Math.max(0, Math.min(maxOffset, scrollOffset + dy));
        int consumed = target - scrollOffset;
        if (consumed != 0) {
            offsetChildrenVertical(-consumed);
            scrollOffset = target;
        }
        return consumed;
    }
}
