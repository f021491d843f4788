/*
 * Starts a one-shot children-lock query: requestChildrenLock saves the listener and binds the
 * service with an explicit package intent. The shared ChildrenLockConnection and its callback
 * binder then read service, callback and context from this object.
 */
package com.pridelix.wspay.model.aidl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

public class ChildrenLockManager {
	private static volatile ChildrenLockManager instance = null;

	ChildrenLockInfoInterface service;
	ServiceConnection connection = new ChildrenLockConnection(this);
	Context context;
	ChildrenLockListener callback;

	public static ChildrenLockManager getInstance(Context context) {
		if (instance == null) {
			synchronized (ChildrenLockManager.class) {
				if (instance == null) {
					// Keeping the application context stops the singleton from holding on to a
					// caller's activity.
					instance = new ChildrenLockManager(context.getApplicationContext());
				}
			}
		}
		return instance;
	}

	public ChildrenLockManager(Context context) {
		this.context = context;
	}

	public boolean requestChildrenLock(ChildrenLockListener callback) {
		// Replaces any earlier listener.
		this.callback = callback;
		Intent intent = new Intent();
		intent.setAction("com.pridelix.wspay.model.aidl.ChildrenLockService");
		intent.setPackage("com.pridelix.appmarket");

		return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}
}
