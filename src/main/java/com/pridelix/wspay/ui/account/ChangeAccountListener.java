/*
 * Handles clicks for AccountManagerActivity: only btn_account_changes reacts, opening
 * AccountLoginActivity for request code 1. That screen reports back with result 1 (back before
 * login), 2 (success) or 3 (error).
 */
package com.pridelix.wspay.ui.account;

import android.content.Intent;
import android.view.View;

import com.pridelix.wspay.R;

class ChangeAccountListener implements View.OnClickListener {
	final AccountManagerActivity activity;

	ChangeAccountListener(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_account_changes) {
			Intent intent = new Intent(activity, AccountLoginActivity.class);
			activity.startActivityForResult(intent, 1);
		}
	}
}
