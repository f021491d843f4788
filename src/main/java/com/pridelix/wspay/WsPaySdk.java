/*
 * Public entry point of the payment SDK, kept as one shared instance that is created lazily. init
 * must run first: it stores the app key and mode, binds the device info service and requests
 * remote configuration. Every public method except getInstance and init refuses to run while the
 * app key is null, either directly or through a method it calls. pay checks the merchant order and
 * copies it into an OrderEntity, logs in first when no stored credentials exist, and then reaches
 * startPay, which registers a result listener and opens the payment screen.
 */
package com.pridelix.wspay;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pridelix.wspay.login.AccountLoginStrategy;
import com.pridelix.wspay.login.LoginStrategyFactory;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.aidl.DeviceInfoManager;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderEntity;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.model.utils.MacAddressUtil;
import com.pridelix.wspay.ui.account.AccountManagerActivity;
import com.pridelix.wspay.ui.pay.PayMixActivity;
import com.pridelix.wspay.ui.view.LoadingDialog;

public class WsPaySdk {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it in the
     * unlocked first check of getInstance.
     */
    private static volatile WsPaySdk instance;
    /**
     * Set by init; while it is null the SDK counts as uninitialized and the guarded methods throw
     * WsParamsException.
     */
    private String appKey;

    //默认为正式模式
    private int mode = WsConstValue.RELEASE;

    private WsPaySdk() {
    }

