/*
 * Plays a user's own uploaded videos full screen on a remote-driven device, with a pageable side
 * list of those videos. onCreate restores the last watched video id and requests the first list
 * page. That response picks the entry to play and fetches its details, whose URL passes through
 * playVideo, an EVENT_PLAY message and callPlayVideo into the video view. Player callbacks and
 * PlayUIHandler share playIndex, videoId, mLastPos and mErrorRetried: prepare starts playback and
 * a 200 ms position loop, completion moves to the next entry, and errors restart once. Key presses
 * and a delayed 5000 ms message switch between the control bar, the list and the bare picture.
 */
package com.selneria.android.app.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.vellatro.android.selneria.stb.application.SelneRiaApplication;
import com.selneria.android.app.config.AppConfig;
import com.selneria.android.app.entity.UserFocusRequest;
import com.selneria.android.app.entity.UserInfoResponse;
import com.selneria.android.app.entity.VideoFocusItem;
import com.selneria.android.app.entity.VideoFocusResponse;
import com.selneria.android.app.entity.VideoRegisterRequest;
import com.selneria.android.app.entity.VideoUploadItem;
import com.selneria.android.app.entity.VideoUploadItemRequest;
import com.selneria.android.app.entity.VideoUploadItemResponse;
import com.selneria.android.app.service.MediaPlayerService;
import com.selneria.android.app.uitls.AppUtils;
import com.selneria.android.app.uitls.BaiduUtils;
import com.selneria.android.app.uitls.GlideRoundTransform;
import com.selneria.android.app.uitls.GsonUtil;
import com.selneria.android.app.uitls.HttpConnector;
import com.selneria.android.app.uitls.IPostListener;
import com.selneria.android.app.uitls.ListUtils;
import com.selneria.android.app.uitls.Log;
import com.selneria.android.app.uitls.StringUtils;
import com.selneria.android.app.views.VideoViewCustom;
import com.selneria.android.app.views.refresh.OnNextPageListener;
import com.selneria.android.app.views.refresh.RefreshRecyclerView;
import com.vellatro.android.selneria.stb.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人上传视频播放页面
 */
