/*
 * Describes one group of matches: a match count, week day and match day, all kept as plain strings
 * with no parsing or validation, plus a list of MatchTeamList entries.
 */
package com.vellatro.android.selneria.stb.entity.Match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchList implements Serializable{
    private static final long serialVersionUID = 1L;
    private String matchCounts;
    private String weekDay;
    private String matchDay;
    /**
     * Starts as an empty ArrayList, so getTeamList returns a usable list until setTeamList stores
     * a different reference, which may be null.
     */
    private List<MatchTeamList> teamList=new ArrayList<MatchTeamList>();

    public String getMatchCounts() {
        return matchCounts;
    }

    public void setMatchCounts(String matchCounts) {
        this.matchCounts = matchCounts;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getMatchDay() {
        return matchDay;
    }

    public void setMatchDay(String matchDay) {
        this.matchDay = matchDay;
    }

    public List<MatchTeamList> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<MatchTeamList> teamList) {
        this.teamList = teamList;
    }
}
