/*
 * A horizontal tab strip driven by focus. Titles become RadioButtons in a RadioGroup, with an
 * indicator image that slides to the selected tab. setTabTitles puts off building the buttons
 * until the next pre-draw, when TabPreDrawListener knows the measured width. After that,
 * TabFocusListener moves the indicator and selectedIndex as buttons gain focus. Left and right
 * focus always goes to the button next to selectedIndex, so focus walks the tabs one at a time and
 * leaves the strip only past either end.
 */
package com.pridelix.wspay.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.pridelix.wspay.R;

import java.util.ArrayList;
import java.util.List;

public class SlideTab extends RelativeLayout {

    /** 指示器的宽度 */
    int tabWidth;

    /** 存放选项卡内容的滚动布局 */
    private HorizontalScrollView scrollView;

    /** 被选中的选项的下标 */
    int selectedIndex;

    /** 选项卡之间滑动的指示器 */
    ImageView indicator;

    /** 选项卡的数量 */
    int tabCount;

    /** 选项卡的内容，即为可以选择的字符串信息 */
    RadioGroup radioGroup;

    /**
     * Kept so that TabPreDrawListener can get a LayoutInflater to build the buttons.
     */
    Context context;
    /**
     * This stays null until setOnTabChangeListener is called, and TabFocusListener checks for null
     * before it notifies.
     */
    OnTabChangeListener onTabChangeListener;

    public SlideTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slide_tab_layout, this);
        radioGroup = (RadioGroup) this.findViewById(R.id.content);
        indicator = (ImageView) this.findViewById(R.id.indicator);
        scrollView = (HorizontalScrollView) this.findViewById(R.id.horizontal_scroll_view);
    }

    public SlideTab(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.slide_tab_layout, this);
        radioGroup = (RadioGroup) this.findViewById(R.id.content);
        indicator = (ImageView) this.findViewById(R.id.indicator);
        scrollView = (HorizontalScrollView) this.findViewById(R.id.horizontal_scroll_view);
    }

    public void setTabTitles(List<String> titles, int selected) {
        // Set now, before the buttons exist, so focus search and the indicator arithmetic already
        // start from this index.
        this.selectedIndex = selected;
        ViewTreeObserver vto = getViewTreeObserver();
        // The listener removes itself on its first pre-draw, so each call builds the tabs once,
        // after this view has been measured.
        vto.addOnPreDrawListener(new TabPreDrawListener(this, titles, selected));
    }

    @Override
    public void addFocusables(ArrayList<View> views, int direction, int focusableMode) {
        switch (direction) {
            case View.FOCUS_LEFT:
            case View.FOCUS_RIGHT:
                views.add(this);
                break;
            default:
                super.addFocusables(views, direction, focusableMode);
                break;
        }
    }

    @Override
    public View focusSearch(View focused, int direction) {
        View view = null;
        switch (direction) {
            case View.FOCUS_LEFT:
                view = radioGroup.getChildAt(selectedIndex - 1);
                break;
            case View.FOCUS_RIGHT:
                view = radioGroup.getChildAt(selectedIndex + 1);
                break;
        }

        // getChildAt returns null outside 0..count-1. For example, FOCUS_LEFT at selectedIndex 0
        // asks for -1, so the normal search moves focus out of the strip.
        if (view != null) return view;

        return super.focusSearch(focused, direction);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        View view = null;
        switch (direction) {
            case View.FOCUS_LEFT:
                view = radioGroup.getChildAt(selectedIndex - 1);
                break;
            case View.FOCUS_RIGHT:
                view = radioGroup.getChildAt(selectedIndex + 1);
                break;
        }

        boolean result = false;
        if (view != null) {
            view.requestFocus();
            result = true;
        } else {
            result = super.requestFocus(direction, previouslyFocusedRect);
        }

        return result;
    }

    public void setOnTabChangeListener(OnTabChangeListener listener) {
        this.onTabChangeListener = listener;
    }
}
