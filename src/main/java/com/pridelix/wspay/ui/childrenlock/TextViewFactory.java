/*
 * Builds each text view the digit switcher shows: white, centered, size-40 text in a box whose 70
 * by 80 size is passed through DensityUtils.dip2px.
 */
package com.pridelix.wspay.ui.childrenlock;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pridelix.wspay.ui.util.DensityUtils;

class TextViewFactory implements ViewSwitcher.ViewFactory {

    final ChildrenLockInputPassWordView view;

    TextViewFactory(ChildrenLockInputPassWordView view) {
        this.view = view;
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(view.getContext());
        // With a single argument, TextView.setTextSize uses scaled pixels, so this size follows
        // the user's font scale.
        textView.setTextSize(40);
        textView.setTextColor(0xffffffff);
        textView.setGravity(Gravity.CENTER);
        // FrameLayout params are used because TextSwitcher is a FrameLayout and lays out its
        // children with them.
        textView.setLayoutParams(new FrameLayout.LayoutParams(
                DensityUtils.dip2px(view.context, 70), DensityUtils.dip2px(view.context, 80)));
        return textView;
    }
}
