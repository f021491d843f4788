/*
 * Forwards unchanged to AccountStore.saveAccount; Caller.start uses it to store an empty id and
 * token.
 */
package com.pridelix.wspay.model.account;

import android.content.Context;

/** Test support: puts the SDK's stored account in the state an earlier session left it in. */
public final class Accounts {

	private Accounts() {
	}

	public static void store(Context context, String wsId, String loginToken) {
		AccountStore.saveAccount(context, wsId, loginToken);
	}
}
