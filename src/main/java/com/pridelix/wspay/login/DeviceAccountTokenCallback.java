/*
 * Handles the token result of the device strategy's third-party login. Unlike the default flow, a
 * failure goes straight to the caller with the error code and the throwable's message, and the
 * login screen is not opened. A non-null success passes the wsId and token on, and then the
 * strategy requests user info.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;

class DeviceAccountTokenCallback implements
    ResultCallback<AccountIDTokenResEntity> {
    
    final DeviceLoginStrategy strategy;
    
    final WsAccountInfoCallback callBack;
    final Context context;
    
    DeviceAccountTokenCallback(DeviceLoginStrategy strategy,
            WsAccountInfoCallback callBack, Context context) {
        super();
        this.strategy = strategy;
        this.callBack = callBack;
        this.context = context;
    }
    
    @Override
    public boolean onFailure(final int code, final Throwable t) {
        callBack.onFail(code, t.getMessage());
        return false;
    }
    
    @Override
    public boolean onSuccess(AccountIDTokenResEntity entity) {
        if(entity != null ){
            callBack.onSuccess(entity.getWsId(),entity.getLoginToken());
            strategy.clearToken(context,callBack);
        }
        return false;
    }
    
}
