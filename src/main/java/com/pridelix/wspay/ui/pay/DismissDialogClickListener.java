/*
 * Closes the PayDialog it was built with when clicked. PayMixActivity attaches it to the cancel
 * dialog's own cancel button, so the order is left untouched.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final PayMixActivity activity;
    final PayDialog dialog;

    DismissDialogClickListener(PayMixActivity activity, PayDialog dialog) {

        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 关闭弹框
        dialog.dismiss();
    }
}
