/*
 * Login flow shared by all the strategies. login first makes sure a base URL is configured and
 * fetches configuration when it is empty. checkLogin then either has the server validate the
 * stored token or, when no token exists, calls the subclass's doLogin. Subclasses decide how
 * doLogin gets credentials. showLogin opens the login screen, whose result returns through a
 * GoToLoginCallback registered beforehand.
 */
package com.pridelix.wspay.login;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.ui.account.AccountLoginActivity;

/**
 * 类名：登录策略基类
 */
public abstract class AccountLoginStrategy {
    
    /**
     * Log tag shared by the callbacks in the login package.
     */
    static String TAG = "AccountLoginStrategy";
    
    public void login(Context context, WsAccountInfoCallback wsAccountInfoCallBack) {
        // ConfigInfoCallback goes on to checkLogin whether the config fetch succeeds or fails, so
        // the token check runs after either outcome.
        if (TextUtils.isEmpty(ApiController.getBaseUrl(context))) {
            ApiController.getConfigList(context,
                    new ConfigInfoCallback(this, context, wsAccountInfoCallBack));
        }else{
            checkLogin(context, wsAccountInfoCallBack);
        }
        
    }
    
    /**
     * 规则检查token
     * @param context
     * @param callBack
     */
    final void checkLogin(Context context, final WsAccountInfoCallback callBack) {
        String loginToken = ApiController.getLoginToken(context);
        if (TextUtils.isEmpty(loginToken)) {
            // 退出登录的情况下，token为空重新登录
            doLogin(context, callBack);
        } else {
            // 比对token
            ApiController.checkLogin(context,
                    ApiController.getLoginToken(context),
                    new ValidateSessionCallback(this, callBack, context));
        }
    }
    
    /**
     * 登录
     * @param context
     * @param callBack
     */
    protected abstract void doLogin(Context context,
            WsAccountInfoCallback callBack);

    /**
     * 登录成功后调用
     */
    protected void clearToken(final Context context,final WsAccountInfoCallback callBack){
        // Runs after the login result has been reported to the callback; it only requests user
        // info and passes no callback.
        ApiController.getUserInfo(context, null);
    }

    /**
     * 跳转到登录界面
     * @param context
     * @param callBack
     */
    protected void showLogin(Context context, WsAccountInfoCallback callBack) {
        startLoginActivity(context, callBack);
    }

    /**
     * 去登陆界面
     */
    private static void startLoginActivity(Context context,
            WsAccountInfoCallback callBack) {

        // The listener is registered before the activity starts, so it is in place when the login
        // screen reports a result.
        ApiController.addAccountListener(new GoToLoginCallback(callBack));

        Intent intent = new Intent(context, AccountLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);

    }
}
