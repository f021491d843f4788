/*
 * Shows the intent's "msg" text in a footer that slides up into view, then after five seconds
 * slides it back down and closes the activity. onCreate posts a delayed FINISH_SELF to mHanlder.
 * Handling it starts the slide-out, and the end of that slide hides the footer, clears pending
 * FINISH_SELF messages and calls finish. onDestroy also removes FINISH_SELF so a queued close does
 * not run after the activity is gone.
 */
package com.vellatro.android.selneria.stb.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.stb.R;

public class ShowPushMsgActivity extends Activity {

	private static final int FINISH_SELF = 11;

	private TranslateAnimation mSlideInBottomAnimation;
	private TranslateAnimation mSlideOutBottomAnimation;

	private RelativeLayout mFooter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Zero animations here and in onPause, so the footer slide is the only motion seen on open
		// and close.
		overridePendingTransition(0, 0);
		setContentView(R.layout.show_push_msg);
		// Y moves from 1 to 0 footer heights: the footer rises from just below its own spot into
		// place.
		mSlideInBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
		mSlideInBottomAnimation.setDuration(500);

		mSlideOutBottomAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
		mSlideOutBottomAnimation.setDuration(500);

		String msg = getIntent().getStringExtra("msg");
		TextView msg_tv = (TextView) findViewById(R.id.message);
		mFooter = (RelativeLayout) findViewById(R.id.footer);
		msg_tv.setText(msg);

		mFooter.startAnimation(mSlideInBottomAnimation);

		// 5秒后滑出并关闭
		mHanlder.sendEmptyMessageDelayed(FINISH_SELF, 5000);
	}
	private Handler mHanlder = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FINISH_SELF:
				mFooter.startAnimation(mSlideOutBottomAnimation);
				// getAnimation returns the slide-out just started, so onAnimationEnd fires once
				// the footer has moved fully down.
				mFooter.getAnimation().setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						mFooter.setVisibility(View.GONE);
						mHanlder.removeMessages(FINISH_SELF);
						finish();						
					}
				});
				break;
			default:
				break;
			}

			super.handleMessage(msg);
		}

	};
	@Override
	protected void onPause() {	
		overridePendingTransition(0, 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mHanlder.removeMessages(FINISH_SELF);
		super.onDestroy();
	}

}
