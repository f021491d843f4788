/*
 * Binds a list of FavoriteItem to cells, each showing a title and a poster loaded by Glide.
 * setSelectItem stores a pending position and rebinds. The first bind of that position consumes it
 * and posts a focus request to the cell. The list is held by reference, so the caller's list
 * object is what is shown.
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
import com.selneria.android.app.entity.FavoriteItem;
import com.vellatro.android.selneria.stb.R;

import java.util.List;

/**
 * 收藏的剧集: one cell each, a poster and a name.
 */
public class MyFavoriteAdapter extends RecyclerView.Adapter<MyFavoriteAdapter.ViewHolder> {

	private Context mContext;
	private List<FavoriteItem> mLists;
	/** The item that takes the focus once it is bound; -1 when none is waiting. */
	private int mSelectItem = -1;

	public MyFavoriteAdapter(Context context, List<FavoriteItem> lists) {
		mContext = context;
		mLists = lists;
	}

	/**
	 * Swaps the list without notifying, so the cells change only after notifyDataSetChanged or
	 * setSelectItem.
	 */
	public void setmLists(List<FavoriteItem> lists) {
		mLists = lists;
	}

	/**
	 * Refreshes the cells and moves the focus to the item.
	 */
	public void setSelectItem(int selectItem) {
		mSelectItem = selectItem;
		notifyDataSetChanged();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.favorite_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, int position) {
		FavoriteItem item = mLists.get(position);
		holder.title.setText(item.getContentTitle());
		// Loading and failure show the same default image, so a cell always has a poster frame.
		Glide.with(mContext).load(item.getContentImg()).placeholder(R.drawable.img_h_default)
				.error(R.drawable.img_h_default).into(holder.poster);
		if (position == mSelectItem) {
			// Cleared at once, so later rebinds, such as while scrolling, never pull the focus
			// back to this item.
			mSelectItem = -1;
			// Posted so the request runs after the current bind and layout, when the cell is in
			// the list.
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
		// A null list shows no cells instead of failing.
		return mLists == null ? 0 : mLists.size();
	}

	public static class ViewHolder extends RecyclerView.ViewHolder {
		ImageView poster;
		TextView title;

		public ViewHolder(View itemView) {
			super(itemView);
			poster = (ImageView) itemView.findViewById(R.id.favorite_img);
			title = (TextView) itemView.findViewById(R.id.favorite_title);
		}
	}
}
