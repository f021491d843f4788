/*
 * The pay-button listener asks the children-lock service, bound through the fragment's host
 * activity, for a lock check that reports back to aidlCallback. If the request could not be sent,
 * it falls back to showing the confirm dialog immediately.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

import com.pridelix.wspay.model.aidl.ChildrenLockManager;
import com.pridelix.wspay.model.utils.DebugLog;

/** 支付按钮的点击监听 */
class GdPayClickListener implements View.OnClickListener {

    final PayModeGdFragment fragment;

    GdPayClickListener(PayModeGdFragment f) {
        this.fragment = f;
    }

    public void onClick(View v) {
        boolean isScuess = ChildrenLockManager.getInstance(fragment.hostActivity).requestChildrenLock(fragment.aidlCallback);

        if (!isScuess) {
            // 儿童锁请求未发出时直接弹出确认框
            fragment.showConfirmDialog();
        }
        DebugLog.debug("PayMixActivity", "isScuess = " + isScuess);
    }
}
