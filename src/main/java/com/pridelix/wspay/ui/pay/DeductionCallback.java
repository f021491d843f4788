/*
 * Handles the backend answer to the charge request that PayStartClickListener sends, and dismisses
 * that request's loading dialog on either outcome. On failure it logs the error and replaces the
 * fragment's confirm button and hint with a reminder text holding the deduction-failure string. On
 * success it cancels outstanding requests through VolleyRequests.cancelAll and shows the
 * pay-success dialog.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.VolleyRequests;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 发送数据到后台进行扣费的回调
 */
class DeductionCallback implements ResultCallback<String> {

    final PayStartClickListener parent;
    final LoadingDialog dialog;

    DeductionCallback(PayStartClickListener pl, LoadingDialog d) {
        this.parent = pl;
        this.dialog = d;
    }

    @Override
    public boolean onFailure(int failureCode, Throwable throwable) {
        dialog.dismiss();
        DebugLog.error("广电支付失败", throwable.getMessage());
        // The reminder is shown and the confirm button hidden, so the user cannot retry from this
        // screen after a failed charge.
        parent.fragment.reminderText.setVisibility(View.VISIBLE);
        parent.fragment.confirmButton.setVisibility(View.GONE);
        parent.fragment.hintText.setVisibility(View.GONE);
        parent.fragment.reminderText.setText(parent.fragment.getResources().getString(R.string.deduction_failure));
        return false;
    }

    @Override
    public boolean onSuccess(String s) {
        dialog.dismiss();
        // The activity is passed as both arguments, so requests still tied to this activity stop
        // before the success dialog takes over.
        VolleyRequests.cancelAll(parent.fragment.getActivity(), parent.fragment.getActivity());
        parent.fragment.showPaySuccessDialog();
        return false;
    }
}
