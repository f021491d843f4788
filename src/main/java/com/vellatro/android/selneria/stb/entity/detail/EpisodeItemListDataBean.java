/*
 * Serializable holder for one episode set. It carries the set's identity, title, description and
 * image, its play and favorite totals, and a list of EpisodeItemListBean entries. counts and pages
 * both start at 0. None of these values is kept in step with list automatically, so callers must
 * set each one after changing the list.
 */
package com.vellatro.android.selneria.stb.entity.detail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EpisodeItemListDataBean implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Play and favorite totals are longs here, whereas other entities keep these counts as strings
     * or ints, so values copied between them need conversion.
     */
    private long playCount;
    private long favoriteCount;
    private int isCollect;
    private String episodeGuid;
    private String episodeTitle;
    private String episodeDescription;
    /**
     * episodeCount and episodeLast are strings, separate from the int counts field, and nothing in
     * this class keeps them consistent.
     */
    private String episodeCount;
    private String episodeLast;
    private String episodeImg;
    private int counts=0;//当前总共几集
    private int pages=0;//分批加载时,分了多少页
    /**
     * Starts as an empty ArrayList. setList stores the given reference directly, so a null or
     * shared list passed in is kept as is.
     */
    private List<EpisodeItemListBean> list = new ArrayList<EpisodeItemListBean>();

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    public long getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(long favoriteCount) {
        this.favoriteCount = favoriteCount;
    }

    public int getIsCollect() {
        return isCollect;
    }

    public void setIsCollect(int isCollect) {
        this.isCollect = isCollect;
    }

    public String getEpisodeImg() {
        return episodeImg;
    }

    public void setEpisodeImg(String episodeImg) {
        this.episodeImg = episodeImg;
    }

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

    public List<EpisodeItemListBean> getList() {
        return list;
    }

    public void setList(List<EpisodeItemListBean> list) {
        this.list = list;
    }

    public String getEpisodeGuid() {
        return episodeGuid;
    }

    public void setEpisodeGuid(String episodeGuid) {
        this.episodeGuid = episodeGuid;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public void setEpisodeTitle(String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public String getEpisodeDescription() {
        return episodeDescription;
    }

    public void setEpisodeDescription(String episodeDescription) {
        this.episodeDescription = episodeDescription;
    }

    public String getEpisodeCount() {
        return episodeCount;
    }

    public void setEpisodeCount(String episodeCount) {
        this.episodeCount = episodeCount;
    }

    public String getEpisodeLast() {
        return episodeLast;
    }

    public void setEpisodeLast(String episodeLast) {
        this.episodeLast = episodeLast;
    }
}
