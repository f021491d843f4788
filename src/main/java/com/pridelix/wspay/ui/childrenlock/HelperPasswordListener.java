/*
 * Compares an entered code with the helper's two unset values: a match reports true and closes the
 * dialog, and anything else reports false and clears the input for another try.
 */
package com.pridelix.wspay.ui.childrenlock;

class HelperPasswordListener implements PasswordListener {

    final ChildrenLockHelper helper;

    HelperPasswordListener(ChildrenLockHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onPasswordEntered(String password) {
        if (password.equals(ChildrenLockHelper.UNSET_VALUE_1)
                || password.equals(ChildrenLockHelper.UNSET_VALUE_2)) {
            if (helper.resultListener != null) {
                helper.resultListener.onResult(true);
                // Dismissal sits inside the listener check, so with no result listener set the
                // dialog stays open even on a match.
                helper.dialog.dismiss();
            }
        } else {
            if (helper.resultListener != null)
                helper.resultListener.onResult(false);
            helper.dialog.clearInput();
        }
    }
}
