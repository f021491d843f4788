/*
 * Parses a paged channel-content response into a result holding the IvmRespond error code and
 * message, the page and record counts, and one ChannelCatContentListData per list element.
 * parseChannelContentList is an instance method, but it builds and returns a new object and leaves
 * the receiver unchanged.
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
 * @ClassName: ChannelCatContentList
 * @Description: 根据栏目分类标识查询栏目内容列表返回结果实体类
 *
 */
public class ChannelCatContentList extends IvmRespond {


	private static final long serialVersionUID = 1L;
	
	private int pages;//总页数，计算方法是总记录数除以pageSize取上整
	
	private int counts;//总记录条数
	
	/**
	 * Starts as an empty list so the parser can append to it straight away. setChannellist
	 * replaces it, and getChannellist returns the live list rather than a copy.
	 */
	private List<ChannelCatContentListData> channellist=new ArrayList<ChannelCatContentListData>();
	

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

	public List<ChannelCatContentListData> getChannellist() {
		return channellist;
	}
	public void setChannellist(List<ChannelCatContentListData> channellist) {
		this.channellist = channellist;
	}

	/**
	 * Reads keys in a fixed order: errorCode and errorMessage, then data.counts and data.pages,
	 * then each list element. A JSONException at any step is caught and logged, and the partly
	 * filled object is returned. A response with no data key therefore still yields the error code
	 * and message, with counts at 0 and an empty channel list.
	 */
	public ChannelCatContentList parseChannelContentList(JSONObject response) throws IOException {
		 ChannelCatContentList ChannelCatContentList = new ChannelCatContentList();
		// 解析JSON格式问文本
		try {
			// 错误码
			String errorCode = response.getString("errorCode");
			// 错误信息描述
			String errorMessage = response.getString("errorMessage");
			ChannelCatContentList.setErrorCode(errorCode);
			ChannelCatContentList.setErrorMessage(errorMessage);

			JSONObject data = response.getJSONObject("data");
			int counts = data.getInt("counts");
			int pages = data.getInt("pages");
			ChannelCatContentList.setCounts(counts);
			ChannelCatContentList.setPages(pages);

			JSONArray list = data.getJSONArray("list");
			// 开始解析返回集合
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					ChannelCatContentListData channelCatContentListData = new ChannelCatContentListData();
					JSONObject m = list.getJSONObject(i);
					channelCatContentListData.contentGuid = m .getString("contentGuid");
					channelCatContentListData.contentTitle= m .getString("contentTitle");
					channelCatContentListData.contentDescription= m .getString("contentDescription");
					channelCatContentListData.contentType= m .getString("contentType");
					channelCatContentListData.contentImg= m .getString("contentImg");
					channelCatContentListData.contentFrom= m .getString("contentFrom");
					channelCatContentListData.isEpisode= m.getInt("isEpisode");
					channelCatContentListData.episodeCount= m .getInt("episodeCount");
					channelCatContentListData.episodeLast= m .getInt("episodeLast");
					channelCatContentListData.roundCount= m .getInt("roundCount");
					channelCatContentListData.roundCount = m .getInt("roundCount");
					channelCatContentListData.liveSubhead = m .getString("liveSubhead");
					channelCatContentListData.playCount= m .getString("playCount");
					channelCatContentListData.favoriteCount= m .getLong("favoriteCount");
					channelCatContentListData.isCollect= m .getInt("isCollect");
					// An element that throws partway through never reaches this line, so it is not
					// appended, while elements parsed before it stay in the list.
					ChannelCatContentList.getChannellist().add(channelCatContentListData);
				}
			}
		} catch (JSONException e) {
			Log.e("jordan", "ChannelCatContentList JSONException");
			e.printStackTrace();
		}
		return ChannelCatContentList;
	}


}
