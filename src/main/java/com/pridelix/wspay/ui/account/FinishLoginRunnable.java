/*
 * Runs on the UI thread for LoginListener after an account update. It sets loginResult to 2, so a
 * later back press no longer clears the session, then sets result 2 and finishes the login
 * activity through its stored context.
 */
package com.pridelix.wspay.ui.account;

import android.app.Activity;

class FinishLoginRunnable implements Runnable {
	final LoginListener listener;

	FinishLoginRunnable(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.activity.loginResult = 2;
		listener.activity.setResult(2);
		Activity context = (Activity) listener.activity.context;
		context.finish();

	}
}
