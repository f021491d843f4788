/*
 * Holds a list of MatchList entries. The list starts empty rather than null, but setTeamList can
 * replace it with any list, including null.
 */
package com.vellatro.android.selneria.stb.entity.Match;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MatchData implements Serializable {
    private static final long serialVersionUID = 1L;
    private List<MatchList> teamList=new ArrayList<MatchList>();

    public List<MatchList> getTeamList() {
        return teamList;
    }

    public void setTeamList(List<MatchList> teamList) {
        this.teamList = teamList;
    }
}
