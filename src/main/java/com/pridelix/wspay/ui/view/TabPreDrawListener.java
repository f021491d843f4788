/*
 * A one-shot pre-draw listener that builds SlideTab's buttons once the strip has been measured.
 * Each tab gets a third of the width, or an equal share when there are fewer than three titles,
 * and the indicator is resized to match. It then replaces the RadioGroup's children with one
 * RadioButton per title, using the title's position as the button id, and checks the requested
 * index.
 */
package com.pridelix.wspay.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.pridelix.wspay.R;

import java.util.List;

class TabPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final SlideTab tab;
    final List list;
    final int index;

    TabPreDrawListener(SlideTab t, List l, int idx) {
        this.tab = t;
        this.list = l;
        this.index = idx;
    }

    @Override
    public boolean onPreDraw() {
        // Removing the listener first keeps later pre-draws from rebuilding the tabs.
        tab.getViewTreeObserver().removeOnPreDrawListener(this);
        int height = tab.getMeasuredHeight();
        final int width = tab.getMeasuredWidth();
        tab.tabCount = list.size();
        // For example, with width 900, two titles give 450 each and five titles give 300 each. An
        // empty title list would divide by zero here.
        tab.tabWidth = width / (tab.tabCount < 3 ? tab.tabCount : 3);

        ViewGroup.LayoutParams params = tab.indicator.getLayoutParams();
        params.width = tab.tabWidth;
        tab.indicator.setLayoutParams(params);

        // add items to RadioGroup
        LayoutInflater inflater = (LayoutInflater) tab.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        tab.radioGroup.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            RadioButton rb = (RadioButton) inflater.inflate(R.layout.slide_tab_radiogroup_item, null);
            // The ids 0..n-1 double as indexes, which SlideTab's getChildAt calls and
            // TabFocusListener's arithmetic rely on.
            rb.setId(i);
            rb.setOnFocusChangeListener(new TabFocusListener(this, width));
            rb.setTextSize(20);
            rb.setSingleLine(true);
            rb.setText((CharSequence) list.get(i));
            rb.setLayoutParams(new RelativeLayout.LayoutParams(tab.tabWidth, RelativeLayout.LayoutParams.FILL_PARENT));
            tab.radioGroup.addView(rb);
        }
        tab.radioGroup.check(index);

        // Returning true lets the current frame go on drawing.
        return true;
    }
}
