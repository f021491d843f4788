/*
 * Receives focus changes of the payment tab strip; onFocusChange ignores them.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

class PayTabFocusListener implements View.OnFocusChangeListener {
    final PayMixActivity activity;

    PayTabFocusListener(PayMixActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
