/*
 * Fires its bottom runnable from every scroll callback in which the last item is on screen, so it
 * can run many times in a row. PullDownView's loading flag absorbs the repeats.
 */
package com.vellatro.android.selneria.stb.view;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滚动到底部时通知 PullDownView 加载更多
 */
public class ScrollOverListView extends ListView {

	private Runnable mOnBottom;

	public ScrollOverListView(Context context) {
		super(context);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				// total > 0 keeps an empty list (0 + 0 >= 0) from counting as the bottom. For
				// example, first 7, visible 3 and total 10 fires.
				if (mOnBottom != null && total > 0 && first + visible >= total) {
					mOnBottom.run();
				}
			}
		});
	}

	void setOnBottom(Runnable onBottom) {
		mOnBottom = onBottom;
	}
}
