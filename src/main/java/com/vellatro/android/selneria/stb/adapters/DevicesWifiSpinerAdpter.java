/*
 * Backs a Wi-Fi network spinner whose rows show an access point's SSID and a signal icon.
 * getResource picks that icon from the signal level and from whether security is 0 (open) or not.
 * The closed spinner reuses its row through a ViewHolder tag, while getCustomView inflates a fresh
 * drop-down row on each call.
 */
package com.vellatro.android.selneria.stb.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vellatro.android.selneria.jni.APInfo;
import com.vellatro.android.selneria.stb.R;

import java.util.List;

public class DevicesWifiSpinerAdpter extends BaseAdapter {
	private static final String TAG = "Henry";
	private List<APInfo> info;
	private Context context;
	private LayoutInflater mInflater;

	/**
	 * Open-network icons by strength level 0 to 4; wifi_psws_trenge holds the matching secured
	 * icons.
	 */
	private static int[] wifi_opens_trenge = new int[] {
			R.drawable.smit_wifi_single_b_zero,
			R.drawable.smit_wifi_single_b_one,
			R.drawable.smit_wifi_single_b_two,
			R.drawable.smit_wifi_single_b_three,
			R.drawable.smit_wifi_single_b_four };
	private static int[] wifi_psws_trenge = new int[] {
			R.drawable.smit_wifi_single_l_zero,
			R.drawable.smit_wifi_single_l_one,
			R.drawable.smit_wifi_single_l_two,
			R.drawable.smit_wifi_single_l_three,
			R.drawable.smit_wifi_single_l_four };

	public DevicesWifiSpinerAdpter(Context context, List<APInfo> info) {
		this.context = context;
		this.info = info;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return info.size();
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The drop-down list builds every row through getCustomView, so its rows are never
		// recycled.
		return getCustomView(position, convertView, parent);
	}

	private View getCustomView(int position, View convertView, ViewGroup parent) {
		// Passing parent with attachToRoot false applies the parent's layout params without adding
		// the row to it.
		View row = mInflater.inflate(R.layout.wifi_spiner_network_row, parent, false);
		TextView label = (TextView) row.findViewById(R.id.smit_spinner_wifi_ssid_txt);
		label.setText(info.get(position).getSSID());

		ImageView iv = (ImageView) row.findViewById(R.id.smit_spinner_wifi_ssid_str);
		iv.setImageDrawable(context.getResources().getDrawable(getResource(info.get(position))));

		return row;
	}

	@Override
	public Object getItem(int index) {
		return info.get(index);
	}

	@Override
	public long getItemId(int id) {
		// The id is the position itself.
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wifi_spiner_network_row, null);
			holder.WifiSSIDName = (TextView) convertView.findViewById(R.id.smit_spinner_wifi_ssid_txt);
			holder.wifiSSIDStrength = (ImageView) convertView.findViewById(R.id.smit_spinner_wifi_ssid_str);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String str = info.get(position).getSSID();
		holder.WifiSSIDName.setText(str);
		holder.wifiSSIDStrength.setImageDrawable(context.getResources().getDrawable(getResource(info.get(position))));
		return convertView;
	}

	static class ViewHolder {

		TextView WifiSSIDName;
		ImageView wifiSSIDStrength;

	}

	private int getResource(APInfo info) {
		int security = info.getsecurity();
		// Signal 70 gives |69|/20 = 3 and signal 0 gives |-1|/20 = 0; only signals from -98
		// through 100 keep the index within 0 to 4.
		int strength = Math.abs(info.getSignal() - 1) / 20;

		int drawid;
		if (security == 0) {// 不加密
			drawid = wifi_opens_trenge[strength];
		} else // 加密
		{
			drawid = wifi_psws_trenge[strength];
		}

		return drawid;
	}

}
