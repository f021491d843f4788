// Stand-in for the dongle library's access-point record (see Device): one network a dongle sees.
package com.vellatro.android.selneria.jni;

public class APInfo {
	private String SSID;
	/** 0 open, 1 WEP, 2 WPA/WPA2 (8 characters at least). */
	private int security;
	/** 0 to 100. */
	private int signal;

	APInfo(String ssid, int security, int signal) {
		this.SSID = ssid;
		this.security = security;
		this.signal = signal;
	}

	public String getSSID() {
		return SSID;
	}

	public int getsecurity() {
		return security;
	}

	public int getSignal() {
		return signal;
	}
}
