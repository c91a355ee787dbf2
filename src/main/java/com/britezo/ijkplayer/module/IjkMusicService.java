/*
 * Audio-only player service that wraps an IjkMediaPlayer behind the player-service interface.
 * playUrl or initVideoView picks an entry from the URL list by key, stores the controller, and
 * viewPublic builds a new native player, optionally routing it through the ijkio cache layer, then
 * prepares and starts it. The prepared, error, completion and info listeners forward events to the
 * controller with this service's index. The prepared listener then starts playback after 300 ms or
 * pauses it, depending on isAutoPlay. Settings stored through setters take effect only when the
 * next player is built. Most view, danmu and button members are empty or return fixed values.
 */
package com.britezo.ijkplayer.module;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.uzmap.pkg.uzkit.UZUtility;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * One instance drives at most one native player at a time, held in mMediaPlayer.
 */
public class IjkMusicService implements PlayerviceInterface {

    private PlayConfig mConfig;
    /**
     * Fixed at construction and passed back with every controller callback.
     */
    private int index = 0;

    private Context mContext;
    private JSONArray mUrlDatas;
    private AudioManager audioManager;
    private IControlPLayer mControl = null;
    private int mMaxVolume;
    /**
     * Position of the playing entry in mUrlDatas; set to 0 whenever the requested key is out of
     * range.
     */
    private Integer mKey = 0;
    private IjkMediaPlayer mMediaPlayer = null;

    // 多音轨格式
    private boolean isMultitrack = false;
    // 本地缓存
    private boolean isLocalCache = false;
    // 本次加载是否缓存，及其缓存文件前缀
    private boolean isCacheLoad = false;
    /**
     * Local cache path plus the hash of the plain source URL; createPlayer appends A.tmp and B.tmp
     * to it.
     */
    private String cacheFilePrefix;
    // 自动播放
    private boolean isAutoPlay = true;
    // 循环播放
    private boolean isLoop = true;

    // 进度
    private int mProcess = 0;

    // 声音流id
    private int AudioManagerType = AudioManager.STREAM_MUSIC;

    /**
     * Final URI given to the player, including the cache scheme when caching; createPlayer reads
     * it, so it must be set first.
     */
    private Uri mUri;
    /**
     * Kept even while no player exists, so the next createPlayer applies it.
     */
    private float playSpeed = 1.0f;

    /**
     * When non-null it replaces every built-in default in createPlayer; its Player, Format, Codec
     * and Sws objects map option names to numbers.
     */
    private JSONObject options;
    private JSONObject headers;
    private JSONObject defaultSpeed;
    private String localCachePath;

    /**
     * Only stores the arguments; no player exists until playUrl or initVideoView runs.
     */
    public IjkMusicService(int index_d, PlayConfig mConfig_d, Context mContext_d) {
        index = index_d;
        mConfig = mConfig_d;
        mContext = mContext_d;
    }

    @Override
    public PlayConfig getmConfig() {
        return mConfig;
    }

    @Override
    public JSONObject getDefaultSpeed() {
        return defaultSpeed;
    }

    @Override
    public void setDefaultSpeed(JSONObject defaultSpeed_d) {
        // Only stored and returned; nothing in this class reads it to change the speed.
        defaultSpeed = defaultSpeed_d;
    }

    @Override
    public boolean isLocalCache() {
        return isLocalCache;
    }

    @Override
    public void setLocalCache(boolean isLocalCache) {
        // Read by the next viewPublic, so a player that is already built keeps its current
        // caching.
        this.isLocalCache = isLocalCache;
    }

    @Override
    public String getLocalCachePath() {
        return localCachePath;
    }

    @Override
    public void setLocalCachePath(String localCachePath) {
        this.localCachePath = localCachePath;
    }

    @Override
    public boolean isAutoPlay() {
        return isAutoPlay;
    }

    @Override
    public void setAutoPlay(boolean isAutoPlay) {
        // Read when preparation finishes, so a change made before that still applies to the
        // current player.
        this.isAutoPlay = isAutoPlay;
    }

    @Override
    public boolean isLoop() {
        return isLoop;
    }

    @Override
    public void setLoop(boolean isLoop) {
        this.isLoop = isLoop;
    }

    @Override
    public JSONObject getHeaders() {
        return headers;
    }

    @Override
    public void setHeaders(JSONObject headers) {
        // Only stored; setDataSource below is given null headers.
        this.headers = headers;
    }

    @Override
    public JSONObject getOptions() {
        return options;
    }

