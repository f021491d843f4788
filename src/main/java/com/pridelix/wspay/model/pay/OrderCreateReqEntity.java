/*
 * Carries the order fields that PayController.createOrder turns into the clientInfo JSON. Gson
 * leaves out null fields by default, so setters that were never called add no key. isDebug is an
 * int and is therefore always sent, as 0 unless set.
 */
package com.pridelix.wspay.model.pay;

import java.io.Serializable;

/**
 * 创建订单请求，以 Gson 序列化为 clientInfo；作为 Intent 参数传给支付界面
 */
public class OrderCreateReqEntity implements Serializable {

    /**
     * Kept as text, so its exact formatting is whatever the caller chose when converting.
     */
    private String price;
    private String proName;
    private String proNum;
    private String sellerOrderCode;
    private String appKey;
    private String note;
    private String debugCallback;
    /**
     * The only non-string field. Its default of 0 is sent when it is not set.
     */
    private int isDebug;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public void setProNum(String proNum) {
        this.proNum = proNum;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }
}
