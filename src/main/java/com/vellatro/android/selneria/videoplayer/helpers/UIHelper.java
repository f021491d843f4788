/*
 * Looks up the player screen's views from an Activity once, in the constructor, and keeps them so
 * other code can reach them through getters. The lookups must run after the activity's content
 * view is set, since findViewById returns null for views not in the current layout. The project
 * button is looked up and made visible only when the "android" shared preference holds "android";
 * otherwise its field stays null. Some setters are public and only swap the stored reference,
 * while the rest are private and called only during setup.
 */
package com.vellatro.android.selneria.videoplayer.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vellatro.android.selneria.videoplayer.activities.R;
import com.vellatro.android.selneria.videoplayer.views.MySeekBar;
import com.vellatro.android.selneria.videoplayer.views.VerticalSeekBar;

public class UIHelper {

	/**
	 * header, footer, middler and righter hold the containers found under the header, footer,
	 * loading view and video list container ids.
	 */
	private RelativeLayout header;

	private RelativeLayout footer;

	private RelativeLayout middler;

	private ImageButton backBtn;

	private ImageButton mBackward;

	private ImageButton mForward;

	private ImageButton playBtn;

	private ImageButton videoListBtn;

	private ImageButton projectBtn;

	private TextView curTime;

	private TextView totalTime;

	private TextView loadingSpeed;

	private TextView title;

	/**
	 * Custom seek bar for the playback position; the cast in setup requires the layout's view
	 * under video_progress to be a MySeekBar.
	 */
	private MySeekBar progressBar;

	private VerticalSeekBar volBar;

	private ImageView loadingCircle;

	private FrameLayout rootContainer;

	private SurfaceView surfaceView;

	private RelativeLayout righter;

	private ListView videoList;

	/**
	 * This field and the next several are assigned directly in setupUIComponents rather than
	 * through their setters.
	 */
	private LinearLayout progressContainer;

	private TextView qualityBtn;

	private TextView videoSpeedImage;

	private LinearLayout videoSeekBarView;

	private TextView progressTimeView;

	private TextView progressTimeChangedView;

	private ImageView mCenterPlayIcon;

	/**
	 * The activity must already have its content view set; every lookup happens here once, and
	 * nothing reads the layout again later.
	 */
	public UIHelper(Activity context) {
		setupUIComponents(context);
	}

	/**
	 * Each cast assumes the layout declares that view type; a mismatch throws ClassCastException
	 * during construction, and an id absent from the layout leaves its field null.
	 */
	private void setupUIComponents(Activity context) {
		setSurfaceView((SurfaceView) context.findViewById(R.id.video_surfaceview));
		setBackBtn((ImageButton) context.findViewById(R.id.go_back_btn));
		setTitle((TextView) context.findViewById(R.id.video_title));
		setmBackward((ImageButton) context.findViewById(R.id.play_prev_btn));
		setPlayBtn((ImageButton) context.findViewById(R.id.play_btn));
		setmForward((ImageButton) context.findViewById(R.id.play_next_btn));
		setVideoListBtn((ImageButton) context.findViewById(R.id.video_list_btn));

		// Reads the "android" key from the private preference file named "android"; a missing key
		// yields null, which skips the project button.
		SharedPreferences preferences = context.getSharedPreferences("android", Context.MODE_PRIVATE);
		String client = preferences.getString("android", null);

		// The project button is only shown for the "android" client
		if (client != null && client.equals("android")) {
			// Without this branch projectBtn stays null, and getProjectBtn then returns null to
			// its callers.
			setProjectBtn((ImageButton) context.findViewById(R.id.project_btn));
		}
		setCurTime((TextView) context.findViewById(R.id.video_cur_time));
		setTotalTime((TextView) context.findViewById(R.id.video_total_time));
		setVolBar((VerticalSeekBar) context.findViewById(R.id.vol_bar));
		setProgressBar((MySeekBar) context.findViewById(R.id.video_progress));
		setVideoList((ListView) context.findViewById(R.id.video_list_view));
		setFooter((RelativeLayout) context.findViewById(R.id.locoplayer_footer));
		setHeader((RelativeLayout) context.findViewById(R.id.locoplayer_header));
		setMiddler((RelativeLayout) context.findViewById(R.id.loading_view_container));
		setRighter((RelativeLayout) context.findViewById(R.id.video_list_container));
		setLoadingCircle((ImageView) context.findViewById(R.id.loading_circle));
		setRootContainer((FrameLayout) context.findViewById(R.id.root_container));
		setLoadingSpeed((TextView) context.findViewById(R.id.loading_speed));
		// These direct assignments run no setter logic; among all setters, only setProjectBtn has
		// a side effect.
		progressContainer = (LinearLayout) context.findViewById(R.id.progress_container);
		qualityBtn = (TextView) context.findViewById(R.id.quality_btn);
		videoSeekBarView=(LinearLayout)context.findViewById(R.id.video_seekbar_view);
		progressTimeView=(TextView)context.findViewById(R.id.video_seekbar_time_view);
		progressTimeChangedView=(TextView)context.findViewById(R.id.video_change_time_view);
		// The id is bound to a TextView field, so the view declared under it must be a TextView or
		// a subclass.
		videoSpeedImage=(TextView)context.findViewById(R.id.video_kuaijin_image);
		setmCenterPlayIcon((ImageView)context.findViewById(R.id.tv_play_icon));
	}

