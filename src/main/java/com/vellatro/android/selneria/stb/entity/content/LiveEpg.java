/*
 * Groups LiveEpgListItems entries under one date string. Unlike the other list holders here, items
 * has no initial value, so getItems returns null until setItems is called.
 */
package com.vellatro.android.selneria.stb.entity.content;

import java.io.Serializable;
import java.util.List;

public class LiveEpg implements Serializable {
    private static final long serialVersionUID = 1L;
    private String epgDate;
    private List<LiveEpgListItems> items;

    public String getEpgDate() {
        return epgDate;
    }

    public void setEpgDate(String epgDate) {
        this.epgDate = epgDate;
    }

    public List<LiveEpgListItems> getItems() {
        return items;
    }

    public void setItems(List<LiveEpgListItems> items) {
        this.items = items;
    }

}
