package com.pridelix.wspay;

/**
 * 支付结果回调
 */
public interface WsPayOrderCallback {

    /**
     * 支付成功，orderId 为支付平台的订单号
     */
    void onSuccess(String orderId);

    /**
     * 支付失败，用户取消时 code 为 WsConstValue.PAY_CANCEL
     */
    void onFail(int code, String msg);
}
