/*
 * Parses a live-match response into the IvmRespond error code and message, the event's start, end
 * and current times kept as the strings received, the current and total round numbers, and one
 * EventMatchData per match in data.list. parseEventMatch is an instance method that builds and
 * returns a new EventMatch. The application object holds one through setEventMatch.
 */
package com.vellatro.android.selneria.stb.entity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: EventMatch
 * @Description: 直播赛事列表
 *
 */

public class EventMatch  extends IvmRespond{
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Empty at construction so parsing can append to it, and the getter returns the live list.
	 */
	private List<EventMatchData> list=new ArrayList<EventMatchData>();
	
	private String startTime;// 赛事的开始时间 Unix时间戳格式的字符串
	
	private String endTime;// 赛事的结束时间 Unix时间戳格式的字符串
	
	private String currentTime;// 当前时间 Unix时间戳格式的字符串
	
	private int currentRound;// 当前比赛轮数
	
	private int totalRounds;// 总比赛轮数

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(String currentTime) {
		this.currentTime = currentTime;
	}

	public List<EventMatchData> getList() {
		return list;
	}

	public void setList(List<EventMatchData> list) {
		this.list = list;
	}

	public int getCurrentRound() {
		return currentRound;
	}

	public void setCurrentRound(int currentRound) {
		this.currentRound = currentRound;
	}

	public int getTotalRounds() {
		return totalRounds;
	}

	public void setTotalRounds(int totalRounds) {
		this.totalRounds = totalRounds;
	}

	/**
	 * Reads errorCode and errorMessage, then five event-level values from data, then the match
	 * list. All five event-level values are read before any of their setters runs, so if one is
	 * missing none is set, while the error code and message are. A JSONException is caught and
	 * only its stack trace printed, with no Log.e call as in the other parsers, and the partly
	 * filled object is returned.
	 */
	public EventMatch parseEventMatch(JSONObject response) throws IOException {
		EventMatch EventMatch = new EventMatch();
		// 解析JSON格式问文本
		try {
			// 错误码
			String errorCode = response.getString("errorCode");
			// 错误信息描述
			String errorMessage = response.getString("errorMessage");
			EventMatch.setErrorCode(errorCode);
			EventMatch.setErrorMessage(errorMessage);

			JSONObject data = response.getJSONObject("data");
			String startTime = data.getString("startTime");
			String endTime = data.getString("endTime");
			String currentTime = data.getString("currentTime");
			int currentRound = data.getInt("currentRound");
			int totalRounds = data.getInt("totalRounds");
			EventMatch.setStartTime(startTime);
			EventMatch.setEndTime(endTime);
			EventMatch.setCurrentTime(currentTime);
			EventMatch.setCurrentRound(currentRound);
			EventMatch.setTotalRounds(totalRounds);

			JSONArray list = data.getJSONArray("list");
			// 开始解析返回集合
			if (list != null) {
				for (int i = 0; i < list.length(); i++) {
					EventMatchData EventMatchData = new EventMatchData();
					JSONObject m = list.getJSONObject(i);
					EventMatchData.kickStartTime = m
							.getString("kickStartTime");
					EventMatchData.kickEndTime = m
							.getString("kickEndTime");
					EventMatchData.contentGuid = m
							.getString("contentGuid");
					EventMatchData.roundNumber = m.getInt("roundNumber");

					EventMatchData.team1Name = m.getString("team1Name");
					EventMatchData.team1Img = m.getString("team1Img");
					EventMatchData.team1Score = m.getInt("team1Score");
					EventMatchData.team2Name = m.getString("team2Name");
					EventMatchData.matchStatus = m.getInt("matchStatus");
					EventMatchData.team2Img = m.getString("team2Img");
					EventMatchData.team2Score = m.getInt("team2Score");
					EventMatchData.playType = m.getString("playType");
					EventMatchData.matchTitle = m.getString("matchTitle");

					// A match whose fields fail to parse never reaches this add, while matches
					// before it remain in the list.
					EventMatch.getList().add(EventMatchData);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return EventMatch;
	}


}
