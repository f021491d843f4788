/*
 * Account observer registered just before the login screen opens. It passes the screen's outcome
 * to the waiting WsAccountInfoCallback: an updated account becomes a success with wsId and token,
 * and an error becomes a failure with code and message.
 */
package com.pridelix.wspay.login;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.account.AccountObserver;
import com.pridelix.wspay.model.utils.DebugLog;

/**
 * 登录界面结果的回调
 */
final class GoToLoginCallback implements AccountObserver {

    final WsAccountInfoCallback callBack;

    GoToLoginCallback(WsAccountInfoCallback callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean isExpired() {
        DebugLog.debug(AccountLoginStrategy.TAG, "go2LoginActivity onSuccess, wsId ");
        return true;
    }

    @Override
    public boolean onAccountUpdated(String wsId, String token) {

        DebugLog.debug(AccountLoginStrategy.TAG, "go2LoginActivity onSuccess, wsId = " + wsId);
        // This handler returns true after passing the result on, while onError returns false.
        callBack.onSuccess(wsId, token);
        return true;
    }


    @Override
    public boolean onError(int errorCode, String msg) {
        DebugLog.debug(AccountLoginStrategy.TAG, "go2LoginActivity onSuccess, onFail");
        callBack.onFail(errorCode, msg);
        return false;
    }
}
