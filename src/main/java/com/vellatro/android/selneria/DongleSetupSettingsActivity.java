/*
 * Two background tasks carry the work: GetAPListTask fills mAplist, which the list adapter shares
 * by reference, and NetworkSetupTask sends the chosen SSID, password and security value. The
 * connect button acts as the gate. It stays disabled until a row is picked, is disabled again
 * while a setup runs, and is re-enabled only on failure. mSelectApinfo is set only by a row click,
 * which is what lets the button's handler use it without a null check.
 */
package com.vellatro.android.selneria;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatro.android.selneria.jni.APInfo;
import com.vellatro.android.selneria.jni.Device;
import com.vellatro.android.selneria.stb.R;
import com.vellatro.android.selneria.stb.adapters.DeviceWifiHostAdpter;

import java.util.ArrayList;

/**
 * Set-up of one dongle found on the network: shows what DiscoveryActivity passes in its extras,
 * lists the access points the dongle sees and moves the dongle onto the one chosen. Returns
 * RESULT_OK once the dongle accepted the network; back returns RESULT_CANCELED.
 */
public class DongleSetupSettingsActivity extends Activity {
	private static final int GET_APLIST_TIMEOUT = 3;

	private String mIpAddress;
	/**
	 * Shared by reference with the list adapter; GetAPListTask appends to this same object and
	 * then notifies the adapter, so assigning a new list here would leave the adapter showing the
	 * old one.
	 */
	private ArrayList<APInfo> mAplist = new ArrayList<APInfo>();
	private APInfo mSelectApinfo;
	private ListView mApListView;
	private EditText mPSWEdit;
	private Button mConnectBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dongle_setup_settings);
		// DiscoveryActivity leaves out the fields a dongle does not report; they show empty.
		Bundle extras = getIntent().getExtras();
		// Read without a default; both tasks address the dongle by this value.
		mIpAddress = extras.getString("intent_entity_ipaddress");
		// An empty Wi-Fi name is shown as the no-Wi-Fi text instead of a blank.
		String wifi = extras.getString("in_wifi_net", "");
		TextView info = (TextView) findViewById(R.id.dongle_setup_info);
		info.setText(getString(R.string.dongle_setup_info,
				extras.getString("intent_ssid", ""), mIpAddress,
				wifi.length() == 0 ? getString(R.string.dongle_setup_no_wifi) : wifi,
				extras.getString("intent_mac_address", ""),
				extras.getString("intent_gate_way", ""),
				extras.getString("intent_dns_address", "")));
		mApListView = (ListView) findViewById(R.id.dongle_setup_ap_list);
		mPSWEdit = (EditText) findViewById(R.id.dongle_setup_psw);
		mConnectBtn = (Button) findViewById(R.id.dongle_setup_connect);
		// Kept disabled until a row is clicked, because the click handler reads mSelectApinfo.
		mConnectBtn.setEnabled(false);
		mApListView.setAdapter(new DeviceWifiHostAdpter(this, mAplist));
		mApListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mSelectApinfo = mAplist.get(position);
				mApListView.setItemChecked(position, true);
				// Security 0 is treated as an open network: the password field is hidden and the
				// connect handler sends an empty password.
				mPSWEdit.setVisibility(mSelectApinfo.getsecurity() == 0 ? View.GONE : View.VISIBLE);
				mConnectBtn.setEnabled(true);
			}
		});
		mConnectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a second tap cannot start a second setup while one is running.
				mConnectBtn.setEnabled(false);
				// Text left in a hidden password field is ignored for security 0.
				String psw = mSelectApinfo.getsecurity() == 0 ? "" : mPSWEdit.getText().toString();
				new NetworkSetupTask().execute(mIpAddress, mSelectApinfo.getSSID(), psw,
						mSelectApinfo.getsecurity());
			}
		});
		// Started last, after the adapter is attached, so the results have a list to land in.
		new GetAPListTask().execute(mIpAddress);
	}

	/**
	 * Asks the dongle for the networks it sees; an empty answer is told with a toast.
	 */
	private class GetAPListTask extends AsyncTask<String, Void, ArrayList<APInfo>> {
		@Override
		protected ArrayList<APInfo> doInBackground(String... params) {
			// getAPList fills this Device and getApinfo reads back what it found; a null or empty
			// result is handled in onPostExecute.
			Device device = new Device();
			device.getAPList(params[0], GET_APLIST_TIMEOUT);
			return device.getApinfo();
		}

		@Override
		protected void onPostExecute(ArrayList<APInfo> result) {
			if (result == null || result.size() == 0) {
				Toast.makeText(DongleSetupSettingsActivity.this, R.string.dongle_setup_no_aplist,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Appended rather than replaced, because the adapter holds this same list.
			mAplist.addAll(result);
			((DeviceWifiHostAdpter) mApListView.getAdapter()).notifyDataSetChanged();
		}
	}

	/**
	 * Sends the chosen network to the dongle. On success the screen closes with RESULT_OK; on
	 * failure it stays for another try.
	 */
	private class NetworkSetupTask extends AsyncTask<Object, Void, Integer> {
		@Override
		protected Integer doInBackground(Object... params) {
			// Arguments arrive in the order the connect button passes them: IP, SSID, password,
			// security.
			return new Device().networkSetup((String) params[0], (String) params[1],
					(String) params[2], (Integer) params[3]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Only 0 counts as success; any other code keeps the screen open.
			if (result == 0) {
				setResult(RESULT_OK);
				finish();
			} else {
				Toast.makeText(DongleSetupSettingsActivity.this, R.string.dongle_setup_failed,
						Toast.LENGTH_SHORT).show();
				// Re-enabled so the user can retry with the same row or another one.
				mConnectBtn.setEnabled(true);
			}
		}
	}
}
