/*
 * Default strategy: doLogin tries a third-party login first, and DefaultAccountTokenCallback opens
 * the login screen if that request fails.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ApiController;

/**
 * 默认的登录策略，失败时跳转到登录界面
 */
class DefaultLoginStrategy extends AccountLoginStrategy {
    
    @Override
    protected void doLogin(Context context, WsAccountInfoCallback callBack) {
        ApiController.thirdPartyLogin(context, new DefaultAccountTokenCallback(this, callBack, context));
    }
}
