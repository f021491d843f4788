/*
 * Shows user feedback: plain and custom-layout toasts, a timed progress dialog, and a weakly held
 * MyDialog per instance that can be shown, timed out and dismissed. Static toast methods need no
 * instance, and myToast and netConnectToast are built on first use and reused afterwards. The
 * instance methods use the dialog made by a Context constructor. The no-argument constructor and
 * getInstance leave mProgress null, so those methods must not be called on such objects.
 */
package com.vellatro.android.selneria.stb.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.videoplayer.views.MyDialog;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class ToastUtils {
	private static final String TAG = "ToastUtils";
	/**
	 * Weak so the dialog can be collected; once cleared, isRunning returns false and show or
	 * cancel do nothing.
	 */
	private WeakReference<MyDialog> mProgress;
	public static ToastUtils instance;

	public static ToastUtils getInstance(Context context) {
		// Returns instance when set, otherwise a new ToastUtils that is not stored.
		return instance == null ? new ToastUtils() : instance;
	}

	public ToastUtils() {
	}

	public ToastUtils(Context context, final String message) {
		// No field initializer sets mProgress, so it is always null here and a dialog is always
		// built.
		if (null == mProgress) {
			final MyDialog dlog = new MyDialog(context, R.style.dialog);
			dlog.setCancelable(true);
			dlog.setOnShowListener(new DialogInterface.OnShowListener() {
				@Override
				public void onShow(DialogInterface dialog) {
					// The message is applied in onShow, each time the dialog appears, not at
					// construction.
					dlog.setMessage(message, true, 1);
					dlog.ShowButton(false);
				}
			});
			mProgress = new WeakReference<MyDialog>(dlog);
		}
	}

	public ToastUtils(Context context) {
		if (null == mProgress) {
			final MyDialog dlog = new MyDialog(context, R.style.dialog1);
			dlog.setCancelable(true);
			mProgress = new WeakReference<MyDialog>(dlog);
		}
	}

	public static Dialog getToast(Context context) {
		Dialog dialog = new Dialog(context, R.style.dialog1);
		LayoutInflater inflater = dialog.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog, null);
		dialog.setCancelable(true);
		dialog.setContentView(dialogView);
		return dialog;
	}

	/**
	 * The dialog is not returned, so only the Timer can close it, cancelling it on the Timer's
	 * thread after milliSeconds.
	 */
	public static void showProgressDialog(Context context, long milliSeconds) {
		final Dialog dialog = new Dialog(context, R.style.dialog1);
		LayoutInflater inflater = dialog.getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.dialog, null);
		dialog.setCancelable(true);
		dialog.setContentView(dialogView);
		dialog.show();
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				dialog.cancel();
			}
		};
		timer.schedule(task, milliSeconds);
	}

	public boolean isRunning() {
		MyDialog progressDialog = mProgress.get();
		if (null == progressDialog) {
			return false;
		}
		return progressDialog.isShowing();
	}

	public void cancel() {
		MyDialog progressDialog = mProgress.get();
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					// Dismissal errors are logged and swallowed rather than thrown.
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				Log.w(TAG, "Ignoring exception while dismissing dialog: "
						+ e.toString());
			}
		}
	}

	public void showToastAlong() {
		MyDialog progressDialog = mProgress.get();
		if (progressDialog != null) {
			progressDialog.show();
		}
	}

	/**
	 * cancel does nothing when the timer fires if the dialog was already dismissed or collected.
	 */
	public void showToastAlong(long milliseconds) {
		showToastAlong();
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				ToastUtils.this.cancel();
			}
		};
		timer.schedule(task, milliseconds);
	}

	public static void showToast(Context context, String mText) {
		Toast mToast = Toast.makeText(context, mText, Toast.LENGTH_SHORT);
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		mToast.show();
	}

	//显示一个定制的toast，参数1：上下文，参数2：提示文字，参数3：提示图标，参数4：提示时长。
	public static void showToast(Context context, String text,boolean hasImage,boolean isLength) {
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.toast, null);
		TextView t = (TextView) layout.findViewById(R.id.toast_title);
		t.setText(text);
		if (hasImage) {
			ImageView i = (ImageView) layout.findViewById(R.id.toast_icon);
			i.setVisibility(View.VISIBLE);
		}
		// myToast is built once, so its duration comes from the first call: a first call with
		// isLength true keeps LENGTH_LONG even when later calls pass false. Only the view, with
		// the new text and icon, is replaced each time.
		if (null != myToast) {
		} else {
			myToast = new Toast(context);
			if( isLength ){
				myToast.setDuration(Toast.LENGTH_LONG);
			} else {
				myToast.setDuration(Toast.LENGTH_SHORT);
			}
			myToast.setGravity(Gravity.CENTER, 0, 0);
				}
		
		if (null != myToast) {
			myToast.setView(layout);
			myToast.show();
		}
		
	}
	/**
	 * 连接网络失败时提示
	 * @param context	上下文
	 * @param hasImage	是否显示图标
	 * @param isLength	显示时长
	 */
	public static void showNetConnectToast(Context context,boolean hasImage,boolean isLength) {
		// Text, icon and duration are fixed on the first call; later hasImage and isLength values
		// are ignored and the same toast is shown again.
		if(null == netConnectToast){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.toast, null);
			TextView t = (TextView) layout.findViewById(R.id.toast_title);
			t.setText(context.getResources().getString(R.string.check_connect));
			if (hasImage) {
				ImageView i = (ImageView) layout.findViewById(R.id.toast_icon);
				i.setVisibility(View.VISIBLE);
			}
			netConnectToast = new Toast(context);
			if( isLength ){
				netConnectToast.setDuration(Toast.LENGTH_LONG);
			} else {
				netConnectToast.setDuration(Toast.LENGTH_SHORT);
			}
			netConnectToast.setGravity(Gravity.CENTER, 0, 0);
			netConnectToast.setView(layout);
		}
		if(null != netConnectToast){
			netConnectToast.show();
		}
	}
	/**
	 * Static and shared by all callers, each keeping the Context it was first created with.
	 */
	public static Toast myToast;
	public static Toast netConnectToast;

	public static void showLongToast(Context context, String mText) {
		Toast mToast = Toast.makeText(context, mText, Toast.LENGTH_LONG);
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		mToast.show();
	}

}
