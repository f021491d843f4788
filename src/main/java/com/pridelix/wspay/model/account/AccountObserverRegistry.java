/*
 * Keeps one process-wide list of AccountObserver objects and fans account events out to them.
 * Every method locks the class, so adding, removing and notifying never overlap across threads.
 * Each notify pass drops any observer whose callback returns true, so observers decide their own
 * removal.
 */
package com.pridelix.wspay.model.account;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 帐号状态监听的注册表，分发帐号状态通知
 */
class AccountObserverRegistry {

	private static ArrayList<AccountObserver> observers = new ArrayList<AccountObserver>();

	public static synchronized void notifyExpired() {
		// Iterator.remove is what allows dropping entries during the walk. A callback that calls
		// addObserver or removeObserver here can make the next step throw
		// ConcurrentModificationException.
		Iterator<AccountObserver> iter = observers.iterator();
		while (iter.hasNext()) {
			AccountObserver listener = iter.next();
			if (listener.isExpired()) {
				iter.remove();
			}
		}
	}

	public static synchronized void notifyError(int status, String message) {
		Iterator<AccountObserver> iter = observers.iterator();
		while (iter.hasNext()) {
			AccountObserver listener = iter.next();
			if (listener.onError(status, message)) {
				iter.remove();
			}
		}
	}

	public static synchronized void notifyAccountUpdated(String wsId, String accountTokenId) {
		Iterator<AccountObserver> iter = observers.iterator();
		while (iter.hasNext()) {
			AccountObserver listener = iter.next();
			if (listener.onAccountUpdated(wsId, accountTokenId)) {
				iter.remove();
			}
		}
	}

	public static synchronized boolean addObserver(AccountObserver observer) {
		return observers.add(observer);
	}

	public static synchronized boolean removeObserver(AccountObserver observer) {
		return observers.remove(observer);
	}

}
