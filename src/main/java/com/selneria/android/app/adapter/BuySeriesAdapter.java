/*
 * Adds nothing to MyFavoriteAdapter, so bought series show, bind and take focus just as favourites
 * do.
 */
package com.selneria.android.app.adapter;

import android.content.Context;

import com.selneria.android.app.entity.FavoriteItem;

import java.util.List;

/**
 * 购买过的剧集: the same cells as the favourites.
 */
public class BuySeriesAdapter extends MyFavoriteAdapter {

	public BuySeriesAdapter(Context context, List<FavoriteItem> lists) {
		super(context, lists);
	}
}
