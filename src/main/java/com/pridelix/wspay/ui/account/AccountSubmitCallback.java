/*
 * Handles the result of a request made from AccountSubmit2Activity; both outcomes dismiss the
 * loading dialog first.
 */
package com.pridelix.wspay.ui.account;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

class AccountSubmitCallback implements ResultCallback<String> {

    final AccountSubmit2Activity activity;
    final LoadingDialog dialog;

    AccountSubmitCallback(AccountSubmit2Activity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onFailure(int code, Throwable throwable) {
        dialog.dismiss();
        ToastUtils.showError(activity.context, code, throwable);
        return false;
    }

    @Override
    public boolean onSuccess(String result) {
        dialog.dismiss();
        // The countdown starts only after a successful response, so a failure leaves it untouched.
        activity.startCountDown();
        return false;
    }
}
