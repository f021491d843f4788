/*
 * Public-field record of one match: kick-off and end times, round, both teams' names, images and
 * scores, status and play type. Only the round has a getter.
 */
package com.vellatro.android.selneria.stb.entity;

/**
 * 赛事列表中的一场比赛
 */
public class EventMatchData {

	public String kickStartTime;
	public String kickEndTime;
	public String contentGuid;
	public int roundNumber;
	public String team1Name;
	public String team1Img;
	public int team1Score;
	public String team2Name;
	public int matchStatus;
	public String team2Img;
	public int team2Score;
	public String playType;
	public String matchTitle;

	public int getRoundNumber() {
		return roundNumber;
	}
}
