// Stand-in for the dongle library behind jni.Device (a native LAN search and Wi-Fi set-up protocol
// of the dongle maker, not served anywhere). It keeps the dongles that are plugged in (plugIn) and
// answers from their state and the phone's Wi-Fi, as the LAN would: a search finds the dongles on
// the phone's network (those that joined it, or the dongle whose hotspot the phone is on); a dongle
// sees the access points of the phone's scan; networkSetup moves it onto one of them.
package com.vellatro.android.selneria.jni;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.vellatro.android.selneria.stb.application.SelneRiaApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Device {
	/** The address a dongle has on its own hotspot. */
	private static final String HOTSPOT_IP = "192.168.43.1";
	private static final List<Dongle> sDongles = new ArrayList<Dongle>();
	/** One /24 subnet per Wi-Fi network, in the order dongles first join them. */
	private static final Map<String, Integer> sSubnets = new LinkedHashMap<String, Integer>();

	private ArrayList<DeviceInfo> mDeviceInfo = new ArrayList<DeviceInfo>();
	private ArrayList<APInfo> mApinfo = new ArrayList<APInfo>();

	private static class Dongle {
		String name;
		String mac;
		String wifi = "";
		String ip;
	}

	/**
	 * A dongle is powered on. Its hotspot name is its device name; wifi is the network it joined
	 * earlier and rejoins now, "" for none.
	 */
	public static synchronized void plugIn(String name, String mac, String wifi) {
		Dongle dongle = new Dongle();
		dongle.name = name;
		dongle.mac = mac;
		sDongles.add(dongle);
		if (wifi.length() != 0) {
			join(dongle, wifi);
		}
	}

	public static synchronized void unplugAll() {
		sDongles.clear();
		sSubnets.clear();
	}

	/** Finds the dongles that answer on the phone's current network; returns how many. */
	public int searchDevice(int timeoutSec) {
		mDeviceInfo = new ArrayList<DeviceInfo>();
		String network = phoneNetwork();
		synchronized (Device.class) {
			for (Dongle dongle : sDongles) {
				String ip = addressOn(dongle, network);
				if (ip == null) {
					continue;
				}
				boolean joined = dongle.wifi.length() != 0;
				String gateway = joined ? gateway(dongle.wifi) : null;
				mDeviceInfo.add(new DeviceInfo(dongle.name, ip, dongle.wifi, gateway, dongle.mac, gateway));
			}
		}
		return mDeviceInfo.size();
	}

	public ArrayList<DeviceInfo> getDeviceInfo() {
		return mDeviceInfo;
	}

	/** Asks the dongle at ip for the access points it sees; returns how many. */
	public int getAPList(String ip, int timeoutSec) {
		mApinfo = new ArrayList<APInfo>();
		Dongle dongle = reachable(ip);
		if (dongle != null) {
			mApinfo = visibleAPs(dongle);
		}
		return mApinfo.size();
	}

	public ArrayList<APInfo> getApinfo() {
		return mApinfo;
	}

	/**
	 * Has the dongle at ip join ssid. It must see the network, and the password must suit its
	 * security (WPA at least 8 characters, other secured kinds at least one). 0 on success, -1 not.
	 */
	public int networkSetup(String ip, String ssid, String psw, int security) {
		Dongle dongle = reachable(ip);
		if (dongle == null) {
			return -1;
		}
		for (APInfo ap : visibleAPs(dongle)) {
			if (ap.getSSID().equals(ssid)) {
				int length = psw == null ? 0 : psw.length();
				if ((ap.getsecurity() == 2 && length < 8) || (ap.getsecurity() != 0 && length == 0)) {
					return -1;
				}
				join(dongle, ssid);
				return 0;
			}
		}
		return -1;
	}

	private static synchronized void join(Dongle dongle, String network) {
		dongle.wifi = network;
		dongle.ip = subnet(network) + (100 + sDongles.indexOf(dongle));
	}

	private Dongle reachable(String ip) {
		String network = phoneNetwork();
		synchronized (Device.class) {
			for (Dongle dongle : sDongles) {
				if (ip != null && ip.equals(addressOn(dongle, network))) {
					return dongle;
				}
			}
		}
		return null;
	}

	/** The dongle's address as seen from network, or null when it is not there. */
	private static String addressOn(Dongle dongle, String network) {
		if (network == null) {
			return null;
		}
		if (network.equals(dongle.name)) {
			return HOTSPOT_IP;
		}
		return network.equals(dongle.wifi) ? dongle.ip : null;
	}

	private static String subnet(String network) {
		Integer index = sSubnets.get(network);
		if (index == null) {
			index = sSubnets.size() + 1;
			sSubnets.put(network, index);
		}
		return "192.168." + index + ".";
	}

	private static synchronized String gateway(String network) {
		return subnet(network) + "1";
	}

	private static WifiManager wifiManager() {
		SelneRiaApplication app = SelneRiaApplication.getInstance();
		return app == null ? null : (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
	}

	/** The SSID the phone is connected to, or null without a Wi-Fi connection. */
	private static String phoneNetwork() {
		WifiManager wifi = wifiManager();
		if (wifi == null || !wifi.isWifiEnabled()) {
			return null;
		}
		WifiInfo info = wifi.getConnectionInfo();
		String ssid = info == null ? null : info.getSSID();
		if (ssid == null || ssid.length() == 0 || ssid.equals(WifiManager.UNKNOWN_SSID)) {
			return null;
		}
		if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
			ssid = ssid.substring(1, ssid.length() - 1);
		}
		return ssid;
	}

	/** The networks around the dongle: those of the phone's scan except its own hotspot. */
	private static ArrayList<APInfo> visibleAPs(Dongle dongle) {
		ArrayList<APInfo> list = new ArrayList<APInfo>();
		WifiManager wifi = wifiManager();
		List<ScanResult> scan = wifi == null ? null : wifi.getScanResults();
		if (scan == null) {
			return list;
		}
		for (ScanResult result : scan) {
			if (result.SSID == null || result.SSID.length() == 0 || result.SSID.equals(dongle.name)) {
				continue;
			}
			String caps = result.capabilities == null ? "" : result.capabilities;
			int security = caps.contains("WEP") ? 1
					: (caps.contains("WPA") || caps.contains("PSK") || caps.contains("SAE")) ? 2 : 0;
			int signal = Math.max(0, Math.min(100, 2 * (result.level + 100)));
			list.add(new APInfo(result.SSID, security, signal));
		}
		return list;
	}
}
