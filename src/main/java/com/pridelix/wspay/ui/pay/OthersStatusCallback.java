/*
 * Receives each order-status poll result for the other-payment-modes fragment. A status of PAID
 * stops the poll timer and its task, cancels the activity's outstanding requests and shows the
 * success view. UNPAID or any other status leaves polling running. Failures are only logged, so
 * the next timer tick queries again.
 */
package com.pridelix.wspay.ui.pay;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.VolleyRequests;

import java.util.Map;

/**
 * 查询订单状态的回调
 */
class OthersStatusCallback implements ResultCallback<Map<String, String>> {

    final PayModeOthersFragment fragment;

    OthersStatusCallback(PayModeOthersFragment f) {
        this.fragment = f;
    }

    @Override
    public boolean onSuccess(Map<String, String> result) {
        DebugLog.debug("PayModeOthersFragment", "onJsonSuccess");
        if (result != null) {
            final String status = result.get("status");
            if (status.equals("PAID")) {
                //结束定时任务
                fragment.pollTimer.cancel();
                fragment.pollTask.cancel();

                //取消所有VolleyRequest任务
                VolleyRequests.cancelAll(fragment.getActivity(), fragment.getActivity());
                // show success view
                fragment.showPaySuccess();
            } else if (status.equals("UNPAID")) {
                // do nothing
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(int failureCode, Throwable throwable) {
        DebugLog.debug("PayModeOthersFragment", "onRequestFail, code = " + failureCode);
        return false;
    }
}
