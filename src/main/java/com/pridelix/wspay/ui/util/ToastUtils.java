/*
 * Short toasts, including a failure message built from a status code and a Throwable.
 */
package com.pridelix.wspay.ui.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtils {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows a request failure: the server's message, or a network message for a failed request
     * (code -1) and for a failure without a message.
     */
    public static void showError(Context context, int code, Throwable t) {
        // A null Throwable counts as having no message, so the network text is used.
        String message = t == null ? null : t.getMessage();
        if (code == -1 || TextUtils.isEmpty(message)) {
            // The code is appended in brackets: code 500 with no message shows the network text
            // ending "(500)".
            message = "网络异常，请稍后重试(" + code + ")";
        }
        showToast(context, message);
    }
}