    @Override
    public void setOptions(JSONObject options) {
        // Applied by the next createPlayer only.
        this.options = options;
    }

    @Override
    public int getProcess() {
        return mProcess;
    }

    @Override
    public void setProcess(int mProcess) {
        // Pending start position in milliseconds, consumed and cleared by the next start.
        this.mProcess = mProcess;
    }

    /**
     * The source comes from the url field of the chosen entry in urlDatas. Example: key 3 with a
     * two-entry array plays entry 0.
     */
    @Override
    public void playUrl(String urlStr, JSONArray urlDatas, int key,
                        IControlPLayer controlP) {
        Log.i("appdev", "appdev>> playUrl 音乐播放服务");
        if (key >= 0 && key < urlDatas.length()) {
            mKey = key;
        } else {
            mKey = 0;
        }
        mUrlDatas = urlDatas;
        mControl = controlP;
        // Stops and releases the current player first, so switching sources leaves no old native
        // player running.
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        viewPublic();
    }

    // 初始化播放，返回空的占位视图
    @Override
    public View initVideoView(String urlStr, JSONArray urlDatas, int key,
                              IControlPLayer controlP) {

        // Same key check as playUrl, but any existing player is not released here.
        if (key >= 0 && key < urlDatas.length()) {
            mKey = key;
        } else {
            mKey = 0;
        }
        mControl = controlP;
        mUrlDatas = urlDatas;
        viewPublic();
        return new View(mContext);
    }

    /**
     * Builds, prepares and starts a player for entry mKey; mUrlDatas, mKey and mContext must
     * already be set.
     */
    public void viewPublic() {
        audioManager = (AudioManager) mContext
                .getSystemService(Context.AUDIO_SERVICE);
        // 获取系统最大音量
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManagerType);

        // A missing url field gives an empty string, which matches no suffix or prefix below.
        String urlStr = mUrlDatas.optJSONObject(mKey).optString("url");
        // 多音轨格式
        isMultitrack = false;
        // Starts from the user setting; the branch below turns it off for live and m3u8 sources.
        isCacheLoad = isLocalCache;
        // Suffix checks are case-exact, so "Mkv" matches neither form; because of the else-if, a
        // multitrack file may still be cached.
        if (urlStr.endsWith("mkv")
                || urlStr.endsWith("MKV")
                || urlStr.endsWith("MPG")
                || urlStr.endsWith("mpg")
                || urlStr.endsWith("vob")
                || urlStr.endsWith("VOB")
                ) {
            isMultitrack = true;
        } else if (urlStr.startsWith("rtmp") || urlStr.startsWith("rtsp")
                || urlStr.endsWith("m3u8")) {
            // 直播流和m3u8不使用本地缓存
            isCacheLoad = false;
        }
        if (isCacheLoad) {
            // The stored prefix is kept, so each source caches at its own hash under it; a null
            // prefix yields the text "null" before the hash.
            cacheFilePrefix = localCachePath + UZUtility.toMd5(urlStr);
            // Added after hashing, so the hash and cache files depend on the plain URL only.
            urlStr = "ijkio:cache:ffio:" + urlStr;
        }
        // Live and m3u8 sources never get the cache scheme, so createPlayer can still test this
        // URI's prefix for them.
        mUri = Uri.parse(urlStr);

