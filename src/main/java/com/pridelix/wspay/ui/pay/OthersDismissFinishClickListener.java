/*
 * Applies the same dismiss-then-finish handling to the other-payment-modes fragment: it closes the
 * pay dialog and then finishes its host activity.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

/**
 * 关闭对话框并结束界面
 */
class OthersDismissFinishClickListener implements View.OnClickListener {

    final PayModeOthersFragment fragment;
    final PayDialog dialog;

    OthersDismissFinishClickListener(PayModeOthersFragment f, PayDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    public void onClick(View v) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
