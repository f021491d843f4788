/*
 * Robolectric tests drive DiscoveryActivity and DongleSetupSettingsActivity, which find dongles
 * through Device, list them with their network state, and move a dongle from its own hotspot or
 * one network onto another. setUp gives the shadow WifiManager a saved router network and two scan
 * results, and clears dongles with Device.unplugAll; each test then plugs dongles in and sets the
 * phone's Wi-Fi with phoneOn. The discovery screen is a ViewFlipper, and tests follow it by child
 * index: 0 is the device list, 1 the joining page, 2 the failure page and 3 the connect-Wi-Fi
 * form. Steps that depend on elapsed time are advanced by idling the main looper.
 */
package com.vellatro.android.selneria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.vellatro.android.selneria.jni.Device;
import com.vellatro.android.selneria.stb.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import testsupport.Looping;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryActivityTest {

	private Application app;
	private WifiManager wifi;
	private ShadowWifiManager shadowWifi;
	/**
	 * Id of the saved HomeNet configuration; tests expect the phone to be switched back to it
	 * after leaving a dongle's hotspot.
	 */
	private int routerId;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		shadowWifi = shadowOf(wifi);
		Device.unplugAll();
		WifiConfiguration router = new WifiConfiguration();
		// WifiConfiguration holds SSIDs in quotes, hence the escaped quotes.
		router.SSID = "\"HomeNet\"";
		routerId = wifi.addNetwork(router);
		// The default scan shows the router and IVM-B2's hotspot; tests that need other access
		// points replace this list.
		shadowWifi.setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("IVM-B2", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -40, 2437)));
	}

	/** The host's Wi-Fi: the phone is on ssid (null: on none). */
	private void phoneOn(String ssid) {
		WifiInfo info = ShadowWifiInfo.newInstance();
		// With ssid null the WifiInfo keeps its default SSID and the Wi-Fi network is reported as
		// disconnected.
		if (ssid != null) {
			shadowOf(info).setSSID(ssid);
		}
		shadowWifi.setConnectionInfo(info);
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// WifiManager's connection info and ConnectivityManager's network info are set together,
		// so both services report the same state.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				ssid == null ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true,
				ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED));
	}

	/** The host's broadcast once the phone has joined a network. */
	private void broadcastConnected() {
		Intent intent = new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		intent.putExtra(WifiManager.EXTRA_NETWORK_INFO, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// Call phoneOn first, so that whatever receives this broadcast reads the matching
		// connection info.
		app.sendBroadcast(intent);
	}

	private DiscoveryActivity start() {
		DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.dongle_device_list);
		// Waits for the first search to end: the list needs an adapter and must be enabled again.
		assertTrue(Looping.until(() -> list.getAdapter() != null && list.isEnabled(), 5000));
		return activity;
	}

	private static String rowText(ListView list, int position, int id) {
		// Each call builds a fresh row from the adapter, so the text comes from its data rather
		// than from a row on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void click(ListView list, String name) {
		// Clicks the first row whose name matches, passing its position as the id too; fails if no
		// row has that name.
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (name.equals(rowText(list, i, R.id.dongle_device_name))) {
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(name + " not listed");
	}

	private static int page(DiscoveryActivity activity) {
		// The ViewFlipper child index tells which discovery step is on screen.
		return ((ViewFlipper) activity.findViewById(R.id.discorvery_activity_view_flipper)).getDisplayedChild();
	}

	@Test
	public void searchListsDonglesWithTheirStates() {
		// IVM-A1 is on HomeNet, the phone's network, and IVM-B2 is on none, so they show as
		// connected and as needing network setup.
		Device.plugIn("IVM-A1", "AA:00:00:00:00:01", "HomeNet");
		Device.plugIn("IVM-B2", "AA:00:00:00:00:02", "");
		phoneOn("HomeNet");
		DiscoveryActivity activity = start();

		ListView list = activity.findViewById(R.id.dongle_device_list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("IVM-A1", rowText(list, 0, R.id.dongle_device_name));
		assertEquals("已连接", rowText(list, 0, R.id.smit_donngle_connect_iv_me));
		assertEquals("IVM-B2", rowText(list, 1, R.id.dongle_device_name));
		assertEquals("配置网络", rowText(list, 1, R.id.smit_donngle_connect_iv_me));
		// Finding devices shows the success header and hides the failure one.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.smit_have_devices_connect_sucess).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.smit_have_devices_connect_failure).getVisibility());
	}

	@Test
	public void dongleOnANetworkOpensSetupWhichMovesIt() {
		Device.plugIn("IVM-A1", "AA:00:00:00:00:01", "HomeNet");
		// Office is added to the scan as the access point the dongle is moved to.
		shadowWifi.setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:01", "[WPA2-PSK-CCMP][ESS]", -50, 2412),
				ShadowScanResult.newInstance("Office", "00:11:22:33:44:03", "[WPA2-PSK-CCMP][ESS]", -60, 2462)));
		phoneOn("HomeNet");
		DiscoveryActivity activity = start();
		click((ListView) activity.findViewById(R.id.dongle_device_list), "IVM-A1");

		Intent setup = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DongleSetupSettingsActivity.class.getName(), setup.getComponent().getClassName());
		// Status 2 goes with a dongle found on the phone's network; the hotspot test below expects
		// 3.
		assertEquals(2, setup.getIntExtra("intent_entity_status", 0));
		assertEquals("192.168.1.100", setup.getStringExtra("intent_entity_ipaddress"));
		assertEquals("192.168.1.1", setup.getStringExtra("intent_gate_way"));
		assertEquals("AA:00:00:00:00:01", setup.getStringExtra("intent_mac_address"));
		assertEquals("HomeNet", setup.getStringExtra("in_wifi_net"));

		DongleSetupSettingsActivity screen = Robolectric.buildActivity(DongleSetupSettingsActivity.class, setup).setup().get();
		ListView aps = screen.findViewById(R.id.dongle_setup_ap_list);
		// Both scanned access points are listed; choosing row 1 moves the dongle to Office, as the
		// check at the end of this test confirms.
		assertTrue(Looping.until(() -> aps.getAdapter().getCount() == 2, 5000));
		aps.performItemClick(aps.getAdapter().getView(1, null, aps), 1, 1);
		((TextView) screen.findViewById(R.id.dongle_setup_psw)).setText("ivm-pass");
		screen.findViewById(R.id.dongle_setup_connect).performClick();
		assertTrue(Looping.until(screen::isFinishing, 5000));
		// A successful connect finishes setup with RESULT_OK.
		assertEquals(android.app.Activity.RESULT_OK, shadowOf(screen).getResultCode());

		// Back in the list, the dongle answers now only on the network it moved to.
		shadowOf(activity).receiveResult(setup, android.app.Activity.RESULT_OK, null);
		ListView list = activity.findViewById(R.id.dongle_device_list);
		// The returned result starts a new search, and with the dongle gone from HomeNet the list
		// comes back empty.
		assertTrue(Looping.until(() -> list.isEnabled() && list.getAdapter().getCount() == 0, 5000));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.smit_zb_viewstub_scannded_no_devices).getVisibility());
		phoneOn("Office");
		Device device = new Device();
		// A search made from Office finds the dongle there.
		device.searchDevice(1);
		assertEquals("Office", device.getDeviceInfo().get(0).getWifi());
	}

	@Test
	public void joiningAHotspotWithoutWifiFindsTheDongleAndOpensSetup() {
		Device.plugIn("IVM-B2", "AA:00:00:00:00:02", "");
		// The phone starts on no Wi-Fi at all.
		phoneOn(null);
		DiscoveryActivity activity = start();
		click((ListView) activity.findViewById(R.id.dongle_device_list), "IVM-B2");

		// Clicking an unconfigured dongle makes the phone join its hotspot: a quoted SSID and
		// WPA-PSK key, with the joining page showing.
		WifiConfiguration joined = shadowWifi.getWifiConfiguration(shadowWifi.getLastEnabledNetwork().first);
		assertEquals("\"IVM-B2\"", joined.SSID);
		assertEquals("\"12345678\"", joined.preSharedKey);
		assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
		assertEquals(1, page(activity));

		phoneOn("IVM-B2");
		// Once the host reports the hotspot connection, setup starts with status 3, the dongle's
		// SSID and its hotspot address.
		broadcastConnected();
		assertTrue(Looping.until(() -> shadowOf(activity).peekNextStartedActivityForResult() != null, 5000));
		Intent setup = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DongleSetupSettingsActivity.class.getName(), setup.getComponent().getClassName());
		assertEquals(3, setup.getIntExtra("intent_entity_status", 0));
		assertEquals("IVM-B2", setup.getStringExtra("intent_ssid"));
		assertEquals("192.168.43.1", setup.getStringExtra("intent_entity_ipaddress"));
	}

	/** Joins IVM-B2's hotspot from the router, as the host would report it, up to the connect-Wi-Fi form. */
	private DiscoveryActivity joinHotspotFromRouter() {
		Device.plugIn("IVM-B2", "AA:00:00:00:00:02", "");
		// Unlike the no-Wi-Fi test, the phone starts on HomeNet, the router the dongle is later
		// sent to.
		phoneOn("HomeNet");
		DiscoveryActivity activity = start();
		click((ListView) activity.findViewById(R.id.dongle_device_list), "IVM-B2");
		assertEquals(1, page(activity));
		phoneOn("IVM-B2");
		broadcastConnected();
		return activity;
	}

	@Test
	public void movesADongleOntoTheRoutersNetworkAndSearchesAgain() {
		DiscoveryActivity activity = joinHotspotFromRouter();
		// As HomeNet is in the scan results, the form on page 3 opens with HomeNet preselected.
		assertTrue(Looping.until(() -> page(activity) == 3, 5000));
		android.widget.Spinner spinner = activity.findViewById(R.id.connect_wifi_spinner);
		assertEquals("HomeNet", ((com.vellatro.android.selneria.jni.APInfo) spinner.getSelectedItem()).getSSID());
		// Lets pending main-thread work settle before the password is typed.
		shadowOf(Looper.getMainLooper()).idle();

		TextView psw = activity.findViewById(R.id.connect_editText1);
		View connect = activity.findViewById(R.id.connect_btn);
		psw.setText("secret1");
		// The button enables only from eight characters: secret1 has 7 and leaves it off, secret12
		// has 8 and turns it on.
		assertFalse(connect.isEnabled());
		psw.setText("secret12");
		assertTrue(connect.isEnabled());
		connect.performClick();

		// The phone follows the dongle back onto the router.
		assertTrue(Looping.until(() -> "\"HomeNet\"".equals(shadowWifi.getWifiConfiguration(
				shadowWifi.getLastEnabledNetwork().first).SSID), 5000));
		// The phone uses the typed password for the router as well.
		assertEquals("\"secret12\"", shadowWifi.getWifiConfiguration(shadowWifi.getLastEnabledNetwork().first).preSharedKey);
		phoneOn("HomeNet");
		// Advancing 21 s of main-looper time lets the delayed return to the list and the new
		// search run, which then lists the dongle as connected.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertEquals(0, page(activity));
		ListView list = activity.findViewById(R.id.dongle_device_list);
		assertTrue(Looping.until(() -> list.isEnabled() && list.getAdapter().getCount() == 1
				&& "已连接".equals(rowText(list, 0, R.id.smit_donngle_connect_iv_me)), 5000));
	}

	@Test
	public void backWhileJoiningReturnsToTheRouter() {
		Device.plugIn("IVM-B2", "AA:00:00:00:00:02", "");
		phoneOn("HomeNet");
		DiscoveryActivity activity = start();
		click((ListView) activity.findViewById(R.id.dongle_device_list), "IVM-B2");
		assertEquals(1, page(activity));

		// Back during the join switches to the router again and shows the list, without finishing
		// the activity.
		activity.onBackPressed();
		assertEquals(routerId, (int) shadowWifi.getLastEnabledNetwork().first);
		assertEquals(0, page(activity));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void joinTimeoutShowsFailureAndReturnsToTheRouter() {
		Device.plugIn("IVM-B2", "AA:00:00:00:00:02", "");
		phoneOn("HomeNet");
		DiscoveryActivity activity = start();
		click((ListView) activity.findViewById(R.id.dongle_device_list), "IVM-B2");

		// 30 s without a connection broadcast times the join out: the failure page shows and the
		// router is switched back on.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(2, page(activity));
		assertEquals(routerId, (int) shadowWifi.getLastEnabledNetwork().first);
		// Search again goes back to the list page.
		activity.findViewById(R.id.smit_search_failed_search_again).performClick();
		assertEquals(0, page(activity));
	}

	@Test
	public void routerOutOfTheDongleRangeShowsFailureAndBackRejoinsIt() {
		// HomeNet is missing from this scan, so after joining the hotspot the screen shows the
		// failure page instead of the form.
		shadowWifi.setScanResults(Arrays.asList(
				ShadowScanResult.newInstance("IVM-B2", "00:11:22:33:44:02", "[WPA2-PSK-CCMP][ESS]", -40, 2437),
				ShadowScanResult.newInstance("Office", "00:11:22:33:44:03", "[WPA2-PSK-CCMP][ESS]", -60, 2462)));
		DiscoveryActivity activity = joinHotspotFromRouter();
		assertTrue(Looping.until(() -> page(activity) == 2, 5000));

		// Back on that failure page also rejoins the router and returns to the list.
		activity.onBackPressed();
		assertEquals(routerId, (int) shadowWifi.getLastEnabledNetwork().first);
		assertEquals(0, page(activity));
	}

	@Test
	public void wifiOffAsksToTurnItOnThenSearchesAndFindsNothing() {
		// Wi-Fi off and an empty scan: starting the screen must ask to turn Wi-Fi on.
		wifi.setWifiEnabled(false);
		shadowWifi.setScanResults(new ArrayList<ScanResult>());
		DiscoveryActivity activity = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
		android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());

		// The positive button turns Wi-Fi on once the looper has run.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifi.isWifiEnabled());
		// 3.3 s of looper time lets the delayed search run, and with no scan results the
		// no-devices view appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3300));
		assertTrue(Looping.until(() -> activity.findViewById(R.id.smit_zb_viewstub_scannded_no_devices)
				.getVisibility() == View.VISIBLE, 5000));
	}

	@Test
	public void setupWithAShortWpaPasswordFailsAndStays() {
		Device.plugIn("IVM-A1", "AA:00:00:00:00:01", "HomeNet");
		phoneOn("HomeNet");
		// The setup screen is started directly, with only the SSID and address extras.
		Intent setup = new Intent(app, DongleSetupSettingsActivity.class)
				.putExtra("intent_ssid", "IVM-A1").putExtra("intent_entity_ipaddress", "192.168.1.100");
		DongleSetupSettingsActivity screen = Robolectric.buildActivity(DongleSetupSettingsActivity.class, setup).setup().get();
		ListView aps = screen.findViewById(R.id.dongle_setup_ap_list);
		assertTrue(Looping.until(() -> aps.getAdapter().getCount() == 2, 5000));
		// Row 0 is chosen and given a five-character password, which the connect must refuse.
		aps.performItemClick(aps.getAdapter().getView(0, null, aps), 0, 0);
		((TextView) screen.findViewById(R.id.dongle_setup_psw)).setText("short");
		screen.findViewById(R.id.dongle_setup_connect).performClick();

		// After the failure toast the screen stays open and connect is enabled again for another
		// try.
		assertTrue(Looping.until(() -> "配置网络失败".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000));
		assertFalse(screen.isFinishing());
		assertTrue(screen.findViewById(R.id.dongle_setup_connect).isEnabled());
	}
}
