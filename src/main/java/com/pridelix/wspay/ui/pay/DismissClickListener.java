/*
 * A click listener that only closes the given pay dialog. Unlike DismissFinishClickListener, it
 * leaves the activity running.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

/**
 * 关闭对话框的点击监听
 */
class DismissClickListener implements View.OnClickListener {

    final PayModeGdFragment fragment;
    final PayDialog dialog;

    DismissClickListener(PayModeGdFragment f, PayDialog d) {
        this.fragment = f;
        this.dialog = d;
    }

    public void onClick(View v) {
        dialog.dismiss();
    }
}
