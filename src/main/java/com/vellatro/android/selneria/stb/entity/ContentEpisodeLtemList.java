/*
 * Parses a paged episode-list response into the IvmRespond error code and message, the page and
 * record counts, and one ContentEpisodeLtemData per element of data.list.
 */
package com.vellatro.android.selneria.stb.entity;

import android.util.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentEpisodeLtemList extends IvmRespond {
	
	private static final long serialVersionUID = 1L;
		
		private int pages;// 总页数，计算方法是总记录数除以pageSize取上整
		
		private int counts;// 总记录条数
		
		/**
		 * Starts empty so the parser can append to it directly, and the getter returns the live
		 * list.
		 */
		private List<ContentEpisodeLtemData> VodContentList = new ArrayList<ContentEpisodeLtemData>();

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

		public List<ContentEpisodeLtemData> getVodContentList() {
			return VodContentList;
		}

		public void setVodContentList(List<ContentEpisodeLtemData> vodContentList) {
			VodContentList = vodContentList;
		}

		
		/**
		 * Static, unlike the parsers in ChannelCatContentList and EventMatch, so it is called on
		 * the class. Keys are read in the order errorCode, errorMessage, data.counts, data.pages,
		 * then each element's five fields. A JSONException at any point is caught and logged, and
		 * the partly filled result is returned. For example, if the third element lacks isCollect,
		 * the result holds only the first two.
		 */
		public static ContentEpisodeLtemList parseContEpLtemList(JSONObject response) throws IOException {
			ContentEpisodeLtemList ContentEpisodeLtemList = new ContentEpisodeLtemList();
			// 解析JSON格式问文本
			try {
				// 错误码
				String errorCode = response.getString("errorCode");
				// 错误信息描述
				String errorMessage = response.getString("errorMessage");
				ContentEpisodeLtemList.setErrorCode(errorCode);
				ContentEpisodeLtemList.setErrorMessage(errorMessage);

				JSONObject data = response.getJSONObject("data");
				int counts = data.getInt("counts");
				int pages = data.getInt("pages");
				ContentEpisodeLtemList.setCounts(counts);
				ContentEpisodeLtemList.setPages(pages);

				JSONArray list = data.getJSONArray("list");
				// 开始解析返回集合
				if (list != null) {
					for (int i = 0; i < list.length(); i++) {
						ContentEpisodeLtemData ContentEpisodeLtemData = new ContentEpisodeLtemData();
						JSONObject vodlist = list.getJSONObject(i);
						ContentEpisodeLtemData.contentGuid = vodlist .getString("contentGuid");
						ContentEpisodeLtemData.contentTitle= vodlist .getString("contentTitle");
						ContentEpisodeLtemData.playCount= vodlist .getLong("playCount");
						ContentEpisodeLtemData.favoriteCount= vodlist .getLong("favoriteCount");
						ContentEpisodeLtemData.isCollect= vodlist .getInt("isCollect");
						ContentEpisodeLtemList.getVodContentList().add(ContentEpisodeLtemData);
					}
				}
			} catch (JSONException e) {
				Log.e("jordan", "ContentEpisodeLtemList JSONException");
				e.printStackTrace();
			}
			return ContentEpisodeLtemList;
		}

}
