/*
 * The message view and the two buttons are looked up once in the constructor and handed out
 * through getters, so callers set the text and click listeners themselves. The confirm button
 * always stays visible.
 */
package com.pridelix.wspay.ui.pay;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pridelix.wspay.R;

/**
 * The pay screens' message dialog: a message with cancel and confirm buttons, or confirm alone.
 * The callers set the texts and the click listeners.
 */
public class PayDialog extends Dialog {

    private TextView messageView;
    private Button cancelButton;
    private Button confirmButton;

    public PayDialog(Context context) {
        super(context, R.style.dialog_half_transparent);
        setContentView(R.layout.dialog_pay);
        messageView = (TextView) findViewById(R.id.tv_pay_dialog_message);
        cancelButton = (Button) findViewById(R.id.btn_pay_dialog_cancel);
        confirmButton = (Button) findViewById(R.id.btn_pay_dialog_confirm);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    /**
     * true removes cancel with GONE so it takes no space, and false shows it again, so one dialog
     * can switch between both forms.
     */
    public void setSingleButton(boolean single) {
        cancelButton.setVisibility(single ? View.GONE : View.VISIBLE);
    }
}
