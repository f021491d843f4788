/*
 * Receives the children-lock AIDL answer for the Gd fragment and copies code and info into
 * ChildrenLockHelper's static fields. Code "-1" goes straight to the confirm dialog. Any other
 * code builds a ChildrenLockHelper with a ChildrenLockCallback, which shows the dialog only after
 * verification passes.
 */
package com.pridelix.wspay.ui.pay;

import com.pridelix.wspay.model.aidl.ChildrenLockListener;
import com.pridelix.wspay.ui.childrenlock.ChildrenLockHelper;

/**
 * 儿童锁AIDL请求的回调
 */
class PayResultCallback implements ChildrenLockListener {

    final PayModeGdFragment fragment;

    PayResultCallback(PayModeGdFragment f) {
        this.fragment = f;
    }

    public void onChildrenLockResult(String code, String info) {
        ChildrenLockHelper.UNSET_VALUE_1 = code;
        ChildrenLockHelper.UNSET_VALUE_2 = info;
        if (code.equals("-1")) {
            fragment.showConfirmDialog();
        } else {
            ChildrenLockHelper childrenLockHelper = new ChildrenLockHelper(fragment.getContext());
            childrenLockHelper.setResultListener(new ChildrenLockCallback(this));
        }
    }
}
