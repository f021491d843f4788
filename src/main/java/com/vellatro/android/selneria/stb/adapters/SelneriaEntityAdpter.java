/*
 * Lists dongle devices, each row showing the entity's SSID and a connection label. getView reuses
 * rows through a ViewHolder in the view tag, then sets the label from getState. States 1 and 3
 * show the configure-network text and state 2 shows the connected text, both in the same colour.
 */
package com.vellatro.android.selneria.stb.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatro.android.selneria.entity.SelneriaEntity;
import com.vellatro.android.selneria.stb.R;

import java.util.ArrayList;

public class SelneriaEntityAdpter extends BaseAdapter{
	private static final String TAG = "Henry";
	private Context mContext;
	private ArrayList<SelneriaEntity> mListSelneriaEntity;
	private LayoutInflater mInflater;
	
	
	public SelneriaEntityAdpter(Context context,ArrayList<SelneriaEntity> listSelneriaEntity){
		mContext = context;
		mListSelneriaEntity = listSelneriaEntity;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return mListSelneriaEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mListSelneriaEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflates a row only when none is recycled and keeps its two text views in the tag.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.smit_dongle_device_list_row, null);
			holder.dongleName = (TextView)convertView.findViewById(R.id.dongle_device_name);
			holder.dongleConfigration = (TextView)convertView.findViewById(R.id.smit_donngle_connect_iv_me);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		SelneriaEntity dongleIvEntity = mListSelneriaEntity.get(position);
		holder.dongleName.setText(dongleIvEntity.getmSSID());
		// Any state other than 1, 2 or 3 leaves the label text and colour as the layout or a
		// recycled row last had them.
		if(dongleIvEntity.getState() == 1 || dongleIvEntity.getState() == 3){
			holder.dongleConfigration.setText("配置网络"); 
			holder.dongleConfigration.setTextColor(Color.parseColor("#17baf0"));
		}else if(dongleIvEntity.getState() == 2){
			holder.dongleConfigration.setText("已连接");
			holder.dongleConfigration.setTextColor(Color.parseColor("#17baf0"));
		}
		return convertView;
	}
	static class ViewHolder{
		TextView dongleName;
		TextView dongleConfigration;
	}
}