    public static WsPaySdk getInstance() {
        // Double-checked locking: the outer check skips the lock once the instance exists, and the
        // inner check stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (WsPaySdk.class) {
                if (instance == null) {
                    instance = new WsPaySdk();
                }
            }
        }
        return instance;
    }

    /**
     * 规划sdk数据，初始化数据
     */
    public void init(Context context, String appKey) {
        // This overload always uses release mode, so pay later blanks any debug callback URL.
        init(context, WsConstValue.RELEASE, appKey);
    }

    /**
     * 初始化数据
     */
    public void init(Context context, int mode, String appKey) {
        if (context == null) {
            throw new WsParamsException("context can be not null");
        }
        if (appKey == null) {
            throw new WsParamsException("app key can be not null");
        }

        // The bind result is only logged, and init carries on whatever the bind returns.
        DebugLog.debug("WsPaySdk", "result = " + DeviceInfoManager.getInstance(context).bindService());

        // Mode and key are assigned only after both null checks pass, so a rejected call leaves
        // the earlier state unchanged.
        this.mode = mode;

        this.appKey = appKey;

        //获取vms配置信息
        ApiController.getConfigList(context, new SdkInitCallback(this));

    }
    
    /**
     * 获取登录后的用户id
     * @param context
     */
    public String getUid(Context context) {
        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        return ApiController.getWsId(context);
    }

    /**
     * 获取登录后的token
     * @param context
     * @return 如果返回为空，说明未登录
     */
    public String getTokenId(Context context) {
        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }

        return ApiController.getLoginToken(context);
    }

    /**
     * 进行支付
     * @param context
     * @param order
     * @param wsPayOrderCallBack
     */
    public void pay(final Context context, final WsPayOrder order,
            final WsPayOrderCallback wsPayOrderCallBack) {

        //如果是调试模式，但未设置回调地址，抛出异常
        if (mode == WsConstValue.DEBUG) {
            // A mode other than DEBUG or RELEASE skips both branches and keeps the URL the caller
            // set.
            if (TextUtils.isEmpty(order.getDebugCallback())) {
                throw new IllegalArgumentException(
                        "debugCallback mode, debugCallback url can not be null");
            }
        } else if (mode == WsConstValue.RELEASE) {
            //正式模式，回调地址至空
            order.setDebugCallback("");
        }

        // The callback is checked before appKey, so a null callback on an uninitialized SDK raises
        // IllegalArgumentException rather than WsParamsException.
        if (wsPayOrderCallBack == null) {
            throw new IllegalArgumentException(
                    "wsPayOrderCallBack can not be null");
        }
        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }

        //校验参数
        validateOrder(order);

        // The order is copied together with the app key, the device MAC address as uid and the
        // host package name, and startPay later reads only this copy.
        OrderEntity orderEntity = new OrderEntity();

        orderEntity.setNote(order.getNote());
        orderEntity.setPrice(order.getPrice());
        orderEntity.setProNum(order.getProNum());
        orderEntity.setProName(order.getProName());
        orderEntity.setSellerOrderCode(order.getSellerOrderCode());
        orderEntity.setKey(this.appKey);
        orderEntity.setUid(MacAddressUtil.getMacAddress());
        orderEntity.setPakageName(context.getPackageName());

        orderEntity.setDebugCallback(order.getDebugCallback());
        // isDebug follows the URL, not the mode: release mode blanks the URL and gives 0, while
        // debug mode with a URL gives 1.
        orderEntity.setIsDebug(TextUtils.isEmpty(order.getDebugCallback()) ? 0
                : 1);

        String wsId = ApiController.getWsId(context);
        String loginToken = ApiController.getLoginToken(context);

        // Paying at once needs both a wsId and a token. If either is empty, a loading dialog is
        // shown and the default login runs, and LoginThenPayCallback dismisses the dialog and
        // calls startPay only after the login succeeds.
        if (TextUtils.isEmpty(wsId) || TextUtils.isEmpty(loginToken)) {
            final LoadingDialog loadingDialog = new LoadingDialog(context);
            loadingDialog.show();
            login(context,
                    new LoginThenPayCallback(this, loadingDialog, context, orderEntity,
                            wsPayOrderCallBack));

        } else {
            startPay(context, orderEntity, wsPayOrderCallBack);
        }
    }

    /**
     * 登出接口
     * @param context
     */
    public void logout(Context context) {

        // isLogin also enforces init, so logout throws on an uninitialized SDK; when no token is
        // stored, no logout request is sent.
        if (isLogin(context)) {
            String wsId = ApiController.getWsId(context);
            String loginToken = ApiController.getLoginToken(context);
            ApiController
                    .logout(context, wsId, loginToken, null);
        }
    }

    /**
     * 判断用户是否已经登录
     * @param context
     * @return 已经登录  true, 未登录 false
     */
    public boolean isLogin(Context context) {
        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        String loginToken = ApiController.getLoginToken(context);
        // Only the token is checked, and no stored wsId is required, whereas pay needs both.
        return !TextUtils.isEmpty(loginToken);
    }

    /**
     * 登录，系统自动选择登录方式
     * @param context
     * @param callBack
     */
    public void login(Context context, final WsAccountInfoCallback callBack) {
        login(context, WsConstValue.LOGIN_BY_DEFAULT, callBack);
    }


    /**
     * 登录
     * @param context
     * @param loginType  包括手机号登录方式,设备登录，系统自动选择登录方式
     * @param callBack
     */
    public void login(Context context, int loginType,
            final WsAccountInfoCallback callBack) {
        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }

        if (callBack == null) {
            throw new WsParamsException(
                    "wsAccountInfoCallBack can not be null");
        }

        AccountLoginStrategy accountLoginStrategy;

        // Each valid type is passed unchanged to LoginStrategyFactory. Unknown types are rejected
        // here with WsParamsException, so the factory's UnsupportedOperationException is not
        // reached on this path.
        switch (loginType) {
            // 默认登录类型
            case WsConstValue.LOGIN_BY_DEFAULT:
                accountLoginStrategy = LoginStrategyFactory
                        .create(WsConstValue.LOGIN_BY_DEFAULT);
                break;

            // 手机号登录类型
            case WsConstValue.LOGIN_BY_PHONE:
                accountLoginStrategy = LoginStrategyFactory
                        .create(WsConstValue.LOGIN_BY_PHONE);
                break;
            // 设备登录类型
            case WsConstValue.LOGIN_BY_DEVICE:
                accountLoginStrategy = LoginStrategyFactory
                        .create(WsConstValue.LOGIN_BY_DEVICE);
                break;

            // 未定义类型
            default:
                throw new WsParamsException("can not support type = "
                        + loginType);
        }

        accountLoginStrategy.login(context, callBack);
    }
    
    /**
     * 展示用户账户信息
     * @param context
     */
    public void go2AcountManager(Context context) {

        if (this.appKey == null) {
            throw new WsParamsException("must init pay sdk");
        }
        Intent intent = new Intent(context, AccountManagerActivity.class);
        context.startActivity(intent);

    }


    /**
     * 校验参数,参数不合法，抛出异常
     * @param order
     */
    private void validateOrder(WsPayOrder order) {
        // The rules run in order and the first one that fails throws WsParamsException, so each
        // call reports only one problem.
        if (null == order) {
            throw new WsParamsException("Order is null");
        }
        String payOrderCode = order.getSellerOrderCode();
        if (null == payOrderCode) {
            throw new WsParamsException("OrderNum is null");
        }

        // The order code must be 1 to 32 characters made of letters, digits, '_', '|' or '-'.
        // "AB_12-x" passes, "AB 12" fails on the space, and a 33-character code fails on length.
        if (payOrderCode.length() > 32 || !payOrderCode
                .matches("^[a-z0-9A-Z_|-]+$")) {
            throw new WsParamsException(
                    "OrderNum is illegal, regulation:^[a-z0-9A-Z_|-]+$ and less 32 characters");
        }

        if (TextUtils.isEmpty(order.getProName())
                || order.getProName().length() > 30) {
            throw new WsParamsException(
                    "shopName is illegal, it is null or more than 30 characters");
        }

        // 0.01 passes because it is not below 0.009, 0.005 fails, and anything above 99999 fails.
        if (order.getPrice() < 0.009 || order.getPrice() > 99999.0F) {
            throw new WsParamsException(
                    "Order money is illegal,regulation:  0.01 <= money <= 99999");
        }

        // The quantity range is inclusive, so 1 and 9999 pass while 0 and 10000 fail.
        if (order.getProNum() < 1 || order.getProNum() > 9999) {
            throw new WsParamsException(
                    "order shopCount is not valid,regulation: 1 <= shopCount <= 9999");
        }
    }
    
    /**
     * 启动支付模块，actiivty
     * @param context
     * @param paycontext
     * @param callBack
     */
    final void startPay(Context context, OrderEntity paycontext,
            final WsPayOrderCallback callBack) {

        // The result listener is registered before the payment screen is launched, so it is in
        // place before that screen can report.
        ApiController.addPayListener(new PayResultCallback(this, callBack));

        OrderCreateReqEntity entity = new OrderCreateReqEntity();
        // Price and quantity are sent as strings made by concatenation with "", so a quantity of 3
        // becomes "3".
        entity.setPrice(paycontext.getPrice() + "");
        entity.setProName(paycontext.getProName());
        entity.setProNum(paycontext.getProNum() + "");
        entity.setSellerOrderCode(paycontext.getSellerOrderCode());
        entity.setAppKey(paycontext.getKey());
        entity.setNote(paycontext.getNote());
        entity.setDebugCallback(paycontext.getDebugCallback());
        entity.setIsDebug(paycontext.getIsDebug());
        Intent intent = new Intent(context, PayMixActivity.class);
        // NEW_TASK lets the payment screen start from a context that is not an Activity, such as
        // the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("entity", entity);
        // The host package name captured in pay travels as its own extra, next to the request
        // entity.
        intent.putExtra("thirdPackageName", paycontext.getPakageName());

        // This flag reflects the SDK mode and is separate from the entity's isDebug, which
        // reflects the callback URL.
        boolean isDebug = (mode == WsConstValue.DEBUG);
        intent.putExtra("isDebug", isDebug);

        context.startActivity(intent);

    }

}
