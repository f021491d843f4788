/*
 * Mutable order description filled in by the calling app. It holds what is being sold, how many,
 * at what price, and the caller's own order reference.
 */
package com.pridelix.wspay;

/**
 * 调用方的订单信息
 */
public class WsPayOrder {

    private String sellerOrderCode;
    /**
     * Kept as a float here, while OrderCreateReqEntity carries price and proNum as strings, so a
     * conversion happens before the order is sent.
     */
    private float price;
    private String proName;
    private int proNum;
    private String note;
    /**
     * Optional. It is only copied along with the rest of the order.
     */
    private String debugCallback;

    public String getSellerOrderCode() {
        return sellerOrderCode;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getProNum() {
        return proNum;
    }

    public void setProNum(int proNum) {
        this.proNum = proNum;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getDebugCallback() {
        return debugCallback;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }

    @Override
    public String toString() {
        // Prints every field, including note and debugCallback, so the full order shows up in
        // logs.
        return "WsPayOrder [sellerOrderCode=" + sellerOrderCode + ", price=" + price + ", proName="
                + proName + ", proNum=" + proNum + ", note=" + note + ", debugCallback="
                + debugCallback + "]";
    }
}
