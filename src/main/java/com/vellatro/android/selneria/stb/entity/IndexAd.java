/*
 * Turns a JSON reply holding a paged product list into an IndexAd with error fields, page counts
 * and IndexAdData entries. parseIndexAd builds and returns a fresh object rather than filling the
 * one it is called on. A JSONException stops parsing, and the partly filled result is returned.
 */
package com.vellatro.android.selneria.stb.entity;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页广告图 获取数据列表
 * 
 *
 */
public class IndexAd extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private int pages;
	private int counts;
	/**
	 * Starts empty, so callers can iterate it even when parsing stops before the list key is
	 * reached.
	 */
	private List<IndexAdData> indexadList = new ArrayList<IndexAdData>();

	public int getPages() {
		return pages;
	}

	public void setPages(int pages) {
		this.pages = pages;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

	public List<IndexAdData> getIndexadList() {
		return indexadList;
	}

	public void setIndexadList(List<IndexAdData> indexadList) {
		this.indexadList = indexadList;
	}
	
	public IndexAd parseIndexAd(JSONObject jsonObject) throws IOException{
		
		IndexAd vip=new IndexAd();
		 
		 try {
			
			String ec=jsonObject.getString("errorCode");
			String em=jsonObject.getString("errorMessage");
			vip.setErrorCode(ec);
			vip.setErrorMessage(em);
			JSONObject data=jsonObject.getJSONObject("data");
			int pages=data.optInt("pages");
			int counts=data.optInt("counts");
			vip.setPages(pages);
			vip.setCounts(counts);
			JSONArray array=data.getJSONArray("list");
			
			if (array!=null) {
				
				for (int i=0;i<array.length();i++) {
					IndexAdData mi=new IndexAdData();
					JSONObject m=array.getJSONObject(i);
					mi.productGuid=m.getString("productGuid");
					mi.productTitle=m.getString("productTitle");
					mi.productImg=m.getString("productImg");
					mi.points=m.getLong("points");
					// A missing isBuy becomes 2, and missing pages or counts above become 0.
					// errorCode, errorMessage, data, list and the other item keys are required. An
					// item is added only after all its keys parse, so a failing entry is dropped
					// while earlier entries remain.
					mi.isBuy=m.optInt("isBuy", 2);
					vip.getIndexadList().add(mi);
					
				}
				
			}
			
		 } catch (JSONException e) {
			 
			Log.e("ivmdebug", "IndexAd JSONException");
			e.printStackTrace();
		 }
		 
		return vip;
		
	}

}
