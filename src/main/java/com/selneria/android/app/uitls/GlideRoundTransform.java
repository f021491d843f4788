/*
 * A Glide bitmap transformation that centre-crops the source to the requested size, then draws it
 * as a rounded rectangle through a shader into a second bitmap. Because getId includes the radius,
 * images with different radii are cached apart.
 */
package com.selneria.android.app.uitls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * 圆角图片: crops the image to the view's size around its centre and rounds its corners.
 */
public class GlideRoundTransform extends BitmapTransformation {

	private final int radius;

	public GlideRoundTransform(Context context, int roundPx) {
		super(context);
		radius = roundPx;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// A pooled bitmap of the target size is offered for centerCrop to draw into, and source
		// comes out outWidth by outHeight.
		Bitmap source = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888), toTransform,
				outWidth, outHeight);
		Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		// The pool returns null when it holds no bitmap of that size and config, so a new one is
		// made.
		if (result == null) {
			result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The shader paints the source's pixels at their own positions, so the rounded rectangle
		// shows the image with only its corners cut.
		paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
		// radius is in pixels on both axes: with 10, each corner is cut along a quarter circle of
		// 10 px.
		new Canvas(result).drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// The key is the class name followed by the radius, so radius 8 and radius 12 give
		// different keys.
		return getClass().getName() + radius;
	}
}
