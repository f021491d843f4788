/*
 * Callback that a paged list calls when its user scrolls to the end.
 */
package com.selneria.android.app.views.refresh;

/**
 * 加载下一页
 */
public interface OnNextPageListener {
	void onNextPage();
}
