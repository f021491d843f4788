/*
 * Receives the result of ApiController.cancelOrder from the cancel dialog's confirm button, and
 * returns false for both success and failure without acting on either.
 */
package com.pridelix.wspay.ui.pay;

import com.pridelix.wspay.model.ResultCallback;

class CancelOrderCallback implements ResultCallback<String> {
    final CancelOrderClickListener listener;

    CancelOrderCallback(CancelOrderClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onFailure(int errCode, Throwable e) {
        return false;
    }

    @Override
    public boolean onSuccess(String t) {
        return false;
    }
}
