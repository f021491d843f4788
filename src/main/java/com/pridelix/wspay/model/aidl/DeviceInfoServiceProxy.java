/*
 * Client-side proxy for the device-info service: registerCallback writes DESCRIPTOR and the
 * callback's binder, sends them as transaction 1 and waits for the reply.
 */
package com.pridelix.wspay.model.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DeviceInfoServiceProxy implements DeviceInfoService {
	private IBinder remote;

	DeviceInfoServiceProxy(IBinder remote) {
		this.remote = remote;
	}

	private static final String DESCRIPTOR = "com.pridelix.wspay.model.aidl.IDeviceInfo";

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void registerCallback(DeviceInfoCallback callback)
			throws RemoteException {

		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeStrongBinder((((callback != null)) ? (callback
					.asBinder()) : (null)));
			remote.transact(DeviceInfoCallbackStub.TRANSACTION_onDeviceInfo,
					data, reply, 0);
			// Rethrows any exception the service recorded in the reply; the finally block recycles
			// both parcels either way.
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}

	}

}
