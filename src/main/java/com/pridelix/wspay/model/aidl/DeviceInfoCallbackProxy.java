/*
 * Sends device info across processes with one blocking Binder transaction. It writes the token, a
 * null marker and the parcelable, waits for the reply, and rethrows any remote exception. Parcels
 * are always recycled.
 */
package com.pridelix.wspay.model.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The service side's handle on a callback in another process.
 */
class DeviceInfoCallbackProxy implements DeviceInfoCallback {
	private IBinder remote;

	DeviceInfoCallbackProxy(IBinder remote) {
		this.remote = remote;
	}

	/**
	 * The receiving side checks this token before it reads the rest of the data.
	 */
	private static final String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IDeviceInfoCallback";

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onDeviceInfo(DevideInfoParcelable parcelable) throws RemoteException {
		// Both parcels are pooled and are returned in the finally block whatever happens.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// 1 and the parcelable, or 0 for null, as DeviceInfoCallbackStub reads them.
			if (parcelable != null) {
				data.writeInt(1);
				parcelable.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// A flags value of 0 means the caller blocks until the callback in the other process
			// returns.
			remote.transact(DeviceInfoCallbackStub.TRANSACTION_onDeviceInfo, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
