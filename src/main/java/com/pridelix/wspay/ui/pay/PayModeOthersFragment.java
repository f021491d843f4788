/*
 * Shows a payment channel where the user scans a QR code, and also runs test (free) orders. For a
 * normal order, creating the view requests payment info through ApiController; OthersOrderCallback
 * receives the reply, and the code string in changeResult is rendered as a QR bitmap. While the
 * fragment is visible and started, a Timer queries the order status once a second through
 * queryOrder and OthersStatusCallback. Hiding or stopping the fragment cancels that polling, and
 * showing or restarting it starts polling again. showPaySuccess hides the code and shows one
 * success dialog.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.volley.VolleyRequests;
import com.pridelix.wspay.ui.view.LoadingDialog;
import com.cy.encode.EncodeBarcode;

import java.util.Timer;
import java.util.TimerTask;

public class PayModeOthersFragment extends Fragment implements View.OnClickListener {
    View rootView = null;
    private PayQrViewHolder viewHolder;
    private String payMode;
    private String appKey;
    private Bitmap qrBitmap = null;
    /**
     * Holds the current Timer and task. Each is set to null when cancelled, so a later start
     * builds new ones.
     */
    Timer pollTimer;
    TimerTask pollTask;
    /**
     * Payment info for a normal order. onStart treats non-null as "QR code already shown" before
     * it restarts polling.
     */
    OrderChangeResEntity changeResult;
    private String orderCode;
    private boolean isTest = false;
    /**
     * Set by the first success. Later status replies do not open a second dialog.
     */
    private boolean paid = false;
    View failView;

    /**
     * Built with this fragment. onDestroy removes all its pending messages and callbacks.
     */
    Handler handler = new PollHandler(this);
    LinearLayout contentLayout;
    private Context hostActivity;

    /**
     * The argument keys must match the ones read in onCreateView.
     */
    public static PayModeOthersFragment newInstance(String payMode, String appKey, boolean isTest, String orderCode) {
        PayModeOthersFragment fragment = new PayModeOthersFragment();
        Bundle args = new Bundle();
        args.putString("pay_mode", payMode);
        args.putString("app_key", appKey);
        args.putBoolean("is_test", isTest);
        args.putString("order_code", orderCode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 定时查询订单状态
     */
    final void startPolling() {
        pollTimer = new Timer();
        pollTask = new PollTimerTask(this);
        // The first status query runs 1 s after the start, then one runs every 1 s on the Timer's
        // own thread.
        pollTimer.schedule(pollTask, 1000, 1000); // 每秒查询一次订单状态
    }

    /**
     * 显示支付二维码界面
     */
    void showPayView(View rootView) {
        viewHolder = new PayQrViewHolder(this, rootView);

        // A test order shows a static image and a waiting message instead of a code.
        // OthersRefreshRunnable runs 1000 ms later on the main thread.
        if (isTest) { // 免单交易
            viewHolder.qrContent.setBackgroundColor(Color.TRANSPARENT);
            viewHolder.qrImage.setBackgroundResource(R.drawable.pay_action);
            viewHolder.qrImage.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText("免单交易中，请稍后...");
            failView.setVisibility(View.INVISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            // waiting 1s
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new OthersRefreshRunnable(this), 1000);
        } else { // 正常支付
            // 获取订单信息中的二维码字符串，转换成二维码图形bitmap
            renderQrCode(viewHolder.qrImage, changeResult.getUrl());
            viewHolder.qrImage.setVisibility(View.VISIBLE);
            viewHolder.descriptionView.setText(changeResult.getPayDescription());
        }
    }

    /**
     * 动态加载图片
     */
    private void renderQrCode(final ImageView viewQr, final String strUri) {
        // 屏幕宽度
        final DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // On a 1080-pixel-wide screen, the code is drawn at 540 pixels.
        int mScreenWidth = dm.widthPixels;
        DebugLog.debug("lee", "mScreenWidth = " + mScreenWidth);
        // 二维码生成尺寸为屏幕宽度的一半
        // EncodeBarcode logs a WriterException and returns null; the image then keeps its previous
        // drawable.
        qrBitmap = new EncodeBarcode(getActivity(), strUri, mScreenWidth / 2).get2DCodeBitmap(Color.BLACK);
        if (qrBitmap != null) {
            viewQr.setImageBitmap(qrBitmap);
        }
    }

    /**
     * 常规二维码支付请求
     */
    private void requestPayment(final String mPayMode) {
        // The loading dialog is handed to OthersOrderCallback together with this fragment.
        LoadingDialog loadDialog = new LoadingDialog(hostActivity);
        loadDialog.show();
        ApiController.createPayInfo(hostActivity, appKey, orderCode, mPayMode, new OthersOrderCallback(this, loadDialog));
    }

    /**
     * 查询订单状态
     */
    final void queryOrder() {
        // 组建订单状态查询请求
        OrderQueryReqEntity reqEntity = new OrderQueryReqEntity();
        // A new request is built on every poll, always for the same order code.
        reqEntity.setOrderCode(orderCode);
        DebugLog.debug("PayModeOthersFragment", "queryOrder mPayMode = " + payMode);
        ApiController.queryPayInfo(getActivity(), reqEntity, new OthersStatusCallback(this));
    }

    /**
     * 支付成功
     */
    final void showPaySuccess() {
        // Only the first success hides the code and opens the dialog.
        if (!paid) {
            paid = true;
            viewHolder.descriptionView.setVisibility(View.INVISIBLE);
            viewHolder.qrContent.setVisibility(View.INVISIBLE);
            PayDialog payDialog = new PayDialog(PayModeOthersFragment.this.getActivity());
            payDialog.getMessageView().setText("恭喜您付款成功!");
            payDialog.setSingleButton(true);
            payDialog.getConfirmButton().setText("确定");
            payDialog.getConfirmButton().setOnClickListener(new OthersDismissFinishClickListener(this, payDialog));
            payDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a container there is no view, so neither the payment request nor the test view
        // starts.
        if (container == null) {
            return null;
        }

        rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_pay_mode_apli, null, false);
        hostActivity = getActivity();
        payMode = getArguments().getString("pay_mode");
        appKey = getArguments().getString("app_key");
        isTest = getArguments().getBoolean("is_test");
        orderCode = getArguments().getString("order_code");
        failView = rootView.findViewById(R.id.pay_fragment_fail);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_pay_content);
        // Test orders skip the payment request and show their view at once.
        if (!isTest) {
            requestPayment(payMode);
        } else {
            showPayView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The QR bitmap is recycled only once, and the field is cleared so it is not reused.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }

        handler.removeCallbacksAndMessages(null);

        System.gc();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        DebugLog.debug("PayModeOthersFragment", "hidden = " + hidden + ", mPayMode = " + payMode);
        // Hiding cancels both the Timer and the task, so a channel not on screen stops querying.
        if (hidden) {
            if (pollTimer != null) {
                pollTimer.cancel();
                pollTimer = null;
            }
            if (pollTask != null) {
                pollTask.cancel();
                pollTask = null;
            }
        } else {
            // Showing again starts a fresh Timer.
            startPolling();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the polling that onStop cancelled, once the QR code has been shown.
        if (changeResult != null && !isHidden()) {
            startPolling();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStart restarts polling when the fragment is shown; a hidden one resumes on the next
        // show through onHiddenChanged.
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }

        // Pending Volley requests for the host activity are cancelled along with polling.
        VolleyRequests.cancelAll(getActivity(), getActivity());
    }

    @Override
    public void onClick(View v) {
        // Reads the clicked view's id and takes no action.
        v.getId();
    }
}
