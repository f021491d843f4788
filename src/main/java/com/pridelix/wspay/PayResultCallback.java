/*
 * Passes payment results on to the caller's WsPayOrderCallback and is registered by
 * WsPaySdk.startPay. A success passes the bill id, a failure passes the code and message, and
 * every handler returns true.
 */
package com.pridelix.wspay;

import com.pridelix.wspay.model.pay.PayListener;

/**
 * 类名：支付结果回调
 */
class PayResultCallback implements PayListener{

  final WsPaySdk sdk;
  final WsPayOrderCallback callBack;

  PayResultCallback(WsPaySdk sdk,WsPayOrderCallback callBack){
    this.sdk=sdk;
    this.callBack=callBack;
  }

  @Override
  public boolean onFailure(int id, String msg) {
    callBack.onFail(id, msg);
    return true;
  }

  @Override
  public boolean onSuccess(String billId) {
    callBack.onSuccess(billId);
    return true;
  }

  @Override
  public boolean onCancel(final String orderCode) {
    // A cancel becomes a failure with code -2, so order A1 gives "cancel pay order = A1".
    callBack.onFail(WsConstValue.PAY_CANCEL, "cancel pay order = "+orderCode);
    return true;
  }

}
