/*
 * Parses VIP package replies into VipData entries. parseVipList and parseContentVipList are static
 * and return a new object on each call. They differ only in the array key they read, list or
 * vipList. Both require errorCode, errorMessage, data and every key of each entry, so the first
 * JSONException ends parsing and returns the entries added so far.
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
 * vip套餐列表
 * 
 *
 */
public class VipDataList extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private List<VipData> vipList = new ArrayList<VipData>();
	/**
	 * counts and pages are Strings here, unlike the int fields in the other list types. Neither
	 * parser sets them, so they stay null unless a setter runs.
	 */
	private String counts;
	private String pages;
	
	public List<VipData> getViplist() {
		return vipList;
	}

	public void setViplist(List<VipData> viplist) {
		this.vipList = viplist;
	}

	public static VipDataList parseVipList(JSONObject obj) throws IOException {

		VipDataList vip = new VipDataList();

		try {

			String ec = obj.getString("errorCode");
			String em = obj.getString("errorMessage");
			vip.setErrorCode(ec);
			vip.setErrorMessage(em);
			JSONObject data = obj.getJSONObject("data");

			JSONArray array = data.getJSONArray("list");

			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					VipData vd = new VipData();
					JSONObject m = array.getJSONObject(i);

					vd.vipGuid = m.getString("vipGuid");
					vd.vipTitle = m.getString("vipTitle");
					vd.vipImg = m.getString("vipImg");
					vd.vipDescription = m.getString("vipDescription");
					// trial must be a JSON boolean or the text true or false. points goes through
					// getLong, so a value such as 9.9 becomes 9.
					vd.trial = m.getBoolean("trial");
					vd.points = m.getLong("points");
					vip.getViplist().add(vd);

				}

			}

		} catch (JSONException e) {

			Log.e("ivmdebug", "VipDataList JSONException");
			e.printStackTrace();
		}

		return vip;

	}
	public static VipDataList parseContentVipList(JSONObject obj) throws IOException {

		VipDataList vip = new VipDataList();

		try {

			String ec = obj.getString("errorCode");
			String em = obj.getString("errorMessage");
			vip.setErrorCode(ec);
			vip.setErrorMessage(em);
			JSONObject data = obj.getJSONObject("data");

			// This array key is the only difference from parseVipList.
			JSONArray array = data.getJSONArray("vipList");

			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					VipData vd = new VipData();
					JSONObject m = array.getJSONObject(i);

					vd.vipGuid = m.getString("vipGuid");
					vd.vipTitle = m.getString("vipTitle");
					vd.vipImg = m.getString("vipImg");
					vd.vipDescription = m.getString("vipDescription");
					vd.trial = m.getBoolean("trial");
					vd.points = m.getLong("points");
					vip.getViplist().add(vd);

				}

			}

		} catch (JSONException e) {

			Log.e("ivmdebug", "VipDataList JSONException");
			e.printStackTrace();
		}

		return vip;

	}

	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getCounts() {
		return counts;
	}

	public void setCounts(String counts) {
		this.counts = counts;
	}
	

}
