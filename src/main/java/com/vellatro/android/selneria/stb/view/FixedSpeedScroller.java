/*
 * Scroller that ignores any requested duration and always scrolls for 600 ms.
 */
package com.vellatro.android.selneria.stb.view;

import android.content.Context;
import android.widget.Scroller;

/**
 * 翻页动画时长固定的 Scroller (通过反射替换 ViewPager 的 mScroller)
 */
public class FixedSpeedScroller extends Scroller {

	private static final int DURATION = 600;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		super.startScroll(startX, startY, dx, dy, DURATION);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		// The four-argument overload is overridden too, because the base class would otherwise use
		// its own default duration for it.
		super.startScroll(startX, startY, dx, dy, DURATION);
	}
}
