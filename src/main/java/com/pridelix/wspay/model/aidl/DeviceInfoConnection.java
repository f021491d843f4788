/*
 * Connection callbacks for the device-info service. On connect, the binder is wrapped as
 * DeviceInfoService, kept on the manager and given a new DeviceInfoCallbackBinder. On disconnect,
 * only the service reference is dropped, so the last deviceInfo map stays readable.
 */
package com.pridelix.wspay.model.aidl;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class DeviceInfoConnection implements ServiceConnection {
    final DeviceInfoManager manager;

    DeviceInfoConnection(DeviceInfoManager manager) {
        this.manager = manager;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        manager.service = DeviceInfoServiceStub.asInterface(iBinder);
        try {
            manager.service.registerCallback(new DeviceInfoCallbackBinder(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        manager.service = null;
    }
}
