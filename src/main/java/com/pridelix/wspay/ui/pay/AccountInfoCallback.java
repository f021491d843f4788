package com.pridelix.wspay.ui.pay;

import com.pridelix.wspay.WsAccountInfoCallback;

/**
 * Runs after a re-login. Success repeats order creation with the original entity. Failure shows
 * the error screen, as a failed order creation does.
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
        createCallback.activity.fillPageView.showError(message, false, false);
        createCallback.activity.cancelButton.requestFocus();
    }
}
