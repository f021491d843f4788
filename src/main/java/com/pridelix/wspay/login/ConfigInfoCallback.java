/*
 * Continues a login that first had to fetch configuration. However the config request ends, it
 * resumes with the strategy's checkLogin using the saved context and callback, so a failed fetch
 * does not stop the login. Both handlers return false.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;

/**
 * 类名：获取配置后继续检查登录的回调
 */
class ConfigInfoCallback implements ResultCallback<ConfigInfoResEntity>{
    
    final AccountLoginStrategy strategy;
    final Context context;
    final WsAccountInfoCallback callBack;
    
    ConfigInfoCallback(AccountLoginStrategy strategy, Context context, WsAccountInfoCallback callBack){
        this.strategy=strategy;
        this.context=context;
        this.callBack=callBack;
    }
    
    @Override
    public boolean onFailure(int id, Throwable throwable) {
        strategy.checkLogin(context, callBack);
        return false;
    }
    
    @Override
    public boolean onSuccess(ConfigInfoResEntity contign) {
        strategy.checkLogin(context, callBack);
        return false;
    }
}
