/*
 * Plays an HLS or HTTP-TS address through a local HlsProxy, with a CustomMediaPlayer doing the
 * decoding. setDataSource only stores the address. prepareAsync downloads the master playlist in
 * ParserM3U8Task, ranks its variants by bandwidth and picks one to start with. hlsProxyInitTask
 * then starts the proxy on that variant and hands the proxy's returned address to the internal
 * player. A quality change goes setVideoQuality, MPsetVideoQuality,
 * doChangeVideoQualityPreparePlay, hlsProxyInitTask_1, which restarts the proxy and seeks back to
 * the saved position. The mIsCancel and mIsSetVideoQuality flags are shared between these tasks
 * and the control methods, and the listener holder forwards the internal player's events to the
 * base class's notify methods.
 */
package middleware.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.SurfaceHolder;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import middleware.media.hlsproxy.HlsProxy;
import middleware.media.pragma.DebugLog;

/**
 * All control calls go to one internal player created in the constructor; only the address it
 * plays changes between streams.
 */
public class AndroidMediaPlayerHlsProxy extends SimpleYunPlayer {
    /**
     * The playlist parser assigns only MEDIUM, HIGH and SUPER, so AUTO and LOW appear only if set
     * from outside.
     */
    public static final int VIDEOQUALITY_AUTO = 0;
    public static final int VIDEOQUALITY_LOW = 1;
    public static final int VIDEOQUALITY_MEDIUM = 2;
    public static final int VIDEOQUALITY_HIGH = 3;
    public static final int VIDEOQUALITY_SUPER = 4;

    /**
     * The protocol picks the HlsProxy mode ("hls" or "ts") and, for HTTP-TS, makes getDuration ask
     * the proxy.
     */
    public static final int PLAYER_PROTOCOL_IS_HLS = 0, PLAYER_PROTOCOL_IS_HTTP_TS = 1;
    /**
     * This is static, so each constructor call overwrites it for every instance.
     */
    private static int mPlayerProtocolType = PLAYER_PROTOCOL_IS_HLS;
    
    private static final String TAG = AndroidMediaPlayerHlsProxy.class.getName();
    /**
     * The key proxy is static and shared by all instances; stopProxyForDRM stops whichever one was
     * created last.
     */
    private static HttpKeyProxy mKeyProxy;

    /**
     * This guards creation of the internal player in the constructor against setDisplay.
     */
    private Object mInitLock = new Object();
    private HlsProxy mHlsProxy;

    private CustomMediaPlayer mInternalMediaPlayer;
    private AndroidMediaPlayerListenerHolder mInternalListenerAdapter;

    private String mDataSource;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Once set, by release or by a destroyed surface, setDisplay is ignored.
     */
    private boolean mIsReleased;
    /**
     * This is true while a quality switch is in flight. It holds back completion notices and is
     * cleared when the new stream is prepared or the switch is abandoned.
     */
    private boolean mIsSetVideoQuality = false;
    /**
     * stop sets this so background tasks still running neither start a proxy nor hand an address
     * to the player; setDataSource and a quality switch clear it.
     */
    private boolean mIsCancel = false;
    /**
     * This is the variant address last chosen for play, not the local proxy address.
     */
    private String mPlaySource;

    /**
     * It stays null until a playlist parse yields at least one variant, and is sorted from highest
     * to lowest bandwidth.
     */
    private List<VideoQuality> mVideoQualityList;
    /**
     * The value -1 means no level has been chosen yet.
     */
    private int mCurVideoQuality = -1;
    /**
     * The value -1 means no preferred start level, so the device-group rule decides.
     */
    private int mInitVideoQuality = -1;
    /**
     * When true, a destroyed surface does not release the internal player, so audio can go on.
     */
    private boolean mKeepInBackground;

