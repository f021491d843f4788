/*
 * Supplies a category pager whose page count is the channel list size split into pages of ten,
 * rounded up. Each page is a CatPagerFragment built from the whole list plus the handler and
 * loading view given through the setters. setDataList must run before the pager calls getCount,
 * which reads datalist.
 */
package com.vellatro.android.selneria.stb.adapters;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.vellatro.android.selneria.stb.entity.channel.ChannelCatListData;
import com.vellatro.android.selneria.stb.fragment.CatPagerFragment;
import com.vellatro.android.selneria.stb.utils.LogUtil;

public class CatPagerAdapter extends FragmentStatePagerAdapter {
	private ChannelCatListData datalist;
	protected static final String[] CONTENT = new String[] { "第一页", "第二页", "第三页", "第四页" };
	private int nCount =CONTENT.length;      //默认4页
	private int mCount;               //总共有多少页
	private View mLoadingView;      //加载窗口
	private Handler mHanlder;     //消息句柄
	private int size;
	public CatPagerAdapter(FragmentManager fm) {
		super(fm);
	}
	public void setHanlder(Handler mHanlder){
		this.mHanlder=mHanlder;
	}
	 public void setLoadingView(View mLoadingView){
		this.mLoadingView=mLoadingView;
	}
    public void setDataList(ChannelCatListData list){
    	LogUtil.logD("martin", "CatFragment setDataList = " + list.getCounts());
    	this.datalist=list;
    }
	@Override
	public Fragment getItem(int pos) {
		LogUtil.logD("martin", "CatFragment getItem");
		// Every position gets the same arguments; the position itself is not passed on.
		return CatPagerFragment.newInstance(datalist,mHanlder, mLoadingView);
	}
	
	@Override
	public int getCount() {
		int totalCounts = datalist.getCounts();
		// Rounds up: 23 items give 2 + 1 = 3 pages, 20 give 2, and 0 give 0.
		mCount = (totalCounts % 10) == 0 ? totalCounts / 10 : (totalCounts / 10) + 1;//取页数
		LogUtil.logD("martin", "CatFragment getCount mCount=" + mCount + "datalist.getCounts()=" + datalist.getCounts());
		return mCount;
	}
	public void setCount(int count) { //设置指示器页数
		// Only 1 through 10 are taken; any other value changes nothing and triggers no refresh.
		if (count > 0 && count <= 10) {
			nCount = count;
			notifyDataSetChanged();
		}
	}
}
