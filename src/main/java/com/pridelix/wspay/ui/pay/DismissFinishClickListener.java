/*
 * A click listener that dismisses the pay dialog and then finishes the Gd fragment's host
 * activity, which ends the whole payment screen.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

/**
 * 关闭对话框并结束界面
 */
class DismissFinishClickListener implements View.OnClickListener {

    final PayModeGdFragment fragment;
    final PayDialog dialog;

    DismissFinishClickListener(PayModeGdFragment f, PayDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    public void onClick(View v) {
        dialog.dismiss();
        fragment.getActivity().finish();
    }
}
