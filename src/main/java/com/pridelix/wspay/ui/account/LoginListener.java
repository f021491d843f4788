/*
 * Account observer for AccountLoginActivity. An error sets loginResult and the result code to 3.
 * An account update finishes the screen through FinishLoginRunnable, handed to runOnUiThread so it
 * runs on the main thread whatever thread delivers the update. isExpired always reports false.
 */
package com.pridelix.wspay.ui.account;

import com.pridelix.wspay.model.account.AccountObserver;

class LoginListener implements AccountObserver {
	final AccountLoginActivity activity;

	LoginListener(AccountLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isExpired() {
		return false;
	}

	@Override
	public boolean onError(int errorNo, String errorMessage) {
		activity.loginResult = 3;
		activity.setResult(3);
		return false;
	}

	@Override
	public boolean onAccountUpdated(final String wsId, final String loginToken) {
		activity.runOnUiThread(new FinishLoginRunnable(this));
		return true;
	}
}
