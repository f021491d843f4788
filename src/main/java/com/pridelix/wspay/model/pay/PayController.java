/*
 * Each public request method builds a params map, picks a Gson TypeToken for the reply, and passes
 * both to VolleyRequests.execute with a PayCallback that can resend the request and raise the
 * right notification. The listener map is the only shared state. Every access goes through the
 * synchronized take, keep and addPayListener. The notifiers detach a list, run it, and re-add any
 * listener that returns false, so a listener stays registered until it reports the outcome as
 * consumed.
 */
package com.pridelix.wspay.model.pay;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.volley.VolleyRequests;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Sends the pay requests and keeps the pay listeners. Each request carries the stored wsId and
 * loginToken as plain keys and its own fields as JSON under clientInfo. A listener added before its
 * order exists waits under "" and is bound to the order the next createOrder returns; it then hears
 * that order's outcome: paid (status query, GD deduction or a free order), failed (the order could
 * not be created) or cancelled (removePayListeners).
 */
public class PayController {

    /**
     * Listeners by order code; "" holds those whose order is not created yet.
     */
    private static final Map<String, List<PayListener>> listeners = new HashMap<String, List<PayListener>>();

    /**
     * 创建订单
     */
    public static void createOrder(Context ctxt, boolean isCancel, String url, String wsId, String loginToken,
                                   OrderCreateReqEntity entity, final ResultCallback<OrderCreateResEntity> callback) {
        // wsId and loginToken travel as top-level keys; everything specific to the request goes
        // into clientInfo.
        HashMap<String, String> params = accountParams(wsId, loginToken);
        params.put("clientInfo", new Gson().toJson(entity));
        Type type = new OrderCreateTypeToken().getType();
        // The order code is "" because it is only known once the reply arrives. A failure
        // therefore reaches the listeners still waiting under "".
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type,
                new PayCallback<OrderCreateResEntity>(callback, ctxt, url, params, type, PayCallback.CREATE, ""));
    }

    /**
     * 查询订单状态，status 为 "PAID" 时通知支付成功
     */
    public static void queryOrder(Context ctxt, String url, String wsId, String loginToken,
                                  OrderQueryReqEntity entity, final ResultCallback<Map<String, String>> callback) {
        // Shares the creation layout: account keys plus the entity's JSON under clientInfo.
        HashMap<String, String> params = accountParams(wsId, loginToken);
        params.put("clientInfo", new Gson().toJson(entity));
        Type type = new OrderStatusTypeToken().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type,
                new PayCallback<Map<String, String>>(callback, ctxt, url, params, type, PayCallback.QUERY, entity.getOrderCode()));
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(Context ctxt, String url, String wsId, String loginToken, String orderNo,
                                   final ResultCallback<String> callback) {
        // The clientInfo here holds only orderCode, as JSON such as {"orderCode":"A1"}.
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("orderCode", orderNo);
        HashMap<String, String> params = accountParams(wsId, loginToken);
        params.put("clientInfo", new Gson().toJson(clientInfo));
        Type type = new PayStringTypeToken().getType();
        // OTHER raises no notification. Telling listeners of a cancellation is left to
        // removePayListeners.
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type,
                new PayCallback<String>(callback, ctxt, url, params, type, PayCallback.OTHER, orderNo));
    }

    /**
     * 按支付渠道创建支付信息（二维码或扣费信息）
     */
    public static void changeOrderPayType(Context ctxt, String url, String wsId, String loginToken, String appKey,
                                          String orderCode, String channelType, final ResultCallback<OrderChangeResEntity> callback) {
        // clientInfo carries appKey, orderCode and channelType. Their order in the JSON follows
        // HashMap iteration, not the order they were put in.
        HashMap<String, String> params = channelParams(wsId, loginToken, appKey, orderCode, channelType);
        Type type = new OrderChangeTypeToken().getType();
        // Kind OTHER: the reply only describes how to pay, so no listener is told anything yet.
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type,
                new PayCallback<OrderChangeResEntity>(callback, ctxt, url, params, type, PayCallback.OTHER, orderCode));
    }

    /**
     * 广电账户扣费，成功即支付成功
     */
    public static void payByGd(Context ctxt, String url, String wsId, String loginToken, String appKey,
                               String orderCode, String channelType, final ResultCallback<String> callback) {
        HashMap<String, String> params = channelParams(wsId, loginToken, appKey, orderCode, channelType);
        Type type = new PayStringTypeToken().getType();
        // Kind DEDUCT: any success reply settles the order as paid for its listeners.
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type,
                new PayCallback<String>(callback, ctxt, url, params, type, PayCallback.DEDUCT, orderCode));
    }

    public static synchronized void addPayListener(PayListener listener) {
        // Always files under "", so the next createOrder reply to arrive takes every waiting
        // listener. For example, with listener A added and a reply returning order X, A moves to
        // X. If two creations overlap, the first reply takes all waiting listeners.
        listenersOf("").add(listener);
    }

    /**
     * Tells the order's listeners that the payment was cancelled.
     */
    public static void removePayListeners(String orderNo) {
        // Runs the taken list outside the lock. A listener returning false is filed back under the
        // same code.
        for (PayListener listener : take(orderNo)) {
            if (!listener.onCancel(orderNo)) {
                keep(orderNo, listener);
            }
        }
    }

    /**
     * The listeners waiting for an order are bound to the one just created. A free order is paid
     * as soon as it exists.
     */
    static void orderCreated(OrderCreateResEntity order) {
        // Moves every waiting listener to the new order's code before the free-order check, so
        // paid reaches them.
        for (PayListener listener : take("")) {
            keep(order.getOrderCode(), listener);
        }
        // With isTest "1", the listeners just bound are told of success at once, without any
        // status query.
        if ("1".equals(order.getIsTest())) {
            paid(order.getOrderCode());
        }
    }

    static void paid(String orderCode) {
        // A listener returning false goes back under this code and would hear the same order again
        // on a later PAID query.
        for (PayListener listener : take(orderCode)) {
            if (!listener.onSuccess(orderCode)) {
                keep(orderCode, listener);
            }
        }
    }

    static void failed(String orderCode, int code, String msg) {
        // When a creation fails, orderCode is "", so this reaches the listeners still waiting for
        // an order.
        for (PayListener listener : take(orderCode)) {
            if (!listener.onFailure(code, msg)) {
                keep(orderCode, listener);
            }
        }
    }

    /**
     * Listeners are taken out before they run, so one that starts another payment adds to a list
     * nobody is walking.
     */
    private static synchronized List<PayListener> take(String orderCode) {
        // A null code is treated as "", the key for listeners with no order yet.
        List<PayListener> taken = listeners.remove(orderCode == null ? "" : orderCode);
        // Returns an empty list rather than null, so callers can loop without checking.
        return taken == null ? new ArrayList<PayListener>() : taken;
    }

    private static synchronized void keep(String orderCode, PayListener listener) {
        // Null again maps to "", matching take.
        listenersOf(orderCode == null ? "" : orderCode).add(listener);
    }

    /**
     * Not synchronized itself. It is only called from addPayListener and keep, which hold the
     * class lock.
     */
    private static List<PayListener> listenersOf(String orderCode) {
        List<PayListener> list = listeners.get(orderCode);
        if (list == null) {
            list = new ArrayList<PayListener>();
            listeners.put(orderCode, list);
        }
        return list;
    }

    private static HashMap<String, String> accountParams(String wsId, String loginToken) {
        // Null values are stored as given, and how they are sent is up to VolleyRequests.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("wsId", wsId);
        params.put("loginToken", loginToken);
        return params;
    }

    private static HashMap<String, String> channelParams(String wsId, String loginToken, String appKey,
                                                         String orderCode, String channelType) {
        // Builds the clientInfo shared by the channel and deduction requests.
        HashMap<String, String> clientInfo = new HashMap<String, String>();
        clientInfo.put("appKey", appKey);
        clientInfo.put("orderCode", orderCode);
        clientInfo.put("channelType", channelType);
        HashMap<String, String> params = accountParams(wsId, loginToken);
        params.put("clientInfo", new Gson().toJson(clientInfo));
        return params;
    }
}
