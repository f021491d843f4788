package com.pridelix.wspay;

/**
 * 登录结果回调
 */
public interface WsAccountInfoCallback {

    /**
     * 登录成功
     */
    void onSuccess(String wsId, String loginToken);

    /**
     * 登录失败
     */
    void onFail(int code, String msg);
}
