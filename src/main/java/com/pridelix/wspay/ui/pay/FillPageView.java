/*
 * Provides a full-area overlay with a loading layout and an error layout taken from
 * widget_fill_page. Each of the three constructors inflates the same layout, so the child views
 * exist whichever one the layout inflater uses. showError switches the overlay from loading to
 * error and sets the message, retry button and disconnect icon. It does not change the overlay's
 * own visibility, so callers set that separately.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;

public class FillPageView extends FrameLayout {
    private View backView;
    private View rootView;

    private View loadLayout;
    private View errorLayout;
    private TextView loadContentText;
    private TextView disconnectText;
    private Button retryButton;
    private ImageView disconnectIcon;


    public FillPageView(Context context) {
        super(context);
        initViews();
    }

    public FillPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FillPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The layout is inflated without a parent, so its root's own layout attributes are not
        // applied. addView then gives it FrameLayout's default parameters.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.widget_fill_page, null, false);
        // backView is the same object as rootView.
        backView = rootView;
        addView(rootView);
        loadLayout = rootView.findViewById(R.id.ly_mode_load);
        errorLayout = rootView.findViewById(R.id.ly_mode_error);
        loadContentText = (TextView) rootView.findViewById(R.id.tv_mode_load_content);
        disconnectText = (TextView) rootView.findViewById(R.id.tv_disconnet);
        retryButton = (Button) rootView.findViewById(R.id.retry);
        disconnectIcon = (ImageView) rootView.findViewById(R.id.disconnect);
    }

    /**
     * @param contentError 错误信息
     * @param showRetry 是否显示重试按钮
     * @param showDisconnect 是否显示错误图标
     */
    public void showError(String contentError, boolean showRetry, boolean showDisconnect) {
        // Loading is always hidden here. The callers in this package pass false for both flags,
        // which hides the retry button and the icon.
        loadLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        disconnectText.setText(contentError);
        if (showRetry) {
            retryButton.setVisibility(View.VISIBLE);
        } else {
            retryButton.setVisibility(View.GONE);
        }
        if (showDisconnect) {
            disconnectIcon.setVisibility(View.VISIBLE);
        } else {
            disconnectIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the inflated root, not this FrameLayout.
     */
    public View getBackView() {
        return backView;
    }
}
