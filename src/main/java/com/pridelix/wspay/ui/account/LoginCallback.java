/*
 * Handles the phone-and-password login reply. Both outcomes dismiss the login screen's dialog
 * first. A null entity shows a data-error toast. completeLogin gets the previous id and token only
 * when both were non-empty and both differ from the returned ones.
 */
package com.pridelix.wspay.ui.account;

import android.text.TextUtils;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.ui.util.ToastUtils;

class LoginCallback implements ResultCallback<AccountIDTokenResEntity> {
	final AccountLoginActivity activity;
	final String wsId;
	final String loginToken;

	LoginCallback(AccountLoginActivity activity, String wsId, String loginToken) {
		this.activity = activity;
		this.wsId = wsId;
		this.loginToken = loginToken;
	}

	@Override
	public boolean onFailure(int statusCode, Throwable error) {
		activity.loadingDialog.dismiss();
		ToastUtils.showError(activity.context, statusCode, error);
		return false;
	}

	@Override
	public boolean onSuccess(AccountIDTokenResEntity entity) {
		activity.loadingDialog.dismiss();
		if (null != entity) {
			ToastUtils.showToast(activity.context, "登录成功");
			// Example: previous "a"/"t1" and returned "b"/"t2" calls completeLogin("a", "t1"). An
			// empty previous id, or a returned token equal to "t1", skips the call.
			if (!TextUtils.isEmpty(wsId) && !wsId.equals(entity.getWsId())
					&& !TextUtils.isEmpty(loginToken) && !loginToken.equals(entity.getLoginToken())) {
				activity.completeLogin(wsId, loginToken);
			}
		} else {
			ToastUtils.showToast(activity.context, "数据异常");
		}
		return false;
	}

}
