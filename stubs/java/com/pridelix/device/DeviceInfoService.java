// Stand-in for the device-info service of the box's own device app (package com.pridelix.device,
// action com.pridelix.device.DeviceInfoService), which the pay SDK binds at init (README). It answers
// a registered callback once with this box's identity, read from android.os.Build.
package com.pridelix.device;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pridelix.wspay.model.aidl.DeviceInfoCallback;
import com.pridelix.wspay.model.aidl.DeviceInfoServiceStub;
import com.pridelix.wspay.model.aidl.DevideInfoParcelable;

import java.util.HashMap;

public class DeviceInfoService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return new DeviceInfoServiceStub() {
			@Override
			public IBinder asBinder() {
				return this;
			}

			@Override
			public void registerCallback(DeviceInfoCallback callback) throws RemoteException {
				HashMap<String, String> info = new HashMap<>();
				info.put("manufacturer", Build.MANUFACTURER);
				info.put("model", Build.MODEL);
				info.put("device", Build.DEVICE);
				// the parcelable is read from a parcel, as the callback's stub reads it
				Parcel parcel = Parcel.obtain();
				try {
					parcel.writeMap(info);
					parcel.setDataPosition(0);
					callback.onDeviceInfo(DevideInfoParcelable.CREATOR.createFromParcel(parcel));
				} finally {
					parcel.recycle();
				}
			}
		};
	}
}
