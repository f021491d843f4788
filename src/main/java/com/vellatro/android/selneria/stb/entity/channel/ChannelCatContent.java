/*
 * Flat serializable record for one content item of a channel category. It groups text fields for
 * identity and display with integer counters for episodes and rounds. Every accessor stores or
 * returns its field as is, with no validation or conversion. Java serialization compares
 * serialVersionUID, so a stream written under a different id fails to load.
 */
package com.vellatro.android.selneria.stb.entity.channel;

import java.io.Serializable;

public class ChannelCatContent implements Serializable {

    private static final long serialVersionUID = 1L;
    private String contentGuid;
    private String contentTitle;
    private String contentDescription;
    private String contentFrom;
    private String contentType;
    private String contentImg;
    /**
     * An int flag rather than a boolean. Nothing in this class assigns meaning to its values, and
     * it defaults to 0 when unset.
     */
    private int isEpisode;
    /**
     * Episode and round counters default to 0 when unset, so here a real 0 cannot be told apart
     * from a value that was never supplied.
     */
    private int episodeCount;
    private int episodeLast;
    private int roundCount;
    private int roundLast;
    private String liveSubhead;
    /**
     * Play and favorite counts are strings, unlike the int counters above, so callers must parse
     * them before any arithmetic. ProductListContentsList keeps favoriteCount as an int instead.
     */
    private String playCount;
    private String favoriteCount;
    /**
     * An int flag that defaults to 0 when never set.
     */
    private int isCollect;
    /**
     * Held as a single string, with no splitting or checking done here.
     */
    private String langs;

    public String getContentGuid() {
        return contentGuid;
    }

    public void setContentGuid(String contentGuid) {
        this.contentGuid = contentGuid;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

    public String getContentDescription() {
        return contentDescription;
    }

    public void setContentDescription(String contentDescription) {
        this.contentDescription = contentDescription;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentImg() {
        return contentImg;
    }

    public void setContentImg(String contentImg) {
        this.contentImg = contentImg;
    }

    public String getContentFrom() {
        return contentFrom;
    }

    public void setContentFrom(String contentFrom) {
        this.contentFrom = contentFrom;
    }

    public int getIsEpisode() {
        return isEpisode;
    }

    public void setIsEpisode(int isEpisode) {
        this.isEpisode = isEpisode;
    }

    public int getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(int episodeCount) {
        this.episodeCount = episodeCount;
    }

    public int getEpisodeLast() {
        return episodeLast;
    }

    public void setEpisodeLast(int episodeLast) {
        this.episodeLast = episodeLast;
    }

    public int getRoundCount() {
        return roundCount;
    }

    public void setRoundCount(int roundCount) {
        this.roundCount = roundCount;
    }

    public int getRoundLast() {
        return roundLast;
    }

    public void setRoundLast(int roundLast) {
        this.roundLast = roundLast;
    }

    public String getLiveSubhead() {
        return liveSubhead;
    }

    public void setLiveSubhead(String liveSubhead) {
        this.liveSubhead = liveSubhead;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }

    public String getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(String favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getLangs() {
        return langs;
    }

    public void setLangs(String langs) {
        this.langs = langs;
    }
	
}
