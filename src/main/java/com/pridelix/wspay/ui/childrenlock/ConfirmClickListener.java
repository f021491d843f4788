/*
 * When the confirm button is clicked, reads the four digit pickers of PasswordDialog and passes
 * their values, joined in order, to the dialog's password listener; clicks from other ids, or a
 * missing listener, do nothing.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.view.View;

import com.pridelix.wspay.R;

class ConfirmClickListener implements View.OnClickListener {

    final PasswordDialog dialog;

    ConfirmClickListener(PasswordDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_children_lock_input:
                if (dialog.listener != null) {
                    String value1 = dialog.digit1.getCurIndexValue();
                    String value2 = dialog.digit2.getCurIndexValue();
                    String value3 = dialog.digit3.getCurIndexValue();
                    String value4 = dialog.digit4.getCurIndexValue();
                    // For example, digits 1, 0, 2 and 5 give "1025".
                    dialog.listener.onPasswordEntered(value1 + value2 + value3 + value4);
                }
                break;
        }
    }
}
