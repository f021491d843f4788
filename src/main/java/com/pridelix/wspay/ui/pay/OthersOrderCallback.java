/*
 * An order-conversion callback for the other-payment-modes fragment. Both outcomes dismiss the
 * loading dialog and swap failView against contentLayout. Success also stores the entity in
 * changeResult, builds the QR pay view from rootView and starts the status polling loop.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 转换订单的回调
 */
class OthersOrderCallback implements ResultCallback<OrderChangeResEntity> {

    final PayModeOthersFragment fragment;
    final LoadingDialog dialog;

    OthersOrderCallback(PayModeOthersFragment f, LoadingDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    @Override
    public boolean onFailure(int failureCode, Throwable throwable) {
        dialog.dismiss();
        fragment.failView.setVisibility(View.VISIBLE);
        fragment.contentLayout.setVisibility(View.INVISIBLE);
        return false;
    }

    @Override
    public boolean onSuccess(OrderChangeResEntity orderChangeResEntity) {
        dialog.dismiss();
        fragment.failView.setVisibility(View.INVISIBLE);
        fragment.contentLayout.setVisibility(View.VISIBLE);
        // This is set first, so showPayView and startPolling run after the fragment already holds
        // the new order.
        fragment.changeResult = orderChangeResEntity;
        // show qr image
        fragment.showPayView(fragment.rootView);
        // start polling order
        fragment.startPolling();
        return false;
    }
}