        // Listeners are attached before prepareAsync so the prepared event cannot be missed.
        mMediaPlayer = createPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);

        try {
            // Failures are only printed and not rethrown, so prepareAsync below still runs.
            mMediaPlayer.setDataSource(mContext, mUri, null);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // prepareAsync returns at once and start is issued before preparation ends; the prepared
        // listener then starts again or pauses according to isAutoPlay.
        mMediaPlayer.prepareAsync();
        mMediaPlayer.start();
    }

    // --------------------------------------------
    // ------------前进、后退、暂停、快进等方法--------
    // --------------------------------------------
    // 暂停
    @Override
    public void pause() {
        // Does nothing without a player; otherwise it also reports the pause to the controller.
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.pause();
        mControl.clickPauseBtn(index);
    }

    @Override
    public void start() {
        if (mMediaPlayer == null) {
            return;
        }
        // Any position stored through setProcess is applied once after starting and then cleared.
        // Example: setProcess(30000) then start seeks to 30 s and resets mProcess to 0.
        mMediaPlayer.start();
        mControl.clickPlayBtn(index);
        if (mProcess > 0) {
            seekTo(mProcess);
            mProcess = 0;
        }
    }

    // 跳转
    @Override
    public void seekTo(int process) {
        if (mMediaPlayer == null) {
            return;
        }
        // A target past the end wraps to 0 instead of clamping to the end. With a 60000 ms
        // duration, 70000 becomes 0 and -5 becomes 0; if getDuration returns 0, every positive
        // target becomes 0.
        if (process > mMediaPlayer.getDuration()) {
            process = 0;
        }
        if (process <= 0) {
            process = 0;
        }
        mMediaPlayer.seekTo(process);
    }

    // 设置倍速
    @Override
    public void setSpeed(float speed) {
        // Stored before the null check so a later createPlayer uses it.
        playSpeed = speed;
        if (mMediaPlayer == null) {
            return;
        }
        mMediaPlayer.setSpeed(playSpeed);
    }

    // 进度
    @Override
    public long getCurrentPosition() {
        // Returns 0 when there is no player, like getDuration below.
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (mMediaPlayer == null) {
            return 0;
        }
        return mMediaPlayer.getDuration();
    }

    // 设置音量
    @Override
    public void setStreamVolume(int volume) {
        // Maps a 0..100 percent to the stream's volume steps with integer division. Example: max
        // 15 and volume 50 give 750 / 100 = 7. It changes the system music stream, not only this
        // player, and needs viewPublic to have set audioManager and mMaxVolume.
        if (volume > 100) {
            volume = 100;
        }
        if (volume <= 0) {
            volume = 0;
        }
        int nVolume = volume * mMaxVolume / 100;
        if (nVolume > mMaxVolume) {
            nVolume = mMaxVolume;
        }
        if (nVolume < 0) {
            nVolume = 0;
        }
        // Flags 0 means no volume panel is shown.
        audioManager.setStreamVolume(AudioManagerType, nVolume, 0);
    }

    // --------------------------------------------
    // ------------生命周期函数-----------------------
    // --------------------------------------------
    @Override
    public void onDestroy() {
        // 释放MediaPlayer
        if (mMediaPlayer != null) {
            // Setting the field to null makes the null checks in other methods treat the service
            // as idle.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    // --------------------------------------------
    // ------------外部控制函数-----------------------
    // --------------------------------------------

    // 音轨切换
    @Override
    public int getAudioTrack() {
        // No null guard, so a player must have been created first.
        return mMediaPlayer.getAudioTrack();
    }

    @Override
    public boolean setAudioTrack(int trackIndex, int type) {
        // Treats the getAudioTrack value as a track count and accepts only 1 to that count, and
        // only when it is at least 2. Example: with 3, trackIndex 0 or 4 returns false and 2 is
        // applied.
        int trackNum = mMediaPlayer.getAudioTrack();
        if (trackNum <= 1) {
            return false;
        }
        if (trackIndex <= 0 || trackIndex > trackNum) {
            return false;
        }
        mMediaPlayer.setAudioTrack(trackIndex, type);
        return true;
    }

    // --------------------------------------------
    // ------------事件监听函数---------------------
    // --------------------------------------------

    // 加载完成事件

    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The new Handler binds to the looper of the thread that delivers this callback. When
            // autoplay is off, pause undoes the start already issued in viewPublic and reports
            // clickPauseBtn.
            mControl.onPrepared(index);
            if (isAutoPlay) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Goes through start() so any pending setProcess position is applied too.
                        start();
                    }
                }, 300);
            } else {
                pause();
            }
        }
    };

    // 音乐播放完毕事件
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Only reports; any looping comes from setLooping in createPlayer.
            mControl.playerCompletion(index);
        }
    };

    // 播放错误
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            // Returns true to mark the error handled; only what is forwarded and extra is dropped.
            mControl.playerErrorEnd(index, what);
            return true;
        }
    };

    // 缓冲监听
    private IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Only the buffering start and end info codes are reported; all others, including
            // rendering start, are ignored.
            if (what != IMediaPlayer.MEDIA_INFO_RENDERING_START) {

                if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    mControl.bufferingStart(index);
                } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    mControl.bufferingEnd(index);
                }
            }
            return true;
        }
    };

    // --------------------------------------------
    // ------------播放参数处理---------------------
    // --------------------------------------------
    public IjkMediaPlayer createPlayer() {
        // Configures a player but sets no data source. It reads mUri, options, isCacheLoad,
        // isMultitrack, isLoop and playSpeed, so viewPublic must set them before calling it.
        IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
        IjkMediaPlayer.native_setLogLevel(1);
        ijkPlayer.setLogEnabled(true);

        // 判断用户是否设置播放器配置
        if (options == null) {
            // 开启硬解码
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec", 1);
            // 关闭硬解码自动旋转
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "mediacodec-auto-rotate", 0);

            // The live branch below tests this URI's prefix and suffix; other sources get
            // file-style options.
            String playUrl = mUri.toString();
            // 关闭opensles音频输出
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                    "opensles", 0);
            // 直播流（rtmp、rtsp）和m3u8
            if (playUrl.startsWith("rtmp") || playUrl.startsWith("rtsp")
                    || playUrl.endsWith("m3u8")) {
                if (playUrl.startsWith("rtsp")) {
                    // Forces RTSP to use TCP transport.
                    ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                            "rtsp_transport", "tcp");
                }
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
                        "skip_loop_filter", 0);

                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
                        "skip_frame", 0);

                // Live sources get a 2000 cap here, where the else branch sets 0.
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "max_cached_duration", 2000);
                // 无限缓冲
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "infbuf", 1);
                // packet-buffering：1为播放前缓冲数据，0是不缓冲播放
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "packet-buffering", 0);

            } else {
                // 设置拉流超时时长
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "timeout", 10 * 1000 * 1000L);
                // 拉流失败重试次数
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "reconnect", 5);
                // 精确跳转
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "enable-accurate-seek", 1);

                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "max_cached_duration", 0);

                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "infbuf", 0);
                // packet-buffering：1为播放前缓冲数据，0是不缓冲播放
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                        "packet-buffering", 1);

                // 变速不变调
                ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                        "soundtouch", 1);
            }
        } else {
            // With options given, none of the built-in defaults apply, including mediacodec and
            // soundtouch; category objects missing from options are skipped.
            JSONObject playerMap = options.optJSONObject("Player");
            JSONObject formatMap = options.optJSONObject("Format");
            JSONObject codecMap = options.optJSONObject("Codec");
            JSONObject swsMap = options.optJSONObject("Sws");
            // 设置播放器的选项
            Iterator<String> iterator;
            if (playerMap != null) {
                iterator = playerMap.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        // getLong throws for a non-numeric value, so that key is printed and
                        // skipped while the other keys still apply; the Format, Codec and Sws
                        // loops below work the same way.
                        ijkPlayer.setOption(
                                IjkMediaPlayer.OPT_CATEGORY_PLAYER, key,
                                playerMap.getLong(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 设置格式的选项参数
            if (formatMap != null) {
                iterator = formatMap.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        ijkPlayer.setOption(
                                IjkMediaPlayer.OPT_CATEGORY_FORMAT, key,
                                formatMap.getLong(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 设置编码参数的选项
            if (codecMap != null) {
                iterator = codecMap.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC,
                                key, codecMap.getLong(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 设置软件缩放参数的选项
            if (swsMap != null) {
                iterator = swsMap.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    try {
                        ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_SWS,
                                key, swsMap.getLong(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // 边播边缓存
        if (isCacheLoad) {
            // Runs whether or not options were given; because the prefix holds the URL's hash,
            // each source reuses its own data and map file pair.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", cacheFilePrefix + "A.tmp");
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", cacheFilePrefix + "B.tmp");
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1);
        }

        // 多音轨格式
        if (isMultitrack) {
            // Only for mkv, mpg and vob sources as detected in viewPublic.
            ijkPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2);
        }

        // setLoop only updates the flag, so a new value reaches the next player built here, not
        // the current one.
        ijkPlayer.setLooping(isLoop);

        ijkPlayer.setSpeed(playSpeed);
        return ijkPlayer;
    }


    @Override
    public void setIsMuteOff(boolean isMute) {
        if (isMute) {
            // Changes only this player's volume, not the system stream set by setStreamVolume; no
            // mute flag is kept, so isMute still returns false.
            mMediaPlayer.setVolume(0f, 0f);
        } else {
            mMediaPlayer.setVolume(100f, 100f);
        }
    }

    /**
     * This and the view, danmu and button members below have no audio behaviour: setters ignore
     * their arguments and getters return false, 0 or null.
     */
    @Override
    public int getScalingMode() {
        return 0;
    }

    @Override
    public void setTopView(boolean isTop) {
    }


    @Override
    public boolean isTopView() {
        return false;
    }

    @Override
    public JSONArray getSpeedDatas() {
        return null;
    }

    @Override
    public void setSpeedDatas(JSONArray speeds) {

    }

    @Override
    public void setFullBtn(boolean isShow){}

    @Override
    public void setBackBtn(boolean isShow){}

    @Override
    public void setLongShowCtrol(boolean isShow){}

    @Override
    public void setLongShowBackBtn(boolean isShow){}

    @Override
    public void setNoDefaultBtnTouch(boolean setNo) {}

    @Override
    public void selectVrView(int index, IControlPLayer mControl) {}

    @Override
    public void selectVrView(IControlPLayer mControl) {}

    @Override
    public void sendDanmu(String danmuStr, String colorStr) {}

    @Override
    public void sendDanmu(boolean withBorder, boolean isAuto, List<HashMap<String, String>> danmu) {

    }

    @Override
    public void setShowNext(boolean isShow) {

    }

    @Override
    public void setShowPre(boolean isShow) {

    }

    @Override
    public void setShowMore(boolean isShow) {

    }

    @Override
    public void setShowXuanji(boolean isShow) {

    }

    @Override
    public void setShowProcessView(boolean isShow) {

    }

    @Override
    public void setDefaultBtn(boolean isShow) {

    }

    @Override
    public void setShowTimeLable(boolean isShow) {

    }

    @Override
    public void setShowDanmu(boolean isShow) {

    }

    @Override
    public void setShowFenxiang(boolean isShow) {

    }

    @Override
    public void setShowSpeed(boolean isShow){

    }

    @Override
    public void setShowTouping(boolean isShow) {

    }

    @Override
    public void setNetworkSpeed(boolean isShow) {

    }


    @Override
    public void setReplayView(boolean isShow) {

    }


    @Override
    public void setOpenDanmu(boolean isOpen) {

    }

    @Override
    public void setShowLockUI(boolean isShow) {

    }

    @Override
    public void setOpenGesture(boolean isOpen) {

    }

    @Override
    public boolean isSmallShowQxd() {
        return false;
    }

    @Override
    public boolean isSmallShowSpeed() {
        return false;
    }

    @Override
    public boolean isSmallOpenGesture() {
        return false;
    }

    @Override
    public void setSmallShowQxd(boolean isShow) {

    }

    @Override
    public void setSmallShowSpeed(boolean isShow) {

    }

    @Override
    public void setSmallOpenGesture(boolean isOpen) {

    }

    @Override
    public void setSmallShowMore(boolean isShow) {

    }

    @Override
    public void setSmallShowFenxiang(boolean isShow) {

    }

    @Override
    public void setSmallShowTouping(boolean isShow) {

    }

    /**
     * Empty, so playback does not pause or resume with the host's lifecycle; only onDestroy
     * releases the player.
     */
    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public FrameLayout getRootView() {
        // Returns a new empty layout on every call, so nothing added to it persists.
        return new FrameLayout(mContext);
    }


    @Override
    public void addRootViewByChildview(View view) {

    }


    @Override
    public long getCurrentTime() {
        // Always 0; the real position comes from getCurrentPosition.
        return 0;
    }

    @Override
    public boolean updateUrlDatas(JSONArray datas) {
        // Leaves mUrlDatas unchanged and reports false.
        return false;
    }

    @Override
    public void syncScreenFullState(boolean isFull) {

    }

    @Override
    public Bundle getMediaMetaInfo() {
        return null;
    }

    @Override
    public boolean isFullBtn() {
        return false;
    }

    @Override
    public boolean isBackBtn() {
        return false;
    }

    @Override
    public boolean isLongShowCtrol() {
        return false;
    }

    @Override
    public boolean isDefaultBtn() {
        return false;
    }

    @Override
    public boolean isShowTimeLable() {
        return false;
    }

    @Override
    public boolean isShowDanmu() {
        return false;
    }


    @Override
    public boolean isShowSpeed() {
        return false;
    }

    @Override
    public boolean isOpenGesture(){
        return false;
    }

    @Override
    public void setScalingMode(int mode) {

    }

    @Override
    public void setUiLive(boolean isLive) {

    }

    @Override
    public boolean isUiLive() {
        return false;
    }

    @Override
    public boolean isScreenFull() {
        return false;
    }


    @Override
    public boolean isReplayView() {
        return false;
    }


    @Override
    public boolean isShowProcessView() {
        return false;
    }

    @Override
    public boolean isMute() {
        return false;
    }

    @Override
    public boolean isNoDefaultBtnTouch() {
        return false;
    }

    /**
     * Does nothing; muting goes through setIsMuteOff.
     */
    @Override
    public void setMute(boolean isMute){

    }
}
