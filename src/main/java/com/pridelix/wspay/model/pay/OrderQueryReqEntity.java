/*
 * Single-field request. queryOrder serializes it into clientInfo, and its orderCode also names the
 * listeners told when the status is PAID.
 */
package com.pridelix.wspay.model.pay;

/**
 * 订单状态查询请求
 */
public class OrderQueryReqEntity {

    private String orderCode;

    public String getOrderCode() {
        return orderCode;
    }

    public void setOrderCode(String orderCode) {
        this.orderCode = orderCode;
    }

    @Override
    public String toString() {
        return "OrderQueryReqEntity [orderCode=" + orderCode + "]";
    }
}
