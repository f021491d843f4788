/*
 * The constructor looks up four digit views and a confirm button. The caller sets a
 * PasswordListener and a mode, then calls prepare before showing, so each showing starts from
 * reset digits. ConfirmClickListener is given the dialog itself, and listener and the digit fields
 * are package-visible rather than private.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.pridelix.wspay.R;

/**
 * The children-lock password dialog: four D-pad digits and a confirm button, which hands the
 * digits to the listener (ConfirmClickListener).
 */
public class PasswordDialog extends Dialog {

    /** 输入儿童锁密码 */
    public static final int MODE_INPUT = 1;

    PasswordListener listener;
    ChildrenLockInputPassWordView digit1, digit2, digit3, digit4;
    private TextView titleView;
    /**
     * Defaults to MODE_INPUT; any other mode leaves the title as the layout sets it.
     */
    private int mode = MODE_INPUT;

    public PasswordDialog(Context context) {
        super(context, R.style.dialog_half_transparent);
        setContentView(R.layout.dialog_children_lock_input);
        titleView = (TextView) findViewById(R.id.tv_children_lock_title);
        digit1 = (ChildrenLockInputPassWordView) findViewById(R.id.children_lock_digit1);
        digit2 = (ChildrenLockInputPassWordView) findViewById(R.id.children_lock_digit2);
        digit3 = (ChildrenLockInputPassWordView) findViewById(R.id.children_lock_digit3);
        digit4 = (ChildrenLockInputPassWordView) findViewById(R.id.children_lock_digit4);
        findViewById(R.id.btn_children_lock_input).setOnClickListener(new ConfirmClickListener(this));
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Shows the mode's title and starts from 0000 with the first digit focused.
     */
    public void prepare() {
        if (mode == MODE_INPUT) {
            titleView.setText("请输入儿童锁密码");
        }
        clearInput();
    }

    public void clearInput() {
        digit1.reset();
        digit2.reset();
        digit3.reset();
        digit4.reset();
        // Focus goes to the first digit's valueSwitcher, not to the digit view itself.
        digit1.valueSwitcher.requestFocus();
    }
}
