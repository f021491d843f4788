/*
 * Holds the result of two kinds of payment replies. parsePayAdd fills balance and createTime, and
 * parsePayList fills pages, counts and the PayData history entries. Each parser returns a new
 * object and leaves the fields used by the other parser at their defaults. Both read errorCode,
 * errorMessage and data with strict getters. A JSONException ends parsing, and the partly filled
 * object is returned.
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
 * 点播缴费 收费历史项
 * 
 *
 */
public class PayDataList extends IvmRespond {

	private static final long serialVersionUID = 1L;

	private int pages;
	private int counts;
	private List<PayData> paylist = new ArrayList<PayData>();
	private double balance;
	private String createTime;
	
	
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

	public List<PayData> getPaylist() {
		return paylist;
	}

	public void setPaylist(List<PayData> paylist) {
		this.paylist = paylist;
	}

	public double getBalance() {
		return balance;
	}

	public void setBalance(double balance) {
		this.balance = balance;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public PayDataList parsePayAdd(JSONObject obj) throws IOException
	{
		PayDataList paylist = new PayDataList();
		 try {
			String ec=obj.getString("errorCode");
			String em=obj.getString("errorMessage");
			paylist.setErrorCode(ec);
			paylist.setErrorMessage(em);
			JSONObject data=obj.getJSONObject("data");
			// optDouble gives NaN when balance is absent or not numeric, and optString gives an
			// empty string for a missing createTime, so neither case raises an exception.
			double balance=data.optDouble("balance");
			String createTime=data.optString("createTime");
			paylist.setBalance(balance);
			paylist.setCreateTime(createTime);
			
		 } catch (JSONException e) {
			 
			Log.e("ivmdebug", "PayDataList JSONException");
			e.printStackTrace();
		 }
		 
		return paylist;
		
	}
	
	public PayDataList parsePayList(JSONObject obj) throws IOException{
		
		PayDataList paylist = new PayDataList();
		 try {
			 
			String ec=obj.getString("errorCode");
			String em=obj.getString("errorMessage");
			paylist.setErrorCode(ec);
			paylist.setErrorMessage(em);
			JSONObject data=obj.getJSONObject("data");
			// Unlike in parsePayAdd, pages and counts are required ints here. A missing one aborts
			// the parse before any list entry is read.
			int pages=data.getInt("pages");
			int counts=data.getInt("counts");
			paylist.setPages(pages);
			paylist.setCounts(counts);
			JSONArray array=data.getJSONArray("list");
			 
			if (array!=null) {
				
				for (int i=0;i<array.length();i++) {					 
					PayData mi=new PayData();
					JSONObject m=array.getJSONObject(i);
					// points is read as a double, so an amount such as 12.5 keeps its fraction.
					mi.points=m.getDouble("points");
					mi.type=m.getString("type");
					mi.createTime=m.getString("createTime");
					paylist.getPaylist().add(mi);					
				}
			}
			
		 } catch (JSONException e) {
			 
			Log.e("ivmdebug", "PayDataList JSONException");
			e.printStackTrace();
		 }
		 
		return paylist;
		
	}


}
