/*
 * Gathers device info from a remote service. bindService starts a bind whose connection registers
 * a callback, and that callback later swaps in the received map and unbinds. getDeviceInfo returns
 * whatever map is current, an empty HashMap until a result arrives.
 */
package com.pridelix.wspay.model.aidl;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoManager {
    private static volatile DeviceInfoManager instance = null;

    DeviceInfoService service;
    ServiceConnection connection = new DeviceInfoConnection(this);
    Context context;
    Map<String, String> deviceInfo = new HashMap<>();

    public static DeviceInfoManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfoManager.class) {
                if (instance == null) {
                    // Holding the application context keeps the singleton from pinning a caller's
                    // activity.
                    instance = new DeviceInfoManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    private DeviceInfoManager(Context context) {
        this.context = context;
    }

    public boolean bindService() {
        Intent intent = new Intent();
        intent.setAction("com.pridelix.device.DeviceInfoService");
        intent.setPackage("com.pridelix.device");

        // Returns at once; true only means the bind was accepted, not that data has come.
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public Map<String, String> getDeviceInfo() {
        return deviceInfo;
    }
}
