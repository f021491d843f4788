/*
 * Serves a fixed list of prebuilt page views to a ViewPager; the pager adds and removes the same
 * View objects instead of inflating new ones.
 */
package com.vellatro.android.selneria.stb.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 分页视图的适配器: 每页是一个已建好的 View
 */
public class CatViewAdapter extends PagerAdapter {

	private ArrayList<View> listViews;

	public CatViewAdapter(ArrayList<View> listViews) {
		this.listViews = listViews;
	}

	public void setListViews(ArrayList<View> listViews) {
		this.listViews = listViews;
	}

	@Override
	public int getCount() {
		// A null list counts as no pages.
		return listViews == null ? 0 : listViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = listViews.get(position);
		// A View can have only one parent, so a page still attached elsewhere is detached before
		// it is added here.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged rebuild every page, which is what lets a set
		// passed to setListViews show up.
		return POSITION_NONE;
	}
}
