/*
 * Handles the token request made with a given account and password: the dialog is dismissed in
 * every case, a failure shows an error, and a success with a body passes the same account and
 * password to the activity's onRegisterSuccess.
 */
package com.pridelix.wspay.ui.account;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

class TokenCallback implements ResultCallback<AccountIDTokenResEntity> {

    final AccountSubmit2Activity activity;
    final LoadingDialog dialog;
    /**
     * The credentials are kept from construction because the response entity is not used to supply
     * them.
     */
    final String account;
    final String password;

    TokenCallback(AccountSubmit2Activity activity, LoadingDialog dialog, String account, String password) {
        this.activity = activity;
        this.dialog = dialog;
        this.account = account;
        this.password = password;
    }

    @Override
    public boolean onFailure(int code, Throwable throwable) {
        dialog.dismiss();
        ToastUtils.showError(activity.context, code, throwable);
        return false;
    }

    @Override
    public boolean onSuccess(AccountIDTokenResEntity entity) {
        // A null entity means the server sent no account, which is shown as a data error.
        dialog.dismiss();
        if (entity != null) {
            activity.onRegisterSuccess(account, password);
        } else {
            ToastUtils.showToast(activity.context, "数据异常");
        }
        return false;
    }
}
