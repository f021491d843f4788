/*
 * Recolors part of the agreement text when the view this listener is attached to gains or loses
 * focus, blue while focused and white otherwise, then sets the spannable on agreementView again so
 * the change shows.
 */
package com.pridelix.wspay.ui.account;

import android.graphics.Color;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.pridelix.wspay.R;

class PasswordFocusListener implements View.OnFocusChangeListener {

    final AccountSubmitActivity activity;
    final Spannable spannable;

    PasswordFocusListener(AccountSubmitActivity activity, Spannable spannable) {
        this.activity = activity;
        this.spannable = spannable;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The span covers characters 4 through 11 (end 12 is exclusive), so the spannable must
            // hold at least 12 characters or setSpan throws.
            spannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.blue)),
                    4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.WHITE), 4, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activity.agreementView.setText(spannable);
    }
}
