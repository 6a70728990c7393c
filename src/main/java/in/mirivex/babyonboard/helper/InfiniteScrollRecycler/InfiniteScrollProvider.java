package in.mirivex.babyonboard.helper.InfiniteScrollRecycler;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Watches a RecyclerView with a LinearLayoutManager and asks for more items when the last
 * visible row comes within THRESHOLD rows of the end while scrolling down. After asking it waits
 * until the item count changes, so a page still on its way is not asked for twice. Scrolling back
 * up also ends the wait, so a page that failed to load is asked for again on the next way down.
 */
public class InfiniteScrollProvider {

    private static final int THRESHOLD = 2;

    private int lastItemCount = -1;
    private boolean waiting;

    public void attach(RecyclerView recyclerView, final OnLoadMoreListener onLoadMoreListener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                if (itemCount != lastItemCount) {
                    lastItemCount = itemCount;
                    waiting = false;
                }
                if (dy < 0) {
                    waiting = false;
                }
                if (dy > 0 && !waiting
                        && layoutManager.findLastVisibleItemPosition() >= itemCount - 1 - THRESHOLD) {
                    waiting = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }
}
