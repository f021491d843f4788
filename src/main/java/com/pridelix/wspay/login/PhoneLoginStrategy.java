/*
 * Phone strategy: when the token check needs a fresh login, it goes straight to the login screen.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;

/**
 * 手机登录策略，直接跳转到登录界面
 */
class PhoneLoginStrategy extends AccountLoginStrategy {
    
    @Override
    protected void doLogin(Context context, WsAccountInfoCallback callBack) {
        showLogin(context, callBack);
    }
    
}
