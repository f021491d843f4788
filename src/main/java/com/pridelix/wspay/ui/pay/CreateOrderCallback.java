/*
 * Handles the reply to PayMixActivity.createOrder. On error code -10 it starts one re-login, and
 * AccountInfoCallback then repeats the order through the activity. Other errors show the message
 * on the fill page. On success it stores the created order and a query request on the activity. It
 * then builds the tab titles, picks the default channel and has the activity switch to it. The
 * fill page stays up until a result with data arrives.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;

import com.pridelix.wspay.login.LoginStrategyFactory;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.utils.DebugLog;

import java.util.LinkedList;
import java.util.List;

class CreateOrderCallback implements ResultCallback<OrderCreateResEntity> {
    /**
     * Set before login starts, so this instance starts at most one re-login. The repeated order
     * goes through createOrder, which makes a fresh callback with this flag false.
     */
    private boolean retried;
    final PayMixActivity activity;
    final OrderCreateReqEntity entity;

    CreateOrderCallback(PayMixActivity activity, OrderCreateReqEntity entity) {
        this.activity = activity;
        this.entity = entity;
        retried = false;
    }

    @Override
    public boolean onFailure(int errCode, Throwable e) {
        boolean handled = true;
        switch (errCode) {
            // A -10 code starts a re-login with strategy 0 and reports handled as true. A second
            // -10 on the same instance does nothing visible.
            case -10:
                if (!retried) {
                    retried = true;
                    // 重新登录
                    LoginStrategyFactory.create(0)
                            .login(activity.activityContext, new AccountInfoCallback(this));
                }
                break;
            // For every other code the error text is shown without retry button or icon, and focus
            // moves to the cancel button. In debug mode the activity also finishes.
            default:
                DebugLog.error("PayMixActivity", "-createOrder-onRequestFail-code = " + errCode + "  e= " + e.getMessage());
                activity.fillPageView.showError(e.getMessage(), false, false);
                activity.cancelButton.requestFocus();
                if (activity.debug) {
                    activity.finish();
                }
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    public boolean onSuccess(OrderCreateResEntity t) {
        DebugLog.debug("PayMixActivity", "-createOrder-onJsonSuccess-t = " + t);
        // A null result leaves no order stored. The fill page is made visible and shows the data
        // error, so the page never switches to a channel.
        if (t == null) {
            DebugLog.error("PayMixActivity", "t = null");
            activity.fillPageView.setVisibility(View.VISIBLE);
            activity.fillPageView.showError("数据异常", false, false);
        } else {
            // createResult must be set before switchPayMode, because switchPayMode reads the test
            // flag and order code from it. queryReq is what the cancel dialog later uses to cancel
            // this order.
            activity.createResult = t;
            activity.queryReq = new OrderQueryReqEntity();
            activity.queryReq.setOrderCode(t.getOrderCode());
            DebugLog.warn("PayMixActivity", "--------------" + activity.queryReq.toString());
            List<String> channelNames = new LinkedList<>();
            activity.channels = t.getChannels();
            OrderChangeResEntity changeResult = new OrderChangeResEntity();
            int index = 0; // 默认交易渠道索引

            // For a test order the tabs show one title only, and the page switches to channel type
            // "test" with request type SCAN. channels still holds the server's list.
            if ("1".equals(t.getIsTest())) { // 免单交易
                channelNames.add("全额免单");
                activity.switchPayMode("test", "SCAN");
            } else { // 正常交易
                String defaultChannelType = t.getDefaultChannelType();
                int i = 0;
                // index ends as the position of the last channel whose type equals the default;
                // with no match it stays 0. Example: channels A, B, C and default "B" give index
                // 1, so the page switches to B with B's request type.
                for (OrderCreateResEntity.Channel channel : t.getChannels()) {
                    channelNames.add(channel.getChannelTypeShowName());
                    if (defaultChannelType.equals(channel.getChannelType())) {
                        index = i;
                    }
                    i++;
                }
                activity.switchPayMode(defaultChannelType,
                        t.getChannels().get(index).getPayReqType());
            }
            DebugLog.debug("PayMixActivity", "-createOrder-onJsonSuccess-index = " + index);
            activity.slideTab.setTabTitles(channelNames, index);
            activity.fillPageView.setVisibility(View.GONE);
        }
        // Both branches return false.
        return false;
    }
}
