/*
 * Handles the confirm button of PayMixActivity's "give up payment" dialog. It closes the dialog,
 * cancels the pending payment and, when an order exists, the order itself, then finishes the
 * activity.
 */
package com.pridelix.wspay.ui.pay;

import android.text.TextUtils;
import android.view.View;

import com.pridelix.wspay.model.ApiController;

class CancelOrderClickListener implements View.OnClickListener {
    final PayMixActivity activity;
    final PayDialog dialog;

    CancelOrderClickListener(PayMixActivity payMixActivity, PayDialog cancelDialog) {
        activity = payMixActivity;
        dialog = cancelDialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // With a non-empty order code, both cancel calls get that code. Without an order,
        // cancelPendingPay gets an empty code. The activity finishes right after the requests are
        // sent, without waiting for CancelOrderCallback.
        if (activity.queryReq != null && !TextUtils.isEmpty(activity.queryReq.getOrderCode())) {
            ApiController.cancelPendingPay(activity.queryReq.getOrderCode());
            ApiController.cancelOrder(activity.activityContext, activity.queryReq.getOrderCode(), new CancelOrderCallback(this)); // 订单取消
            activity.finish();
        } else {
            ApiController.cancelPendingPay("");
            activity.finish();
        }
    }
}
