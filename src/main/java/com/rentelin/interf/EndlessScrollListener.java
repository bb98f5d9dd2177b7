/*
 * Scroll listener for a RecyclerView. Each scroll reports a direction and records the last visible
 * adapter position. When scrolling stops, it calls onLoadMore if that position is the adapter's
 * final item, and then onScrollIdle with the position. The position is only updated in onScrolled,
 * so onScrollStateChanged sees whatever the latest scroll stored. Subclasses supply behaviour by
 * overriding the three empty hooks.
 */
package com.rentelin.interf;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.rentelin.adapter.HeaderFooterAdapter;

/**
 * 滑动监听
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Last visible position written by onScrolled. It starts at 0 and keeps its old value when the
     * layout manager is neither linear nor staggered, or when the staggered lookup returns
     * nothing.
     */
    private int mLastVisibleItem;

    public static final int UP = 0;
    public static final int DOWN = 1;

    public EndlessScrollListener() {
        super();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // With a header adapter, position 1 is excluded from load-more instead of 0. For example,
        // count 2 with last position 1 would match 1+1==2 but is skipped. onScrollIdle is called
        // inside this branch, and the return skips the shared call below so it fires only once.
        if (adapter instanceof HeaderFooterAdapter
                && ((HeaderFooterAdapter) adapter).hasHeader()) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (mLastVisibleItem != 1)
                    if (mLastVisibleItem + 1 == adapter.getItemCount()) {
                        onLoadMore();
                    }
            }
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                onScrollIdle(mLastVisibleItem);
            }
            return;
        } else {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Without a header, position 0 is excluded, so a one-item list (count 1, last
                // position 0) never triggers onLoadMore.
                if (mLastVisibleItem != 0)
                    if (mLastVisibleItem + 1 == adapter.getItemCount()) {
                        onLoadMore();
                    }
            }
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // 当滑动结束时获取到最后可见的ViewHolder的POS
            onScrollIdle(mLastVisibleItem);
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Moves of 2 pixels or less either way report no direction, so tiny moves don't flip it.
        if (dy < -2) {
            scrollDirection(UP);
        } else if (dy > 2) {
            scrollDirection(DOWN);
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
            mLastVisibleItem = linearManager.findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager layoutManager1 = (StaggeredGridLayoutManager) layoutManager;
            // Passing null lets the manager allocate one entry per span, and the loop keeps the
            // largest. For example, spans giving {7, 9} store 9. Only completely visible items
            // count here, unlike the linear branch.
            int[] lastPositions = layoutManager1.findLastCompletelyVisibleItemPositions((int[]) null);
            if (lastPositions != null && lastPositions.length > 0) {
                int maxPosition = lastPositions[0];
                for (int position : lastPositions) {
                    if (position > maxPosition) {
                        maxPosition = position;
                    }
                }
                mLastVisibleItem = maxPosition;
            }
        }
    }

    // 给个坑自己填
    public void scrollDirection(int UP) {
    }

    // 给个坑自己填
    public void onScrollIdle(int pos) {
    }

    // 给个坑自己填
    public void onLoadMore() {
    }
}
