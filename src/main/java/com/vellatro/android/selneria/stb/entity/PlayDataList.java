/*
 * Parses a play history reply into paging numbers and a list of PlayData entries. parsePlayList
 * returns a new object. errorCode, errorMessage, data, counts, pages and list are required, but
 * every field inside an entry is optional. The parser never sets day, week, month or total, so
 * they stay 0 unless a caller sets them.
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
 * 播放历史 对象数据项
 * 
 *
 */
public class PlayDataList extends IvmRespond {

	private static final long serialVersionUID = 1L;
	private int pages;
	private int counts;
	private List<PlayData> playlist = new ArrayList<PlayData>();
	private int day;
	private int week;
	private int month;
	private int total;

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

	public List<PlayData> getPlaylist() {
		return playlist;
	}

	public void setPlaylist(List<PlayData> playlist) {
		this.playlist = playlist;
	}

	public int getDay() {
		return day;
	}

	public void setDay(int day) {
		this.day = day;
	}

	public int getWeek() {
		return week;
	}

	public void setWeek(int week) {
		this.week = week;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public PlayDataList parsePlayList(JSONObject obj) throws IOException {

		PlayDataList playlist = new PlayDataList();
		try {
			String ec = obj.getString("errorCode");
			String em = obj.getString("errorMessage");
			playlist.setErrorCode(ec);
			playlist.setErrorMessage(em);
			JSONObject data = obj.getJSONObject("data");
			// counts is read before pages. If either is missing, the parse throws and the list
			// stays empty.
			int counts = data.getInt("counts");
			int pages = data.getInt("pages");
			playlist.setCounts(counts);
			playlist.setPages(pages);
			JSONArray array = data.getJSONArray("list");

			if (array != null) {

				for (int i = 0; i < array.length(); i++) {
					PlayData mi = new PlayData();

					// Every key below uses an opt getter, so only a non-object entry can fail
					// inside the loop. Missing text becomes an empty string and missing numbers
					// become 0.
					JSONObject m = array.getJSONObject(i);
					mi.setId(m.optLong("id"));
					mi.setContentGuid(m.optString("contentGuid"));
					mi.setContentTitle(m.optString("contentTitle"));
					mi.setContentImg(m.optString("contentImg"));
					mi.setCreateTime(m.optString("createTime"));
					mi.setDueTime(m.optString("dueTime"));
					mi.setDuration(m.optLong("duration"));
					mi.setContentType(m.optString("contentType"));
					mi.setContentDescription(m.optString("contentDescription"));
					mi.setPlayCount(m.optLong("playCount"));
					// For example, an entry with only contentGuid yields id 0, duration 0,
					// playCount 0, episodeCount 0 and empty strings everywhere else.
					mi.setEpisodeCount(m.optInt("episodeCount"));
					mi.setLangs(m.optString("langs"));
					mi.setLatestPlayTime(m.optString("latestPlayTime"));
					mi.setLatestPlayLang(m.optString("latestPlayLang"));
					playlist.getPlaylist().add(mi);
				}

			}

		} catch (JSONException e) {

			Log.e("ivmdebug", "PlayDataList JSONException");
			e.printStackTrace();
		}

		return playlist;

	}

}
