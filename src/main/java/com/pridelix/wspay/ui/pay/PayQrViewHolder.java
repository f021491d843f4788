/*
 * Looks up the description text, QR tip text, QR image and the layout holding the image once, from
 * the given root view. It hides the tip text from the start.
 */
package com.pridelix.wspay.ui.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;

/**
 * 支付相关View初始化
 */
class PayQrViewHolder {

    /** 支付描述 */
    TextView descriptionView;

    /** 二维码提示 */
    TextView qrTipsView;

    /** 二维码图片 */
    ImageView qrImage;

    /** 包含二维码图片的布局 */
    View qrContent;

    final PayModeOthersFragment fragment;

    public PayQrViewHolder(PayModeOthersFragment f, View rootView) {
        this.fragment = f;
        // The casts expect rootView's layout to define these ids as a TextView and an ImageView.
        this.descriptionView = (TextView) rootView.findViewById(R.id.tv_pop_pay_description);
        this.qrTipsView = (TextView) rootView.findViewById(R.id.tv_qr_tips);
        this.qrTipsView.setVisibility(View.GONE);
        this.qrImage = (ImageView) rootView.findViewById(R.id.iv_pay_qr);
        this.qrContent = rootView.findViewById(R.id.ly_pay_qr_content);
    }
}
