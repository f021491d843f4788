/*
 * Holds the navigation pager's fragments in FragmentList in the order the set methods are called.
 * setmCategoryList adds one CatFragment per category, and setUserContent, setWatchContent and
 * setHomeContent each add one fragment. getCount reports the category count plus three. getItem
 * returns the fragment at a position, or null when FragmentList has no entry there.
 */
package com.vellatro.android.selneria.stb.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.vellatro.android.selneria.stb.entity.channel.ChannelCategoryItem;
import com.vellatro.android.selneria.stb.entity.index.IndexResult;
import com.vellatro.android.selneria.stb.fragment.CatFragment;
import com.vellatro.android.selneria.stb.fragment.HomeFragment;
import com.vellatro.android.selneria.stb.fragment.UserFragment;
import com.vellatro.android.selneria.stb.fragment.WatchHistoryFragment;
import com.vellatro.android.selneria.stb.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NavPagerAdapter extends FragmentStatePagerAdapter {
	private IndexResult mHomeContent;
	private List<ChannelCategoryItem> mCategoryList;
	private List<Fragment> FragmentList=new ArrayList<Fragment>();
	
	
	

	public NavPagerAdapter(FragmentManager fm) {
		super(fm);
		// mCategoryList is still null here, so this call stores null and adds no fragments.
		setmCategoryList(mCategoryList);
	}
	public void setUserContent(){
		FragmentList.add(UserFragment.newInstance());
	}
	public void setWatchContent(){
		FragmentList.add(WatchHistoryFragment.newInstance());
		
	}

	public void setHomeContent( IndexResult homeContent) {
		mHomeContent = homeContent;

			FragmentList.add(HomeFragment.newInstance(mHomeContent));

	}
	

	@Override
	public Fragment getItem(int pos) {
		if(FragmentList.size()==0 || FragmentList.size()<=pos){
			
			return null;
		}else{
			return FragmentList.get(pos);
		}
	}

	@Override
	public int getCount() {
		// Needs a non-null category list first; 4 categories give 4 + 3 = 7 pages.
		return mCategoryList.size()+3;
	}

	public List<ChannelCategoryItem> getmCategoryList() {
		return mCategoryList;
	}

	public void setmCategoryList(List<ChannelCategoryItem> mCategoryList1) {
		this.mCategoryList = mCategoryList1;
		if(mCategoryList1!=null){
			for(int i=0;i<mCategoryList1.size();i++){
				LogUtil.logD("martin", "CatFragment FragmentList.add");
				// Each category page gets the fixed "children" argument and that category's id.
				FragmentList.add(CatFragment.newInstance("children", mCategoryList1.get(i).getCategoryId()));
			}
			
		}
		
	}
}
