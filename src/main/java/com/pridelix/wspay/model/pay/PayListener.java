/*
 * Returning false keeps a listener registered: PayController re-adds it under the same order code.
 */
package com.pridelix.wspay.model.pay;

/**
 * 支付结果监听，返回 true 时移除该监听
 */
public interface PayListener {

    boolean onFailure(int code, String msg);

    /**
     * billId is the pay platform's order code.
     */
    boolean onSuccess(String billId);

    boolean onCancel(String orderCode);
}