	public ImageButton getmBackward() {
		return mBackward;
	}

	public void setmBackward(ImageButton mBackward) {
		this.mBackward = mBackward;
	}

	public ImageButton getmForward() {
		return mForward;
	}

	public void setmForward(ImageButton mForward) {
		this.mForward = mForward;
	}

	public ImageButton getBackBtn() {
		return backBtn;
	}

	public ImageButton getPlayBtn() {
		return playBtn;
	}

	public ImageButton getVideoListBtn() {
		return videoListBtn;
	}

	/**
	 * Returns null unless the client preference equalled "android" when this helper was built, so
	 * callers must check before use.
	 */
	public ImageButton getProjectBtn() {
		return projectBtn;
	}

	public TextView getCurTime() {
		return curTime;
	}

	public TextView getTotalTime() {
		return totalTime;
	}

	public TextView getTitle() {
		return title;
	}

	public MySeekBar getProgressBar() {
		return progressBar;
	}

	public VerticalSeekBar getVolBar() {
		return volBar;
	}

	public RelativeLayout getHeader() {
		return header;
	}

	public RelativeLayout getFooter() {
		return footer;
	}

	public RelativeLayout getMiddler() {
		return middler;
	}

	public ImageView getLoadingCircle() {
		return loadingCircle;
	}

	public FrameLayout getRootContainer() {
		return rootContainer;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public TextView getLoadingSpeed() {
		return loadingSpeed;
	}

	public RelativeLayout getRighter() {
		return righter;
	}

	public ListView getVideoList() {
		return videoList;
	}

	/**
	 * The private setters are only called from setupUIComponents, so these views cannot be
	 * replaced after construction.
	 */
	private void setBackBtn(ImageButton backBtn) {
		this.backBtn = backBtn;
	}

	private void setPlayBtn(ImageButton playBtn) {
		this.playBtn = playBtn;
	}

	private void setVideoListBtn(ImageButton videoListBtn) {
		this.videoListBtn = videoListBtn;
	}

	/**
	 * Besides storing the button, this forces it visible; a null argument would throw before the
	 * field is set. It is only reached when the stored client is "android".
	 */
	private void setProjectBtn(ImageButton projectBtn) {
		projectBtn.setVisibility(View.VISIBLE);
		this.projectBtn = projectBtn;
	}

	private void setCurTime(TextView curTime) {
		this.curTime = curTime;
	}

	private void setTotalTime(TextView totalTime) {
		this.totalTime = totalTime;
	}

	private void setTitle(TextView title) {
		this.title = title;
	}

	private void setProgressBar(MySeekBar progressBar) {
		this.progressBar = progressBar;
	}

	private void setVolBar(VerticalSeekBar volBar) {
		this.volBar = volBar;
	}

	private void setHeader(RelativeLayout header) {
		this.header = header;
	}

	private void setFooter(RelativeLayout footer) {
		this.footer = footer;
	}

	private void setMiddler(RelativeLayout middler) {
		this.middler = middler;
	}

	private void setLoadingCircle(ImageView loadingCircle) {
		this.loadingCircle = loadingCircle;
	}

	private void setRootContainer(FrameLayout rootContainer) {
		this.rootContainer = rootContainer;
	}

	private void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	private void setLoadingSpeed(TextView loadingSpeed) {
		this.loadingSpeed = loadingSpeed;
	}

	private void setRighter(RelativeLayout righter) {
		this.righter = righter;
	}

	private void setVideoList(ListView videoList) {
		this.videoList = videoList;
	}

	public LinearLayout getProgressContainer() {
		return progressContainer;
	}

	/**
	 * The public setters only replace the held reference; they neither add the view to the layout
	 * nor look it up again.
	 */
	public void setProgressContainer(LinearLayout progressContainer) {
		this.progressContainer = progressContainer;
	}

	public TextView getQualityBtn() {
		return qualityBtn;
	}
	public void setQualityBtn(TextView qualityBtn) {
		this.qualityBtn = qualityBtn;
	}
	public LinearLayout getVideoSeekBarView() {
		return videoSeekBarView;
	}
	public void setVideoSeekBarView(LinearLayout videoSeekBarView) {
		this.videoSeekBarView = videoSeekBarView;
	}
	public TextView getProgressTimeView() {
		return progressTimeView;
	}
	public void setProgressTimeView(TextView progressTimeView) {
		this.progressTimeView = progressTimeView;
	}
	public TextView getProgressTimeChangedView() {
		return progressTimeChangedView;
	}
	public void setProgressTimeChangedView(TextView progressTimeChangedView) {
		this.progressTimeChangedView = progressTimeChangedView;
	}
	
	public TextView getVideoSpeedImage() {
		return videoSpeedImage;
	}

	public void setVideoSpeedImage(TextView videoSpeedImage) {
		this.videoSpeedImage = videoSpeedImage;
	}
	public ImageView getmCenterPlayIcon() {
		return mCenterPlayIcon;
	}
	
	/**
	 * Private, unlike the neighbouring setters, so the center play icon stays fixed once
	 * construction finishes.
	 */
	private void setmCenterPlayIcon(ImageView mCenterPlayIcon) {
		this.mCenterPlayIcon = mCenterPlayIcon;
	}

}
