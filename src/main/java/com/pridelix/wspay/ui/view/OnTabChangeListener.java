package com.pridelix.wspay.ui.view;

/**
 * 选项卡的切换监听
 */
public interface OnTabChangeListener {
    /**
     * Receives the index of the newly selected tab, which equals its button id.
     */
    public void onTabSelected(int idx);
}
