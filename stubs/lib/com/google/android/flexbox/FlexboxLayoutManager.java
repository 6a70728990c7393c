// Stand-in for the com.google.android.flexbox library (only an androidx build is served, which does
// not fit the support library's RecyclerView): a RecyclerView.LayoutManager that puts items in rows
// from the start edge and wraps to the next row when an item no longer fits. Rows are top-aligned
// and as tall as their tallest item; the content scrolls vertically when it is taller than the view.
package com.google.android.flexbox;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FlexboxLayoutManager extends RecyclerView.LayoutManager {

    private int scrollOffset;
    private int contentHeight;

    /**
     * Only FlexDirection.ROW is offered, which is how the items are always laid out.
     */
    public void setFlexDirection(int flexDirection) {
    }

    /**
     * Only JustifyContent.FLEX_START is offered, which is how the items are always placed.
     */
    public void setJustifyContent(int justifyContent) {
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
