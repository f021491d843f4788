package com.pridelix.wspay.ui.pay;

import com.pridelix.wspay.WsAccountInfoCallback;

/**
 * Runs after a re-login. Success repeats order creation with the original entity. Failure does
 * nothing, so the error screen is not shown.
 */
class AccountInfoCallback implements WsAccountInfoCallback {
    final CreateOrderCallback createCallback;

    AccountInfoCallback(CreateOrderCallback createCallback) {
        this.createCallback = createCallback;
    }

    @Override
    public void onSuccess(String userId, String userName) {
        createCallback.activity.createOrder(createCallback.entity); // 再次请求创建订单
    }

    @Override
    public void onFail(int failType, String message) {
    }
}
