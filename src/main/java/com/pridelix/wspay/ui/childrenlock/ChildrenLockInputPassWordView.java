/*
 * A vertical single-digit picker for the lock code: it inflates its layout, shows its digit in a
 * TextSwitcher, and wires key and focus listeners that change the digit and reveal the arrows. Its
 * package-visible fields are read and written directly by KeyScrollListener,
 * FocusVisibilityListener and TextViewFactory.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;

import com.pridelix.wspay.R;

/**
 * 其中每一个密码输入数字项
 */
public class ChildrenLockInputPassWordView extends LinearLayout {
    Context context;
    ImageView upArrow, downArrow;
    TextSwitcher valueSwitcher;

    /**
     * The held digit, kept between 0 and 9 by KeyScrollListener's wrap-around and by reset.
     */
    int value = 0;

    public ChildrenLockInputPassWordView(Context context) {
        super(context);
        // All three constructors end in initView, so every construction path builds the same
        // children.
        this.initView(context);
    }

    public ChildrenLockInputPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    public ChildrenLockInputPassWordView(Context context, AttributeSet attrs,
                                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        this.setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_children_lock_input_item, this);

        valueSwitcher = (TextSwitcher) findViewById(R.id.ts_children_lock_input_item);
        // The factory must be set before setText, because the switcher builds its text views
        // through it.
        valueSwitcher.setFactory(new TextViewFactory(this));
        valueSwitcher.setText(value + "");
        upArrow = (ImageView) findViewById(R.id.iv_children_lock_input_item_up);
        downArrow = (ImageView) findViewById(R.id.iv_children_lock_input_item_down);

        valueSwitcher.setOnKeyListener(new KeyScrollListener(this));
        valueSwitcher.setOnFocusChangeListener(new FocusVisibilityListener(this));
    }

    /**
     * 复位
     */
    public void reset() {
        value = 0;
        // Animations are cleared first so the return to 0 shows without the slide used for key
        // presses.
        valueSwitcher.setInAnimation(null);
        valueSwitcher.setOutAnimation(null);
        valueSwitcher.setText("0");
    }

    /**
     * 获取当前值
     */
    public String getCurIndexValue() {
        // A single character from "0" to "9", which ConfirmClickListener joins with the other
        // digits into the code.
        return value + "";
    }
}
