/*
 * Builds and sends the account requests: third-party login, checkLogin, verification code,
 * registration, phone login, user info, logout and phone binding. Most methods JSON-encode their
 * fields with Gson into one "clientInfo" form parameter. getUserInfo instead sends wsId and
 * loginToken as plain fields, and bindPhone sends both kinds. Each request goes through
 * VolleyRequests.execute with a TypeToken naming the reply type and a per-request callback object.
 * That callback holds the same URL, params map and type so it can resend, and it updates
 * AccountStore and AccountObserverRegistry where the request needs it. The wsId and token read by
 * callers come from AccountStore.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.utils.DeviceInfoUtil;
import com.pridelix.wspay.model.utils.MacAddressUtil;
import com.pridelix.wspay.model.volley.VolleyRequests;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class AccountController {

    /**
     * 获取wsId
     *
     * @param ctxt
     * @return wsId
     */
    public static String getWsId(Context ctxt) {
        // Reads the saved wsId on every call; nothing is cached in this class.
        return AccountStore.getWsId(ctxt);
    }

    /**
     * 获取loginToken
     *
     * @param ctxt
     * @return loginToken
     */
    public static String getLoginToken(Context ctxt) {
        // The login token is what AccountStore keeps as the account token id.
        return AccountStore.getAccountTokenId(ctxt);
    }

    /**
     * 清除session
     */
    public final static void clearSession() {
        // Only notifies registered account observers that the session expired; this method makes
        // no AccountStore call itself.
        AccountObserverRegistry.notifyExpired();
    }

    /**
     * 第三方登录，上传当前设备相关信息
     */
    public static void thirdPartyLogins(Context ctxt, String url, final ResultCallback<AccountIDTokenResEntity> callback) {
        // Raw HashMap because it first holds the device-info value and later the clientInfo
        // string.
        HashMap params = new HashMap();
        params.put("thirdPartyInfos", DeviceInfoUtil.collectDeviceInfo(ctxt));
        params.put("mac", MacAddressUtil.getMacAddress());
        String clientInfo = new Gson().toJson(params);
        // The map is emptied and reused so only clientInfo is sent. ThirdPartyCallback keeps this
        // same instance, so any resend carries the identical body.
        params.clear();
        params.put("clientInfo", clientInfo);

        // An anonymous-style TypeToken subclass keeps the generic reply type that Gson needs for
        // parsing.
        Type type = new ThirdPartyTypeToken().getType();

        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new ThirdPartyCallback(callback, ctxt, url, params, type));
    }

    /**
     * 后台验证是否登录成功
     *
     * @param ctxt
     * @param url
     * @param sessionId
     * @param callback
     */
    public static void checkLoginStatus(Context ctxt, String url, String sessionId, final ResultCallback<Map<String, String>> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // The sessionId argument is sent under the name loginToken inside clientInfo.
        params.put("loginToken", sessionId);
        String clientInfo = new Gson().toJson(params);
        DebugLog.debug("AccountController", "checkLoginStatus");
        // Same reuse as thirdPartyLogins: after encoding, the map holds only clientInfo, and
        // CheckLoginCallback keeps it for resends.
        params.clear();
        params.put("clientInfo", clientInfo);
        Type type = new CheckLoginTypeToken().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new CheckLoginCallback(callback, ctxt, url, params, type));

    }

    /**
     * 获取验证码
     *
     * @param ctxt
     * @param url
     * @param type
     * @param phoneNum
     * @param callback
     */
    public static void getVerificationCode(Context ctxt, String url, String type, String phoneNum, final ResultCallback<String> callback) {
        HashMap<String, String> clientInfoParams = new HashMap<String, String>();
        clientInfoParams.put("phoneNum", phoneNum);
        clientInfoParams.put("type", type);
        String clientInfo = new Gson().toJson(clientInfoParams);

        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike the two methods above, a second map is built here, so clientInfoParams is never
        // sent directly.
        params.put("clientInfo", clientInfo);

        Type tpye = new VerificationCodeTypeToken().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, tpye, new VerificationCodeCallback(callback, url, ctxt, params, tpye));

    }

    /**
     * 手机号注册
     *
     * @param ctxt
     * @param url
     * @param phoneNum
     * @param password
     * @param code
     * @param callback
     */
    public static void registerByPhone(Context ctxt, String url, String phoneNum, String password, String code, final ResultCallback<AccountIDTokenResEntity> callback) {
        HashMap<String, String> clientInfoParams = new HashMap<String, String>();
        clientInfoParams.put("phoneNum", phoneNum);
        clientInfoParams.put("code", code);
        clientInfoParams.put("password", password);
        // The MAC address is part of registration and phone login, but not of bindPhone.
        clientInfoParams.put("mac", MacAddressUtil.getMacAddress());
        String clientInfo = new Gson().toJson(clientInfoParams);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientInfo", clientInfo);

        Type type = new RegisterTypeToken().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new RegisterCallback(callback, url, ctxt, params, type));

    }

    /**
     * 手机+密码登录
     *
     * @param ctxt
     * @param url
     * @param phoneNum
     * @param password
     * @param callback
     */
    public static void login(Context ctxt, String url, String phoneNum, String password, final ResultCallback<AccountIDTokenResEntity> callback) {
        HashMap<String, String> clientInfoParams = new HashMap<String, String>();

        clientInfoParams.put("phoneNum", phoneNum);
        clientInfoParams.put("password", password);
        clientInfoParams.put("mac", MacAddressUtil.getMacAddress());

        String clientInfo = new Gson().toJson(clientInfoParams);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientInfo", clientInfo);

        Type type = new AccountIdTokenType().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new PhonePasswordLoginCallback(callback, ctxt, url, params, type));

    }

    /**
     * 获取个人信息
     *
     * @param ctxt
     * @param url
     * @param ak
     * @param sk
     * @param callback
     */
    public static void getUserInfo(Context ctxt, String url, String ak, String sk, final ResultCallback<AccountUserResEntity> callback) {
        HashMap<String, String> params = new HashMap<String, String>();
        // ak and sk are sent as top-level wsId and loginToken fields, not wrapped in clientInfo.
        params.put("wsId", ak);
        params.put("loginToken", sk);

        Type type = new AccountUserTypeToken().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new AccountUserCallback(callback, ctxt, url, params, type));

    }

    /**
     * 账号退出
     */
    public static void logout(final Context ctxt, String url, String ak, String sk, final ResultCallback<String> callback) {

        Map<String, String> clientInfoMap = new HashMap<String, String>();
        clientInfoMap.put("wsId", ak);
        clientInfoMap.put("loginToken", sk);

        String cliinfo = new Gson().toJson(clientInfoMap);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientInfo", cliinfo);

        Type type = new LogoutTypeToken().getType();
        // The callback receives ak and sk as well as the usual URL, params and type.
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new AccountLoginCallback(ak, ctxt, sk, callback, url, params, type));

    }

    public static void bindPhone(Context ctxt, String url, String mobile, String password, String code, final ResultCallback<String> callback) {
        HashMap<String, String> clientInfoParams = new HashMap<String, String>();
        clientInfoParams.put("phoneNum", mobile);
        clientInfoParams.put("code", code);
        clientInfoParams.put("password", password);

        String cliinfo = new Gson().toJson(clientInfoParams);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("clientInfo", cliinfo);
        // Stored credentials are read here, at send time, and kept in params, so a resend uses
        // these values even if the store changes meanwhile.
        params.put("wsId", getWsId(ctxt));
        params.put("loginToken", getLoginToken(ctxt));

        Type type = new BindPhoneTypeToken().getType();
        VolleyRequests.execute(ctxt, ctxt, url, params, false, type, new BindPhoneCallback(callback, url, ctxt, params, type));

    }

    /**
     * 添加账号监听
     *
     * @param listener
     */
    public final static void addAccountListener(AccountObserver listener) {
        AccountObserverRegistry.addObserver(listener);
    }

    /**
     * 删除账号监听
     *
     * @param listener
     */
    public final static void removeAccountListener(AccountObserver listener) {
        AccountObserverRegistry.removeObserver(listener);
    }

}
