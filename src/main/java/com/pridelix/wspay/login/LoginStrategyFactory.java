/*
 * Maps a login type constant from WsConstValue to a new default, phone or device strategy on each
 * call. Any other value throws UnsupportedOperationException, although WsPaySdk.login rejects
 * unknown types before it calls this.
 */
package com.pridelix.wspay.login;

import com.pridelix.wspay.WsConstValue;

public class LoginStrategyFactory {
    /**
     * 创建登录策略
     * @param type
     * @return
     */
    public static AccountLoginStrategy create(int type) {
        switch (type) {
            // 默认登录类型
            case WsConstValue.LOGIN_BY_DEFAULT:
                return new DefaultLoginStrategy();
                
            // 手机号登录类型
            case WsConstValue.LOGIN_BY_PHONE:
                return new PhoneLoginStrategy();
                
            // 设备登录类型
            case WsConstValue.LOGIN_BY_DEVICE:
                return new DeviceLoginStrategy();
                
            // 未定义类型
            default:
                throw new UnsupportedOperationException(
                        "can not support type = " + type);
        }
    }
}
