/*
 * Acts on the server's check of the stored login token. A failed request or status "0" starts a
 * fresh login through the strategy's doLogin. Status "1" reports success with the wsId and token
 * already stored.
 */
package com.pridelix.wspay.login;

import android.content.Context;

import com.pridelix.wspay.WsAccountInfoCallback;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.utils.DebugLog;

import java.util.Map;

/**
 * 类名：比对token之后返回的回调
 */
class ValidateSessionCallback implements ResultCallback<Map<String, String>> {

  final AccountLoginStrategy strategy;
  final WsAccountInfoCallback callBack;
  final Context context;

  ValidateSessionCallback(AccountLoginStrategy strategy, WsAccountInfoCallback callBack, Context context) {
    this.strategy = strategy;
    this.callBack = callBack;
    this.context = context;
  }


  @Override
  public boolean onFailure(int errorcode, Throwable throwable) {
    strategy.doLogin(context, callBack);
    return false;
  }

  /**
   * map 的内容status 状态如下
   *
   * 0: 需要重新登陆 1: 表示token有效
   * @param map
   */
  @Override
  public boolean onSuccess(Map<String, String> map) {
    // A null map is only logged, and neither callBack nor doLogin is called.
    if (null == map) {
      DebugLog.debug(AccountLoginStrategy.TAG, "------map  == null-----------");
      return false;
    }
    // A missing status key gives null, which matches neither branch, so like any other value it
    // ends here and reports nothing.
    String status = map.get("status");
    if ("1".equals(status)) {
      DebugLog.debug(AccountLoginStrategy.TAG, "------online-----------");
      // These credentials are read from local storage, not from the map.
      callBack.onSuccess(ApiController.getWsId(context),
          ApiController.getLoginToken(context));

    } else if ("0".equals(status)) {
      strategy.doLogin(context, callBack);
    }

    return false;


  }

}
