// Stand-in for the com.google.android.flexbox library (only an androidx build is served, which does
// not fit the support library's RecyclerView): the main-axis directions FlexboxLayoutManager takes.
package com.google.android.flexbox;

public final class FlexDirection {

    /** Items go left to right and wrap to a new row below. */
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
