/*
 * Read-only reply to order creation, parsed through OrderCreateTypeToken.
 * PayController.orderCreated reads orderCode to bind waiting listeners and reads isTest to settle
 * a free order at once.
 */
package com.pridelix.wspay.model.pay;

import java.util.List;

/**
 * 创建订单的结果：订单号、是否免单、默认渠道和可用的支付渠道
 */
public class OrderCreateResEntity {

    private String orderCode;
    /**
     * "1" marks a free order.
     */
    private String isTest;
    private String defaultChannelType;
    /**
     * Stays null if the reply has no channels array.
     */
    private List<Channel> channels;

    public String getOrderCode() {
        return orderCode;
    }

    public String getIsTest() {
        return isTest;
    }

    public String getDefaultChannelType() {
        return defaultChannelType;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        // The channels list prints through Channel.toString, for example [T/SCAN] for one channel.
        return "OrderCreateResEntity [orderCode=" + orderCode + ", isTest=" + isTest
                + ", defaultChannelType=" + defaultChannelType + ", channels=" + channels + "]";
    }

    /**
     * 支付渠道，payReqType 为 "SCAN"（扫码）或 "CLICK"（确认扣费）
     */
    public static class Channel {

        private String channelType;
        private String payReqType;
        private String channelTypeShowName;

        public String getChannelType() {
            return channelType;
        }

        public String getPayReqType() {
            return payReqType;
        }

        public String getChannelTypeShowName() {
            return channelTypeShowName;
        }

        @Override
        public String toString() {
            // A channel of type T with payReqType SCAN prints as T/SCAN. A missing field prints as
            // null.
            return channelType + "/" + payReqType;
        }
    }
}
