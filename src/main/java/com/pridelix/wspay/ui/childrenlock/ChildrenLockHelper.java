/*
 * Shows a password dialog as soon as it is constructed and routes the entered code through
 * HelperPasswordListener, which reports the outcome to the listener given to setResultListener.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.content.Context;

public class ChildrenLockHelper {

    public static String UNSET_VALUE_1 = "-1";
    public static String UNSET_VALUE_2 = "-1";
    private Context context;
    /**
     * Field initializers run before the constructor body, so this listener already exists when the
     * dialog receives it.
     */
    PasswordListener passwordListener = new HelperPasswordListener(this);
    ChildrenLockListener resultListener;

    PasswordDialog dialog;

    public ChildrenLockHelper(Context context) {
        this.context = context;
        if (dialog == null) {
            dialog = new PasswordDialog(this.context);
            dialog.setPasswordListener(passwordListener);
            dialog.setMode(1);
        }

        dialog.prepare();
        dialog.show();
    }

    /**
     * The dialog is already showing when this is called; a code confirmed before then gets no
     * result callback.
     */
    public void setResultListener(ChildrenLockListener resultListener) {
        this.resultListener = resultListener;
    }
}
