/*
 * Full-screen dialog that lets the user spend points on either a full purchase or a trial of an
 * uploaded video's series. The four-argument constructor stores the listener, the user's point
 * balance and the video item. onCreate then fills in the labels and compares the balance with the
 * full price to decide whether the purchase buttons or the insufficient-points image is shown.
 * Button focus sets payFocus, which later picks the request type, the remaining-points figure and
 * the amount reported to the listener. A successful POST sets payStatus to 1 and swaps the
 * before-payment layout for the after-payment one; dismiss resets payStatus to 0.
 */
package com.selneria.android.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.selneria.android.app.entity.UgcPayRequest;
import com.selneria.android.app.entity.VideoAllCountResponse;
import com.selneria.android.app.entity.VideoUploadItem;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;
import com.vellatro.android.selneria.stb.R;

import java.net.URLDecoder;

/**
 * 积分消费弹窗
 *
 */
public class ConsumeScoreDialog extends Dialog {
	
	private static final String TAG = ConsumeScoreDialog.class.getSimpleName();
	
	private Context mContext;
	/**
	 * Never updated here, so the remaining points shown after payment are computed from this value
	 * rather than read back from the server.
	 */
	private int s_consume_score_sum;//当前积分
	
	private LinearLayout pay_before;//支付前布局
	private LinearLayout pay_after;//支付后布局
	private TextView tips_watch_validate;//消费有效期
	private TextView vip_author;//支付成功后，显示的系列名称
	private TextView vip_remain_score; //支付成功后，显示的剩余的积分
	private TextView consume_score_sum;//当前积分
	private TextView consume_video_name;//视频名称
	private TextView consume_user_name;//用户名称
	private ImageView consume_btn, consume_try_btn, no_score_btn;//立即订阅，试看，积分不足提示
	/**
	 * Read by onBackPressed to choose between cancel and consume; only a successful payment
	 * response sets it to 1.
	 */
	private int payStatus=0;//0：未支付，1：已支付
	/**
	 * Set only by the two focus listeners; it decides the request type, the price subtracted and
	 * the amount passed to consume.
	 */
	private int payFocus=0;//0:支付按钮焦点，1：试看支付按钮焦点
	
	/**
	 * consume receives the points spent, either the full or the trial price; cancel is called on
	 * back before any payment.
	 */
	public interface ConsumeScoreListener{
		public void consume(int score);
		public void cancel();
	}
	
    public ConsumeScoreListener mListener;
    private VideoUploadItem videoUploadItem;//视频上传信息
	private TextView consume_score_need;//立即包月需要积分

    /**
     * Only the four-argument constructor sets the listener, balance and video item that initView
     * reads.
     */
    public ConsumeScoreDialog(Context _context){
        super(_context, R.style.full_dialog);
        mContext = _context;
    }
    
