/*
 * Hosts a payment screen. It reads the order entity, the caller's package name and a debug flag
 * from the Intent, shows the product name, the price and the caller's app icon, and then asks
 * ApiController to create the order. CreateOrderCallback fills createResult, queryReq and
 * channels, builds the channel tabs and calls switchPayMode. switchPayMode creates one fragment
 * per channel type and shows only the current one. Selecting a tab maps its index in channels back
 * to switchPayMode. The cancel button and the Back key both open a confirmation dialog, whose
 * confirm button cancels the order and finishes the activity.
 */
package com.pridelix.wspay.ui.pay;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridelix.wspay.R;
import com.pridelix.wspay.model.ApiController;
import com.pridelix.wspay.model.pay.OrderCreateReqEntity;
import com.pridelix.wspay.model.pay.OrderCreateResEntity;
import com.pridelix.wspay.model.pay.OrderQueryReqEntity;
import com.pridelix.wspay.model.utils.DebugLog;
import com.pridelix.wspay.ui.view.OnTabChangeListener;
import com.pridelix.wspay.ui.view.SlideTab;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayMixActivity extends FragmentActivity implements OnTabChangeListener, View.OnClickListener {
    /**
     * Kept as a Context so the package's callbacks can pass it to ApiController and login.
     */
    Context activityContext;

    // 显示支付者APP的标题栏
    private ImageView iconView;
    private TextView nameText; // 商品名
    private TextView moneyText; // 金额
    Button cancelButton;

    // 显示支付方式
    SlideTab slideTab;
    /**
     * Caches fragments by channel type, so returning to a channel shows its existing fragment
     * instead of adding a new one.
     */
    private Map<String, Fragment> fragments = new HashMap<>();
    /**
     * The fragment now shown. switchPayMode hides it before showing the next one.
     */
    private Fragment currentFragment;

    // pay
    private OrderCreateReqEntity orderEntity;
    /**
     * Left null until order creation succeeds. switchPayMode depends on it being set.
     */
    OrderCreateResEntity createResult;
    List<OrderCreateResEntity.Channel> channels;
    /**
     * Set on success with the created order code. The cancel dialog uses it to tell whether there
     * is an order to cancel.
     */
    OrderQueryReqEntity queryReq;
    private String thirdPackageName;

    FillPageView fillPageView;

    /**
     * When true, an order creation failure also finishes the activity.
     */
    boolean debug = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_mix);
        activityContext = this;
        orderEntity = (OrderCreateReqEntity) getIntent().getSerializableExtra("entity");
        thirdPackageName = getIntent().getStringExtra("thirdPackageName");
        debug = getIntent().getBooleanExtra("isDebug", false);

        initViews();
        // initViews must run first, because the order callbacks use slideTab, fillPageView and
        // cancelButton.
        createOrder(orderEntity);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        slideTab = (SlideTab) findViewById(R.id.tab_view);
        slideTab.setOnTabChangeListener(this);
        slideTab.setOnFocusChangeListener(new PayTabFocusListener(this));

        nameText = (TextView) findViewById(R.id.tv_pop_pay_name);
        moneyText = (TextView) findViewById(R.id.tv_pop_pay_money);
        cancelButton = (Button) findViewById(R.id.btn_pop_pay_cancel);
        cancelButton.setOnClickListener(this);
        iconView = (ImageView) findViewById(R.id.iv_pay_icon);
        fillPageView = (FillPageView) findViewById(R.id.fillPageView_pay_mode_apli);
        // The fill page covers the content until CreateOrderCallback hides it after a successful
        // order.
        fillPageView.setVisibility(View.VISIBLE);

        // Without an entity, the header keeps its layout texts and no icon is loaded.
        if (orderEntity != null) {
            nameText.setText(orderEntity.getProName());
            moneyText.setText(orderEntity.getPrice());
            loadAppIcon(thirdPackageName);
            // For a price of "9.9" the text is "9.9元". The price color covers characters 0 to 3,
            // and size 27 covers only the trailing 元.
            String strRMB = orderEntity.getPrice() + "元";
            SpannableString span = new SpannableString(strRMB);
            span.setSpan(new AbsoluteSizeSpan(27), orderEntity.getPrice().length(), strRMB.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pay_txt_price)), 0,
                    orderEntity.getPrice().length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            moneyText.setText(span);
        }
    }

    /**
     * 选择交易渠道
     *
     * @param index 交易渠道索引
     * @param channels 交易渠道列表
     */
    private void selectChannel(int index, List<OrderCreateResEntity.Channel> channels) {
        // index is a position in the server's channel list, matching the tab order built by
        // CreateOrderCallback.
        switchPayMode(channels.get(index).getChannelType(), channels.get(index).getPayReqType());
    }

    /**
     * 请求创建订单
     */
    void createOrder(final OrderCreateReqEntity orderCreateReqEntity) {
        // A null entity sends no request, so the fill page stays visible.
        if (orderCreateReqEntity == null) {
            return;
        }
        // A new CreateOrderCallback is made per request, which resets its one-time re-login guard.
        ApiController.createOrder(this, debug, orderCreateReqEntity, new CreateOrderCallback(PayMixActivity.this, orderCreateReqEntity));

    }

    /**
     * 根据包名加载图标
     */
    private void loadAppIcon(String pkgName) {
        try {
            PackageManager pm = getPackageManager();
            // If the package is not installed, the exception is printed and the icon keeps its
            // layout drawable.
            PackageInfo pi = pm.getPackageInfo(pkgName, PackageManager.GET_META_DATA);
            Drawable icon = pi.applicationInfo.loadIcon(pm);
            iconView.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换支付方式
     */
    void switchPayMode(String channelType, String requestType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment toAddFragment = fragments.get(channelType);
        // A new fragment is built only on the first visit to a channel type. SCAN gives the
        // QR-code fragment, which is also used for test orders. CLICK gives the confirm-button
        // fragment. Both read createResult.
        if (toAddFragment == null) {
            switch (requestType) {
                case "SCAN":
                    toAddFragment = PayModeOthersFragment.newInstance(channelType, orderEntity.getAppKey(),
                            "1".equals(createResult.getIsTest()), createResult.getOrderCode());
                    break;
                case "CLICK":
                    toAddFragment = PayModeGdFragment.newInstance(channelType, orderEntity.getAppKey(),
                            createResult.getOrderCode());
                    break;
            }
            transaction.add(R.id.view_pager, toAddFragment, null);
            fragments.put(channelType, toAddFragment);
        }

        // Hide current fragment
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        currentFragment = toAddFragment;

        // Show current fragment
        transaction.show(currentFragment);
        // The commit may come from a network callback after state is saved;
        // commitAllowingStateLoss allows that instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(int index) {
        DebugLog.debug("PayMixActivity", "onTabChange index = " + index);
        // channels must already be set by a successful order creation.
        selectChannel(index, channels);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_pop_pay_cancel) {
            showCancelDialog();
        }
    }

    /**
     * 显示用户主动取消支付的弹框
     */
    private void showCancelDialog() {
        final PayDialog dialog = new PayDialog(PayMixActivity.this);
        dialog.getMessageView().setText("是否放弃本次支付？");
        dialog.getCancelButton().setText("取消");
        dialog.getConfirmButton().setText("确定");
        dialog.getConfirmButton().setOnClickListener(new CancelOrderClickListener(this, dialog)); // 订单取消
        dialog.getCancelButton().setOnClickListener(new DismissDialogClickListener(this, dialog)); // 关闭当前弹框
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is consumed here. Leaving happens only through the dialog's confirm button.
            case KeyEvent.KEYCODE_BACK: {
                showCancelDialog();
                // 由弹框决定是否退出
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
