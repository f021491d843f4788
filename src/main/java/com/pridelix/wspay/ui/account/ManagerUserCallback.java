/*
 * Handles the user-info request for AccountManagerActivity. On success with an entity it hides the
 * progress view, shows the content area, fills it through showAccount and focuses accountInput. A
 * null entity and any failure both open AccountLoginActivity for request code 1, the same request
 * ChangeAccountListener uses.
 */
package com.pridelix.wspay.ui.account;

import android.content.Intent;
import android.view.View;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountUserResEntity;
import com.pridelix.wspay.ui.util.ToastUtils;

class ManagerUserCallback implements ResultCallback<AccountUserResEntity> {
	final AccountManagerActivity activity;

	ManagerUserCallback(AccountManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFailure(int statusCode, Throwable error) {
		activity.loadingDialog.dismiss();
		// The message "unknown_fail" becomes a generic load-failure toast, and any other message
		// is shown as-is. Appending "" turns a null message into the text "null"; error itself
		// must not be null.
		if ("unknown_fail".equals(error.getMessage())) {
			ToastUtils.showToast(activity.context, "数据加载失败");
		} else {
			ToastUtils.showToast(activity.context, error.getMessage()+"");
		}
		Intent intent = new Intent(activity, AccountLoginActivity.class);
		activity.startActivityForResult(intent, 1);
		return false;
	}

	@Override
	public boolean onSuccess(AccountUserResEntity resultEntity) {
		activity.loadingDialog.dismiss();
		// The progress view is hidden only here, so after a failure it stays visible behind the
		// login screen.
		activity.progressView.setVisibility(View.GONE);
		if (resultEntity != null) {
			activity.findViewById(R.id.ll_account_content).setVisibility(View.VISIBLE);
			activity.showAccount(resultEntity);
			activity.accountInput.requestFocus();
		} else {
			Intent intent = new Intent(activity, AccountLoginActivity.class);
			activity.startActivityForResult(intent, 1);
		}
		return false;
	}

}
