/*
 * A timer task that only posts message 0 to the fragment's handler, so the query runs on the
 * handler's thread, not the Timer thread.
 */
package com.pridelix.wspay.ui.pay;

import java.util.TimerTask;

/**
 * 轮询查询订单状态的Task体
 */
class PollTimerTask extends TimerTask {

    final PayModeOthersFragment fragment;

    PollTimerTask(PayModeOthersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //发送消息，触发订单状态查询
        fragment.handler.sendEmptyMessage(0);
    }
}
