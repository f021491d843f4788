/*
 * Runs when a tab button gains focus. It checks and clicks the button, slides the indicator,
 * notifies the listener only when the index really changes, and then records the new
 * selectedIndex.
 */
package com.pridelix.wspay.ui.view;

import android.view.View;
import android.widget.RadioButton;

class TabFocusListener implements View.OnFocusChangeListener {

    final TabPreDrawListener parent;
    final int width;

    TabFocusListener(TabPreDrawListener t, int w) {
        this.parent = t;
        this.width = w;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            parent.tab.radioGroup.check(v.getId());
            ((RadioButton) v).performClick();
            int selectedIdx = v.getId();
            // Button ids equal their list positions. For example, moving from 1 to 3 with tabWidth
            // 200 gives a shift of 400.
            float dxValue = (selectedIdx - parent.tab.selectedIndex) * parent.tab.tabWidth;
            float xValue = parent.tab.indicator.getTranslationX();
            // The slide is skipped if it would push the indicator left of 0 or past width minus
            // tabWidth, the last slot.
            if (xValue + dxValue >= 0 && (xValue + dxValue) <= width - parent.tab.tabWidth) {
                parent.tab.indicator.setTranslationX(dxValue + parent.tab.indicator.getTranslationX());
            }

            if (parent.tab.selectedIndex != v.getId()) {
                if (parent.tab.onTabChangeListener != null) {
                    parent.tab.onTabChangeListener.onTabSelected(v.getId());
                }
            }
            parent.tab.selectedIndex = v.getId();
        }
    }
}
