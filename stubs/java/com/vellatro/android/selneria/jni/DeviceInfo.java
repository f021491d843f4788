// Stand-in for the dongle library's device record (see Device): one dongle found by a search.
package com.vellatro.android.selneria.jni;

public class DeviceInfo {
	private String devicename;
	private String IPaddress;
	private String wifi;
	private String GW;
	private String MAC;
	private String DNS;

	DeviceInfo(String devicename, String ip, String wifi, String gw, String mac, String dns) {
		this.devicename = devicename;
		this.IPaddress = ip;
		this.wifi = wifi;
		this.GW = gw;
		this.MAC = mac;
		this.DNS = dns;
	}

	public String getDevicename() {
		return devicename;
	}

	public String getIPaddress() {
		return IPaddress;
	}

	/** The network the dongle has joined, "" for none. */
	public String getWifi() {
		return wifi;
	}

	public String getGW() {
		return GW;
	}

	public String getMAC() {
		return MAC;
	}

	public String getDNS() {
		return DNS;
	}
}
