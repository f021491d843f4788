/*
 * A dialog that inflates its own layout and then lets callers set a title, a message with an
 * optional spinning icon, a progress bar and two buttons. The view fields are looked up only in
 * onCreate, which Dialog runs on the first show() or create(). Every setter dereferences those
 * fields, so it must be called after that point, or it throws NullPointerException.
 */
package com.vellatro.android.selneria.videoplayer.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.activities.R;

public class MyDialog extends Dialog {
	/**
	 * Kept so that setMessage can resolve a color resource.
	 */
	private Context context;

	private RelativeLayout mTitleLayout;
	private ImageView mTitlImage;
	private TextView mTitleText;
	private LinearLayout dialog_ll;
	private TextView mDialogText;
	private Button mBtnLeft;
	private Button mBtnRight;
	private LinearLayout mBtnLayout;
	private TextView mLine;
	
	private ImageView mTvIcon;
	private ProgressBar mUpdateProgress;
	/**
	 * Replaced with a fresh instance on each setMessage call that shows the icon.
	 */
	private RotateAnimation mRotateOTo180Animation;

	public MyDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	
	public MyDialog(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mydialog);
		
		mTitleLayout=(RelativeLayout) findViewById(R.id.title_layout);
		mTitlImage=(ImageView) findViewById(R.id.dialog_title_image);
		mTitleText=(TextView) findViewById(R.id.title_text);
		dialog_ll=(LinearLayout) findViewById(R.id.dialog_ll);
		mDialogText=(TextView) findViewById(R.id.dialog_text);
		mBtnLeft=(Button) findViewById(R.id.dialog_button_cancel);
		mBtnRight=(Button) findViewById(R.id.dialog_button_ok);
		mBtnLayout=(LinearLayout) findViewById(R.id.btn_layout);
		mLine=(TextView)findViewById(R.id.line);
		
		mTvIcon=(ImageView)findViewById(R.id.tv_icon);
		mUpdateProgress=(ProgressBar) findViewById(R.id.smit_z_update_progress);
	}
	
	/**
	 * Makes the bar visible and hands it to the caller, who drives its progress. Nothing in this
	 * class hides it again.
	 */
	public ProgressBar showUpdateProgress(){
		mUpdateProgress.setVisibility(View.VISIBLE);
		return mUpdateProgress;
	}
	
	/**
	 * Showing the title also shows the separator line, and no method here hides either one. Only
	 * the small title image follows the flag.
	 */
	public void setMyTitle(String mTitle,boolean isShowIcon) {
		mTitleLayout.setVisibility(View.VISIBLE);
		mLine.setVisibility(View.VISIBLE);
		mTitleText.setText(mTitle);
		if(isShowIcon)
			mTitlImage.setVisibility(View.VISIBLE);
		else
			mTitlImage.setVisibility(View.GONE);	
	}
	
	public TextView getMessageTv() {
		return mDialogText;
	}

	public void setBackground(){
		dialog_ll.setBackgroundResource(R.drawable.dialog_gift_bag_bg);		
	}
	
	/**
	 * Only type 2 changes the styling, to white 30sp text. Any other type leaves color and size as
	 * they were, including changes from an earlier type-2 call.
	 */
	public void setMessage(String message,boolean showIcon,int type) {
		mDialogText.setText(message);
		if(type ==2){
			mDialogText.setTextColor(context.getResources().getColor(R.color.font_white));
			mDialogText.setTextSize(TypedValue.COMPLEX_UNIT_SP,30);
		}
		
		if(showIcon){
			mTvIcon.setVisibility(View.VISIBLE);
			mRotateOTo180Animation =new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	        // endless linear spin around the icon's centre
	        mRotateOTo180Animation.setDuration(500);    
	        // With an infinite repeat, the spin continues until the animation is cleared or the
	        // view goes away.
	        mRotateOTo180Animation.setRepeatCount(Animation.INFINITE);
	        // A linear interpolator keeps the turn speed even, so each 0–360 loop joins the next
	        // with no easing at the seam.
	        mRotateOTo180Animation.setInterpolator(new LinearInterpolator());   
	        mTvIcon.startAnimation(mRotateOTo180Animation);
		}else{
			mTvIcon.setVisibility(View.GONE);
		}
	}

	
	/**
	 * With a null listener, a click only dismisses the dialog. A given listener replaces that
	 * default, so it must call dismiss itself if the dialog should close.
	 */
	public void setBtnLeft(String btnStr, View.OnClickListener listener) {
		mBtnLeft.setText(btnStr);
		mBtnLeft.setBackgroundResource(R.drawable.round_button_states);
		if (listener == null) {
			mBtnLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialog.this.dismiss();
				}
			});
		} else {
			mBtnLeft.setOnClickListener(listener);
		}
	}
	public void hindBtnRight(){
		mBtnRight.setVisibility(View.GONE);
	}
	public void hindBtnLeft(){
		mBtnLeft.setVisibility(View.GONE);
	}
     
	/**
	 * Mirrors setBtnLeft for the right button, with the same dismiss-on-null default.
	 */
	public void setBtnRight(String btnStr, View.OnClickListener listener) {
		mBtnRight.setText(btnStr);
		mBtnRight.setBackgroundResource(R.drawable.round_button_states);
		if (listener == null) {
			mBtnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyDialog.this.dismiss();
				}
			});
		} else {
			mBtnRight.setOnClickListener(listener);
		}

	}
	
	/**
	 * Toggles the whole button row. This works independently of the per-button hiding done by
	 * hindBtnLeft and hindBtnRight.
	 */
	public void ShowButton(boolean isShow) {
		if(isShow){
			mBtnLayout.setVisibility(View.VISIBLE);
		}else{
			mBtnLayout.setVisibility(View.GONE);
		}
	}
}
