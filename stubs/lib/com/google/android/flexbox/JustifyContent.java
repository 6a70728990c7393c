// Stand-in for the com.google.android.flexbox library (only an androidx build is served, which does
// not fit the support library's RecyclerView): how FlexboxLayoutManager places items along a row.
package com.google.android.flexbox;

public final class JustifyContent {

    /** Items are packed at the start of each row. */
    public static final int FLEX_START = 0;

    private JustifyContent() {
    }
}
