/*
 * Adds only Serializable to EventMatchData, so a match can be passed wherever serialization is
 * required.
 */
package com.vellatro.android.selneria.stb.entity.Match;

import com.vellatro.android.selneria.stb.entity.EventMatchData;

import java.io.Serializable;

/**
 * 一天中的一场比赛, 字段同赛事列表的 EventMatchData
 */
public class MatchTeamList extends EventMatchData implements Serializable {
	private static final long serialVersionUID = 1L;
}
