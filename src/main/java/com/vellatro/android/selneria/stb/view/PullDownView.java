/*
 * Wraps a list and an empty-state text in one vertical layout and turns the list's bottom-reached
 * callback into a single onLoadMore request. The owner calls notifyDidDataLoad, or
 * notifyDidRefresh, when data arrives. That call clears the loading guard and picks which of the
 * two views shows.
 */
package com.vellatro.android.selneria.stb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;

/**
 * 列表容器: 刷新后及数据加载后显示列表或空提示, 自动加载更多时滚到底部通知监听者
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		void onRefresh();

		void onLoadMore();
	}

	private final ScrollOverListView mListView;
	private final TextView mEmptyView;
	private OnPullDownListener mListener;
	private boolean mAutoFetchMore;
	/**
	 * Set when onLoadMore is sent and cleared only by notifyDidDataLoad. Until then the repeated
	 * bottom callbacks are ignored, so one load is requested at a time.
	 */
	private boolean mLoading;

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mEmptyView = new TextView(context);
		mEmptyView.setText(R.string.vip_list_isempty);
		mEmptyView.setVisibility(View.GONE);
		// Added first, so it sits above the list. notifyDidDataLoad hides the list whenever this
		// text shows.
		addView(mEmptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView = new ScrollOverListView(context);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mListView.setOnBottom(new Runnable() {
			@Override
			public void run() {
				if (mAutoFetchMore && !mLoading && mListener != null) {
					mLoading = true;
					mListener.onLoadMore();
				}
			}
		});
	}

	public ScrollOverListView getListView() {
		return mListView;
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mListener = listener;
	}

	/**
	 * @param enable 滚到底部时是否自动加载更多
	 * @param index 保留参数
	 */
	public void enableAutoFetchMore(boolean enable, int index) {
		mAutoFetchMore = enable;
	}

	public void notifyDidRefresh(boolean noData) {
		notifyDidDataLoad(noData);
	}

	public void notifyDidDataLoad(boolean isEmpty) {
		mLoading = false;
		mEmptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		mListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
	}
}
