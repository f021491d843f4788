/*
 * Client-side proxy for the children-lock service: registerCallback sends the callback's binder to
 * the remote object.
 */
package com.pridelix.wspay.model.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class ChildrenLockProxy implements ChildrenLockInfoInterface {
	private IBinder remote;

	ChildrenLockProxy(IBinder remote) {
		this.remote = remote;
	}

	private static final String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IChildrenLockInfo";

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void registerCallback(ChildrenLockCallback callback) throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
			// This code has the value 1, the same number ChildrenLockStub dispatches as
			// TRANSACTION_registerCallback. Flags 0 makes the call wait for the reply.
			remote.transact(ChildrenLockCallbackStub.TRANSACTION_onChildrenLockInfo, data, reply, 0);
			// Rethrows an exception the remote side wrote into the reply.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

}
