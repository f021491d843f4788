/*
 * Wraps a RecyclerView that it creates itself inside the pull-to-refresh layout, and turns a
 * scroll onto the last row into a single next-page request. The loadingMore flag is set when a
 * request goes out. Only refreshComplete() or setLoadMoreEnable() clears it, so callers must call
 * one of them after each page arrives or no further page is ever asked for.
 */
package com.selneria.android.app.views.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载的列表: a RecyclerView in a SwipeRefreshLayout. When the list is scrolled on to
 * its last item, it asks the OnNextPageListener once for the next page; it asks again after
 * refreshComplete() or setLoadMoreEnable(true), and not at all while load-more is off.
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

	private final RecyclerView mRecyclerView;
	private OnNextPageListener mNextPageListener;
	private boolean loadMoreEnable;
	/**
	 * True from the moment onNextPage() is called until refreshComplete() or setLoadMoreEnable();
	 * it stops repeat requests while the user keeps scrolling at the bottom.
	 */
	private boolean loadingMore;

	public RefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRecyclerView = new RecyclerView(context);
		addView(mRecyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// dy > 0 means scrolling down toward the end, so upward scrolls and layout passes
				// with dy 0 never ask for a page.
				if (dy > 0 && loadMoreEnable && !loadingMore && mNextPageListener != null && atLastItem()) {
					loadingMore = true;
					mNextPageListener.onNextPage();
				}
			}
		});
	}

	/**
	 * Only a LinearLayoutManager or a subclass of it is checked; with any other manager, or no
	 * adapter, this returns false and load-more never fires. With 20 items it turns true once
	 * position 19 is visible.
	 */
	private boolean atLastItem() {
		RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
		return lm instanceof LinearLayoutManager && mRecyclerView.getAdapter() != null
				&& ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= mRecyclerView.getAdapter().getItemCount() - 1;
	}

	public RecyclerView getRecyclerView() {
		return mRecyclerView;
	}

	public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
		mRecyclerView.setLayoutManager(layoutManager);
	}

	public void setAdapter(RecyclerView.Adapter adapter) {
		mRecyclerView.setAdapter(adapter);
	}

	/** 下拉刷新开关 */
	public void setRefreshEnable(boolean enable) {
		setEnabled(enable);
	}

	public void setOnNextPageListener(OnNextPageListener listener) {
		mNextPageListener = listener;
	}

	/** 上拉加载开关 */
	public void setLoadMoreEnable(boolean enable) {
		loadMoreEnable = enable;
		loadingMore = false;
	}

	/** 刷新或加载完成 */
	public void refreshComplete() {
		setRefreshing(false);
		loadingMore = false;
	}
}
