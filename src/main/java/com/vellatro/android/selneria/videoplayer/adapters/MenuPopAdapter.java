/*
 * Feeds a popup list with display strings, built either from video quality entries or from
 * renderer names, and draws each row as one line of text. Both constructors fill myStringArray
 * once. getCount, getItem and getView read only that list. When isQualitys is set, getView colors
 * the row at mCurselected as the current one. It colors the other rows by a stored client
 * preference and the player select level.
 */
package com.vellatro.android.selneria.videoplayer.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.activities.R;

import java.util.ArrayList;
import java.util.List;

import middleware.dlna.RenderList;
import middleware.media.Utils;
import middleware.media.VideoQuality;
import middleware.media.pragma.DebugLog;

public class MenuPopAdapter extends BaseAdapter
{
	private LayoutInflater  mInflater;
	private Context			mContext;
	private ArrayList<String> myStringArray;
	/**
	 * Index in the menus list whose quality code matched mCurQuality; it stays 0 when none
	 * matched, so the first row is then drawn as current.
	 */
	private int mCurselected = 0;
	/**
	 * Set by both constructors; getView recolors rows or moves the list selection only when this
	 * is true.
	 */
	private boolean isQualitys = false;
	
	/**
	 * A null menus list leaves an empty adapter. Because the loop overwrites mCurselected on each
	 * match, the last entry whose code equals mCurQuality becomes current.
	 */
	public MenuPopAdapter(Context context, List<VideoQuality> menus,int mCurQuality,boolean isQ) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		isQualitys=isQ;
		myStringArray = new ArrayList<String>();
		if(menus==null){
			return;
		}
		
		for(int i=0;i<menus.size();i++)
		{
			String tempString = null;
			
			if(mCurQuality==menus.get(i).getVideoQuality())
			{
				mCurselected = i;
			}
			
			// Codes 0 through 4 each map to a string resource; any other code leaves tempString
			// null, so that entry adds no row.
			switch(menus.get(i).getVideoQuality())
			{
				case 0:
					tempString = mContext.getResources().getString(R.string.video_definition_auto);
					break;
				case 1:
					tempString = mContext.getResources().getString(R.string.video_definition_480p);
					break;
				case 2:
					tempString = mContext.getResources().getString(R.string.video_definition_720p);
					break;
				case 3:
					tempString = mContext.getResources().getString(R.string.video_definition_1080p);
					break;
				case 4:
					tempString = mContext.getResources().getString(R.string.video_definition_xh);
					break;
			}

			if(tempString != null) {
				myStringArray.add(tempString);
			}
		}
	}
	/**
	 * Renderer rows take getName of each array element in order; a null array gives zero rows,
	 * while a null element would throw on getName.
	 */
	public MenuPopAdapter(Context context, RenderList mRenders[],boolean isQ) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		isQualitys=isQ;
		myStringArray = new ArrayList<String>();
		if(mRenders==null){
			return;
		}
		for(int i=0;i<mRenders.length;i++)
		{
			myStringArray.add(mRenders[i].getName());
		}
	}

	@Override
	public int getCount() {
		return myStringArray.size();
	}

	@Override
	public Object getItem(int position) {
		return myStringArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		TextView name;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when no recycled view is offered; the ViewHolder stored in the
		// tag spares a findViewById on every reused row.
		if (convertView == null) {
			convertView = this.mInflater.inflate(R.layout.view_menu_popupwindow_item, null);

			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.menu_pop_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(myStringArray.get(position));
		if(isQualitys)
		{
			if(position==mCurselected)
			{
				// parent must be a ListView for the cast below; setSelection scrolls it to the
				// current row each time that row is drawn.
				holder.name.setTextColor(mContext.getResources().getColor(R.color.quality_listview_cur_color));
				((ListView)parent).setSelection(mCurselected);
			}else{
				// The preference is read on every draw of a non-current row; such rows turn gray
				// only when the stored client string is "android" and Utils.getPlayerSelectLevel()
				// returns 9.
				SharedPreferences preferences = mContext.getSharedPreferences("android",Context.MODE_PRIVATE);
				String client = preferences.getString("android", null);
				DebugLog.d("sampleuser","Player client main="+client);
				if(client != null&&client.equals("android")&&Utils.getPlayerSelectLevel()==9)
					holder.name.setTextColor(mContext.getResources().getColor(R.color.video_font_gray));
				else
					holder.name.setTextColor(mContext.getResources().getColor(R.color.quality_listview_text_color));
			}
		}
		return convertView;
	}

}