    /**
     * This callback is registered on each holder passed to setDisplay.
     */
    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the internal player is released here; the HLS proxy and key proxy keep running
            // until stop or release.
            if (mInternalMediaPlayer != null && !mKeepInBackground) {
                mIsReleased = true;
                mInternalMediaPlayer.release();
            }
        }

    };

    /**
     * The context and both DRM arguments are not used by the shown code.
     */
    public AndroidMediaPlayerHlsProxy(Context context, int drmType, String drmSer, int protocolType) {
        synchronized (mInitLock) {
            mInternalMediaPlayer = new CustomMediaPlayer();
            mPlayerProtocolType = protocolType;
            // This starts the static key proxy on local port 8088 before anything can be played.
            startProxyForDRM();
        }
        // Music stream is the default; setAudioStreamType can change it later.
        mInternalMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mInternalListenerAdapter = new AndroidMediaPlayerListenerHolder(this);
        attachInternalListeners();
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Callers must not set a display after release, because the internal player is already
        // gone.
        synchronized (mInitLock) {
            if (mIsReleased)
                return;

            mSurfaceHolder = sh;
            mInternalMediaPlayer.setDisplay(sh);
            if (sh != null)
                sh.addCallback(mSurfaceCallback);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Clearing both flags lets a new prepareAsync run fully after an earlier stop or quality
        // switch. No I/O happens until prepareAsync.
        mIsCancel = false;
        mIsSetVideoQuality = false;
        mDataSource = path;
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepare() throws IOException, IllegalStateException {
        mInternalMediaPlayer.prepare();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Preparation runs asynchronously through ParserM3U8Task; the prepared event arrives later
        // through the listener holder. A malformed address is only logged, so no prepared or error
        // callback follows.
        try {
            DebugLog.d(TAG, " play_url=" + mDataSource);
            new ParserM3U8Task().execute(new URL(mDataSource));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        mInternalMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        // Setting the cancel flag first makes any pending proxy task skip its work.
        mIsCancel = true;
        mInternalMediaPlayer.stop();

        // The proxy is dropped so getDuration falls back to the internal player.
        if (mHlsProxy != null) {
            mHlsProxy.stop();
            mHlsProxy = null;
        }
    }

    @Override
    public void pause() throws IllegalStateException {
        mInternalMediaPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mInternalMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mInternalMediaPlayer.getVideoHeight();
    }

    /**
     * Pixels are reported as square (1/1), matching the 1, 1 passed in onVideoSizeChanged.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        return mInternalMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int msec) throws IllegalStateException {
        mInternalMediaPlayer.seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        return mInternalMediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
    	// For HTTP-TS the proxy reports duration while it exists; otherwise, or once stopped, the
    	// internal player's value is used.
    	if (mHlsProxy != null && mPlayerProtocolType == PLAYER_PROTOCOL_IS_HTTP_TS) 
    		return mHlsProxy.getDuration();
    	else
    	{
    		return mInternalMediaPlayer.getDuration();
    	}
    }


    @Override
    public void release() {
        // The flag is set before the release so setDisplay won't touch the released player.
        mIsReleased = true;
        mInternalMediaPlayer.release();

        // The base class's listeners are reset, then the internal adapter is attached again to the
        // internal player.
        resetListeners();
        attachInternalListeners();

        // The proxy is stopped after the player so the player no longer reads from it.
        if (mHlsProxy != null) {
            mHlsProxy.stop();
            mHlsProxy = null;
        }
        // This also stops the static key proxy that every instance shares.
        stopProxyForDRM();

    }

    @Override
    public void reset() {
        mInternalMediaPlayer.reset();

        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public YunMediaInfo getMediaInfo() {
        // The info is cached in a static field: it is built once and shared by all instances, so
        // the levels read from Utils reflect only the first call.
        YunMediaInfo mediaInfo = sMediaInfo;
        if (mediaInfo == null) {
            mediaInfo = new YunMediaInfo();

            mediaInfo.mVideoDecoder = "android(hlsproxy)";
            mediaInfo.mVideoDecoderImpl = "HW";
            mediaInfo.mAudioDecoder = "android(hlsproxy)";
            mediaInfo.mAudioDecoderImpl = "HW";

            // These two levels come from Utils at build time and are not refreshed on later calls.
            mediaInfo.mPlayLver=Utils.getPlayerSelectLevel();
            mediaInfo.mPlayStreamingLevel=Utils.getServerStreamingSelectLevel();

            sMediaInfo = mediaInfo;
        }
        return sMediaInfo;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mInternalMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mInternalMediaPlayer.setAudioStreamType(streamtype);
    }

    private static YunMediaInfo sMediaInfo;

    /**
     * A single adapter takes every internal player event and forwards it to this player's notify
     * methods.
     */
    private class AndroidMediaPlayerListenerHolder implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
    		CustomMediaPlayer.OnDownLoadInfoListener {
        /**
         * It is held weakly so a late callback does not keep a discarded player alive; each
         * callback returns early, false where a result is needed, once it is cleared.
         */
        public WeakReference<AndroidMediaPlayerHlsProxy> mWeakMediaPlayer;

        public AndroidMediaPlayerListenerHolder(AndroidMediaPlayerHlsProxy mp) {
            mWeakMediaPlayer = new WeakReference<AndroidMediaPlayerHlsProxy>(mp);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return false;

            return notifyOnInfo(what, extra);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return false;

            return notifyOnError(what, extra);
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return;

            // SAR is always passed as 1:1, in line with getVideoSarNum and getVideoSarDen.
            notifyOnVideoSizeChanged(width, height, 1, 1);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return;

            notifyOnSeekComplete();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return;

            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return;
            
            // A quality switch stops the old stream; that is not a real completion
            if(!mIsSetVideoQuality)
            	notifyOnCompletion();
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
            if (self == null)
                return;

            notifyOnPrepared();
        }

		@Override
		public void OnDownLoadInfo(CustomMediaPlayer mp, int download_rate, int percentage) {
			AndroidMediaPlayerHlsProxy self = mWeakMediaPlayer.get();
			if (self == null)
				return;
			
			notifyDownLoadInfo(download_rate,percentage);
			
		}
    }

    /**
     * The same adapter is registered for all eight event kinds; hlsProxyInitTask_1 later replaces
     * only the prepared listener.
     */
    private final void attachInternalListeners() {
        mInternalMediaPlayer.setOnPreparedListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnBufferingUpdateListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnCompletionListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnSeekCompleteListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnVideoSizeChangedListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnErrorListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnInfoListener(mInternalListenerAdapter);
        mInternalMediaPlayer.setOnDownLoadInfoListener(mInternalListenerAdapter);
    }

    @Override
    public List<VideoQuality> getVideoQuality() {
        return mVideoQualityList;
    }

    @Override
    public int getCurVideoQualityLevel() {
        return mCurVideoQuality;
    }

    @Override
    public void setVideoQuality(int tempQuality)
            throws IllegalArgumentException, SecurityException,
            IllegalStateException, IOException {

        // Both must already be set, since the switch reuses the surface and reads the position
        // from the running player; otherwise the call does nothing.
        if (mDataSource == null || mSurfaceHolder == null)
            return;

        // The argument is a level value, such as VIDEOQUALITY_HIGH (3), not an index into the
        // list.
        MPsetVideoQuality(tempQuality);

    }

    @Override
    public void setInitResolution(int initVideoQuality) {
        // This is read only when ParserM3U8Task finishes, so it must be set before prepareAsync's
        // parse completes to affect the start.
        mInitVideoQuality = initVideoQuality;

    }

    private class hlsProxyInitTask_1 extends AsyncTask<String, Void, String> {
        /**
         * This is the position in milliseconds to resume at, parsed from the second task argument.
         */
        int seek_time = 0;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // The stream type chooses how HlsProxy handles the source: "ts" for HTTP-TS, "hls"
            // otherwise.
            String mPlayStreamType = "hls";
            String goalUrl;
            // urls[1] is the decimal position string built by doChangeVideoQualityPreparePlay, for
            // example "45000" for 45 seconds.
            seek_time = Integer.parseInt(urls[1]);
            if (mPlayerProtocolType == PLAYER_PROTOCOL_IS_HTTP_TS)
                mPlayStreamType = "ts";
            DebugLog.d(TAG, "onPostExecute setVideoPath sourceurl=" + urls[0] + ",seek_time:" + seek_time);
            // A stop during the switch abandons it: no proxy starts and the flag is cleared so
            // completions are reported again.
            if (mIsCancel) {
                goalUrl = null;
                mIsSetVideoQuality = false;
            } else {
                mHlsProxy = new HlsProxy(mPlayStreamType);
                goalUrl = mHlsProxy.start(urls[0]);
            }
            return goalUrl;
        }

        @Override
        protected void onPostExecute(String goalUrl) {
            DebugLog.d(TAG, "onPostExecute setVideoPath goalUrl=" + goalUrl);

            // The cancel flag is checked again because stop may have run while the proxy was
            // starting.
            if (!mIsCancel && goalUrl != null) {
                // The earlier stop left the player stopped, and a MediaPlayer must be reset to
                // idle before it takes a new data source.
                mInternalMediaPlayer.reset();
                mInternalMediaPlayer.setDisplay(mSurfaceHolder);
                mInternalMediaPlayer.setScreenOnWhilePlaying(true);

                try {
                    // The proxy's local address is played, not the variant address itself.
                    mInternalMediaPlayer.setDataSource(goalUrl);
                    mInternalMediaPlayer.prepareAsync();
                    // Resume at the previous position once the new stream is ready
                    mInternalMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            // This listener replaces the adapter's, so no prepared notice reaches
                            // the base class for a switched stream, and later prepares also go
                            // here until reset or release attaches the adapter again.
                            mInternalMediaPlayer.seekTo(seek_time);
                            mInternalMediaPlayer.start();

                            mIsSetVideoQuality = false;
                        }
                    });
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else {
                // A cancelled or failed proxy start ends the switch, so completions are reported
                // again.
                mIsSetVideoQuality = false;
            }
        }
    }

    @Override
    public PlayStatusInfo getPlayStatusInfo() {
        return null;
    }


    private void MPsetVideoQuality(int curVideoQuality) {
        // Any missing piece makes this a no-op, including before the first playlist parse.
        if (mInternalMediaPlayer == null || mSurfaceHolder == null || mVideoQualityList == null)
            return;

        int cur_time;
        // The position is saved before doChangeVideoQualityPreparePlay stops the player, so the
        // new stream can resume there.
        cur_time = mInternalMediaPlayer.getCurrentPosition();

        String video_url = null;
        int i;
        // The first entry with the wanted level wins. For example, level 3 picks the HIGH entry,
        // and level 1 finds nothing because the parser never assigns LOW.
        for (i = 0; i < mVideoQualityList.size(); ++i) {
            if (curVideoQuality == mVideoQualityList.get(i).getVideoQuality()) {
                video_url = mVideoQualityList.get(i).getVideoURL();
                Utils.setVideoPlayUrl(mVideoQualityList.get(i).getVideoURL());
                mCurVideoQuality = curVideoQuality;
                break;
            }
        }


        // An unknown level leaves playback and mCurVideoQuality unchanged.
        if (video_url == null)
            return;
        doChangeVideoQualityPreparePlay(video_url, cur_time);

    }

    private class hlsProxyInitTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... urls) {
            // This is the same start-up as hlsProxyInitTask_1, minus the seek, player reset and
            // flag handling.
            String mPlayStreamType = "hls";
            String goalUrl;
            if (mPlayerProtocolType == PLAYER_PROTOCOL_IS_HTTP_TS)
                mPlayStreamType = "ts";

            DebugLog.d(TAG, "onPostExecute setVideoPath sourceurl=" + urls[0]);
            // After stop, no proxy is created and onPostExecute does nothing.
            if (mIsCancel) {
                goalUrl = null;
            } else {
                mHlsProxy = new HlsProxy(mPlayStreamType);
                goalUrl = mHlsProxy.start(urls[0]);
            }
            return goalUrl;
        }

        @Override
        protected void onPostExecute(String goalUrl) {
            DebugLog.d(TAG, "onPostExecute setVideoPath goalUrl=" + goalUrl);

            // The prepared event from the internal player reaches the base class through the
            // adapter.
            if (!mIsCancel && goalUrl != null) {
                try {
                    mInternalMediaPlayer.setDataSource(goalUrl);
                    mInternalMediaPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (!mIsCancel) {
                // The playlist can't be had: the screen's codes for a server that can't be reached
                // (102), or a stream that isn't there before it is prepared (101/1012).
                if (mHlsProxy.isUnreachable())
                    notifyOnError(102, 0);
                else
                    notifyOnError(101, 1012);
            }
        }
    }

    /**
     * A null Uri gives null; otherwise the result is the decoded value of the first matching
     * parameter, or null if it is absent.
     */
    private String getQueryString(Uri url_string, String param) {
        if (url_string != null) {
            return url_string.getQueryParameter(param);
        }
        return null;
    }

    private void doPreparePlay(String play_url) {
        DebugLog.i(TAG, " doPreparePlay!!!!!!!,play_url=" + play_url);
        // This is recorded even if the task below is skipped because of a stop.
        mPlaySource = play_url;
        // The proxy start runs off the main thread, and hlsProxyInitTask's onPostExecute hands the
        // result to the player on the main thread.
        if (!mIsCancel)
            new hlsProxyInitTask().execute(play_url);
    }

	private class ParserM3U8Task extends AsyncTask<URL, Void, String> {
        /**
         * The connection is closed in the finally block whether or not parsing succeeds.
         */
        HttpURLConnection urlConnection = null;
        List<VideoQuality> video_qualityList = new ArrayList<>();
        /**
         * This is read once, when the task is built in prepareAsync, from the current data source.
         */
        String deviceGroup = getQueryString(Uri.parse(mDataSource), "deviceGroup");

        @SuppressLint("UseSparseArrays")
        @Override
        protected String doInBackground(URL... urls) {
            // The playlist's own address is the fallback result when no variant is found, so a
            // single-stream playlist is played as-is.
            String goalAddr = urls[0].toString();

            try {
                DataInputStream dis;
                DebugLog.i(TAG, "ready download m3u8 file url=" + urls[0]);
                urlConnection = (HttpURLConnection) urls[0].openConnection();
                // Connect and read each wait 20 seconds; a timeout is logged and the fallback
                // address is returned.
                urlConnection.setConnectTimeout(20000);
                urlConnection.setReadTimeout(20000);
                dis = new DataInputStream(urlConnection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(dis, "UTF-8"));

                String line;
                // loopTimes counts every line read, and every line stores an entry for its own
                // index in haveDateList, so the lookup of the previous index never finds null.
                int loopTimes = 0;
                int mBandwidth = 0;
                // Per line index: 1 if that stream-info line had the highest bandwidth so far, else -1
                Map<Integer, Integer> haveDateList = new HashMap<>();
                int temp_bandwidth = 0;

                // Each line is handled on its own: a stream-info line sets temp_bandwidth, and the
                // next line is taken as that variant's address.
                while ((line = br.readLine()) != null) {
                    if (line.startsWith("#EXT-X-STREAM-INF")) {
                        // Bandwidth ends at the end of the line if no comma follows BANDWIDTH,
                        // otherwise just before RESOLUTION.
                        int douPos = line.lastIndexOf(",");
                        // For "#EXT-X-STREAM-INF:PROGRAM-ID=1,BANDWIDTH=500000" the last comma
                        // comes before BANDWIDTH, giving "500000". A number that won't parse
                        // throws, and the generic catch below ends the parse with whatever was
                        // collected.
                        if (douPos < line.indexOf("BANDWIDTH")) {
                            // Nine characters of "BANDWIDTH" plus one for "=" skip to the digits.
                            temp_bandwidth = Integer.parseInt(line.substring(line.indexOf("BANDWIDTH") + String.format("BANDWIDTH").length() + 1, line.length()));
                        } else {
                            // For "BANDWIDTH=1200000,RESOLUTION=1280x720", the end index is one
                            // before RESOLUTION, which drops the comma and gives "1200000".
                            temp_bandwidth = Integer.parseInt(line.substring(line.indexOf("BANDWIDTH") + String.format("BANDWIDTH").length() + 1, line.indexOf("RESOLUTION") - 1));
                        }
                        // Only a strictly higher bandwidth marks the line, so with equal maxima
                        // the first variant keeps the goal address.
                        if (mBandwidth < temp_bandwidth) {
                            mBandwidth = temp_bandwidth;
                            haveDateList.put(loopTimes, 1);
                        } else {
                            haveDateList.put(loopTimes, -1);
                        }

                        loopTimes++;
                        continue;
                    } else {
                        // The first line, normally "#EXTM3U", is marked -1 and skipped.
                        if (loopTimes == 0) {
                            haveDateList.put(loopTimes, -1);
                            loopTimes++;
                            temp_bandwidth = 0;
                            continue;
                        }

                        // If the previous line set a new bandwidth maximum, this line becomes the
                        // goal address. The result is the highest-bandwidth variant's address,
                        // used when the list ends up empty or as a fallback.
                        if (haveDateList.get(loopTimes - 1) != -1) {
                            goalAddr = line.trim();
                            if (!(goalAddr.indexOf("http://") != -1 || goalAddr.indexOf("https://") != -1)) {
                                String beforeUrl = urls[0].toString().substring(0, urls[0].toString().lastIndexOf("/") + 1);
                                goalAddr = beforeUrl + goalAddr;
                            }
                        }
                        // Line right after a stream-info line: the variant's playlist address
                        if (temp_bandwidth != 0) {
                            String currentAddr = line.trim();
                            if (!(currentAddr.indexOf("http://") != -1 || currentAddr.indexOf("https://") != -1)) {
                                String beforeUrl = urls[0].toString().substring(0, urls[0].toString().lastIndexOf("/") + 1);
                                currentAddr = beforeUrl + currentAddr;
                            }
                            // Levels come from bandwidth: under 800000 is MEDIUM, under 1800000 is
                            // HIGH, and the rest are SUPER. For example, 500000 gives 2 and
                            // 2500000 gives 4.
                            int video_level = VIDEOQUALITY_SUPER;
                            if (temp_bandwidth < 800000) {
                                video_level = VIDEOQUALITY_MEDIUM;
                            } else if (temp_bandwidth < 1800000) {
                                video_level = VIDEOQUALITY_HIGH;
                            }

                            video_qualityList.add(new VideoQuality(temp_bandwidth, video_level, currentAddr));
                        }

                        temp_bandwidth = 0;
                        loopTimes++;
                        haveDateList.put(loopTimes - 1, -1);
                    }
                }

                // The sort puts the highest bandwidth first; onPostExecute relies on this to take
                // the first or last entry.
                Collections.sort(video_qualityList, new Comparator<VideoQuality>() {
                    @Override
                    public int compare(VideoQuality lhs, VideoQuality rhs) {
                        int score1 = lhs.getBandwidth();
                        int score2 = rhs.getBandwidth();
                        return score1 < score2 ? 1 : (score1 > score2 ? -1 : 0);

                    }
                });

                DebugLog.i(TAG, "get goalAddr is=" + goalAddr);


                // With three or more variants, the top three are relabelled by rank while any
                // others keep their bandwidth level; for example, 3000000, 1000000 and 500000
                // become SUPER, HIGH and MEDIUM.
                if (video_qualityList.size() >= 3) {
                    video_qualityList.get(0).setVideoQuality(VIDEOQUALITY_SUPER);
                    video_qualityList.get(1).setVideoQuality(VIDEOQUALITY_HIGH);
                    video_qualityList.get(2).setVideoQuality(VIDEOQUALITY_MEDIUM);
                } else if (video_qualityList.size() == 2) {
                    if (video_qualityList.get(0).getVideoQuality() == video_qualityList.get(1).getVideoQuality()) {
                        if (video_qualityList.get(0).getVideoQuality() == VIDEOQUALITY_SUPER) {
                            video_qualityList.get(1).setVideoQuality(VIDEOQUALITY_HIGH);

                        } else {
                            int level = video_qualityList.get(0).getVideoQuality();
                            video_qualityList.get(0).setVideoQuality(level + 1);

                        }
                    }
                }

                for(int i=0;i<video_qualityList.size();i++)
                {
                    DebugLog.i(TAG, "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!video_qualityList i=" +i+" ,videoUrl="+video_qualityList.get(i).getVideoURL()+" ,Bandwidth="
                            +video_qualityList.get(i).getBandwidth()+" ,VideoQuality="+video_qualityList.get(i).getVideoQuality());
                }
            } catch (UnknownHostException e) {
                DebugLog.i(TAG, "DNS is not set!");//解析网络地址失败
            } catch (SocketTimeoutException e) {
                DebugLog.i(TAG, "Time out!");//连接超时
            } catch (Exception e) {
                // Any other failure, a bad bandwidth number included, is logged here, and the
                // address and list stand as they were when it was thrown.
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            // The result is the goal address or, failing that, the playlist address itself;
            // onPostExecute uses it only when no variant was found.
            return goalAddr;
        }

        @Override
        protected void onPostExecute(String goalUrl) {
            DebugLog.i(TAG, "finish parser!!!!!!!,goal m3u8 file url=" + goalUrl +
                    ",number:" + video_qualityList.size());

            // With no variants, the playlist address returned by doInBackground is played
            // directly.
            String cur_playUrl = goalUrl;

            // An empty parse leaves mVideoQualityList and mCurVideoQuality as they were.
            if (video_qualityList.size() > 0) {
                mVideoQualityList = video_qualityList;
                DebugLog.i(TAG, "finish parser!!!!!!!,goal m3u8 file url=" + goalUrl +
                        ",number:" + mVideoQualityList.size());

                // Mobile devices start with the lowest bandwidth, others with the highest
                if (Utils.getDeviceGroupType() == 0) {
                    cur_playUrl = mVideoQualityList.get(video_qualityList.size() - 1).getVideoURL();
                    mCurVideoQuality = video_qualityList.get(video_qualityList.size() - 1).getVideoQuality();
                    DebugLog.i(TAG, " DEVICE_IS_MOBILE!!!!!!!,cur_playUrl=" + cur_playUrl);
                } else {
                    cur_playUrl = mVideoQualityList.get(0).getVideoURL();
                    mCurVideoQuality = video_qualityList.get(0).getVideoQuality();
                    DebugLog.i(TAG, " !!!!!!!,cur_playUrl=" + cur_playUrl);

                }
            }

            // A preferred start level overrides the device-group choice when some variant has that
            // level; otherwise the default stays.
            if (mInitVideoQuality != -1 && mVideoQualityList != null) {
                for (int i = 0; i < mVideoQualityList.size(); i++) {
                    if (mInitVideoQuality == mVideoQualityList.get(i).getVideoQuality()) {
                        cur_playUrl = mVideoQualityList.get(i).getVideoURL();
                        mCurVideoQuality = mInitVideoQuality;
                        DebugLog.i(TAG, " select!!!!!!!,cur_playUrl=" + cur_playUrl);
                        break;
                    }
                }
            }
            // The chosen address is reported to Utils before the proxy start begins.
            Utils.setVideoPlayUrl(cur_playUrl);
            doPreparePlay(cur_playUrl);
        }

    }

    private void startProxyForDRM() {
        // Port 8088 is fixed. A start failure is only logged, and the unstarted proxy stays in the
        // static field.
        mKeyProxy = new HttpKeyProxy(8088);
        try {
            mKeyProxy.startProxy();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopProxyForDRM() {
        // Calling this again is harmless, since the field is cleared after the first stop.
        if (mKeyProxy != null) {
            mKeyProxy.stopProxy();
            mKeyProxy = null;
        }
    }

    @Override
    public String getPlaySource() {
        return mPlaySource;
    }

    /**
     * The position is in milliseconds, from getCurrentPosition, and is passed on as a string.
     */
    private void doChangeVideoQualityPreparePlay(String play_url, int seek_time) {
        // The flag is set before stop so the completion that stopping may trigger is not reported.
        mIsSetVideoQuality = true;
        // stop ends the old proxy and sets mIsCancel, so any task still pending for the old stream
        // backs out.
        stop();
        mPlaySource = play_url;
        // mIsCancel is cleared only after stop, or the new task would see the cancel and do
        // nothing.
        mIsCancel = false;
        // The task takes the address and seek time as two string arguments, which doInBackground
        // reads as urls[0] and urls[1].
        new hlsProxyInitTask_1().execute(play_url, "" + seek_time);
    }
	@Override
	public void setKeepInBackground(boolean keepInBackground) {
		// This takes effect when the surface is next destroyed; the callback reads the flag at
		// that moment.
		mKeepInBackground = keepInBackground;
	}

}
