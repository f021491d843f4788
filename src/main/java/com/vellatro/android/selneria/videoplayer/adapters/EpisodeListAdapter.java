/*
 * Reads titles from the SparseArray by key, so the keys must be the positions 0 to size - 1.
 * setCurEposide only stores the index, so the caller must call notifyDataSetChanged for the
 * highlight to move.
 */
package com.vellatro.android.selneria.videoplayer.adapters;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.activities.MainActivity;
import com.vellatro.android.selneria.videoplayer.activities.R;
import com.vellatro.android.selneria.videoplayer.beans.Video;

/**
 * The player's episode list: one row per episode title, the current one highlighted. Clicking a
 * row has the player jump to that episode.
 */
public class EpisodeListAdapter extends BaseAdapter {
	private final Context mContext;
	private final SparseArray<Video> mVideos;
	private int mCurEposide;

	public EpisodeListAdapter(Context context, SparseArray<Video> videos) {
		mContext = context;
		mVideos = videos;
	}

	public void setCurEposide(int index) {
		mCurEposide = index;
	}

	@Override
	public int getCount() {
		return mVideos.size();
	}

	@Override
	public Object getItem(int position) {
		return mVideos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) convertView;
		// Recycled rows already carry their padding and focusability, so only the text, color and
		// listener are set again below.
		if (row == null) {
			row = new TextView(mContext);
			row.setPadding(24, 16, 24, 16);
			row.setFocusable(true);
		}
		row.setText(mVideos.get(position).getTitle());
		row.setTextColor(mContext.getResources().getColor(position == mCurEposide
				? R.color.quality_listview_cur_color : R.color.quality_listview_text_color));
		// A new listener on every bind, so the captured position matches the row's current
		// position. The cast requires the adapter's context to be MainActivity.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((MainActivity) mContext).handleEposideJump(position);
			}
		});
		return row;
	}
}
