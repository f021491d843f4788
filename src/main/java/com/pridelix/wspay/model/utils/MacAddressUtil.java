/*
 * Finds a device MAC address as lowercase, colon-separated hex. eth0 is tried first. Otherwise the
 * first non-loopback interface with a hardware address wins. Any exception yields "", even if eth0
 * had already been read.
 */
package com.pridelix.wspay.model.utils;

import java.net.NetworkInterface;
import java.util.Collections;

public class MacAddressUtil {

    /**
     * 获取设备的 MAC 地址（有线网卡优先），取不到时为空字符串
     */
    public static String getMacAddress() {
        try {
            NetworkInterface wired = NetworkInterface.getByName("eth0");
            String mac = format(wired == null ? null : wired.getHardwareAddress());
            // The loop only assigns while mac is still empty, so the first usable interface is
            // kept and later ones are ignored.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (mac.isEmpty() && !ni.isLoopback()) {
                    mac = format(ni.getHardwareAddress());
                }
            }
            return mac;
        } catch (Exception e) {
            DebugLog.error("MacAddressUtil", e.toString());
            return "";
        }
    }

    /**
     * A null or empty address gives "", which keeps the search going.
     */
    private static String format(byte[] address) {
        StringBuilder sb = new StringBuilder();
        if (address != null) {
            for (byte b : address) {
                // %02x prints a negative byte as its unsigned value, so -86 becomes "aa". Six
                // bytes give 17 characters, such as 00:1a:2b:3c:4d:5e.
                sb.append(sb.length() == 0 ? "" : ":").append(String.format("%02x", b));
            }
        }
        return sb.toString();
    }
}
