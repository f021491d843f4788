/*
 * Read-only reply of PayController.changeOrderPayType, parsed through OrderChangeTypeToken. It has
 * no setters, so its fields are filled reflectively.
 */
package com.pridelix.wspay.model.pay;

import java.util.Map;

/**
 * 支付信息：二维码内容、支付说明和扣费时展示的信息
 */
public class OrderChangeResEntity {

    private String url;
    private String payDescription;
    private Map<String, String> showInfo;

    public String getUrl() {
        return url;
    }

    public String getPayDescription() {
        return payDescription;
    }

    public Map<String, String> getShowInfo() {
        return showInfo;
    }
}
