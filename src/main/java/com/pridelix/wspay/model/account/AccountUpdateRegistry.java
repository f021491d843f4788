/*
 * Keeps a static list of AccountUpdateListener objects. AccountLoginCallback calls
 * notifyAccountUpdated after it clears a matching stored account; it runs each listener under the
 * class lock and drops those returning true via Iterator.remove.
 */
package com.pridelix.wspay.model.account;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Class describe：注册自定义了的帐户信息监听器
 */

class AccountUpdateRegistry {

	private static ArrayList<AccountUpdateListener> listeners = new ArrayList<AccountUpdateListener>();

	/**
	 * 通知注册的监听器账户已经更新
	 *
	 * @param wsId,           更新后的WSId
	 * @param accountTokenId, 更新后的accountTokenId
	 */
	public static synchronized void notifyAccountUpdated(String wsId, String accountTokenId) {
		Iterator<AccountUpdateListener> iter = listeners.iterator();
		while (iter.hasNext()) {
			AccountUpdateListener listener = iter.next();
			if (listener.onAccountUpdated(wsId, accountTokenId)) {
				iter.remove();
			}
		}
	}

}
