/*
 * Merges two sources into one map for device login: first the device-info service's map, then
 * system properties read by name. Properties are applied second, so a nonempty property replaces a
 * service value with the same key.
 */
package com.pridelix.wspay.model.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.aidl.DeviceInfoManager;

import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtil {

    /**
     * 收集设备信息，用于设备登录：设备信息服务返回的信息，加上 vms 属性列表中每个运营商对应的系统属性
     * （如 JSGD -> ro.serialno）的值
     */
    public static Map<String, String> collectDeviceInfo(Context context) {
        Map<String, String> info = new HashMap<String, String>();
        // The service may return null, and then only system properties fill the map.
        Map<String, String> deviceInfo = DeviceInfoManager.getInstance(context).getDeviceInfo();
        if (deviceInfo != null) {
            info.putAll(deviceInfo);
        }
        // Each entry maps an output key to the name of the system property to read.
        for (Map.Entry<String, String> prop : ApiController.getCommonParams(context).entrySet()) {
            String value = systemProperty(prop.getValue());
            // An unset property reads as empty and a failed read as null; both are skipped, so an
            // existing service value is kept.
            if (!TextUtils.isEmpty(value)) {
                info.put(prop.getKey(), value);
            }
        }
        return info;
    }

    private static String systemProperty(String name) {
        try {
            // The class is not public API, so its static get(String) is reached by reflection. Any
            // failure there is caught below.
            Class<?> properties = Class.forName("android.os.SystemProperties");
            return (String) properties.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            DebugLog.error("DeviceInfoUtil", e.toString());
            // Null here means the key is simply not added.
            return null;
        }
    }
}
