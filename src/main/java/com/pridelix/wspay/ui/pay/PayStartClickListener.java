/*
 * The start-pay listener closes the pay dialog, shows a "paying" loading dialog, and sends the Gd
 * payment with the fragment's appKey, orderCode and payMode. The loading dialog goes to
 * DeductionCallback, which dismisses it on either outcome.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 开始支付按钮点击监听
 */
class PayStartClickListener implements View.OnClickListener {

    final PayModeGdFragment fragment;
    final PayDialog dialog;

    PayStartClickListener(PayModeGdFragment f, PayDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    public void onClick(View v) {
        dialog.dismiss();
        final LoadingDialog loadingDialog = new LoadingDialog(fragment.getActivity(), "正在支付...");
        loadingDialog.show();
        ApiController.gdPay(fragment.getActivity(), fragment.appKey, fragment.orderCode, fragment.payMode, new DeductionCallback(this, loadingDialog));
    }
}
