/*
 * Receives the order-conversion response for the Gd payment fragment and dismisses the loading
 * dialog on either outcome. Failure shows failView and hides contentLayout. Success reverses that,
 * stores the entity in changeResult and then rebuilds the page with initViews.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.ui.view.LoadingDialog;

/**
 * 订单转换的回调
 */
class OrderChangeCallback implements ResultCallback<OrderChangeResEntity> {

    final PayModeGdFragment fragment;
    final LoadingDialog dialog;

    OrderChangeCallback(PayModeGdFragment f, LoadingDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    @Override
    public boolean onFailure(int failureCode, Throwable throwable) {
        dialog.dismiss();
        fragment.failView.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's space in the layout while it is hidden.
        fragment.contentLayout.setVisibility(View.INVISIBLE);
        return false;
    }

    @Override
    public boolean onSuccess(OrderChangeResEntity orderChangeResEntity) {
        dialog.dismiss();
        fragment.failView.setVisibility(View.INVISIBLE);
        fragment.contentLayout.setVisibility(View.VISIBLE);
        // This is stored before initViews runs, so the rebuild happens while the fragment already
        // holds the new result.
        fragment.changeResult = orderChangeResEntity;
        fragment.initViews();
        return false;
    }
}
