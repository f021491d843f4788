/*
 * Turns D-pad up and down on a digit picker into digit changes: key down highlights the matching
 * arrow, and key up clears the highlight, picks the slide animations for that direction, and steps
 * the digit with wrap-around before showing it.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.view.KeyEvent;
import android.view.View;

import com.pridelix.wspay.R;

class KeyScrollListener implements View.OnKeyListener {

    final ChildrenLockInputPassWordView view;

    KeyScrollListener(ChildrenLockInputPassWordView view) {
        this.view = view;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        // The value changes only on ACTION_UP, so each press and release counts as one step;
        // holding a key repeats only ACTION_DOWN, which just keeps the arrow selected.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                view.upArrow.setSelected(true);
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                view.downArrow.setSelected(true);
            }
        } else if (event.getAction() == KeyEvent.ACTION_UP) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Up lowers the digit; from 0 it becomes -1 and wraps to 9.
                view.value--;
                view.upArrow.setSelected(false);
                view.valueSwitcher.setOutAnimation(view.context,
                        R.anim.children_lock_input_item_out_up);
                view.valueSwitcher.setInAnimation(view.context,
                        R.anim.children_lock_input_item_in_up);
                if (view.value > 9)
                    view.value = 0;
                else if (view.value < 0)
                    view.value = 9;
                view.valueSwitcher.setText(view.value + "");
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Down raises the digit; from 9 it becomes 10 and wraps to 0.
                view.value++;
                view.downArrow.setSelected(false);
                // The animations are set before setText because the switcher applies its current
                // in and out animations when the text changes.
                view.valueSwitcher.setOutAnimation(view.context,
                        R.anim.children_lock_input_item_out_down);
                view.valueSwitcher.setInAnimation(view.context,
                        R.anim.children_lock_input_item_in_down);
                if (view.value > 9)
                    view.value = 0;
                else if (view.value < 0)
                    view.value = 9;
                view.valueSwitcher.setText(view.value + "");
            }
        }
        // Returning false leaves the event unconsumed, so the framework's default handling of the
        // key still runs.
        return false;
    }
}
