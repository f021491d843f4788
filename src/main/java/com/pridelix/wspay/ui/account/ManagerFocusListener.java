/*
 * Recolors the part of the manager screen's hint text from character 6 to the end: blue while the
 * view has focus, and -0x1 (0xFFFFFFFF, opaque white) otherwise. It then sets the text back on
 * hintView. Each focus change adds a new span to the same Spannable and never removes the earlier
 * ones, and the text needs at least 6 characters.
 */
package com.pridelix.wspay.ui.account;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.pridelix.wspay.R;

class ManagerFocusListener implements View.OnFocusChangeListener {
	final AccountManagerActivity activity;
	final Spannable text;

	ManagerFocusListener(AccountManagerActivity activity, Spannable text) {
		this.activity = activity;
		this.text = text;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			text.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)),
					6, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			text.setSpan(new ForegroundColorSpan(-0x1), 6, text.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		activity.hintView.setText(text);
	}
}
