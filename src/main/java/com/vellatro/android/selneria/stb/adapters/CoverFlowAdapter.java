/*
 * Feeds an endlessly scrolling pager of ad fragments: getCount reports Integer.MAX_VALUE and
 * getItem wraps each position onto the list given to setAds, passing along the handler and loading
 * view from the setters.
 */
package com.vellatro.android.selneria.stb.adapters;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.vellatro.android.selneria.stb.entity.index.AdContentItem;
import com.vellatro.android.selneria.stb.fragment.CoverFlowFragment;

import java.util.List;

public class CoverFlowAdapter extends FragmentStatePagerAdapter {

	private List<AdContentItem> ads;
	
	private Handler mHanlder;
	private View mLoadingView;
	private int size;
	public CoverFlowAdapter(FragmentManager fm) {
		super(fm);
	}

	public void setAds(List<AdContentItem> list){
		ads = list;
		// Size is read once here, so later changes to the same list do not update it, and a null
		// list throws.
		size = ads.size();
	}
	public void setHanlder(Handler mHanlder){
		this.mHanlder=mHanlder;
	}
	public void setLoadingView(View mLoadingView){
		this.mLoadingView=mLoadingView;
	}
	@Override
	public Fragment getItem(int pos) {
		
		CoverFlowFragment fragment;
		// Every position wraps onto an ad (size 3, pos 7 gives ad 1). An empty list gets a
		// null ad.
		if(size > 0){
			int i = pos % size;
			fragment = CoverFlowFragment.newInstance(ads.get(i), mHanlder, mLoadingView);
		}else{
			fragment = CoverFlowFragment.newInstance(null, mHanlder, mLoadingView);
		}
		return fragment;
	}

	@Override
	public int getCount() {
		// Large enough that the pager never reaches an end in normal use.
		return Integer.MAX_VALUE;//无限循环
	}

}
