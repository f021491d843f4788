/*
 * Displays network images through the application's shared ImageLoader, asking for the given
 * target width and height.
 */
package com.vellatro.android.selneria.stb.view;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;

/**
 * 网络图片异步加载 (应用的 ImageLoader, 按所需尺寸缩小并缓存)
 */
public class MyImageLoader {

	private final ImageLoader mLoader;

	public MyImageLoader(Context context) {
		// The application context must be a SelneRiaApplication, or the cast throws
		// ClassCastException.
		mLoader = ((SelneRiaApplication) context.getApplicationContext()).getImageLoader();
	}

	public void DisplayImage(String url, ImageView imageView, int reqWidth, int reqHeight) {
		mLoader.displayImage(url, imageView, new ImageSize(reqWidth, reqHeight));
	}
}
