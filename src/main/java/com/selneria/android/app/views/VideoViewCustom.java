/*
 * A VideoView whose onMeasure ignores the video's size. Each side takes getDefaultSize(0, spec),
 * which is the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so the picture can be
 * stretched to the given box.
 */
package com.selneria.android.app.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 全屏播放的 VideoView: fills the space its parent gives it whatever the video's aspect.
 */
public class VideoViewCustom extends VideoView {

	public VideoViewCustom(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
	}
}
