/*
 * Finishes a bind request for AccountSubmit2Activity: both outcomes dismiss the loading dialog, a
 * failure shows a toast built from a fixed prefix plus the exception message, and a success shows
 * a toast and closes the activity.
 */
package com.pridelix.wspay.ui.account;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

class BindAccountCallback implements ResultCallback<String> {

    final AccountSubmit2Activity activity;
    final LoadingDialog dialog;

    BindAccountCallback(AccountSubmit2Activity activity, LoadingDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onFailure(int code, Throwable throwable) {
        ToastUtils.showToast(activity.context, "\u7ed1\u5b9a\u5931\u8d25" + throwable.getMessage());
        dialog.dismiss();
        return false;
    }

    @Override
    public boolean onSuccess(String result) {
        dialog.dismiss();
        ToastUtils.showToast(activity.context, "\u7ed1\u5b9a\u6210\u529f");
        // Only success finishes the activity; a failure leaves it open.
        activity.finish();
        return false;
    }
}
