/*
 * A half-transparent loading dialog whose content is the widget_load layout with one message
 * TextView. Every constructor calls initView right after super, so messageView exists before any
 * text or visibility is applied. The setters later change the text, toggle the message's
 * visibility, or switch whether the back key can cancel the dialog.
 */
package com.pridelix.wspay.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class LoadingDialog extends Dialog {

    private TextView messageView;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_half_transparent);
        initView();
    }

    public LoadingDialog(Context context, String message) {
        super(context, R.style.dialog_half_transparent);
        initView();
        messageView.setText(message);
    }

    /**
     * Passing false hides the message line and leaves only the rest of the loading layout.
     */
    public LoadingDialog(Context context, boolean visible) {
        super(context, R.style.dialog_half_transparent);
        initView();
        if (!visible) {
            messageView.setVisibility(View.GONE);
        }
    }

    /**
     * This must run before any use of messageView, because findViewById only works after
     * setContentView.
     */
    private void initView() {
        this.setContentView(R.layout.widget_load);
        messageView = (TextView) this.findViewById(R.id.tv_load_info);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /**
     * Whether the back key may close the dialog.
     */
    public void setDismissible(boolean dismissible) {
        setCancelable(dismissible);
    }

    public void setMessageVisible(boolean visible) {
        if (visible) {
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
    }
}
