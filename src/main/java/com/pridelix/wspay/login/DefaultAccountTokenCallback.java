/*
 * Handles the token result of the default strategy's third-party login. A non-null success is
 * passed to the caller as wsId and token, and then the strategy requests user info. A failed
 * request falls back to the interactive login screen instead of reporting an error.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.account.AccountIDTokenResEntity;

class DefaultAccountTokenCallback implements
    ResultCallback<AccountIDTokenResEntity> {
    
    final DefaultLoginStrategy strategy;
    
    final  WsAccountInfoCallback  callBack;
    
    final Context context;
    
    DefaultAccountTokenCallback(DefaultLoginStrategy strategy,
            WsAccountInfoCallback callBack, Context context) {
        super();
        this.strategy = strategy;
        this.callBack = callBack;
        this.context = context;
    }
    
    @Override
    public boolean onFailure(int errorCode, Throwable t) {
        strategy.showLogin(context, callBack);
        return false;
    }
    
    @Override
    public boolean onSuccess(AccountIDTokenResEntity entity) {
        // A null entity calls nothing on callBack or the strategy.
        if (entity != null) {
            callBack.onSuccess(entity.getWsId(),
                    entity.getLoginToken());
            strategy.clearToken(context, callBack);
        }
        return false;
    }
    
}
