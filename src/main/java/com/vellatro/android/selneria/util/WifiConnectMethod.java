/*
 * Both join paths look up saved networks by their quoted SSID through findConfigured. Connect
 * first drops any saved entry with that SSID, then builds a fresh WifiConfiguration from the
 * cipher type and has WifiManager add and enable it. connectToAlreadyConntected only enables the
 * saved entry. isWifiConnect reads the Wi-Fi NetworkInfo from ConnectivityManager, apart from the
 * other calls.
 */
package com.vellatro.android.selneria.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Joins Wi-Fi networks through WifiManager: a new network from its SSID, password and cipher, or
 * one the phone already has saved.
 */
public class WifiConnectMethod {

	public enum WifiCipherType {
		WIFICIPHER_NOPASS, WIFICIPHER_WEP, WIFICIPHER_WPA
	}

	private WifiManager mWifiManager;
	private ConnectivityManager mConnManager;

	public WifiConnectMethod(WifiManager wifiManager, ConnectivityManager connManager) {
		mWifiManager = wifiManager;
		mConnManager = connManager;
	}

	/**
	 * Whether the phone is connected to a Wi-Fi network.
	 */
	public boolean isWifiConnect() {
		NetworkInfo info = mConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}

	/**
	 * Saves the network (replacing an earlier entry for the same SSID) and joins it. False when
	 * Wi-Fi is off or the network cannot be added or enabled.
	 */
	public boolean Connect(String ssid, String pwd, WifiCipherType type) {
		if (!mWifiManager.isWifiEnabled()) {
			return false;
		}
		WifiConfiguration old = findConfigured(ssid);
		if (old != null) {
			// Dropped before adding, so a changed password never leaves two entries for one SSID.
			// findConfigured then finds the new one.
			mWifiManager.removeNetwork(old.networkId);
		}
		int netId = mWifiManager.addNetwork(createConfig(ssid, pwd, type));
		// addNetwork answers -1 when the configuration is refused. enableNetwork with true also
		// disables the other saved networks, so this one is tried.
		return netId != -1 && mWifiManager.enableNetwork(netId, true);
	}

	/**
	 * Joins a network described by the dongle's security code: 0 open, 2 WPA, 1 and 3 WEP.
	 */
	public boolean wifiConnect(String ssid, String psw, int security) {
		WifiCipherType type;
		if (security == 0) {
			type = WifiCipherType.WIFICIPHER_NOPASS;
		} else if (security == 2) {
			type = WifiCipherType.WIFICIPHER_WPA;
		} else {
			// Every code other than 0 and 2 ends up here, not only 1 and 3.
			type = WifiCipherType.WIFICIPHER_WEP;
		}
		return Connect(ssid, psw, type);
	}

	/**
	 * Rejoins a network the phone has saved. False when there is none under that SSID.
	 */
	public boolean connectToAlreadyConntected(String ssid) {
		WifiConfiguration config = findConfigured(ssid);
		return config != null && mWifiManager.enableNetwork(config.networkId, true);
	}

	private WifiConfiguration findConfigured(String ssid) {
		List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
		if (configs != null) {
			for (WifiConfiguration config : configs) {
				// Saved SSIDs carry surrounding quotes for plain-text names, so the name is
				// compared with quotes added. The first match wins, and a null list gives null.
				if (("\"" + ssid + "\"").equals(config.SSID)) {
					return config;
				}
			}
		}
		return null;
	}

	private WifiConfiguration createConfig(String ssid, String pwd, WifiCipherType type) {
		WifiConfiguration config = new WifiConfiguration();
		// Quoted the same way findConfigured compares it.
		config.SSID = "\"" + ssid + "\"";
		if (type == WifiCipherType.WIFICIPHER_WPA) {
			// The quotes mark the key as a text passphrase rather than hex.
			config.preSharedKey = "\"" + pwd + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else if (type == WifiCipherType.WIFICIPHER_WEP) {
			config.wepKeys[0] = "\"" + pwd + "\"";
			config.wepTxKeyIndex = 0;
			// WEP uses no key management. Both open and shared authentication are allowed, so an
			// access point using either accepts it.
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}
		return config;
	}
}
