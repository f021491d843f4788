/*
 * Plain holder built by one of two constructors. The found-dongle constructor keeps name, state,
 * IP and DeviceInfo. The scan constructor keeps only the SSID and state, leaving ipAddress and
 * deviceinfo null. Neither constructor stores the Context or the ScanResult.
 */
package com.vellatro.android.selneria.entity;

import android.content.Context;
import android.net.wifi.ScanResult;

import com.vellatro.android.selneria.jni.DeviceInfo;

/**
 * One row of the dongle list: a dongle found on the network (state 2 on a Wi-Fi, 3 without) or a
 * dongle hotspot seen in the Wi-Fi scan (state 1).
 */
public class SelneriaEntity {
	private String mSSID;
	private int state;
	private String ipAddress;
	private DeviceInfo deviceinfo;

	public SelneriaEntity(String name, int state, String ip, DeviceInfo info, Context context) {
		this.mSSID = name;
		this.state = state;
		this.ipAddress = ip;
		this.deviceinfo = info;
	}

	public SelneriaEntity(String ssid, int state, ScanResult result, Context context) {
		this.mSSID = ssid;
		this.state = state;
	}

	public int getState() {
		return state;
	}

	public String getmSSID() {
		return mSSID;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public DeviceInfo getDeviceinfo() {
		return deviceinfo;
	}
}
