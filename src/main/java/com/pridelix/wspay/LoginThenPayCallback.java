/*
 * Joins a login started from WsPaySdk.pay back to the payment that was waiting for it. It holds
 * the order that was already built and the caller's pay callback, and it dismisses the waiting
 * dialog on either outcome before going on.
 */
package com.pridelix.wspay;

import android.content.Context;

import com.pridelix.wspay.model.pay.OrderEntity;
import com.pridelix.wspay.ui.view.LoadingDialog;

class LoginThenPayCallback implements
    WsAccountInfoCallback{

      final LoadingDialog loadingDialog; // 登录等待的 dialog
      final Context context;
      final OrderEntity entity;
      final WsPayOrderCallback wsPayOrderCallBack;

      final WsPaySdk sdk;


      LoginThenPayCallback(WsPaySdk sdk,final LoadingDialog loadingDialog,final Context context,final OrderEntity entity,
          final WsPayOrderCallback wsPayOrderCallBack){
        this.sdk=sdk;
        this.loadingDialog=loadingDialog;
        this.context=context;
        this.entity=entity;
        this.wsPayOrderCallBack=wsPayOrderCallBack;

      }

      @Override
      public void onFail(final int code, final String msg) {
        loadingDialog.dismiss();
        // A login failure goes to the pay callback with its code and message unchanged.
        wsPayOrderCallBack.onFail(code, msg);
      }

      @Override
      public void onSuccess(final String wsId, final String loginToken) {

        loadingDialog.dismiss();
        // The wsId and token from the login are not used here, because startPay reads the order
        // entity that pay built before the login.
        sdk.startPay(context, entity, wsPayOrderCallBack);
      }
}
