/*
 * Static entry points for the account, payment and config requests. Each method joins a fixed
 * endpoint path onto a base URL through VmsController. It then hands that URL, the caller's
 * arguments and its ResultCallback to AccountController, PayController or VmsController, which
 * send the request and report back through the callback. The payment and user-info calls read wsId
 * and loginToken from the stored account at call time, so they send whatever a previous login or
 * third-party login saved. This class holds no state of its own: listeners added here are kept by
 * the controllers it delegates to.
 */
package com.pridelix.wspay.model;

import android.content.Context;

import com.pridelix.wspay.model.account.AccountController;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;
import com.pridelix.wspay.model.account.AccountObserver;
import com.pridelix.wspay.model.account.AccountUserResEntity;
import com.pridelix.wspay.model.pay.OrderChangeResEntity;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.pay.PayController;
import com.pridelix.wspay.model.pay.PayListener;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;
import com.pridelix.wspay.model.vms.VmsController;

import java.util.Map;

public class ApiController {

    /**
     * 清除session
     */
    public final static void clearSession() {
        // AccountController only notifies the account observer registry of expiry; no request is
        // sent and no URL is built.
        AccountController.clearSession();
    }

    /**
     * 获取用户信息
     */
    public static void getUserInfo(Context ctxt, final ResultCallback<AccountUserResEntity> cb) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/user/getUserInfo");
        // The stored wsId and loginToken become the ak and sk arguments, and AccountController
        // sends them as plain wsId and loginToken form fields. On success, the returned user is
        // stored only when its wsId is non-empty.
        AccountController.getUserInfo(ctxt, url, AccountController.getWsId(ctxt), AccountController.getLoginToken(ctxt), cb);
    }

    /**
     * 创建订单
     */
    public static void createOrder(Context ctxt, boolean isCancel, OrderCreateReqEntity entity, final ResultCallback<OrderCreateResEntity> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/pay/createOrder");
        // isCancel is passed through unchanged; its effect is decided inside PayController.
        PayController.createOrder(ctxt, isCancel, url, AccountController.getWsId(ctxt), AccountController.getLoginToken(ctxt), entity, callback);
    }

    /**
     * Queries payment details for an order and delivers the reply as a string map, using the
     * credentials stored at the moment of the call.
     */
    public static void queryPayInfo(Context ctxt, OrderQueryReqEntity entity, final ResultCallback<Map<String, String>> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/pay/queryPayInfo");
        PayController.queryOrder(ctxt, url, AccountController.getWsId(ctxt), AccountController.getLoginToken(ctxt), entity, callback);
    }

    public static void getConfigList(Context ctxt, final ResultCallback<ConfigInfoResEntity> callback) {
        // This is the only request in this class whose URL comes from buildVmsUrl rather than
        // buildAmsUrl. It also passes no account credentials.
        String url = VmsController.buildVmsUrl(ctxt, "/vms/is/config/getConfigList");
        VmsController.fetchConfig(ctxt, url, callback);
    }

    /**
     * 后台验证是否登录成功
     *
     * @param ctxt
     * @param loginToken
     * @param callback
     */
    public static void checkLogin(Context ctxt, String loginToken, final ResultCallback<Map<String, String>> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/checkLogin");
        // Checks the token passed in, not the stored one. If the reply's status is "0",
        // CheckLoginCallback wipes the stored account and user before the callback runs.
        AccountController.checkLoginStatus(ctxt, url, loginToken, callback);
    }

    /**
     * 第三方登录，上传当前设备相关信息
     */
    public static void thirdPartyLogin(Context ctxt, final ResultCallback<AccountIDTokenResEntity> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/thirdPartyLogins");
        // The path ends in "thirdPartyLogins" as written. On success, the returned wsId and token
        // are saved and account observers are told before the callback runs.
        AccountController.thirdPartyLogins(ctxt, url, callback);
    }

    /**
     * 获取验证码
     */
    public static void getVerificationCode(Context ctxt, String type, String phoneNum, final ResultCallback<String> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/getVerificationCode");
        AccountController.getVerificationCode(ctxt, url, type, phoneNum, callback);
    }

    /**
     * 手机号注册
     *
     * @param ctxt
     * @param mobile
     * @param password
     * @param code
     * @param callback
     */
    public static void registerByPhone(Context ctxt, String mobile, String password, String code, final ResultCallback<AccountIDTokenResEntity> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/registerByPhone");
        // A successful registration is only forwarded to the callback. RegisterCallback neither
        // stores the returned wsId and token nor notifies observers, so a separate login is needed
        // to populate the account store.
        AccountController.registerByPhone(ctxt, url, mobile, password, code, callback);
    }

    /**
     * 手机+密码登录
     *
     * @param ctxt
     * @param mobile
     * @param password
     * @param callback
     */
    public static void login(Context ctxt, String mobile, String password, final ResultCallback<AccountIDTokenResEntity> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/login");
        // On success, PhonePasswordLoginCallback saves wsId and loginToken and notifies account
        // observers before the callback sees the result. A final failure also goes to observers
        // through notifyError.
        AccountController.login(ctxt, url, mobile, password, callback);
    }

    /**
     * 账号退出
     */
    public static void logout(Context ctxt, String ak, String sk, final ResultCallback<String> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/logout");
        // ak and sk come from the caller rather than the store. They are sent as wsId and
        // loginToken inside the JSON clientInfo field.
        AccountController.logout(ctxt, url, ak, sk, callback);
    }

    /**
     * 手机/密码绑定
     *
     * @param mobile
     * @param password
     * @param code
     * @param callback
     */
    public static void bindPhone(Context ctxt, String mobile, String password, String code, final ResultCallback<String> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/account/bindPhone");
        // The current wsId and loginToken are not passed here; AccountController reads them from
        // the store itself and adds them beside clientInfo.
        AccountController.bindPhone(ctxt, url, mobile, password, code, callback);
    }

    /**
     * 取消订单
     */
    public static void cancelOrder(Context ctxt, String orderno, final ResultCallback<String> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/pay/cancelOrder");
        // Sends the cancel request for one order number. It does not remove pay listeners for that
        // order; cancelPendingPay does that locally.
        PayController.cancelOrder(ctxt, url, AccountController.getWsId(ctxt), AccountController.getLoginToken(ctxt), orderno, callback);
    }

    /**
     * 创建支付信息
     *
     * @param orderNo
     * @param payType
     * @param alipayResult
     */
    public static void createPayInfo(Context ctxt, String orderNo, String payType, String alipayResult, final ResultCallback<OrderChangeResEntity> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/pay/createPayInfo");
        // Delegates to PayController.changeOrderPayType, passing alipayResult through as received.
        PayController.changeOrderPayType(ctxt, url, AccountController.getWsId(ctxt), AccountController.getLoginToken(ctxt), orderNo, payType, alipayResult, callback);
    }

    /**
     * GD支付请求
     *
     * @param orderNo
     * @param payType
     * @param wxinfo
     */
    public static void gdPay(Context ctxt, String orderNo, String payType, String wxinfo, final ResultCallback<String> callback) {
        String url = VmsController.buildAmsUrl(ctxt, "/ams/is/pay/gdPay");
        // Delegates to PayController.payByGd with the order number, payType and wxinfo unchanged.
        PayController.payByGd(ctxt, url, AccountController.getWsId(ctxt), AccountController.getLoginToken(ctxt), orderNo, payType, wxinfo, callback);
    }


    /**
     * 获取wsId
     *
     * @param ctxt
     * @return wsId
     */
    public static String getWsId(Context ctxt) {
        return AccountController.getWsId(ctxt);
    }

    /**
     * 获取loginToken
     *
     * @param ctxt
     * @return loginToken
     */
    public static String getLoginToken(Context ctxt) {
        return AccountController.getLoginToken(ctxt);
    }

    /**
     * 获取基础链接
     *
     * @param ctxt
     * @return 基础链接
     */
    public static String getBaseUrl(Context ctxt) {
        // Returns VmsController's ams address, the base used by every request here except
        // getConfigList.
        return VmsController.getAmsUrl(ctxt);
    }

    /**
     * 获取vms中的基础参数列表
     *
     * @param ctxt
     * @return 参数列表
     */
    public static Map<String, String> getCommonParams(Context ctxt) {
        // Returns VmsController's property list as-is; this class makes no copy.
        return VmsController.getPropList(ctxt);
    }

    /**
     * 添加账号监听器
     *
     * @param ao
     */
    public final static void addAccountListener(AccountObserver ao) {
        AccountController.addAccountListener(ao);
    }

    /**
     * 删除账号监听器
     *
     * @param ao
     */
    public final static void removeAccountListener(AccountObserver ao) {
        AccountController.removeAccountListener(ao);
    }

    /**
     * 添加支付监听
     *
     * @param payl
     */
    public final static void addPayListener(PayListener payl) {
        PayController.addPayListener(payl);
    }

    /**
     * 删除支付监听
     *
     * @param orderNo
     */
    public final static void cancelPendingPay(String orderNo) {
        // Only drops the pay listeners registered for this order number through PayController. No
        // network request is made, so the order itself stays open on the server.
        PayController.removePayListeners(orderNo);
    }
}
