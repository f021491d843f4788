/*
 * A Runnable that calls showPaySuccess on the other-payment-modes fragment whenever it is run.
 */
package com.pridelix.wspay.ui.pay;

/**
 * 支付成功后处理任务执行体
 */
class OthersRefreshRunnable implements Runnable {

    final PayModeOthersFragment fragment;

    OthersRefreshRunnable(PayModeOthersFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        fragment.showPaySuccess();
    }
}
