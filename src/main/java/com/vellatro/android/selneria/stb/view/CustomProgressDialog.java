/*
 * Loading dialog with a text line. It is built through createDialog, which applies the dialog
 * style and content layout.
 */
package com.vellatro.android.selneria.stb.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;

/**
 * 带文字的加载框
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.dialog);
		dialog.setContentView(R.layout.custom_progress_dialog);
		return dialog;
	}

	public void setMessage(String message) {
		((TextView) findViewById(R.id.loading_msg)).setText(message);
	}
}
