/*
 * Drives the resend button's countdown: each tick greys the text and shows the remaining seconds,
 * and when the countdown ends the text turns white again and the activity's timer button is made
 * focusable.
 */
package com.pridelix.wspay.ui.account;

import android.os.CountDownTimer;
import android.widget.Button;

import com.pridelix.wspay.R;

public class SmsCountDownTimer extends CountDownTimer {
    final AccountSubmit2Activity activity;

    private Button button;
    private final String logTag = "CountDownUtils";

    public SmsCountDownTimer(AccountSubmit2Activity activity, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onFinish() {
        // 按钮设置可获取焦点
        activity.timerButton.setFocusable(true);

        // 设置文字颜色为白色
        button.setTextColor(0xffffffff);
        button.setText("\u91cd\u65b0\u53d1\u9001");
    }

    @Override
    public void onTick(long time) {
        button.setTextColor(activity.getResources().getColor(R.color.titletext_unsel_color));
        // Seconds are integer-divided and then reduced by one, so a time of 5400 ms gives
        // 5400/1000 - 1 = 4, shown on a second line as "(4 s)".
        button.setText("\u91cd\u65b0\u53d1\u9001" + "\n(" + (time / 1000 - 1) + " s)");
    }
}
