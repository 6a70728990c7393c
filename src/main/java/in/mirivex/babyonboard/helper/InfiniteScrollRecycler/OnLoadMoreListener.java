/*
 * Declares a single no-argument callback, onLoadMore, with no return value.
 */
package in.mirivex.babyonboard.helper.InfiniteScrollRecycler;

public interface OnLoadMoreListener {
    void onLoadMore();
}
