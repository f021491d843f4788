/*
 * Shared helpers for app meta-data and version, toasts, two prompt dialogs, page-indicator dots
 * and QR bitmaps. The dialogs do not act on pages themselves: their buttons send message codes to
 * the application handler or to a caller handler. getMetaValue also serves as the single meta-data
 * lookup for the client and promoter tools.
 */
package com.vellatro.android.selneria.stb.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.pridelix.wspay.model.utils.AppUtils2;
import com.cy.encode.QRCodeEncoder;
import com.google.zxing.WriterException;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

/**
 * 常用工具: 配置与版本、提示框、页码指示、二维码
 */
public class ImageUtil {

	/**
	 * AndroidManifest 中 application 的 meta-data, 没有时为 null
	 */
	public static String getMetaValue(Context context, String key) {
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				// String.valueOf turns non-string meta-data, such as an integer, into its decimal
				// text.
				return String.valueOf(ai.metaData.get(key));
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static int getVersionCode(Context context) {
		return AppUtils2.getVersionCode(context);
	}

	public static String getVersionDetials(Context context) {
		return HttpUtil.getVersionDetials(context);
	}

	public static void showToast(Context context, String text, boolean hasImage, boolean isLength) {
		ToastUtils.showToast(context, text, hasImage, isLength);
	}

	/**
	 * 会员到期或未购买: 开通VIP 打开套餐列表 (主页消息 783), 取消则关闭
	 */
	public static void showBuyVipDialog(final Context context, final String text) {
		final MyDialog dialog = new MyDialog(context, R.style.MyDialog);
		dialog.show();
		dialog.setMessage(text, false, 1);
		dialog.setBtnLeft(context.getString(R.string.user_addvip), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Handler h = SelneRiaApplication.getInstance().getHandler();
				// The application handler can be null. In that case the tap only closes the
				// dialog, and message 783 is never sent.
				if (h != null) {
					h.sendEmptyMessage(783);
				}
			}
		});
		// With a null listener the right button gets no click action of its own from this code.
		dialog.setBtnRight(context.getString(R.string.no), null);
	}

	/**
	 * 匿名用户播放前的注册提示: 注册 打开注册页 (主页消息 791), 继续观看 交回调用者 (消息 29, obj 为空时播放)
	 * @param from 1 首页轮播, 2 详情页
	 */
	public static void showToRegistDialog(final Context context, String tips, final Handler handler, int from) {
		final MyDialog dialog = new MyDialog(context, R.style.MyDialog);
		dialog.show();
		dialog.setMessage(tips, false, 1);
		dialog.setBtnLeft(context.getString(R.string.to_regist), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Handler h = SelneRiaApplication.getInstance().getHandler();
				if (h != null) {
					h.sendEmptyMessage(791);
				}
			}
		});
		dialog.setBtnRight(context.getString(R.string.go_on_play), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// The handler passed in is used without a null check, so callers must supply one.
				handler.sendEmptyMessage(29);
			}
		});
	}

	/**
	 * 页码圆点: 共 total 个, 第 cur 个 (从 0 起) 用选中色
	 */
	public static void DrawPageIndicator(LinearLayout container, int cur, int total, int selColor, int regColor) {
		// The dot size is 12 dp in pixels. At density 2.0 each dot is 24 px wide with 12 px
		// margins on each side, so each dot takes 48 px of row width.
		int size = (int) (12 * container.getResources().getDisplayMetrics().density);
		// Dots are only appended, never removed, so callers must clear the container before
		// redrawing. If cur is outside 0 to total-1, no dot gets the selected colour. If total is
		// 0 or less, nothing is added.
		for (int i = 0; i < total; i++) {
			View dot = new View(container.getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == cur ? selColor : regColor);
			dot.setBackgroundDrawable(shape);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(size / 2, 0, size / 2, 0);
			container.addView(dot, lp);
		}
	}

	/**
	 * 二维码图片 (正方形, 边长取宽高中较大者)
	 */
	public static Bitmap createTwoQRCode(String text, int width, int height) throws WriterException {
		// The larger side sets the size: width 200 and height 300 pass 300 to the encoder.
		return new QRCodeEncoder(text, Math.max(width, height)).encodeAsBitmap(Color.BLACK);
	}
}
