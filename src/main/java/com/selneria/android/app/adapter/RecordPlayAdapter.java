/*
 * Binds RecordItem rows, each showing a title, a Glide poster and, when the adapter was built with
 * showTime, a last-played line. As in MyFavoriteAdapter, a position set by setSelectItem is
 * consumed on its first bind and focused through a posted request. Unlike that adapter, the list
 * cannot be replaced after construction.
 */
package com.selneria.android.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selneria.android.app.entity.RecordItem;
import com.vellatro.android.selneria.stb.R;

import java.util.List;

/**
 * 播放记录: one row each, a poster, a title and, when showTime, the day it was last played.
 */
public class RecordPlayAdapter extends RecyclerView.Adapter<RecordPlayAdapter.ViewHolder> {

	private Context mContext;
	private List<RecordItem> mLists;
	private boolean showTime;
	private int mSelectItem = -1;

	public RecordPlayAdapter(Context context, List<RecordItem> lists, boolean showTime) {
		mContext = context;
		mLists = lists;
		this.showTime = showTime;
	}

	/**
	 * Refreshes the rows and moves the focus to the item.
	 */
	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.play_record_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		RecordItem item = mLists.get(position);
		holder.title.setText(item.getContentTitle());
		String time = item.getLatestPlayTime();
		// The line needs showTime and a time of at least 10 characters, and only the first 10 are
		// kept: a 19-character time shows characters 0 to 9 after the kids_last_play text. A null
		// or shorter time hides the line instead of failing in substring.
		if (showTime && time != null && time.length() >= 10) {
			holder.time.setText(mContext.getString(R.string.kids_last_play) + time.substring(0, 10));
			holder.time.setVisibility(View.VISIBLE);
		} else {
			// Visibility is set on both branches because rows are reused; a recycled row would
			// otherwise keep an earlier item's time line.
			holder.time.setVisibility(View.GONE);
		}
		Glide.with(mContext).load(item.getContentImg()).placeholder(R.drawable.img_h_default)
				.error(R.drawable.img_h_default).into(holder.poster);
		if (position == mSelectItem) {
			// Cleared at once, so later rebinds never pull the focus back to this row.
			mSelectItem = -1;
			// Posted so the focus request runs after the current bind and layout.
			holder.itemView.post(new Runnable() {
				@Override
				public void run() {
					holder.itemView.requestFocus();
				}
			});
		}
	}

	@Override
	public int getItemCount() {
		// A null list shows no rows instead of failing.
		return mLists == null ? 0 : mLists.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView poster;
		TextView title;
		TextView time;

		public ViewHolder(View itemView) {
			super(itemView);
			poster = (ImageView) itemView.findViewById(R.id.record_img);
			title = (TextView) itemView.findViewById(R.id.record_title);
			time = (TextView) itemView.findViewById(R.id.record_time);
		}
	}
}
