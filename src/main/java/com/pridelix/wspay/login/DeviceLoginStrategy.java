/*
 * Device strategy: doLogin runs the same third-party login as the default strategy, but its
 * callback reports failures instead of opening the login screen.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ApiController;

/**
 * 设备登录策略
 */
class DeviceLoginStrategy extends AccountLoginStrategy {
    
    @Override
    protected void doLogin(Context context, WsAccountInfoCallback callBack) {
        ApiController.thirdPartyLogin(context, new DeviceAccountTokenCallback(this, callBack, context));
    }
}