public class MinePlayingActivity extends Activity implements View.OnClickListener {
    public static final String TAG = MinePlayingActivity.class.getSimpleName();
    //更新播放进度的时间间隔
    private static final int UPDATE_CURRPOSITION_DELAY_TIME = 200;
    /**
     * Message codes handled by PlayUIHandler. hasMessages and removeMessages act per code, so
     * cancelling one kind of pending message leaves the others queued.
     */
    private final int EVENT_PLAY = 0;
    private final int UI_EVENT_UPDATE_CURRPOSITION = 1;
    private final int UI_EVENT_FULL_SCREEN = 2;
    private final int UI_EVENT_HALF_SCREEN = 3;
    private final int UI_EVENT_LOADING_PROGRESS = 4;
    private final int UI_EVENT_SHOW_ADV = 5;
    private final int UI_EVENT_SHOW_DOWNLOAD_SPEED = 11;
    private VideoViewCustom mVideoView = null;
    private ImageButton mPlaybtn = null;
    private LinearLayout mController = null;
    private SeekBar mProgress = null;
    private TextView mDuration = null;
    private TextView mCurrPostion = null;
    private RefreshRecyclerView mPullToRefreshView = null;
    private VideoRecordAdapter mVideoRecordAdapter;
    private List<VideoFocusItem> mVideoRecordList;
    /**
     * Index in mVideoRecordList of the playing entry. It stays -1 until a list response contains
     * videoId, and completion advances it modulo the list size, so -1 on a 5-entry list becomes 0.
     */
    private int playIndex = -1;
    /**
     * "0" means no video is chosen yet, and the list response then takes the first entry's id.
     * onCreate replaces it with the id that onPause saved under "PLAY_RECORD_UGC" plus the user
     * id.
     */
    private String videoId = "0";
    private String userId = "";
    private PlayUIHandler mUIHandler;
    /**
     * Playback position in milliseconds to resume from. Only the error handler sets it before a
     * restart, and the prepared callback consumes it and then zeroes it, so it is nonzero only
     * while a retry is pending.
     */
    private int mLastPos;
    private Context mContext;
    private ImageView imgLoadingPlay;
    private TextView tvEpisodeName;
    private VideoUploadItem videoUploadItem;
    /**
     * Last URL handed to playVideo; callPlayVideo and the error retry both read it back.
     */
    private String mVideoSource = null;
    private TextView mSpeed;
    private Timer mSpeedTimer;
    /**
     * Previous reading of AppUtils.getUidRxBytes. Each timer tick reports the difference from it
     * and then replaces it.
     */
    private long old_kb;
    /**
     * Limits error recovery to one restart per prepare. It is set when a restart begins and
     * cleared when the player prepares or a new video's details arrive.
     */
    private boolean mErrorRetried;
    /**
     * Paging state. sumPage is the page count derived from the server's total, onePage is the page
     * size, and currentPage is the number of pages already appended, which times onePage gives the
     * next start index.
     */
    private int sumPage = 0;
    private int onePage = 60;
    private int currentPage = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.found_playing_activity);
        mContext = this;
        // The handler is created before initView and initAndroidPlayer because the listeners they
        // register post to it.
        mUIHandler = new PlayUIHandler(this);
        //解析传递过来的参数信息
        userId = "" + getIntent().getIntExtra("userId", 0);
        // The int extra defaults to 0, giving the string "0", and for that value no saved video id
        // is looked up.
        if (!userId.equals("0")) {
            String record_videoId = AppUtils.getStringSharedPreferences(mContext, "PLAY_RECORD_UGC" + userId, "0");
            if (!record_videoId.equals("0")) {
                videoId = record_videoId;
            }
        }
        // initView must run first, because initAndroidPlayer attaches listeners to the video view
        // that initView looks up.
        initView();
        initAndroidPlayer();
        //启动MediaPlayerService
        Intent intent = new Intent(this, MediaPlayerService.class);
        intent.putExtra("media", 3);
        startService(intent);
        // Requests the first page (start index 0, 60 items). Playback begins only when that
        // response arrives.
        queryPersonalVideoRecord(0, onePage);
    }

    private void initView() {
        mVideoRecordList = new ArrayList<>();
        mPullToRefreshView = (RefreshRecyclerView) findViewById(R.id.listview);
        mPullToRefreshView.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mPullToRefreshView.setLayoutManager(layoutManager);
        // Pull-to-refresh stays off; the view is used only to load further pages when the end of
        // the list is reached.
        mPullToRefreshView.setRefreshEnable(false);
        mPullToRefreshView.setOnNextPageListener(new OnNextPageListener() {
            @Override
            public void onNextPage() {
                // 加载下一页
                if (currentPage < sumPage) {
                    // The start index is pages loaded times page size: after one page currentPage
                    // is 1, so the request asks for 60 items from index 60. The loading indicator
                    // is turned on 50 ms after the request is sent.
                    queryPersonalVideoRecord(currentPage * onePage, onePage);
                    mPullToRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRefreshing(true);
                        }
                    }, 50);

                } else {
                    // When no pages remain, load-more is disabled and, 200 ms later, focus is put
                    // on the last attached row.
                    mPullToRefreshView.setLoadMoreEnable(false);
                    mPullToRefreshView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPullToRefreshView.getRecyclerView().getChildAt(mPullToRefreshView.getRecyclerView().getChildCount() - 1).requestFocus();
                        }
                    }, 200);
                }

            }
        });

        mVideoView = (VideoViewCustom) this.findViewById(R.id.video_view);
        imgLoadingPlay = (ImageView) this.findViewById(R.id.img_loading);
        imgLoadingPlay.setVisibility(View.VISIBLE);
        // The loading image's background must be an AnimationDrawable. It runs until the prepared
        // callback hides the view.
        AnimationDrawable anim = (AnimationDrawable) imgLoadingPlay.getBackground();
        anim.start();
        mSpeed = (TextView) this.findViewById(R.id.speed);
        tvEpisodeName = (TextView) this.findViewById(R.id.tv_episode_name);
        mPlaybtn = (ImageButton) this.findViewById(R.id.btn_play);
        mPlaybtn.setOnClickListener(this);
        mController = (LinearLayout) this.findViewById(R.id.controlbar);
        mProgress = (SeekBar) this.findViewById(R.id.media_progress);
        // Puts initial focus on the seek bar 200 ms later, so remote left/right keys reach its key
        // listener.
        mProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress.requestFocus();
            }
        }, 200);
        mDuration = (TextView) this.findViewById(R.id.time_total);
        mCurrPostion = (TextView) this.findViewById(R.id.time_current);
        registerCallbackForControl();
        mVideoRecordAdapter = new VideoRecordAdapter(this);
        mPullToRefreshView.setAdapter(mVideoRecordAdapter);
        mPullToRefreshView.setVisibility(View.VISIBLE);
    }

    /**
     * Turns the loading spinner on or off and keeps the pull gesture disabled for as long as the
     * spinner shows.
     */
    private void setRefreshing(boolean b) {
        mPullToRefreshView.setRefreshEnable(!b);//刷新的时候关闭下啦动作
        mPullToRefreshView.setRefreshing(b);
    }

    /**
     * Fetches details for the current videoId with the application's token and, on success with
     * data, starts playback of the chosen URL. A failed response or missing data is dropped
     * without feedback, leaving the current playback untouched.
     */
    private void queryUploadVideoItem() {
        String url = "https://api.video-service.example/user/uploadOneVideo/info.do";
        VideoUploadItemRequest request = new VideoUploadItemRequest();
        String token = ((SelneRiaApplication) getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(videoId);
        String json = request.toJsonString();
        HttpConnector.httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                VideoUploadItemResponse res = GsonUtil.parse(response, VideoUploadItemResponse.class);
                if (res != null && res.isSucess()) {
                    videoUploadItem = res.getData();
                    if (videoUploadItem != null) {
                        String videoCDNUrL = "";
                        // Reviewed items play from getVideoCDNUrl, others from getVideoUrl.
                        if (videoUploadItem.isReview()) {
                            videoCDNUrL = videoUploadItem.getVideoCDNUrl();
                        } else {
                            videoCDNUrL = videoUploadItem.getVideoUrl();
                        }
                        // A new video gets a fresh error retry.
                        mErrorRetried = false;
                        playVideo(videoCDNUrL);
                    }
                }
            }

        });
    }

    /**
     * Requests one page of the user's videos of type "review" in ascending order, starting at
     * start and asking for offset items. On success it appends the page and locates videoId. The
     * first page also starts playback, while later pages only move focus. Each appended page
     * increments currentPage through showList.
     */
    private void queryPersonalVideoRecord(int start, int offset) {
        String url = "https://api.video-service.example/user/ownUnreviewedVideo/list.do";
        UserFocusRequest request = new UserFocusRequest();
        request.setUserId(userId);
        request.setType("review");
        request.setStartIndex(start);
        request.setOffset(offset);
        request.setOrder("asc");
        String json = request.toJsonString();
        HttpConnector.httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                final Context con = mContext;
                VideoFocusResponse res = GsonUtil.parse(response, VideoFocusResponse.class);
                if (res != null && res.isSucess()) {
                    int resultCount = res.getData().getCounts();
                    // Ceiling division: 125 results at 60 per page give 2 plus 1 for the
                    // remainder, so 3 pages; 120 results give exactly 2.
                    sumPage = (resultCount / onePage + ((resultCount % onePage) == 0 ? 0 : 1));
                    if (sumPage == 0 && resultCount > 0) {
                        sumPage = 1;//数量大于0时保证至少为1页
                    }
                    if (resultCount > 0) {
                        // Pages are appended, so list positions follow the order in which pages
                        // arrive, and an earlier playIndex stays valid.
                        mVideoRecordList.addAll(res.getData().getList());
                        int j = mVideoRecordList.size();
                        // When no id was saved or chosen, the first entry is played.
                        if (videoId.equals("0")) {
                            videoId = mVideoRecordList.get(0).getVideoId();//未指定视频时默认播放第一个
                        }
                        // Linear search by id. If the id is not among the loaded entries,
                        // playIndex keeps its previous value, which is -1 on the first page.
                        for (int i = 0; i < j; i++) {
                            if (videoId.equals(mVideoRecordList.get(i).getVideoId())) {
                                playIndex = i;
                                break;
                            }
                        }
                        // Only the first page starts playback. Pages fetched by scrolling leave
                        // the playing video alone and focus the last row.
                        if (currentPage == 0) {
                            //第一页时播放，查询播放数据
                            queryUploadVideoItem();
                            mVideoRecordAdapter.setSelectItem(playIndex);
                        } else {
                            //后续页加载完成后，焦点移动到列表尾部
                            mVideoRecordAdapter.setSelectItemLast(playIndex);
                        }
                        showList();
                    } else if (resultCount == 0) {
                        // An empty result hides the list entirely, and nothing is played.
                        mPullToRefreshView.setVisibility(View.GONE);
                        if (mVideoRecordAdapter != null) {
                            mVideoRecordAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A null or failed response shows a timeout toast. currentPage does not
                    // advance, so the next load-more requests the same page again.
                    Toast.makeText(con, R.string.visit_timeout, Toast.LENGTH_SHORT).show();
                    if (mVideoRecordAdapter != null) {
                        mVideoRecordAdapter.notifyDataSetChanged();
                    }
                }
            }

        });
    }

    /**
     * Counts one more loaded page, ends the loading indicator and re-enables load-more for the
     * next page.
     */
    private void showList() {
        currentPage++;
        Log.e("liqy", "currentPage=" + currentPage + ", sumPage=" + sumPage);
        mPullToRefreshView.refreshComplete();
        mPullToRefreshView.setLoadMoreEnable(true);
    }

    /**
     * Posts a play report for the current videoId with the token. Only a successful response is
     * logged, and failures are ignored.
     */
    private void videoRegister() {
        String url = AppConfig.VIDEO_UPLOAD_PLAY_REPORT;
        VideoRegisterRequest request = new VideoRegisterRequest();
        String token = ((SelneRiaApplication) getApplication()).getToken();
        request.setToken(token);
        request.setVideoId(videoId);
        String json = request.toJsonString();
        HttpConnector.httpPost(url, json, new IPostListener() {

            @Override
            public void httpReqResult(String response) {
                UserInfoResponse res = GsonUtil.parse(response, UserInfoResponse.class);
                if (res != null && res.success()) {
                    android.util.Log.e("koen", "汇报成功");
                }
            }

        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_play://播放 or 暂停视频播放
                // Playback toggles only when AppUtils.isRepeatClick returns false.
                if (!AppUtils.isRepeatClick())
                    playingStartOrPause();
                break;
            default:
                break;
        }
    }

    /**
     * 按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press cancels a pending auto-hide. While playing with a panel visible, the next
        // seek-bar update from the position loop queues it again, so panels hide about 5000 ms
        // after the last key.
        boolean result = true;
        if (mUIHandler.hasMessages(UI_EVENT_FULL_SCREEN)) {
            mUIHandler.removeMessages(UI_EVENT_FULL_SCREEN);// new message,remove old message;
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: { //返回键，有控制栏或列表时隐藏，否则退出
                // Back first closes any visible panel and finishes the activity, with a fade, only
                // when none is shown.
                if (mPullToRefreshView.getVisibility() == View.VISIBLE || mController.getVisibility() == View.VISIBLE) {
                    fullScreenPlaying();
                } else {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                }
                break;
            }
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER: { //确定键，play或pause
                playingStartOrPause();
                break;
            }
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_LEFT: {
                // Left/right first reveal the control bar and hide the list. Once the bar is
                // visible, they go to the default handling.
                if (mController.getVisibility() == View.GONE) {
                    showControlBar();
                    mPullToRefreshView.setVisibility(View.GONE);
                    break;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
            }
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN: {
                // Up, down and menu open the list only when no panel is showing. Otherwise they go
                // to the default handling.
                if (mController.getVisibility() == View.GONE && mPullToRefreshView.getVisibility() == View.GONE) {
                    showSerieList();
                    break;
                } else {
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
            }
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    /**
     * Shows the list with a 200 ms grow-and-fade-in and, 200 ms later, focuses its first attached
     * row. The title appears only when it has text.
     */
    private void showSerieList() {
        Animation mScaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mAlphaAnimation);
        mPullToRefreshView.setVisibility(View.VISIBLE);
        if (!tvEpisodeName.getText().toString().trim().equals("")) {
            tvEpisodeName.setVisibility(View.VISIBLE);
        }
        mAnimationSet.setDuration(200);
        mPullToRefreshView.startAnimation(mAnimationSet);
        mPullToRefreshView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View first = mPullToRefreshView.getRecyclerView().getChildAt(0);
                if (first != null) {
                    first.requestFocus();
                }
            }
        }, 200);
    }

    /**
     * 播放暂停呢
     */
    private void playingPause() {
        // Does nothing unless playing. It shows the bar, title and play button with the start icon
        // and focuses the button, then cancels both the auto-hide and the position loop, so the
        // paused frame keeps its controls.
        if (mVideoView.isPlaying()) {
            mController.setVisibility(View.VISIBLE);
            mPlaybtn.setVisibility(View.VISIBLE);
            tvEpisodeName.setVisibility(View.VISIBLE);
            mPlaybtn.requestFocus();
            mPlaybtn.setImageResource(R.drawable.btn_free_start);
            mVideoView.pause();
            if (mUIHandler.hasMessages(UI_EVENT_FULL_SCREEN)) {
                mUIHandler.removeMessages(UI_EVENT_FULL_SCREEN);// new message,remove old message;
            }
            mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        }
    }

    /**
     * 播放启动呢
     */
    private void playingStart() {
        // Does nothing while already playing. It hides the controls, shows the pause icon and
        // restarts the position loop unless one is already queued.
        if (!mVideoView.isPlaying()) {
            mController.setVisibility(View.GONE);
            mPlaybtn.setVisibility(View.GONE);
            tvEpisodeName.setVisibility(View.GONE);
            if (mController.getVisibility() == View.VISIBLE) {
                mProgress.requestFocus();
            }
            mPlaybtn.setImageResource(R.drawable.btn_free_pause);
            mVideoView.start();
            if (!mUIHandler.hasMessages(UI_EVENT_UPDATE_CURRPOSITION)) {
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        }
    }

    /**
     * 播放或者暂停播放
     */
    private void playingStartOrPause() {
        if (mVideoView.isPlaying()) {
            playingPause();
            BaiduUtils.onEvent(getApplicationContext(), "free_pause", getString(R.string.free_pause));
        } else {
            playingStart();
            BaiduUtils.onEvent(getApplicationContext(), "free_play", getString(R.string.free_play));
        }
    }

    /**
     * Stops any current playback first so that the same or a new path can be started again. The
     * speed timer runs until the prepared callback stops it, and playback is started there, not
     * here.
     */
    private void callPlayVideo() {
        //保证可再次重新起播
        mVideoView.stopPlayback();
        mVideoView.setVideoPath(mVideoSource);
        startSpeedTimer();
        mPlaybtn.setVisibility(View.GONE);
    }

    private int getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    private int getDuration() {
        return mVideoView.getDuration();
    }

    public boolean isPlaying() {
        boolean res = false;
        if ((mVideoView != null) && mVideoView.isPlaying())
            res = true;
        return res;
    }

    /**
     * 播放器已激活但未在播放
     */
    public boolean isPlayingPause() {
        boolean res = false;
        // Reads the view's activated state rather than the player's. The result is true only when
        // that state is set and nothing is playing.
        boolean playerInitStatus = mVideoView.isActivated();
        if (playerInitStatus) {
            if (!isPlaying())
                res = true;
        }
        return res;
    }

    private void seekPos(int pos) {
        mVideoView.seekTo(pos);
        BaiduUtils.onEvent(getApplicationContext(), "free_seek", getString(R.string.free_seek));
    }

    /**
     * Takes milliseconds despite the parameter name. For 3,725,000 ms, hh is 1, mm is 2 and ss is
     * 5, shown as "01:02:05". For 65,000 ms, hh is 0, so the hours field is dropped, giving
     * "01:05".
     */
    private void updateTextViewWithTimeFormat(final TextView view, int second) {
        int hh = second / 1000 / 3600;
        int mm = second / 1000 % 3600 / 60;
        int ss = second / 1000 % 60;
        String strTemp = null;
        if (0 != hh) {
            strTemp = String.format("%02d:%02d:%02d", hh, mm, ss);
        } else {
            strTemp = String.format("%02d:%02d", mm, ss);
        }
        view.setText(strTemp);
    }

    /**
     * Reveals the control bar with the same 200 ms animation as the list and moves focus to the
     * seek bar 200 ms later.
     */
    private void showControlBar() {
        Animation mScaleAnimation = new ScaleAnimation(0.1f, 1f, 0.1f, 1f);
        AlphaAnimation mAlphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        AnimationSet mAnimationSet = new AnimationSet(true);
        mAnimationSet.addAnimation(mScaleAnimation);
        mAnimationSet.addAnimation(mAlphaAnimation);
        mController.setVisibility(View.VISIBLE);
        if (!tvEpisodeName.getText().toString().trim().equals("")) {
            tvEpisodeName.setVisibility(View.VISIBLE);
        }
        mAnimationSet.setDuration(200);
        mController.startAnimation(mAnimationSet);
        mProgress.postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgress.requestFocus();
            }
        }, 200);
    }

    /**
     * Hides the bar, the list and the title, leaving only the picture.
     */
    private void fullScreenPlaying() {
        mController.setVisibility(View.GONE);
        mPullToRefreshView.setVisibility(View.GONE);
        tvEpisodeName.setVisibility(View.GONE);
    }

    /**
     * True while either the control bar or the list is shown; it gates auto-hide scheduling.
     */
    private boolean isBarShow() {
        boolean res = false;
        if (mController.getVisibility() == View.VISIBLE || mPullToRefreshView.getVisibility() == View.VISIBLE)
            res = true;
        return res;
    }

    /**
     * Expects videoUploadItem to be set, since its description becomes the title. An empty URL
     * only shows a toast. Otherwise a play report is sent and a single EVENT_PLAY is queued,
     * dropping any not yet handled.
     */
    private void playVideo(String source) {
        tvEpisodeName.setVisibility(View.VISIBLE);
        tvEpisodeName.setText(videoUploadItem.getVideoDescription());
        mVideoSource = source;
        if (StringUtils.isEmpty(source) || mUIHandler == null) {
            Toast.makeText(mContext, R.string.play_url_empty, Toast.LENGTH_SHORT).show();
        } else {
            videoRegister();
            if (mUIHandler.hasMessages(EVENT_PLAY)) {
                mUIHandler.removeMessages(EVENT_PLAY);
            }
            mUIHandler.sendEmptyMessage(EVENT_PLAY);
        }
    }

    private void registerCallbackForControl() {
        // For left/right on the seek bar, key-down stops the position loop and the auto-hide so
        // the loop does not overwrite the moving thumb. Key-up seeks to the thumb's value and
        // resumes the loop. Returning false lets the seek bar still move its own progress.
        mProgress.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                        if (mUIHandler.hasMessages(UI_EVENT_FULL_SCREEN))
                            mUIHandler.removeMessages(UI_EVENT_FULL_SCREEN);
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        int iseekPos = ((SeekBar) v).getProgress();
                        seekPos(iseekPos);
                        Log.v(TAG, "seek to " + iseekPos);
                        mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                    }
                }
                return false;
            }
        });

        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Updates set by the position loop queue the 5000 ms auto-hide while a panel
                // shows. User changes seek at once and update the current-time text.
                if (!fromUser) { //progress changed by controller flow not by user actively seek
                    if (isBarShow()) {
                        if (!mUIHandler.hasMessages(UI_EVENT_FULL_SCREEN)) {
                            mUIHandler.sendEmptyMessageDelayed(UI_EVENT_FULL_SCREEN, 5000);
                        }
                    }
                } else { //progress changed by actively seek
                    int iseekPos = seekBar.getProgress();
                    Log.v(TAG, "seek to " + iseekPos);
                    seekPos(iseekPos);
                    updateTextViewWithTimeFormat(mCurrPostion, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
            }
        });
    }

    /**
     * Starts a daemon timer only if none is running. Every second, after a one-second delay, it
     * posts the change in the received-byte counter since the previous tick. The speed label is
     * empty until the first tick.
     */
    private void startSpeedTimer() {
        if (mSpeedTimer == null) {
            mSpeed.setVisibility(View.VISIBLE);
            mSpeed.setText("");
            old_kb = AppUtils.getUidRxBytes(mContext);
            mSpeedTimer = new Timer(true);
            mSpeedTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    long new_kb = AppUtils.getUidRxBytes(mContext);
                    if (mUIHandler != null) {
                        Message msg = mUIHandler.obtainMessage();
                        msg.what = UI_EVENT_SHOW_DOWNLOAD_SPEED;
                        // Boxed as a Long, which the handler unboxes. old_kb is updated only when
                        // a message is posted, so a tick after onDestroy posts nothing.
                        msg.obj = (new_kb - old_kb);
                        mUIHandler.sendMessage(msg);

                        old_kb = new_kb;
                    }
                }
            },1000, 1000);
        }
    }

    /**
     * Cancels and clears the timer if one exists, and hides the label either way.
     */
    private void stopSpeedTimer() {
        if (mSpeedTimer != null) {
            mSpeedTimer.cancel();
            mSpeedTimer = null;
        }
        mSpeed.setVisibility(View.GONE);
    }

    /**
     * Wires the player callbacks. Prepare resumes from mLastPos if it is set, starts playback,
     * hides the loading image, starts the position loop and queues the auto-hide. Completion
     * advances through the list, or finishes when the list is empty. Info events show the speed
     * label during buffering.
     */
    private void initAndroidPlayer() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mErrorRetried = false;
                // A retry's saved position is applied once and then cleared, so later prepares
                // start from the beginning.
                if (mLastPos > 0) {
                    mVideoView.seekTo(mLastPos);
                    mLastPos = 0;
                }
                mVideoView.start();
                if (imgLoadingPlay.getVisibility() == View.VISIBLE) {
                    imgLoadingPlay.setVisibility(View.GONE);
                }
                if (!mUIHandler.hasMessages(UI_EVENT_UPDATE_CURRPOSITION)) {
                    mUIHandler.sendEmptyMessage(UI_EVENT_UPDATE_CURRPOSITION);
                }
                if (!mUIHandler.hasMessages(UI_EVENT_FULL_SCREEN)) {
                    mUIHandler.sendEmptyMessageDelayed(UI_EVENT_FULL_SCREEN, 5000);
                }
                // The speed label covers only the wait for prepare or buffering.
                stopSpeedTimer();
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
                if (ListUtils.isEmpty(mVideoRecordList)) {
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                } else {
                    // Wraps to the start: with 5 entries, index 4 goes to 0. The row is
                    // highlighted before the details request starts the next video.
                    playIndex = (playIndex + 1) % mVideoRecordList.size();
                    VideoFocusItem item = mVideoRecordList.get(playIndex);
                    videoId = item.getVideoId();
                    mVideoRecordAdapter.setSelectItem(playIndex);
                    queryUploadVideoItem();
                }
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // The listed codes restart the same source from the current position, once until
                // it prepares again. Anything else is only logged. Returning true marks the error
                // as handled, so VideoView does not go on to call the completion listener, which
                // would advance to the next item.
                if (!mErrorRetried && (what == -38 && extra == 0
                        || extra == -1004 || extra == -110 || extra == MediaPlayer.MEDIA_ERROR_UNKNOWN
                        || extra == MediaPlayer.MEDIA_ERROR_SERVER_DIED
                        || extra == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK
                        || extra == MediaPlayer.MEDIA_ERROR_IO
                        || extra == MediaPlayer.MEDIA_ERROR_MALFORMED
                        || extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED
                        || extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT)) { //回放
                    // The flag is set before restarting, so a second error from the same attempt
                    // is only logged. mLastPos keeps the position so the prepared callback can
                    // seek back to it.
                    mErrorRetried = true;
                    mLastPos = getCurrentPosition();
                    playVideo(mVideoSource);
                } else {
                    // 这里对错误不终止服务
                    Log.e(TAG, "MediaPlayer onError and what=" + what + "& extra=" + extra);
                }
                return true;
            }
        });

        // Buffering info is listened for only on API 17 and later. Below that, the speed label
        // shows only until prepare.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            mVideoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                            startSpeedTimer();
                            break;
                        case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                            stopSpeedTimer();
                            break;
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the position loop and the timer, then drops the handler, which playVideo and the
        // timer task check for null.
        mUIHandler.removeMessages(UI_EVENT_UPDATE_CURRPOSITION);
        stopSpeedTimer();
        mUIHandler = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        //recover seek position
        if (mLastPos != 0 && !StringUtils.isEmpty(mVideoSource)) {
            // A nonzero mLastPos together with a source means an error restart was pending.
            // Playback is started again with the bar shown but the play button hidden. Otherwise a
            // visible play button (the paused state) takes focus.
            playingStart();
            showControlBar();
            mPlaybtn.setVisibility(View.GONE);
        } else if (mPlaybtn.getVisibility() == View.VISIBLE) {
            mPlaybtn.requestFocus();
        }
        BaiduUtils.onResume(this);
    }

    @Override
    public void onPause() {
        // Leaving the screen pauses playback, stops the MediaPlayerService started in onCreate and
        // saves videoId under the key that onCreate reads next time.
        super.onPause();
        //停止视频播放
        playingPause();
        //关闭MediaPlayerService
        stopService(new Intent(this, MediaPlayerService.class));
        //保存记录
        AppUtils.setStringSharedPreferences(mContext, "PLAY_RECORD_UGC" + userId, videoId);
        BaiduUtils.onPause(this);
    }

    /**
     * Handles all UI messages on the looper of the thread that created it, which is the main
     * thread, since it is built in onCreate. It holds the activity weakly and ignores messages
     * once the activity is collected.
     */
    private class PlayUIHandler extends Handler {
        private final WeakReference<MinePlayingActivity> mTarget;

        PlayUIHandler(MinePlayingActivity target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mTarget.get() == null) {
                return;
            }
            switch (msg.what) {
                case UI_EVENT_UPDATE_CURRPOSITION:
                    int currPosition = mTarget.get().getCurrentPosition();
                    int duration = mTarget.get().getDuration();
                    mTarget.get().updateTextViewWithTimeFormat(mTarget.get().mCurrPostion, currPosition);
                    mTarget.get().updateTextViewWithTimeFormat(mTarget.get().mDuration, duration);
                    mTarget.get().mProgress.setMax(duration);
                    mTarget.get().mProgress.setProgress(currPosition);
                    int percent = mTarget.get().mVideoView.getBufferPercentage();
                    // Buffered part in milliseconds: a duration of 200,000 ms at 40 percent gives
                    // 80,000 for the secondary progress.
                    int second = duration * percent / 100;
                    mTarget.get().mProgress.setSecondaryProgress(second);
                    // Re-queues itself every 200 ms, and the guard keeps a single loop. Removing
                    // the message on pause or key-down ends the loop.
                    if (!mTarget.get().mUIHandler.hasMessages(UI_EVENT_UPDATE_CURRPOSITION)) {
                        mTarget.get().mUIHandler.sendEmptyMessageDelayed(UI_EVENT_UPDATE_CURRPOSITION, UPDATE_CURRPOSITION_DELAY_TIME);
                    }
                    break;
                case UI_EVENT_FULL_SCREEN:
                    // Auto-hide takes effect only while playing, so panels stay visible when
                    // paused.
                    if (mTarget.get().isPlaying()) {
                        mTarget.get().fullScreenPlaying();
                    }
                    break;
                case UI_EVENT_HALF_SCREEN:
                    mTarget.get().showControlBar();
                    break;
                case UI_EVENT_SHOW_DOWNLOAD_SPEED:
                    // Below 100 the label is red, below 200 yellow, otherwise green; for example,
                    // 150 is yellow. The value is shown between the loading text and the unit
                    // string.
                    long kb = (Long) msg.obj;
                    if (kb < 100) {
                        mTarget.get().mSpeed.setTextColor(mTarget.get().getResources().getColor(R.color.red));
                    } else if (kb < 200) {
                        mTarget.get().mSpeed.setTextColor(mTarget.get().getResources().getColor(R.color.yellow));
                    } else {
                        mTarget.get().mSpeed.setTextColor(mTarget.get().getResources().getColor(R.color.green));
                    }
                    String text = mTarget.get().getString(R.string.video_loading) + kb + mTarget.get().getString(R.string.unit);
                    mTarget.get().mSpeed.setText(text);
                    break;
                case EVENT_PLAY:
                    // Starting through a message lets repeated playVideo calls collapse into one
                    // start.
                    mTarget.get().callPlayVideo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the rows of mVideoRecordList and tracks one highlighted row. Both select methods
     * refresh all rows and, 200 ms later, move focus within the visible list.
     */
    class VideoRecordAdapter extends RecyclerView.Adapter<VideoRecordAdapter.ViewHolder> {
        private Context mContext;
        private int mSelectItem;

        public VideoRecordAdapter(Context context) {
            mContext = context;
        }

        public void setSelectItem(int selectItem) {
            Log.e("liqy", "FoundPlayingActivity setSelectItem selectItem=" + selectItem);
            mSelectItem = selectItem;
            notifyDataSetChanged();
            mPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshView.getVisibility() == View.VISIBLE) {
                        LinearLayoutManager layoutmanage = (LinearLayoutManager) mPullToRefreshView.getRecyclerView()
                                .getLayoutManager();
                        // Converts the adapter index to a child index. With the first visible row
                        // at 8 and the selection at 12, child 4 gets focus when more than 4
                        // children are attached; otherwise the first child does. A selection above
                        // the first visible row gives a null child and also falls back to the
                        // first.
                        int mFirstVisiblePosition = layoutmanage.findFirstVisibleItemPosition();
                        if (mSelectItem - mFirstVisiblePosition >= mPullToRefreshView.getRecyclerView()
                                .getChildCount()) {
                            mPullToRefreshView.getRecyclerView().getChildAt(0).requestFocus();
                        } else {
                            View selectItem = mPullToRefreshView.getRecyclerView().getChildAt(mSelectItem - mFirstVisiblePosition);
                            if (selectItem != null) {
                                selectItem.requestFocus();
                            } else {
                                mPullToRefreshView.getRecyclerView().getChildAt(0).requestFocus();
                            }
                        }
                    }
                }
            }, 200);
        }

        /**
         * Highlights the playing row after a later page loads and focuses the last attached row.
         */
        public void setSelectItemLast(int selectItem) {
            Log.e("liqy", "FoundPlayingActivity setSelectItemLast selectItem=" + selectItem);
            mSelectItem = selectItem;
            notifyDataSetChanged();
            mPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mPullToRefreshView.getVisibility() == View.VISIBLE) {
                        mPullToRefreshView.getRecyclerView().getChildAt(mPullToRefreshView.getRecyclerView()
                                .getChildCount() - 1).requestFocus();
                    }
                }
            }, 200);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.free_play_item, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Clicking a row makes it current: it sets videoId and playIndex, highlights the row
            // and fetches its details, which start playback.
            final VideoFocusItem item = mVideoRecordList.get(position);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoId = item.getVideoId();
                    playIndex = position;
                    setSelectItem(position);
                    queryUploadVideoItem();
                }
            });
            int roundPx = mContext.getResources().getDimensionPixelSize(R.dimen.image_round_size);
            Glide.with(mContext)
                    .load(item.getImgUrl())
                    .centerCrop()
                    .bitmapTransform(new GlideRoundTransform(mContext, roundPx))
                    .placeholder(R.drawable.img_h_default)
                    .error(R.drawable.img_h_default)
                    .into(holder.imgFrame);
            holder.tvSequence.setText("");
            holder.tvCollect.setText(item.getVideoDescription());
            holder.tvTag.setText("");
            holder.tvTag.setBackgroundColor(mContext.getResources().getColor(com.pridelix.wspay.R.color.transparent));
            // Only the row at mSelectItem is highlighted. Every other row is reset to transparent,
            // since views are recycled.
            if (position == mSelectItem) {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.skyblue));
            } else {
                holder.itemView.setBackgroundColor(mContext.getResources().getColor(com.pridelix.wspay.R.color.transparent));
            }

        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay with an item if the list changes.
            return position;
        }

        @Override
        public int getItemCount() {
            return mVideoRecordList.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            ImageView imgFrame;
            TextView tvCollect;
            TextView tvTag;
            TextView tvSequence;

            public ViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                imgFrame = (ImageView) itemView.findViewById(R.id.img_frame);
                tvCollect = (TextView) itemView.findViewById(R.id.tv_collect);
                tvTag = (TextView) itemView.findViewById(R.id.tv_tag);
                tvSequence = (TextView) itemView.findViewById(R.id.tv_sequence);
            }
        }
    }
}
