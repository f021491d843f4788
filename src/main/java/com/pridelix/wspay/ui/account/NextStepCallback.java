/*
 * Moves from AccountSubmitActivity to the next step once the request succeeds, by starting
 * AccountSubmit2Activity with the account id and phone type and then finishing the current
 * activity; a failure only dismisses the dialog and shows an error.
 */
package com.pridelix.wspay.ui.account;

import android.content.Intent;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.ui.util.ToastUtils;
import com.pridelix.wspay.ui.view.LoadingDialog;

class NextStepCallback implements ResultCallback<String> {

    final AccountSubmitActivity activity;
    final LoadingDialog dialog;
    final String accountId;

    NextStepCallback(AccountSubmitActivity activity, LoadingDialog dialog, String accountId) {
        this.activity = activity;
        this.dialog = dialog;
        this.accountId = accountId;
    }

    @Override
    public boolean onFailure(int code, Throwable throwable) {
        dialog.dismiss(); // 关闭进度提示
        ToastUtils.showError(activity.context, code, throwable);
        return false;
    }

    @Override
    public boolean onSuccess(String result) {
        dialog.dismiss(); // 关闭进度提示
        Intent intent = new Intent(activity.context, AccountSubmit2Activity.class);
        intent.putExtra("id", accountId);
        // The phone type is forwarded from the intent that started this activity; when that intent
        // has none, 0 is passed on.
        intent.putExtra("phone_type", activity.getIntent().getIntExtra("phone_type", 0));
        activity.context.startActivity(intent);
        // Finishing after startActivity takes this step off the back stack, so Back from the next
        // screen does not return here.
        activity.finish();
        return false;
    }
}
