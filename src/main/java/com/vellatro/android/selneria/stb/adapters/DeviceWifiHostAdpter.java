/*
 * Fills a list of scanned access points, each row showing the SSID and a signal icon. getView
 * reuses rows through a ViewHolder stored in the view tag. getResource picks the icon: it turns
 * the signal value into a strength level and looks it up in the open-network table when security
 * is 0, or in the secured table otherwise. The adapter works on the caller's list itself rather
 * than on its own copy.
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

import java.util.ArrayList;

public class DeviceWifiHostAdpter extends BaseAdapter{
	private static final String TAG = "Henry";
	private ArrayList<APInfo> mListData;

	private Context mContext;
	private LayoutInflater mInflater;
	
	/**
	 * Indexed by strength level 0 to 4, used for networks whose security is 0.
	 */
	private static int[] wifi_opens_trenge = new int[]{
		R.drawable.smit_wifi_single_b_zero,
		R.drawable.smit_wifi_single_b_one,
		R.drawable.smit_wifi_single_b_two, 
		R.drawable.smit_wifi_single_b_three,
		R.drawable.smit_wifi_single_b_four
	};
	/**
	 * Same five levels, used for any non-zero security.
	 */
	private static int[] wifi_psws_trenge = new int[]{
		R.drawable.smit_wifi_single_l_zero,
		R.drawable.smit_wifi_single_l_one,
		R.drawable.smit_wifi_single_l_two, 
		R.drawable.smit_wifi_single_l_three,
		R.drawable.smit_wifi_single_l_four
	};
	
	public DeviceWifiHostAdpter(Context context, ArrayList<APInfo> list){
		mContext = context;
		mListData  = list;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when none is recycled and stores its views in the tag so later calls
		// skip the lookups.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.wifi_data_row, null);
			holder.wifi_host_name_tv = (TextView)convertView.findViewById(R.id.z_wifi_host_name);
			holder.wifi_strenge_indicator_iv = (ImageView)convertView.findViewById(R.id.wifi_signal_strengh);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		APInfo info = mListData.get(position);
		holder.wifi_host_name_tv.setText(info.getSSID());
		holder.wifi_strenge_indicator_iv.setImageDrawable(mContext.getResources().getDrawable(getResource(mListData.get(position))));
		
		return convertView;
	}
	static class ViewHolder{
		TextView wifi_host_name_tv;
		ImageView wifi_indicator;
		ImageView wifi_strenge_indicator_iv;
	}
	private int getResource(APInfo info) {
		int security = info.getsecurity();
		// Signal 55 gives |54|/20 = 2 and signal 100 gives 99/20 = 4; the index fits the five-icon
		// tables only for signals from -98 through 100.
		int strength = Math.abs(info.getSignal() - 1)/20;
		
		int drawid;
		if (security == 0) {// 不加密
			drawid = wifi_opens_trenge[strength];
		}
		else // 加密
		{
			drawid = wifi_psws_trenge[strength];
		}

		return drawid;
	}
}
