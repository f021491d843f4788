/*
 * Mutable holder that mirrors WsPayOrder's fields and adds key, uid, pakageName and isDebug. Price
 * and proNum stay numeric here, unlike in the string-typed request entity. Apart from uid, every
 * field has both a getter and a setter, so it can be filled in one step and read in another.
 */
package com.pridelix.wspay.model.pay;

/**
 * The SDK's copy of a caller's order, with the appKey, the device MAC and the caller's package
 * added. It stays on the device; startPay turns it into an OrderCreateReqEntity.
 */
public class OrderEntity {

    private String note;
    /**
     * Float, as in WsPayOrder. Converting it to the request's string price is left to whoever
     * builds the request.
     */
    private float price;
    private int proNum;
    private String proName;
    private String sellerOrderCode;
    private String key;
    /**
     * Has a setter only, so nothing reads it back through this class.
     */
    private String uid;
    private String pakageName;
    private String debugCallback;
    /**
     * Starts at 0 until setIsDebug is called.
     */
    private int isDebug;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getProNum() {
        return proNum;
    }

    public void setProNum(int proNum) {
        this.proNum = proNum;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getSellerOrderCode() {
        return sellerOrderCode;
    }

    public void setSellerOrderCode(String sellerOrderCode) {
        this.sellerOrderCode = sellerOrderCode;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPakageName() {
        return pakageName;
    }

    public void setPakageName(String pakageName) {
        this.pakageName = pakageName;
    }

    public String getDebugCallback() {
        return debugCallback;
    }

    public void setDebugCallback(String debugCallback) {
        this.debugCallback = debugCallback;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }
}
