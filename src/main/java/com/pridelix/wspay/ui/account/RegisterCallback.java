/*
 * Handles a registration request from AccountSubmit2Activity; both outcomes dismiss the loading
 * dialog first.
 */
package com.pridelix.wspay.ui.account;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

class RegisterCallback implements ResultCallback<AccountIDTokenResEntity> {

    final AccountSubmit2Activity activity;
    final LoadingDialog dialog;

    RegisterCallback(AccountSubmit2Activity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onFailure(int code, Throwable throwable) {
        dialog.dismiss();
        ToastUtils.showError(activity.context, code, throwable);
        // Focus goes back to the code input after a failure so the code can be typed again.
        activity.codeInput.requestFocus();
        return false;
    }

    @Override
    public boolean onSuccess(AccountIDTokenResEntity entity) {
        dialog.dismiss();
        ToastUtils.showToast(activity.context, "\u6ce8\u518c\u6210\u529f");
        // The returned entity is not read; after the toast, success leads straight into the
        // activity's account submission.
        activity.submitAccount();
        return false;
    }
}
