/*
 * Receives the configuration request started by WsPaySdk.init. Neither the failure handler nor the
 * success handler acts on the result, and both return false.
 */
package com.pridelix.wspay;

import com.pridelix.wspay.model.ResultCallback;
import com.pridelix.wspay.model.vms.ConfigInfoResEntity;

/**
 * 类名：vms 请求回调
 */
class  SdkInitCallback implements ResultCallback<ConfigInfoResEntity>{
 
  final WsPaySdk sdk;
 
  SdkInitCallback(WsPaySdk sdk){
    this.sdk=sdk;
  }
  

  @Override
  public boolean onFailure(int id, Throwable throwable) {
    //vms接口调用失败,直接返回false
    return false;
  }

  @Override
  public boolean onSuccess(ConfigInfoResEntity contign) {
    
    return false;
  }

}
