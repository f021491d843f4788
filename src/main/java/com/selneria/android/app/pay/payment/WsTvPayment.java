/*
 * Runs a payment in three stages. pay posts the order to preparePay, and callPaySDK hands the
 * returned trade data to WsPaySdk. On SDK success, PayHandler polls tradeQuery until the server
 * confirms the trade. One shared instance holds the SDK, the latest activity, the SDK's order id
 * and the polls left, and each later stage reads them. A confirmed trade makes the application
 * reload user info with the returned VIP name.
 */
package com.selneria.android.app.pay.payment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.pridelix.wspay.WsPayOrder;
import com.pridelix.wspay.WsPayOrderCallback;
import com.pridelix.wspay.WsPaySdk;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.PayRequest;
import com.selneria.android.app.entity.PayResponse;
import com.selneria.android.app.entity.PayStatusRequest;
import com.selneria.android.app.entity.PayStatusResponse;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;

import java.lang.ref.WeakReference;

public class WsTvPayment {
    private static final String TAG = WsTvPayment.class.getSimpleName();
    
    /**
     * PAY_SDK_RESULT carries the PayResponse after SDK success; PAY_SERVER_RESULT carries the
     * PayStatusRequest for one status query.
     */
    private static final int PAY_SDK_RESULT = 0x01;
    private static final int PAY_SERVER_RESULT = 0x02;
    
    //平台id,机顶盒信息查询
    private static final String Appkey = "YOUR_WS_APP_KEY";
    
    private static WsTvPayment instance = null;
    private WsPaySdk mWsPayManager;
    private Activity mAct;
    /**
     * Order id from the SDK's onSuccess. The handler copies it into the status query, and each new
     * success overwrites it.
     */
    private String partnerOrderId = "";
    /**
     * Polling retries left: set to 9 when polling starts and decremented on each retry.
     */
    private int mQueryCount;
    /**
     * A no-argument Handler binds to the Looper of the thread that first calls getInstance, so all
     * polling runs there.
     */
    private PayHandler mHandler = new PayHandler(this);
    
    /**
     * The SDK is initialised once, with the first activity passed; getInstance sets mAct
     * afterwards.
     */
    private WsTvPayment(Activity act){
        mWsPayManager = WsPaySdk.getInstance();
        mWsPayManager.init(act, 1, Appkey);
    }

    public static WsTvPayment getInstance(Activity act){
        if (instance == null) {
            instance = new WsTvPayment(act);
        }
        // Refreshed on every call, so toasts, the SDK pay call and token lookups use the latest
        // activity.
        instance.mAct = act;
        return instance;
    }

    public void pay(final PayRequest payRequest) {
        String url = "https://api.kids.example/payment/ws/preparePay.do";
        String param = payRequest.toJsonString();

        HttpConnector.httpPost(url, param, new IPostListener() {
            @Override
            public void httpReqResult(String result) {
                PayResponse payResponse = GsonUtil.parse(result, PayResponse.class);
                // A null or failed reply ends the flow without calling the SDK.
                if (payResponse != null && payResponse.isSuccess()) {
                    callPaySDK(payResponse);
                }
            }
        });
    }
    private boolean callPaySDK(final PayResponse payResponse){
    	String appSerialNo = payResponse.getOutTradeNo(); //收银台的订单号
    	String productName = payResponse.getSubject();
    	// The fee is narrowed from double to float for the SDK order, which is always for a single
    	// item.
    	float productPrice = (float) payResponse.getTotalFee().doubleValue();
    	String productCallback = payResponse.getCallback();
    	String productDescribe = payResponse.getBody();
    	//整理参数，调用网宿支付sdk
    	WsPayOrder wsPayOrder = new WsPayOrder();
    	wsPayOrder.setSellerOrderCode(appSerialNo);
    	wsPayOrder.setPrice(productPrice);
    	wsPayOrder.setProName(productName);
    	wsPayOrder.setProNum(1);
    	wsPayOrder.setNote(productDescribe);
    	Log.e("liqy", "wsPayOrder=" + wsPayOrder.toString());

    	try {
            mWsPayManager.pay(mAct, wsPayOrder, new WsPayOrderCallback() {
            	
            	@Override
            	public void onSuccess(String partOrderId) {
            		partnerOrderId = partOrderId; //网宿的订单号
            		//查询订单状态
    		        Message msg = mHandler.obtainMessage();
    		        msg.what = PAY_SDK_RESULT;
    		        msg.obj = payResponse;
    		        mHandler.sendMessage(msg);
            	}
            	
            	@Override
            	public void onFail(int errorCode, String msg) {
            		if(AppConfig.TEST_HOST){
            			Toast.makeText(mAct, msg, Toast.LENGTH_SHORT).show();
            		}
            	}
            });
		} catch (Exception e) {
			e.printStackTrace();
		}
    	// Always returns true, even when pay throws.
    	return true;
    }
    /**************************************************************************
     * 查询支付状态
     **************************************************************************/
    private class PayHandler extends Handler {
        private final WeakReference<WsTvPayment> mTarget;

        PayHandler(WsTvPayment target) {
            mTarget = new WeakReference<WsTvPayment>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case PAY_SDK_RESULT:
                // 网宿的支付状态
                PayResponse result = (PayResponse) msg.obj;

                PayStatusRequest req = new PayStatusRequest();
            	String token = ((SelneRiaApplication) mAct.getApplication()).getToken();
            	req.setToken(token);
                req.setOutTradeNo(result.getOutTradeNo());
                req.setPartnerOrderId(partnerOrderId);
                Log.e("liqy", "wsPayOrder outTradeNo=" + result.getOutTradeNo() + ", partnerOrderId=" + partnerOrderId);
                //查询订单状态
                mQueryCount = 9;
        		Message requestMsg = mHandler.obtainMessage();
        		requestMsg.what = PAY_SERVER_RESULT;
        		requestMsg.obj = req;
        		mHandler.sendMessage(requestMsg);
    
                break;
            case PAY_SERVER_RESULT:
            	PayStatusRequest request = (PayStatusRequest)msg.obj;
            	String url = "https://api.kids.example/payment/ws/tradeQuery.do";
            	queryPayStatus(url, request);
            	break;
            }
        }
    }
    
    private void queryPayStatus(final String url, final PayStatusRequest req){
        String param = req.toJsonString();
        
        HttpConnector.httpPost(url, param, new IPostListener() {
            @Override
            public void httpReqResult(String result) {
            	PayStatusResponse response = GsonUtil.parse(result, PayStatusResponse.class);
    			if(response != null && response.isSuccess()){
    				boolean tradeResult = response.isTradeResult();
    				if(tradeResult){
    				    // Confirmed trade: the user info is reloaded and nothing is rescheduled,
    				    // so polling stops.
    				    SelneRiaApplication app = (SelneRiaApplication) mAct.getApplication();
    				    app.reqUserInfo(mAct, response.getVipName());
    				    
    				}else{
    					// Retries only when the server answered but the trade is not done yet; a
    					// null or failed reply ends polling. Starting at 9, retries run at counts
    					// 9 down to 1.
    					if(mQueryCount > 0){
    		        		Message msg = mHandler.obtainMessage(); 
    		        		msg.what = PAY_SERVER_RESULT;
    		        		msg.obj = req;
    		        		mHandler.sendMessageDelayed(msg, 1500);
    		        		mQueryCount --;
    					}
    				}
    			}
            }
    	});
    }
}
