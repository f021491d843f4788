package com.pridelix.wspay;

/**
 * 类名：常量类
 */
public class WsConstValue {
    
    /**
     * 调试模式
     */
    public static final int  DEBUG = 0;
    
    /**
     * 发布模式
     */
    public static final int RELEASE = 1;
    
    
    /**
     * 用户取消支付订单
     */
    public static final int PAY_CANCEL = -2;
    
    /**
     * 系统自动选择登录方式
     */
    public static final int LOGIN_BY_DEFAULT = 0;
    
    /**
     * 直接显示手机登录
     */
    public static final int LOGIN_BY_PHONE = 1;
    
    /**
     * 直接只显示设备登录
     */
    public static final int LOGIN_BY_DEVICE = 2;
    
}