    /**
     * 构造函数
     * @param _context
     * @param _listener 支付监听
     * @param _s_consume_score_sum 用户当前积分总和
     * @param _s_videoUploadItem 视频信息，包含观看需要消费的积分
     */
    public ConsumeScoreDialog(Context _context, ConsumeScoreListener _listener,
    		int _s_consume_score_sum, VideoUploadItem _s_videoUploadItem){
        super(_context, R.style.full_dialog);
        mContext = _context;
        mListener = _listener;
        s_consume_score_sum = _s_consume_score_sum;
        videoUploadItem = _s_videoUploadItem;
        payStatus=0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initView, since findViewById looks views up in this layout.
        setContentView(R.layout.consume_score_dialog);
        
       initView();

    }
    /**
     * 初始化组件，绑定将监听器
     */
    private void initView() {
    	pay_before = (LinearLayout)findViewById(R.id.pay_before);
    	pay_after = (LinearLayout)findViewById(R.id.pay_after);
    	tips_watch_validate = (TextView)findViewById(R.id.tips_watch_validate);
    	vip_author = (TextView)findViewById(R.id.vip_author);
    	vip_remain_score=(TextView)findViewById(R.id.vip_remain_score);
    	consume_score_sum = (TextView)findViewById(R.id.consume_score_sum);
        consume_score_need = (TextView)findViewById(R.id.consume_score_need);
        consume_video_name=(TextView)findViewById(R.id.consume_video_name);
        consume_user_name=(TextView)findViewById(R.id.consume_user_name);
        consume_btn = (ImageView)findViewById(R.id.consume_btn);
        consume_try_btn=(ImageView)findViewById(R.id.consume_try_btn);
        no_score_btn=(ImageView) findViewById(R.id.no_score_btn);
        consume_score_sum.setText(mContext.getResources().getString(R.string.current_score)+s_consume_score_sum);
        //显示立即包月需要的积分
        consume_score_need.setText(mContext.getResources().getString(R.string.need_score)+videoUploadItem.getNeedScore());
        // Starts with the full-purchase validity days; the trial button's focus listener swaps in
        // the trial days.
        tips_watch_validate.setText(mContext.getResources().getString(R.string.score_consume_validate_tips)+videoUploadItem.getPackageDays()+"天");
        
        try {
			//注意视频的名称需要转义
        	//电影/电视剧显示名前需要加《》
        	String videoName=StringUtils.filterEmoji(URLDecoder.decode(videoUploadItem.getVideoDescription(),"utf-8"),"");
			// A 12-character name keeps its first 10 characters plus "...", so "ABCDEFGHIJKL"
			// shows as 《ABCDEFGHIJ...》.
			if(videoName.length()>10){
				videoName = videoName.substring(0, 10)+"...";
			}
			consume_video_name.setText("《"+videoName+"》");
			
			String author=StringUtils.filterEmoji(URLDecoder.decode(videoUploadItem.getUserName(),"utf-8"),"");
			// Same truncation with a limit of 8, so a 9-character name becomes 8 characters plus
			// "...".
			if(author.length()>8){
				author = author.substring(0, 8)+"...";
			}
			consume_user_name.setText("由#"+author+"#上传");
			Log.i("devlog", "videoName="+videoName+", author="+author);
		} catch (Exception e) {
			e.printStackTrace();
		}
        //积分足够时"立即包月"按钮拿到焦点，否则显示积分不足提示
        if(s_consume_score_sum>=videoUploadItem.getNeedScore()){
	        consume_btn.requestFocus();
        }else{
        	consume_btn.setVisibility(View.GONE);
        	consume_try_btn.setVisibility(View.GONE);
        	no_score_btn.setVisibility(View.VISIBLE);
        }
        
        // Restores the full-purchase days and price each time focus comes back from the trial
        // button.
        consume_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					payFocus=0;
					tips_watch_validate.setText(mContext.getResources().getString(R.string.score_consume_validate_tips)+videoUploadItem.getPackageDays()+"天");
					consume_score_need.setText(mContext.getResources().getString(R.string.need_score)+videoUploadItem.getNeedScore());
				}
				
			}
		});
        
        
        
        // Switches the labels to the trial days and the trial price, using the try_score prefix.
        consume_try_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					payFocus=1;
					tips_watch_validate.setText(mContext.getResources().getString(R.string.score_consume_validate_tips)+videoUploadItem.getTrialDays()+"天");
					consume_score_need.setText(mContext.getResources().getString(R.string.try_score)+videoUploadItem.getTrialScore());
				}
				
			}
		});
        // Both buttons call the same method; payFocus, not the clicked view, tells a purchase from
        // a trial.
        consume_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ugcPayByScore();
				
			}
		});
        
        consume_try_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ugcPayByScore();				
			}
		});
    }
    
    /**
     * 用户积分支付
     */
    private void ugcPayByScore(){
    	// Returns without sending a request only when the full purchase is selected and the
    	// balance is below its price.
    	if(!(s_consume_score_sum >= videoUploadItem.getNeedScore()) && payFocus==0){
    		return ;
    	}
    	
		String url = "http://api.service.example/index/socres/tv/v2/consume.do";
    	UgcPayRequest request = new UgcPayRequest();
    	// The cast requires the application object to be a SelneRiaApplication.
    	String token = ((SelneRiaApplication)mContext.getApplicationContext()).getToken();
    	request.setToken(token);
    	request.setUserId(Integer.valueOf(videoUploadItem.getUserId()));
    	request.setVideoId(Integer.valueOf(videoUploadItem.getVideoId()));
    	request.setSerieId(videoUploadItem.getSerieId());
    	if(payFocus==0){
    		request.setType(null);//type为空表示购买，"trial"表示试看
    	}else{
    		request.setType("trial");
    	}
    	String json = request.toJsonString();
    	// On a null parse result or a failed isSucess, a timeout toast is shown and the
    	// before-payment layout stays, so the user can click again.
    	HttpConnector.httpPost(url, json, new IPostListener(){

			@Override
			public void httpReqResult(String response) {
				VideoAllCountResponse res = GsonUtil.parse(response, VideoAllCountResponse.class);
	    		if(res!=null&&res.isSucess()){
	    			// Set before anything else so a back press from now on reports the spent
	    			// points instead of cancelling.
	    			payStatus=1;
	    			pay_before.setVisibility(View.GONE);
	    			pay_after.setVisibility(View.VISIBLE);
	    			//系列名称过长时截取
	    			String serieName=videoUploadItem.getSerieName();
					if(serieName.length()>8){
						serieName = serieName.substring(0, 8)+"...";
					}
	    			vip_author.setText("#"+serieName+"#");
	    			// Example: with a balance of 100 and a price of 30, the label shows 70; the
	    			// trial branch subtracts the trial price instead.
	    			if(payFocus==0){
	    				vip_remain_score.setText(""+(s_consume_score_sum-videoUploadItem.getNeedScore()));
	    			}else{
	    				vip_remain_score.setText(""+(s_consume_score_sum-videoUploadItem.getTrialScore()));
	    			}
	    			// The confirm button lives in the after-payment layout and takes focus so the
	    			// remote can press it at once.
	    			Button btn_know = (Button)findViewById(R.id.consume_btn_know);
	    			btn_know.requestFocus();
	    			btn_know.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// dismiss sits inside this check, so with no listener the click leaves
							// the dialog open.
							if(mListener!=null){
								//试看和购买消费的积分不一样，所以回调要做不同的处理
								mListener.consume(payFocus==0 ?videoUploadItem.getNeedScore():videoUploadItem.getTrialScore());
								dismiss();
							}
							
						}
					} );
	    			
	    		}else{
	    			Toast.makeText(mContext, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
	    			   
	    		}
			}
    		
    	});
    }
    
    @Override
    public void onBackPressed() {
    	// Before payment this reports cancel; after payment it reports the same amount as the
    	// confirm button. super.onBackPressed still runs afterwards in both cases, and also when
    	// there is no listener.
    	if(mListener != null){
    		//對於购买和预览，要做不同的处理
    		if(this.payStatus ==0){
			mListener.cancel();
    		}else{
    			mListener.consume(payFocus==0 ?videoUploadItem.getNeedScore():videoUploadItem.getTrialScore());
    		}
            dismiss();
    	}
    	super.onBackPressed();
    }
    
	@Override
	public void show() {
		super.show();
		
	}
	@Override
	/**
	 * 关闭积分消费弹窗，状态还原成未支付
	 */
	public void dismiss() {
		super.dismiss();
		// Only payStatus is reset; payFocus and the swapped layouts keep their values.
		payStatus=0;
	}

	
}
