/*
 * Receives the children-lock screen's verdict and asks the Gd payment fragment, reached through
 * the wrapping PayResultCallback, to show its confirm dialog.
 */
package com.pridelix.wspay.ui.pay;

import com.pridelix.wspay.ui.childrenlock.ChildrenLockListener;

/**
 * 儿童锁界面操作结果回调
 */
class ChildrenLockCallback implements ChildrenLockListener {

    final PayResultCallback outer;

    ChildrenLockCallback(PayResultCallback outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(boolean isVerified) {
        // If verification fails, nothing happens and no dialog appears.
        if (isVerified) {
            outer.fragment.showConfirmDialog();
        }
    }
}
