// Stand-in for the children-lock service of the app market (package com.pridelix.appmarket, action
// com.pridelix.wspay.model.aidl.ChildrenLockService), which the pay SDK binds before a deduction
// (README). It answers a registered callback with the lock's passwords: "-1" while no lock is set.
// The market's own settings screen sets the lock; here setLock(...) does.
package com.pridelix.appmarket;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import com.pridelix.wspay.model.aidl.ChildrenLockCallback;
import com.pridelix.wspay.model.aidl.ChildrenLockParcelable;
import com.pridelix.wspay.model.aidl.ChildrenLockStub;

public class ChildrenLockService extends Service {

	private static String childrenLock = "-1";
	private static String childrenLockAll = "-1";

	/** Sets the lock's password and the master password; "-1" for both removes the lock. */
	public static synchronized void setLock(String password, String masterPassword) {
		childrenLock = password;
		childrenLockAll = masterPassword;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new ChildrenLockStub() {
			@Override
			public IBinder asBinder() {
				return this;
			}

			@Override
			public void registerCallback(ChildrenLockCallback callback) throws RemoteException {
				ChildrenLockParcelable lock;
				synchronized (ChildrenLockService.class) {
					lock = new ChildrenLockParcelable(childrenLock, childrenLockAll);
				}
				callback.onChildrenLockInfo(lock);
			}
		};
	}
}
