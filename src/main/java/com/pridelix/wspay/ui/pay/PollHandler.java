/*
 * A Handler that turns message 0, posted by PollTimerTask, into an order-status query on the
 * fragment. It ignores every other message code.
 */
package com.pridelix.wspay.ui.pay;

import android.os.Handler;
import android.os.Message;

/**
 * 查询订单状态的Handler
 */
class PollHandler extends Handler {

    final PayModeOthersFragment fragment;

    PollHandler(PayModeOthersFragment f) {
        this.fragment = f;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            // get order status
            fragment.queryOrder();
        }
    }
}
