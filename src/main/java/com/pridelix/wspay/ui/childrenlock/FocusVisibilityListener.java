/*
 * Shows a digit picker's up and down arrows while its switcher has focus and hides them otherwise;
 * INVISIBLE rather than GONE keeps their space, so the layout does not shift.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.view.View;

class FocusVisibilityListener implements View.OnFocusChangeListener {

    final ChildrenLockInputPassWordView view;

    FocusVisibilityListener(ChildrenLockInputPassWordView view) {
        this.view = view;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            view.upArrow.setVisibility(View.VISIBLE);
            view.downArrow.setVisibility(View.VISIBLE);
        } else {
            view.upArrow.setVisibility(View.INVISIBLE);
            view.downArrow.setVisibility(View.INVISIBLE);
        }
    }
}
