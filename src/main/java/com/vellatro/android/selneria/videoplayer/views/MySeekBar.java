/*
 * showSeeekDialog creates the popup and its TextView on first use and reuses them, so setPlayIcon
 * does nothing until that first call. Each show recomputes the position from the current progress,
 * so calling it on every drag step keeps the popup over the thumb.
 */
package com.vellatro.android.selneria.videoplayer.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.activities.R;

/**
 * The player's progress bar. While the user drags it, a small popup above the thumb shows the
 * time the drag points at, with an icon for the direction.
 */
public class MySeekBar extends SeekBar {
	private PopupWindow mPopUpWin;
	private TextView mTimeView;

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PopupWindow getPopUpWin() {
		return mPopUpWin;
	}

	/** Shows the popup over the thumb with the given time, or moves it there. */
	public void showSeeekDialog(String time) {
		if (mPopUpWin == null) {
			mTimeView = new TextView(getContext());
			mTimeView.setTextColor(getResources().getColor(R.color.font_white));
			mTimeView.setBackgroundColor(getResources().getColor(R.color.black));
			mTimeView.setPadding(8, 4, 8, 4);
			mPopUpWin = new PopupWindow(mTimeView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		}
		mTimeView.setText(time);
		// The text is set first. Without a window token the bar is not attached and no popup can
		// be shown, so showing waits for a later call.
		if (getWindowToken() == null) {
			return;
		}
		int[] at = new int[2];
		getLocationInWindow(at);
		// The thumb's x is the track start plus the track width times progress / max. For example,
		// left 100, padding 10 each side, width 520, progress 25 of 100 gives 100 + 10 + 500 * 25
		// / 100 = 235. max(1, ...) keeps a zero max from dividing by zero.
		int x = at[0] + getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) * getProgress() / Math.max(1, getMax());
		// Two bar heights above the bar's top, in the same window coordinates getLocationInWindow
		// gives.
		int y = at[1] - getHeight() * 2;
		if (mPopUpWin.isShowing()) {
			// -1 keeps the popup's current width and height.
			mPopUpWin.update(x, y, -1, -1);
		} else {
			mPopUpWin.showAtLocation(this, Gravity.NO_GRAVITY, x, y);
		}
	}

	public void hideSeekDialog() {
		if (mPopUpWin != null && mPopUpWin.isShowing()) {
			mPopUpWin.dismiss();
		}
	}

	/** The fast-forward icon when the drag goes forward, else the rewind icon. */
	public void setPlayIcon(boolean forward) {
		if (mTimeView != null) {
			mTimeView.setCompoundDrawablesWithIntrinsicBounds(
					forward ? R.drawable.video_kuaijin_image : R.drawable.video_kuaitui_image, 0, 0, 0);
		}
	}
}
