/*
 * Shows a payment channel that is confirmed by pressing a button, with no QR code. On creation the
 * view asks ApiController for the channel's payment info, showing a loading dialog, and passes the
 * reply to OrderChangeCallback. The payment info must be stored in changeResult before initViews
 * lists its showInfo entries and wires the confirm button. Pressing that button leads to a
 * confirmation dialog whose buttons go to PayStartClickListener and DismissClickListener.
 * showPaySuccessDialog shows a one-time success dialog that DismissFinishClickListener closes.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.aidl.ChildrenLockListener;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.ui.view.LoadingDialog;

import java.util.Map;

public class PayModeGdFragment extends Fragment {
    private View rootView = null;
    String payMode;
    String appKey;
    String orderCode;
    /**
     * Must be non-null before initViews runs, because initViews reads the description and the info
     * map from it.
     */
    OrderChangeResEntity changeResult;
    TextView hintText;
    TextView reminderText;
    View failView;
    RelativeLayout contentLayout;
    Button confirmButton;
    /**
     * Created with the fragment and handed the fragment itself, so it can reach the views and
     * dialogs below.
     */
    ChildrenLockListener aidlCallback = new PayResultCallback(this);
    private LinearLayout infoLayout;
    /**
     * Set by the first success dialog. Later calls to showPaySuccessDialog show nothing.
     */
    private boolean paying = false;
    Context hostActivity;

    /**
     * The argument keys must match the ones read in onCreateView.
     */
    public static PayModeGdFragment newInstance(String payMode, String appKey, String orderCode) {
        PayModeGdFragment fragment = new PayModeGdFragment();
        Bundle args = new Bundle();
        args.putString("pay_mode", payMode);
        args.putString("app_key", appKey);
        args.putString("order_code", orderCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * TextView显示设置
     */
    private SpannableString buildTitleSpan(String key, String value) {
        // Key "金额" and value "10" give "金额  10" (length 6). Characters 0 to 3, the key plus one
        // space, are size 30 in the title color. Characters 3 to 6, the second space plus the
        // value, are size 60, italic, in the amount color.
        StringBuilder sb = new StringBuilder(key + "  ").append(value);
        SpannableString span = new SpannableString(sb.toString());
        span.setSpan(new AbsoluteSizeSpan(30), 0, key.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_dialog_title)), 0,
                key.length() + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(60),
                key.length() + 1, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new StyleSpan(Typeface.ITALIC),
                key.length() + 1, span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_amount)), key.length() + 1,
                span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new AbsoluteSizeSpan(30), span.length(), span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_dialog_title)), span.length(),
                span.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return span;
    }

    /**
     * Uses rootView and hostActivity, so it only works after onCreateView has run.
     */
    final void initViews() {
        infoLayout = (LinearLayout) rootView.findViewById(R.id.pay_info);
        confirmButton = (Button) rootView.findViewById(R.id.btn_pay_gd_confirm);
        hintText = (TextView) rootView.findViewById(R.id.tv_pay_gd_hint);
        hintText.setText(changeResult.getPayDescription());
        reminderText = (TextView) rootView.findViewById(R.id.tv_pay_gd_reminder);
        // Without a showInfo map, a placeholder layout is shown instead of info lines.
        if (changeResult.getShowInfo() == null) {
            View nullQueryInfoView = LayoutInflater.from(hostActivity).inflate(R.layout.pay_gdinfo_query_null, null, false);
            infoLayout.addView(nullQueryInfoView);
        } else {
            // Each entry becomes one centered line, in the map's iteration order.
            for (Map.Entry<String, String> entry : changeResult.getShowInfo().entrySet()) {
                TextView infoText = new TextView(hostActivity);
                infoText.setGravity(Gravity.CENTER);
                infoText.setText(buildTitleSpan(entry.getKey(), entry.getValue()));
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.gravity = Gravity.CENTER;
                infoLayout.addView(infoText, textParams);
            }
        }

        confirmButton.setOnClickListener(new GdPayClickListener(this));
        // The confirm button takes focus so it can be pressed at once from a remote or keypad.
        confirmButton.requestFocus();
    }

    /**
     * @param payMode 支付渠道名
     */
    private void queryPayResult(final String payMode) {
        // The loading dialog is handed to OrderChangeCallback together with this fragment.
        LoadingDialog loadDialog = new LoadingDialog(hostActivity);
        loadDialog.show();
        ApiController.createPayInfo(hostActivity, appKey, orderCode, payMode, new OrderChangeCallback(this, loadDialog)); // 常规支付请求
    }

    /**
     * 显示支付确认弹框
     */
    final void showConfirmDialog() {
        // getActivity is used, so the fragment must still be attached when this runs.
        final PayDialog dialog = new PayDialog(PayModeGdFragment.this.getActivity());
        dialog.getMessageView().setText("确认进行本次支付？");
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setText("确定");
        dialog.getConfirmButton().setOnClickListener(new PayStartClickListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
        dialog.getConfirmButton().requestFocus();
    }

    /**
     * 支付成功
     */
    final void showPaySuccessDialog() {
        // The guard means repeated payment results show only one dialog.
        if (!paying) {
            paying = true;
            PayDialog payDialog = new PayDialog(PayModeGdFragment.this.getActivity());
            payDialog.getMessageView().setText("恭喜您付款成功!");
            payDialog.setSingleButton(true);
            payDialog.getConfirmButton().setText("确定");
            payDialog.getConfirmButton().setOnClickListener(new DismissFinishClickListener(this, payDialog));
            payDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with attachToRoot false, since the fragment manager adds it to the
        // container.
        rootView = inflater.inflate(R.layout.fragment_pay_mode_guangdian, container, false);
        hostActivity = getActivity();
        // These keys are the ones written by newInstance.
        payMode = getArguments().getString("pay_mode");
        appKey = getArguments().getString("app_key");
        orderCode = getArguments().getString("order_code");

        failView = rootView.findViewById(R.id.pay_fragment_fail);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.ll_pay_gd_content);
        // query pay result to init pay info
        queryPayResult(payMode);

        return rootView;
    }

    /**
     * These lifecycle overrides only call through to the superclass.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
