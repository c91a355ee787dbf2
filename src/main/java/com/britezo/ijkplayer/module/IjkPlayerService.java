/*
 * Builds and runs one embedded video player. It inflates a layout, binds the player view's
 * callbacks, and keeps the top bar, bottom bar, lock icon, quality and speed menus and danmu
 * widgets in step with fullscreen, lock, loading and live state. Callers set option flags through
 * the setters and then call initVideoView, playUrl or selectVrView. Each of these inflates a fresh
 * layout and runs viewPublic, which binds every widget and starts loading the URL that mKey
 * selects from mUrlDatas. User actions and player events go to the IControlPLayer callback, tagged
 * with this instance's index. A main-looper Handler carries the timed work: progress refresh,
 * speed polling, deferred gesture seeks, hiding gesture overlays and orientation messages.
 * AutoPlayRunnable hides the panel after an idle period, and isStoping blocks re-entry while a
 * layout is being rebuilt.
 */
package com.britezo.ijkplayer.module;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.UZCoreUtil;
import com.uzmap.pkg.uzcore.UZResourcesIDFinder;
import com.uzmap.pkg.uzkit.UZUtility;
import com.britezo.ijkplayer.widget.BDCloudVideoView;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 控制器（初始化UI、调用播放）
 */
public class IjkPlayerService implements IMediaPlayer.OnPreparedListener, PlayerviceInterface {

    /**
     * Created black in the constructor, so black shows behind the video before the first frame.
     * addRootViewByChildview keeps it to a single child.
     */
    private FrameLayout rootView; // 全局视图
    /**
     * The layout currently inflated. Every findViewById lookup in this class goes through it, and
     * each rebuild replaces it, so widget fields from an earlier layout are rebound in viewPublic.
     */
    private View videoView;       // 子视图

    private AudioManager audioManager;         //音频管理
    /**
     * Set in viewPublic and used to convert between the 0-100 percentage in currentVolume and the
     * stream's own step scale.
     */
    private int mMaxVolume;                    //获取系统最大音量
    /**
     * Recreated in viewPublic with mHandler as its target, so its landscape messages arrive in the
     * handler's switch below.
     */
    protected OrientationSensorUtils mOrientationSensorUtils;
    private String mTitle;
    private JSONArray mUrlDatas;
    /**
     * Index into mUrlDatas of the entry now playing. Its "name" labels the quality button and its
     * "url" is passed to the player.
     */
    private Integer mKey = 0;//当前清晰度下标
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. While it is set, syncProgress
     * returns 0 without touching the bars, so the periodic refresh does not fight the user's
     * thumb.
     */
    private boolean isDragging = false;        //记录是否人为拖动进度条
    private boolean isScreenFull = false;      //是否全屏
    /**
     * Re-entry guard. selectVrView and playUrl set it and leave it set until viewPublic finishes,
     * so a second request during a rebuild is ignored.
     */
    private boolean isStoping = false; //是否正在初始化中，true为正在初始化中

    private IControlPLayer mControl;

    /**
     * Latest buffering percentage from the player. syncProgress turns it into the seek bars'
     * secondary progress.
     */
    private int mCurrentBufferPercentage = 0;
    /**
     * When true, onPrepared starts playback at once and ignores isAutoPlay. selectVrView sets it;
     * initVideoView and playUrl clear it.
     */
    private boolean isSelectQingxidu = false;

    private int scalingMode = 1; // 缩放模式 1-6，依次对应播放器宽高比设置 0-5

    /** 通知 */
    private static final int MESSAGE_SHOW_PROGRESS = 1001;
    /**
     * Speed-polling message. Each time it runs it reposts itself after 500 ms, so it keeps going
     * until a removeMessages call or a null downSpeed stops it.
     */
    private static final int MESSAGE_START_DOWNLOAD_SPEED = 9999;
    private static final int MESSAGE_SEEK_NEW_POSITION = 1003;
    private static final int MESSAGE_HIDE_CENTER_BOX = 1004;
    private ImageView backBtn, moreBtn,videoPlay, videoLock, fengxiangBtn, toupingBtn;// 返回、更多、暂停/播放、锁、分享、投屏
    private TextView qingxiduBtn, xuanjiBtn,speedBtn;// 清晰度 选集 倍速
    private SeekBar seekBar1, seekBar2;
    private TextView currentTime1,currentTime2,endTime1,endTime2;
    private RelativeLayout topLine;
    private RelativeLayout topView;
    private RelativeLayout topBar;
    private RelativeLayout processPanBar2;
    private RelativeLayout edittextButtom1;
    private LinearLayout processPanBar1;
    private LinearLayout loading;
    private LinearLayout qingxudBox;
    private LinearLayout bottomBar;
    private ImageView videoPre, videoNext, danmuBtn;// 上一个、下一个、弹幕
    private ImageView fullBtn;
    private BDCloudVideoView ijkPlayer;
    private LinearLayout llbg;
    private TextView downSpeed;//网速
    private TextView menuItem0,menuItem1,menuItem2,menuItem3;
    private View menuLine1,menuLine2,menuLine3;
    private EditText danmuTexteareUnfull, danmuTextearefull;
    private TextView speedItem0,speedItem1,speedItem2,speedItem3,speedItem4;
    private boolean defaultBtn = true,isTopView = true,isFullBtn = true,isBackBtn = false, isShowSpeed = false;//全屏按钮显隐、返回按钮显隐、倍速显隐
    /** 决策解读
     *  defaultBtn = true 显示默认控制UI，false 使用noui布局、默认: true
     *  isTopView = true topView是否显示、默认: true
     *  isFullBtn = true 非全屏时全屏按钮是否显示、默认: true
     *  isBackBtn = true 非全屏时是否显示返回按钮、默认: false
     *  scalingMode = SCALE_MODE; 可以缩放的模式、默认: 1
     *  isShowSpeed = true 全屏时是否显示倍速、默认: false
     *  defaultSpeed = {"name":"X1.5","speed":1.5} 默认播放速度、无默认为1
     *  isShowFenxiang =  true 全屏时是否显示分享、默认: false
     *  isShowXuanji = true 全屏时是否显示选集、默认: false
     *  isShowNext = true 全屏时是否显示下一个视频、默认: false
     *  isShowPre = true 全屏时是否显示上一个视频、默认: false
     *  isDanmuLayout = true 是否显示弹幕布局、默认: false
     *  isLongShowCtrol  是否长显示控制条 默认：false
     *  isLongShowBackBtn  是否长显示非全屏返回按钮 默认：false
     *  isSmallShowSpeed = true 非全屏时是否显示倍速、默认: false
     *  isSmallShowFenxiang = true 非全屏时是否显示分享、默认: false
     *  isSmallShowMore = true 非全屏时是否显示更多、默认: false
     *  isSmallShowTouping= true 非全屏时是否显示投屏、默认: false
     *  isShowMore  全屏时是否显示更多 默认：false
     *  isShowTouping  全屏时是否显示投屏 默认：false
     *  isOpenDanmu  是否默认开启弹幕 默认：true
     *  isShowLockUI  全屏时是否显示锁屏UI 默认：true
     *  isSmallOpenGesture  是否默认开启非全屏时手势操作 默认：false
     *  isOpenGesture  全屏时是否开启手势操作 默认：true
     */
    private int index = 0; // 当前第几个
    private boolean isShowFenxiang = false,isShowMore = false,isShowTouping = false;
    private boolean isShowXuanji = false,isShowNext = false,isShowPre = false;
    private boolean isLongShowCtrol = false,isLongShowBackBtn = false;//长显示（控制条、返回按钮)
    private boolean isSmallShowQxd;//非全屏时是否显示清晰度
    private boolean isSmallShowSpeed;//非全屏时是否显示倍速
    public boolean isSmallShowFenxiang = false,isSmallShowMore = false,isSmallShowTouping = false;
    private JSONObject defaultSpeed;
    private JSONArray speedDatas;
    private boolean isLock = false;
    private boolean isShowControlPanl = false;// 是否显示面板视图
    private boolean isShowDanmu = false,isDanmuLayout = false;
    private boolean isOpenDanmu = true,isShowLockUI = true;// 默认
    private boolean isNetworkSpeed = true;// 默认显示网速
    private boolean isLocalCache = false;//是否本地缓存，默认关闭
    private String localCachePath;//本地缓存路径
    private boolean isMute = false;// 是否默认静音
    private boolean isNoDefaultBtnTouch = false;// noDefault时是否使用可触屏布局及手势（默认关闭）
    private boolean isReplayView = false;// 是否显示播放完成视图（默认不显示）
    private boolean isShowProcessView = true,isShowTimeLable = true,isUiLive=false;
    private boolean isAutoPlay = true,isLoop = true;
    private boolean isSmallOpenGesture = false,isOpenGesture = true;
    private JSONObject headers;//请求header，如果视频地址需要特殊的请求header才能正常访问，请加上这个参数
    private JSONObject options;//请求options，如果视频地址需要特殊的请求options才能正常访问，请加上这个参数
    private int mProcess = 0;//记录需要seek的位置。由于BDCloudVideoView获取时长需要准备完成后才有值、因此需要记录值，准备完成后再seek
    /**
     * Stored as a percentage of the stream maximum, not as the stream's raw level. It is seeded
     * from the AudioManager in viewPublic and changed by vertical swipes on the right half.
     */
    private int currentVolume = 100;//当前音量
    /**
     * Filled by setCurrentTimeCache or getCurrentTime. selectVrView copies it into mProcess so a
     * quality switch resumes at the same time, which means it must be captured before the switch.
     */
    private long currentPosition;//选中清晰度时根据此值记录视频时间
    /**
     * A value of -1 means no pending seek. onProgressSlide sets it, and the seek message consumes
     * it and resets it to -1.
     */
    private long newPosition = -1;//手势操作后所指向的新位置
    /**
     * Every volume read and write in this class uses this one stream type.
     */
    private int AudioManagerType = AudioManager.STREAM_MUSIC;// STREAM_SYSTEM STREAM_MUSIC STREAM_VOICE_CALL STREAM_ALARM
    private TCDanmuView mDanmuView;
    /**
     * Bound to the main looper, so all message handling and every postDelayed runnable run on the
     * UI thread. Orientation codes from OrientationSensorUtils share this switch, so new message
     * codes must stay distinct from those constants.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Once the player has been cleared by a rebuild or by onDestroy, any queued message is
            // dropped. This is also how polling loops stop after teardown.
            if (ijkPlayer == null) {
                return;
            }else{
                switch (msg.what) {
                    // Orientation changes reach the controller only in fullscreen with the default
                    // UI and while unlocked.
                    case OrientationSensorUtils.LANDSCAPE_RIGHT://右横屏
                        if (isScreenFull && defaultBtn && !isLock) {
                            mControl.landscapeRight();
                        }
                        break;
                    case OrientationSensorUtils.LANDSCAPE_LEFT://左横屏
                        if (isScreenFull && defaultBtn && !isLock) {
                            mControl.landscapeLeft();
                        }
                        break;
                    case MESSAGE_SHOW_PROGRESS:
                        // Reschedules so the next tick lands on the next whole second of playback.
                        // At position 12340 ms the delay is 1000 - 340 = 660 ms. When syncProgress
                        // returns 0 (dragging or no seek bars) the delay is a full 1000 ms, and
                        // the loop ends once the panel is hidden or a drag begins.
                        long pos = syncProgress();
                        if (!isDragging && isShowControlPanl) {
                            msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                            sendMessageDelayed(msg, 1000 - (pos % 1000));
                            updatePausePlay();
                        }
                        break;
                    case MESSAGE_START_DOWNLOAD_SPEED:
                        // If the layout has no speed label, the method returns without reposting,
                        // which ends the polling loop.
                        if (downSpeed == null) {
                            return;
                        }
                        long speed = ijkPlayer.getTcpSpeed();
                        String msgSpeed = "";
                        // The label is empty when speed is 0 or network speed display is off.
                        if (speed > 0 && isNetworkSpeed) {
                            float rspeed = speed * 1000 / 1000;
                            // Units use decimal thousands. For example, 2500000 gives "2.50 MB/s",
                            // 45600 gives "45.6 KB/s" and 800 gives "800.0  B/s".
                            if (rspeed >= 1000 * 1000) {
                                msgSpeed = String.format("%.2f MB/s", (rspeed / 1000 / 1000));
                            } else if (rspeed >= 1000) {
                                msgSpeed = String.format("%.1f KB/s", (rspeed / 1000));
                            } else {
                                msgSpeed = rspeed + "  B/s";
                            }
                        }
                        downSpeed.setText(msgSpeed);
                        sendEmptyMessageDelayed(MESSAGE_START_DOWNLOAD_SPEED, 500);
                        break;
                    case MESSAGE_SEEK_NEW_POSITION:// 单位毫秒
                        // 直播时不允许seek
                        if (!isUiLive && newPosition >= 0) {
                            ijkPlayer.seekTo((int) newPosition);
                            newPosition = -1;
                        }
                        break;
                    case MESSAGE_HIDE_CENTER_BOX:
                        // Only layouts that contain the gesture overlays have this box. In the
                        // others the lookup returns null and nothing is hidden.
                        if (videoView.findViewById(R.id.app_video_fastForward_box) != null) {
                            videoView.findViewById(R.id.app_video_fastForward_box).setVisibility(View.GONE);
                            videoView.findViewById(R.id.app_video_volume_box).setVisibility(View.GONE);
                            videoView.findViewById(R.id.app_video_brightness_box).setVisibility(View.GONE);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    /**
     * 控制面板自动隐藏
     */
    private class AutoPlayRunnable implements Runnable {
        /**
         * Idle time in ms before the open control panel hides itself.
         */
        private int AUTO_PLAY_INTERVAL = 5 * 1000;// 多少秒点击都没操作就自动隐藏
        /**
         * True while a hide is scheduled. start() does not reschedule while it is set, so repeated
         * start calls do not push the deadline back.
         */
        private boolean mShouldAutoPlay = false;

        public AutoPlayRunnable() {

        }

        /**
         * Always kicks one progress refresh. The hide is scheduled only if none is pending
         * already.
         */
        public void start() {
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            if (!mShouldAutoPlay) {
                mShouldAutoPlay = true;
                mHandler.removeCallbacks(this);
                mHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }

        /**
         * Also closes the quality/speed popup, because any touch-down on the video calls this
         * before the gesture is handled.
         */
        public void stop() {
            if (qingxudBox != null) {
                qingxudBox.setVisibility(View.GONE);
            }
            if (mShouldAutoPlay) {
                mHandler.removeCallbacks(this);
                mShouldAutoPlay = false;
            }
        }

        @Override
        public void run() {
            // Removes itself and, if the panel is still open, calls operatorPanl, which toggles
            // the panel off in the normal case. The flag is cleared by the stop() that
            // operatorPanl's hide path makes.
            if (mShouldAutoPlay) {
                mHandler.removeCallbacks(this);
                if (isShowControlPanl) {
                    operatorPanl();
                }
            }
        }
    }

    private AutoPlayRunnable mAutoPlayRunnable = new AutoPlayRunnable();

    /** 构造函数  **/
    public IjkPlayerService(int _index,PlayConfig _mConfig,Activity _mActivity) {
        this.index = _index;
        this.mConfig = _mConfig;
        this.mActivity = _mActivity;
        // 创建全局视图并设置背景色，黑屏效果
        this.rootView = new FrameLayout(_mActivity);
        this.rootView.setBackgroundColor(Color.BLACK);
        isStoping = false;
    }
    public FrameLayout getRootView() {return this.rootView;}
    /****** 接口对外数据 ******/
    private PlayConfig mConfig;
    private Activity mActivity;
    public PlayConfig getmConfig() {return mConfig;}
    public boolean isScreenFull() {return isScreenFull;}
    /**
     * Clears any earlier child before adding the new one, so rebuilding the layout never stacks
     * two player views.
     */
    public void addRootViewByChildview(View childView) {
        rootView.removeAllViews();
        childView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        rootView.addView(childView);
    }
    /****** 接口对内数据 ******/
    public boolean isSmallShowQxd() {return isSmallShowQxd;}
    /**
     * These setters only store flags. They take effect the next time viewPublic or operatorPanl
     * reads them, so set them before initVideoView or playUrl, or call syncScreenFullState
     * afterwards to redraw.
     */
    public void setSmallShowQxd(boolean isSmallShowQxd) {this.isSmallShowQxd = isSmallShowQxd;}
    public boolean isSmallShowSpeed() {return isSmallShowSpeed;}
    public void setSmallShowSpeed(boolean isSmallShowSpeed) {this.isSmallShowSpeed = isSmallShowSpeed;}
    public JSONObject getDefaultSpeed() {return defaultSpeed;}
    public void setDefaultSpeed(JSONObject defaultSpeed) {this.defaultSpeed = defaultSpeed;}
    public JSONArray getSpeedDatas() {return speedDatas;}
    public void setSpeedDatas(JSONArray speedDatas) {this.speedDatas = speedDatas;}
    public boolean isDefaultBtn() {return defaultBtn;}
    public void setDefaultBtn(boolean _isview) {defaultBtn = _isview;}
    public boolean isTopView() {return isTopView;}
    public void setTopView(boolean _isview) {isTopView = _isview;}
    public boolean isFullBtn() {return isFullBtn;}
    public void setFullBtn(boolean _isview) {isFullBtn = _isview;}
    public boolean isBackBtn() {return isBackBtn;}
    public void setBackBtn(boolean _isview) {isBackBtn = _isview;}
    public int getScalingMode() {return scalingMode;}
    public void setScalingMode(int _scalingMode) {scalingMode = _scalingMode;}
    public boolean isShowSpeed() {return isShowSpeed;}
    public void setShowSpeed(boolean isShowSpeed) {this.isShowSpeed = isShowSpeed;}
    public boolean isShowFenxiang() {return isShowFenxiang;}
    public void setShowFenxiang(boolean isShowFenxiang) {this.isShowFenxiang = isShowFenxiang;}
    public boolean isShowMore() {return isShowMore;}
    public void setShowMore(boolean isShowMore) {this.isShowMore = isShowMore;}
    public boolean isShowTouping() {return isShowTouping;}
    public void setShowTouping(boolean isShowTouping) {this.isShowTouping = isShowTouping;}
    public boolean isShowXuanji() {return isShowXuanji;}
    public void setShowXuanji(boolean isShowXuanji) {this.isShowXuanji = isShowXuanji;}
    public boolean isShowNext() {return isShowNext;}
    public void setShowNext(boolean isShowNext) {this.isShowNext = isShowNext;}
    public boolean isShowPre() {return isShowPre;}
    public void setShowPre(boolean isShowPre) {this.isShowPre = isShowPre;}
    public boolean isShowDanmu() {return isShowDanmu;}
    /**
     * Also sets isDanmuLayout. Enabling danmu therefore switches the bottom bar to its taller
     * layout, which has the text input.
     */
    public void setShowDanmu(boolean isShowDanmu) {this.isShowDanmu = isShowDanmu;this.isDanmuLayout = isShowDanmu;}
    public boolean isLongShowCtrol() {return isLongShowCtrol;}
    public void setLongShowCtrol(boolean isLongShowCtrol) {this.isLongShowCtrol = isLongShowCtrol;}
    public boolean isLongShowBackBtn() {return isLongShowBackBtn;}
    public void setLongShowBackBtn(boolean isLongShowBackBtn) {this.isLongShowBackBtn = isLongShowBackBtn;}
    public boolean isSmallShowFenxiang() {return isSmallShowFenxiang;}
    public void setSmallShowFenxiang(boolean isSmallShowFenxiang) {this.isSmallShowFenxiang = isSmallShowFenxiang;}
    public boolean isSmallShowMore() {return isSmallShowMore;}
    public void setSmallShowMore(boolean isSmallShowMore) {this.isSmallShowMore = isSmallShowMore;}
    public boolean isSmallShowTouping() {return isSmallShowTouping;}
    public void setSmallShowTouping(boolean isSmallShowTouping) {this.isSmallShowTouping = isSmallShowTouping;}
    public void setOpenDanmu(boolean isOpenDanmu) {this.isOpenDanmu = isOpenDanmu;}
    public void setShowLockUI(boolean isShowLockUI) {this.isShowLockUI = isShowLockUI;}
    public void setNetworkSpeed(boolean isNetworkSpeed) {this.isNetworkSpeed = isNetworkSpeed;}
    public boolean isLocalCache() { return isLocalCache;}
    public void setLocalCache(boolean isLocalCache) {this.isLocalCache = isLocalCache;}
    public String getLocalCachePath() {return localCachePath;}
    public void setLocalCachePath(String localCachePath) {this.localCachePath = localCachePath;}
    public boolean isMute() {return isMute;}
    /**
     * Only records the flag for the next viewPublic. setIsMuteOff applies muting to a running
     * player.
     */
    public void setMute(boolean mute) {isMute = mute;}
    public boolean isNoDefaultBtnTouch() { return isNoDefaultBtnTouch;}
    public void setNoDefaultBtnTouch(boolean NoDefaultBtnTouch) { this.isNoDefaultBtnTouch = NoDefaultBtnTouch;}
    public boolean isReplayView() {return isReplayView;}
    public void setReplayView(boolean isReplayView) {this.isReplayView = isReplayView;}
    public boolean isShowProcessView() { return isShowProcessView;}
    public void setShowProcessView(boolean showProcessView) { isShowProcessView = showProcessView;}
    public boolean isShowTimeLable() {return isShowTimeLable;}
    public void setShowTimeLable(boolean showTimeLable) {isShowTimeLable = showTimeLable;}
    public boolean isUiLive() {return isUiLive;}
    public void setUiLive(boolean uiLive) {isUiLive = uiLive;}
    public boolean isAutoPlay() {return isAutoPlay;}
    public void setAutoPlay(boolean autoPlay) {isAutoPlay = autoPlay;}
    public boolean isLoop() {return isLoop;}
    public void setLoop(boolean loop) {isLoop = loop;}
    public boolean isSmallOpenGesture() {return isSmallOpenGesture;}
    public void setSmallOpenGesture(boolean smallOpenGesture) {isSmallOpenGesture = smallOpenGesture;}
    public boolean isOpenGesture() {return isOpenGesture;}
    public void setOpenGesture(boolean openGesture) {isOpenGesture = openGesture;}
    public JSONObject getHeaders() {return headers;}
    public void setHeaders(JSONObject headers) {this.headers = headers;}
    public JSONObject getOptions() {return this.options;}
    public void setOptions(JSONObject options) {this.options = options;}
    /**
     * Position in ms to seek to on the next start(). It is kept because the duration is only known
     * after prepare.
     */
    public int getProcess() {
        return mProcess;
    }
    public void setProcess(int process) {
        mProcess = process;
    }

    /** 记录当前播放时间 */
    public void setCurrentTimeCache() {
        // No-op before a player exists, which leaves the last cached position in place.
        if (ijkPlayer == null) {
            return;
        }
        currentPosition = ijkPlayer.getCurrentPosition();
    }

    /** 选中的某个清晰度 */
    public void selectVrView(int localMKey,IControlPLayer _control) {
        // Ignored while another rebuild is in progress.
        if (isStoping) {
            return;
        }
        isStoping = true;
        this.mControl = _control;
        // 移除之前的消息回调
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        mAutoPlayRunnable.stop();
        // Stopping and nulling the old player makes handler messages that arrive before viewPublic
        // binds the new one return early.
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback();
            ijkPlayer = null;
        }
        // 设置跳转进度
        mProcess = (int) currentPosition;
        // 重置key
        mKey = localMKey;
        // 是否正在选择清晰度中
        isSelectQingxidu = true;
        // 构造视图视图
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        // Always inflates the full-control layout, whatever defaultBtn is set to.
        videoView = mInflater.inflate(R.layout.mo_playmodule_using_full_player, null);
        // Binds the new layout before it is attached. viewPublic clears isStoping when it
        // finishes.
        this.viewPublic();
        // 添加子视图
        this.addRootViewByChildview(videoView);
    }

    /**
     * Reloads the entry at the current mKey, for example to restart the same quality.
     */
    public void selectVrView(IControlPLayer _control) {
        this.selectVrView(mKey, _control);
    }

    /**
     * Unlike playUrl, this does not release an existing player and does not attach the view to
     * rootView. The caller receives the view and places it. It returns null while another rebuild
     * is running.
     */
    public View initVideoView(String vrtitle, JSONArray vrurldata, int localMKey, IControlPLayer _control) {
        if (isStoping) {
            return null;
        }
        isStoping = true;
        // An out-of-range key falls back to the first entry. A key of 3 with two entries plays
        // entry 0.
        if (localMKey >= 0 && localMKey < vrurldata.length()) {
            this.mKey = localMKey;
        } else {
            this.mKey = 0;
        }
        this.mControl = _control;
        this.mUrlDatas = vrurldata;
        this.mTitle = vrtitle;
        // 记录状态为正常播放
        isSelectQingxidu = false;
        // Cleared here and again at the end of viewPublic, so the guard is not held during this
        // first build.
        isStoping = false;
        // 构造视图视图
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        // With default buttons it uses the full control layout. Otherwise it uses a bare layout,
        // with or without touch handling depending on isNoDefaultBtnTouch.
        if (defaultBtn) {
            videoView = mInflater.inflate(R.layout.mo_playmodule_using_full_player, null);
        } else {
            if (isNoDefaultBtnTouch()) {
                videoView = mInflater.inflate(R.layout.mo_playmodule_using_noui_player_touch, null);
            } else {
                videoView = mInflater.inflate(R.layout.mo_playmodule_using_noui_player, null);
            }
        }
        this.viewPublic();
        return this.videoView;
    }

    /**
     * Tears down any current player, then rebuilds and attaches a new layout for the given list.
     * start() also calls it to restart after an error or after completion.
     */
    public void playUrl(String vrtitle, JSONArray vrurldata, int localMKey, IControlPLayer _control) {
        if (isStoping) {
            return;
        }
        isStoping = true;
        if (localMKey >= 0 && localMKey < vrurldata.length()) {
            this.mKey = localMKey;
        } else {
            this.mKey = 0;
        }
        this.mUrlDatas = vrurldata;
        this.mTitle = vrtitle;
        this.mControl = _control;
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        mAutoPlayRunnable.stop();
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback();
            ijkPlayer = null;
        }
        // 记录状态为正常播放
        isSelectQingxidu = false;
        // 构造视图视图
        LayoutInflater mInflater = LayoutInflater.from(mActivity);
        if (defaultBtn) {
            videoView = mInflater.inflate(R.layout.mo_playmodule_using_full_player, null);
        } else {
            if (isNoDefaultBtnTouch()) {
                videoView = mInflater.inflate(R.layout.mo_playmodule_using_noui_player_touch, null);
            } else {
                videoView = mInflater.inflate(R.layout.mo_playmodule_using_noui_player, null);
            }

        }
        this.viewPublic();
        // 添加子视图
        this.addRootViewByChildview(videoView);
    }

    @Override
    public boolean updateUrlDatas(JSONArray newUrl) {
        mUrlDatas = newUrl;
        return true;
    }

    // 视图公共部分
    public void viewPublic() {

        if (mConfig != null && !mConfig.isPlayMusic()) {
            // Keeps the screen on during video. Music playback skips this, and onDestroy undoes it
            // under the same condition.
            mControl.keepScreenOn(true);
        }

        /** 音频管理 **/
        audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManagerType); //系统最大音量
        // Converts the stream level to a percentage using integer maths. Level 7 out of 15 gives
        // 46.
        currentVolume = (audioManager.getStreamVolume(AudioManagerType)*100)/mMaxVolume;// 当前音量

        if (mOrientationSensorUtils != null) {
            // Destroys the previous helper so only one sensor feeds mHandler after a rebuild.
            mOrientationSensorUtils.destory();
        }
        mOrientationSensorUtils = new OrientationSensorUtils(mActivity, mHandler);

        //正常播放器 视图//noui视图、noui触屏事件
        ijkPlayer = (BDCloudVideoView) videoView.findViewById(R.id.surfaceView);
        final GestureDetector gestureDetector = new GestureDetector(mActivity, new PlayerGestureListener());
        // A touch-down cancels auto-hide. The gesture detector then sees every event. An up event
        // the detector does not consume runs endGesture, which fires any pending seek and restarts
        // auto-hide. Returning true keeps the whole touch sequence coming to this view.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {//touch down
                    mAutoPlayRunnable.stop();
                }
                if (gestureDetector.onTouchEvent(event))
                    return true;
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {//touch up
                    endGesture();
                }
                return true;
            }
        });

        JSONObject playUrlObj = mUrlDatas.optJSONObject(mKey);
        String playUrlName = playUrlObj.optString("name");
        String playUrl = playUrlObj.optString("url");
        // 播放器UI回调
        videoLock = (ImageView) videoView.findViewById(R.id.app_video_lock);
        if (videoLock != null) {
            videoLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The panel flag is reset to hidden before redrawing. In the lock path
                    // operatorPanl flips it to shown, so locking leaves only the lock icon
                    // visible. Unlocking flips it to shown in the normal path and reopens the full
                    // panel.
                    isLock = !isLock;
                    isShowControlPanl = false;
                    if (isLock) {
                        videoLock.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_landscape_screen_off_normal"));
                    } else {
                        videoLock.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_landscape_screen_on_normal"));
                    }
                    syncScreenFullState(isScreenFull);
                }
            });
        }
        //loading框
        loading = (LinearLayout) videoView.findViewById(R.id.app_video_loading);
        if (loading != null) {
            GifImageView appVideoIvLoading = (GifImageView) videoView.findViewById(R.id.app_video_iv_loading);
            // The controller decides what the loading animation shows.
            mControl.onShowLoading(appVideoIvLoading);
        }
        //加载或缓冲网速
        downSpeed = (TextView) videoView.findViewById(R.id.app_video_downspeed);
        ijkPlayer.setOnPreparedListener(this);
        // Shows the cover and loading view, starts speed polling and passes the error code to the
        // controller. Returning true marks the error as handled by this listener.
        ijkPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                if (llbg != null) {
                    llbg.setVisibility(View.VISIBLE);
                }
                if (loading != null) {
                    loading.setVisibility(View.VISIBLE);
                    mHandler.sendEmptyMessage(MESSAGE_START_DOWNLOAD_SPEED);
                }
                backBtnIsShowAndHid();
                mControl.playerErrorEnd(index, what);
                return true;
            }
        });
        // Resets the play icon and stops progress refresh and auto-hide. Pressing play afterwards
        // goes through start(), which rebuilds the player.
        ijkPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (llbg != null) {
                    llbg.setVisibility(View.VISIBLE);
                }
                if (videoPlay != null) {
                    videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_play"));
                }
                mControl.playerCompletion(index);
                mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
                mAutoPlayRunnable.stop();
            }
        });
        ijkPlayer.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                switch (what) {
                    // Buffering shows the loading view and starts speed polling.
                    // backBtnIsShowAndHid keeps the back button reachable while loading.
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (loading != null) {
                            loading.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessage(MESSAGE_START_DOWNLOAD_SPEED);
                        }
                        backBtnIsShowAndHid();
                        mControl.bufferingStart(index);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        // When buffering ends, polling stops. The back button follows the top bar,
                        // unless it is set to stay visible outside fullscreen.
                        if (loading != null) {
                            loading.setVisibility(View.GONE);
                            mHandler.removeMessages(MESSAGE_START_DOWNLOAD_SPEED);
                        }
                        if (isBackBtn && backBtn != null && topBar != null) {
                            if (isLongShowBackBtn && !isScreenFull) {
                                backBtn.setVisibility(View.VISIBLE);
                            } else {
                                backBtn.setVisibility(topBar.getVisibility());
                            }
                        }
                        mControl.bufferingEnd(index);
                        break;
                    case IMediaPlayer.MEDIA_INFO_RENDERING_START:
                        break;
                }
                return true;
            }
        });
        ijkPlayer.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                // Stored only. The bars pick it up on the next syncProgress tick.
                mCurrentBufferPercentage = percent;
            }
        });

        // Scaling modes outside 1-6 make no setAspectRatio call, so the view keeps its own
        // default.
        if (scalingMode == 1) {
            ijkPlayer.setAspectRatio(0);
        } else if (scalingMode == 2) {
            ijkPlayer.setAspectRatio(1);
        } else if (scalingMode == 3) {
            ijkPlayer.setAspectRatio(2);
        } else if (scalingMode == 4) {
            ijkPlayer.setAspectRatio(3);
        } else if (scalingMode == 5) {
            ijkPlayer.setAspectRatio(4);
        } else if (scalingMode == 6) {
            ijkPlayer.setAspectRatio(5);
        }
        ijkPlayer.setPlayerLive(isUiLive);
        // Headers are converted from JSON to a map before they reach the player.
        ijkPlayer.setHeaders(UtilsBriteZo.getMapFromJSON(headers));
        ijkPlayer.setOptions(options);
        ijkPlayer.setLocalCache(isLocalCache);
        ijkPlayer.setLocalCachePath(localCachePath);
        // The source is configured and start is requested straight away. onPrepared then decides
        // whether to keep playing, delay the start or pause, based on isSelectQingxidu and
        // isAutoPlay.
        ijkPlayer.setVideoPath(playUrl);
        ijkPlayer.setLooping(isLoop);
        if (isMute) {
            ijkPlayer.setVolume(0, 0);
        } else {
            ijkPlayer.setVolume(100, 100);
        }

        ijkPlayer.start();
        // 顶部bar
        topView = (RelativeLayout) videoView.findViewById(R.id.app_video_top_view);
        topLine = (RelativeLayout) videoView.findViewById(R.id.app_video_line);
        topBar = (RelativeLayout) videoView.findViewById(R.id.app_video_top_box);
        if (topBar != null) {
            // The top box swallows touches, so taps on it do not reach videoView's gesture
            // handling.
            topBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            // backBtn is rebound only when the layout has a top box. The layout must then also
            // contain the back button, because it is used without a check.
            backBtn = (ImageView) videoView.findViewById(R.id.app_video_finish);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickBackBtn(index,isScreenFull);
                }
            });
            TextView appVideoTitle = (TextView) videoView.findViewById(R.id.app_video_title);
            mControl.setTextStyle(appVideoTitle);
            if (!TextUtils.isEmpty(mTitle)) {
                appVideoTitle.setText(mTitle);
            }
        }
        // 底部bar
        qingxudBox = (LinearLayout) videoView.findViewById(R.id.qingxud_box);
        bottomBar = (LinearLayout) videoView.findViewById(R.id.ll_bottom_bar);
        processPanBar1 = (LinearLayout) videoView.findViewById(R.id.app_video_process_panl);
        processPanBar2 = (RelativeLayout) videoView.findViewById(R.id.app_video_process_buttom);
        edittextButtom1 = (RelativeLayout) videoView.findViewById(R.id.app_video_edittext_buttom);
        // The popup and the bottom bar swallow touches for the same reason as the top box.
        if (qingxudBox != null) {
            qingxudBox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        if (bottomBar != null) {
            bottomBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        videoPlay = (ImageView) videoView.findViewById(R.id.app_video_play);
        if (videoPlay != null) {
            videoPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles on the player's real state, not on the icon.
                    if (!ijkPlayer.isPlaying()) {
                        start();
                    } else {
                        pause();
                    }
                }
            });
        }
        videoPre = (ImageView) videoView.findViewById(R.id.app_video_pre);
        if (videoPre != null) {
            videoPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickPreBtn(index);
                }
            });
        }
        videoNext = (ImageView) videoView.findViewById(R.id.app_video_next);
        if (videoNext != null) {
            videoNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickNextBtn(index);
                }
            });
        }
        qingxiduBtn = (TextView) videoView.findViewById(R.id.app_video_qingxidu);
        if (qingxiduBtn != null) {
            mControl.setTextStyle(qingxiduBtn);
            // Shows the name of the entry now playing.
            qingxiduBtn.setText(playUrlName);
            qingxiduBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both the quality and speed buttons share one popup box. The quality button
                    // switches it to the menu list, refills it from mUrlDatas and moves it
                    // horizontally to line up with the pressed button.
                    videoView.findViewById(R.id.speed_view).setVisibility(View.GONE);
                    videoView.findViewById(R.id.menu_view).setVisibility(View.VISIBLE);

                    setQingXiDuList();
                    qingxudBox.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qingxudBox.getLayoutParams();
                    params.leftMargin = v.getLeft() + UZCoreUtil.pixToDip(70);
                    qingxudBox.setLayoutParams(params);
                }
            });
        }
        speedBtn = (TextView) videoView.findViewById(R.id.app_video_speed);
        if(speedBtn != null) {
            mControl.setTextStyle(speedBtn);
            // Without defaultSpeed, playback runs at 1.0 labelled "X1". Otherwise the entry's
            // "name" and "speed" are used, and either one falls back to the default when missing.
            Double speed = 1.0;
            String titleSpeed = "X1";
            if(defaultSpeed != null){
                titleSpeed = defaultSpeed.optString("name","X1");
                speed = defaultSpeed.optDouble("speed",1.0);
            }
            ijkPlayer.setSpeed(speed.floatValue());
            speedBtn.setText(titleSpeed);
            speedBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.findViewById(R.id.speed_view).setVisibility(View.VISIBLE);
                    videoView.findViewById(R.id.menu_view).setVisibility(View.GONE);
                    qingxudBox.setVisibility(View.VISIBLE);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) qingxudBox.getLayoutParams();
                    params.leftMargin = v.getLeft() + UZCoreUtil.pixToDip(70);
                    qingxudBox.setLayoutParams(params);
                }
            });
        }
        mDanmuView = (TCDanmuView) videoView.findViewById(R.id.danmakuView);
        if(mDanmuView != null){
            if(isShowDanmu){
                mDanmuView.setVisibility(View.VISIBLE);
            }else{
                mDanmuView.setVisibility(View.GONE);
            }
        }
        danmuBtn = (ImageView) videoView.findViewById(R.id.app_video_danmu);
        if (danmuBtn != null) {
            danmuBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateDanmuOpen();
                }
            });
            // The initial danmu toggle follows isOpenDanmu and sets isDanmuLayout to match. Both
            // branches reset isLongShowCtrol and the panel flag to false.
            if (mDanmuView != null && isShowDanmu) {
                if (isOpenDanmu) {
                    mDanmuView.toggle(true);
                    danmuBtn.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_danmu_open"));
                    isDanmuLayout = true;
                    isLongShowCtrol = false;
                    isShowControlPanl = false;
                } else {
                    mDanmuView.toggle(false);
                    danmuBtn.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_danmu_close"));
                    isDanmuLayout = false;
                    isLongShowCtrol = false;
                    isShowControlPanl = false;
                }

            }
        }

        toupingBtn = (ImageView) videoView.findViewById(R.id.app_video_touping);
        if (toupingBtn != null) {
            toupingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickToupingBtn(index);
                }
            });
        }
        fengxiangBtn = (ImageView) videoView.findViewById(R.id.app_video_fengxiang);
        if (fengxiangBtn != null) {
            fengxiangBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickFenxiangBtn(index);
                }
            });
        }
        moreBtn = (ImageView) videoView.findViewById(R.id.app_video_more);
        if (moreBtn != null) {
            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickMoreBtn(index);
                }
            });
        }
        danmuTexteareUnfull = (EditText) videoView.findViewById(R.id.app_video_texterae_unfull);
        setEditTextStyle(danmuTexteareUnfull);
        danmuTextearefull = (EditText) videoView.findViewById(R.id.app_video_texterae_full);
        setEditTextStyle(danmuTextearefull);
        xuanjiBtn = (TextView) videoView.findViewById(R.id.app_video_xuanji);
        if (xuanjiBtn != null) {
            xuanjiBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mControl.clickXuanJiBtn(index);
                }
            });
        }
        fullBtn = (ImageView) videoView.findViewById(R.id.app_video_full);
        if (fullBtn != null) {
            // Clears the lock, flips the flag and notifies the controller only. The bars are
            // relaid out when syncScreenFullState runs.
            fullBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLock = false;
                    isScreenFull = !isScreenFull;
                    mControl.clickFullBtn(index, isScreenFull);
                }
            });
        }
        //底部
        seekBar1 = (SeekBar) videoView.findViewById(R.id.app_video_seekBar);
        seekBar2 = (SeekBar) videoView.findViewById(R.id.app_video_seekBar1);
        if (seekBar1 != null) {
            seekBar1.setOnSeekBarChangeListener(mSeekListener);
        }
        if (seekBar2 != null) {
            seekBar2.setOnSeekBarChangeListener(mSeekListener);
        }

        currentTime1 = (TextView) videoView.findViewById(R.id.app_video_currentTime_left);
        currentTime2 = (TextView) videoView.findViewById(R.id.app_video_currentTime_left1);
        mControl.setTextStyle(currentTime1);
        mControl.setTextStyle(currentTime2);
        endTime1 = (TextView) videoView.findViewById(R.id.app_video_endTime_left);
        endTime2 = (TextView) videoView.findViewById(R.id.app_video_endTime_left1);
        mControl.setTextStyle(endTime1);
        mControl.setTextStyle(endTime2);
        //LOGO更换
        RelativeLayout appVideoLogoImageBar = (RelativeLayout) videoView.findViewById(R.id.app_video_logoimagebar);
        if (appVideoLogoImageBar != null) {
            ImageView appVideoLogoImageLeft1 = (ImageView) videoView.findViewById(R.id.app_video_logoimage_left1);
            mControl.onShowLogo(appVideoLogoImageLeft1, PlayerPublicData.logoleft1);
            ImageView appVideoLogoImageRight1 = (ImageView) videoView.findViewById(R.id.app_video_logoimage_right1);
            mControl.onShowLogo(appVideoLogoImageRight1, PlayerPublicData.logoRight1);
        }
        RelativeLayout appVideoLogoImageBotoom = (RelativeLayout) videoView.findViewById(R.id.app_video_logoimagebotoom);
        if (appVideoLogoImageBotoom != null) {
            ImageView appVideoLogoImageLeft2 = (ImageView) videoView.findViewById(R.id.app_video_logoimage_left2);
            mControl.onShowLogo(appVideoLogoImageLeft2, PlayerPublicData.logoleft2);
            ImageView appVideoLogoImageRight2 = (ImageView) videoView.findViewById(R.id.app_video_logoimage_right2);
            mControl.onShowLogo(appVideoLogoImageRight2, PlayerPublicData.logoRight2);
        }
        //封面更换
        llbg = (LinearLayout) videoView.findViewById(R.id.app_video_ll_bg);
        if (llbg != null) {
            GifImageView appVideoIvTrumb = (GifImageView) videoView.findViewById(R.id.app_video_iv_trumb);
            mControl.onShowThumbnail(appVideoIvTrumb);
        }
        // 菜单
        menuItem0 = (TextView) videoView.findViewById(R.id.menu_item0);
        menuItem1 = (TextView) videoView.findViewById(R.id.menu_item1);
        menuItem2 = (TextView) videoView.findViewById(R.id.menu_item2);
        menuItem3 = (TextView) videoView.findViewById(R.id.menu_item3);
        menuLine1 = videoView.findViewById(R.id.menu_line1);
        menuLine2 = videoView.findViewById(R.id.menu_line2);
        menuLine3 = videoView.findViewById(R.id.menu_line3);
        // Uses at most five entries, one per speed slot, and stops after the fifth. A missing
        // "speed" keeps the slot's built-in rate, and a missing "name" becomes "X" plus that rate.
        // Slot 2 given only {"speed":1.5} is labelled "X1.5", and an empty slot 0 shows "X1.0".
        if(speedDatas != null && speedDatas.length()>0){
            for(int i=0; i < speedDatas.length(); i++){
                JSONObject itemData = speedDatas.optJSONObject(i);
                if (i==0) {//x1
                    speedItem0 = (TextView) videoView.findViewById(R.id.speed_item0);
                    if(speedItem0 != null){
                        Double speed = 1.0;
                        String titleSpeed = itemData.optString("name","X"+speed);
                        speed = itemData.optDouble("speed",speed);
                        showSpeedView(speedItem0,titleSpeed,speed.floatValue(),null);
                    }
                } else if (i==1) {//x1.25
                    speedItem1 = (TextView) videoView.findViewById(R.id.speed_item1);
                    if(speedItem1 != null){
                        Double speed = 1.25;
                        String titleSpeed = itemData.optString("name","X"+speed);
                        speed = itemData.optDouble("speed",speed);
                        showSpeedView(speedItem1,titleSpeed,speed.floatValue(),videoView.findViewById(R.id.speed_line1));
                    }
                } else if (i==2) {//x1.5
                    speedItem2 = (TextView) videoView.findViewById(R.id.speed_item2);
                    if(speedItem2 != null){
                        Double speed = 1.5;
                        String titleSpeed = itemData.optString("name","X"+speed);
                        speed = itemData.optDouble("speed",speed);
                        showSpeedView(speedItem2,titleSpeed,speed.floatValue(),videoView.findViewById(R.id.speed_line2));
                    }
                } else if (i==3) {//x1.75
                    speedItem3 = (TextView) videoView.findViewById(R.id.speed_item3);
                    if(speedItem3 != null){
                        Double speed = 1.75;
                        String titleSpeed = itemData.optString("name","X"+speed);
                        speed = itemData.optDouble("speed",speed);
                        showSpeedView(speedItem3,titleSpeed,speed.floatValue(),videoView.findViewById(R.id.speed_line3));
                    }
                } else if (i==4) {//x2
                    speedItem4 = (TextView) videoView.findViewById(R.id.speed_item4);
                    if(speedItem4 != null){
                        Double speed = 2.0;
                        String titleSpeed = itemData.optString("name","X"+speed);
                        speed = itemData.optDouble("speed",speed);
                        showSpeedView(speedItem4,titleSpeed,speed.floatValue(),videoView.findViewById(R.id.speed_line4));
                    }
                    break;
                }
            }
        }else{
            // With no custom list, four fixed options are shown and the fifth slot is left as the
            // layout defines it.
            speedItem0 = (TextView) videoView.findViewById(R.id.speed_item0);
            if(speedItem0 != null){
                showSpeedView(speedItem0,"X1",1f,null);
            }
            speedItem1 = (TextView) videoView.findViewById(R.id.speed_item1);
            if(speedItem1 != null){
                showSpeedView(speedItem1,"X1.25",1.25f,videoView.findViewById(R.id.speed_line1));
            }
            speedItem2 = (TextView) videoView.findViewById(R.id.speed_item2);
            if(speedItem2 != null){
                showSpeedView(speedItem2,"X1.5",1.5f,videoView.findViewById(R.id.speed_line2));
            }
            speedItem3 = (TextView) videoView.findViewById(R.id.speed_item3);
            if(speedItem3 != null){
                showSpeedView(speedItem3,"X2.0",2.0f,videoView.findViewById(R.id.speed_line3));
            }
        }

        // 视图第一次出现时，显示或隐藏各个操作面板
        backBtnIsShowAndHid();
        if (llbg != null) {
            llbg.setVisibility(View.VISIBLE);
        }
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessage(MESSAGE_START_DOWNLOAD_SPEED);
        }
        if (topBar != null) {
            topBar.setVisibility(View.INVISIBLE);
            topLine.setVisibility(View.GONE);
        }
        if (bottomBar != null) {
            bottomBar.setVisibility(View.GONE);
        }
        syncScreenFullState(isScreenFull);
        // 手机感应器初始化
        mOrientationSensorUtils.onResume();
        // Releases the re-entry guard taken by playUrl, selectVrView or initVideoView.
        isStoping = false;
    }

    /**
     * Shows one speed option and its divider. A click applies the rate, copies the label onto the
     * speed button and closes the popup.
     */
    private void showSpeedView(TextView itemView,String titleStr,float speed,View lineView){
        if(lineView != null){
            lineView.setVisibility(View.VISIBLE);
        }
        itemView.setVisibility(View.VISIBLE);
        itemView.setText(titleStr);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ijkPlayer.setSpeed(speed);
                speedBtn.setText(titleStr);
                qingxudBox.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Fills up to four menu slots from mUrlDatas and hides the unused ones. Entries past the
     * fourth get no slot. With two entries, items 0 and 1 and the first divider are shown, and
     * items 2 and 3 with their dividers are hidden.
     */
    public void setQingXiDuList() {
        TextView startMenuItem = null;
        View lastMenuLayout = null ;
        for(int i=0;i<mUrlDatas.length();i++){
            JSONObject itemObj = mUrlDatas.optJSONObject(i);
            String itemName = itemObj.optString("name");
            if (i == 0) {
                startMenuItem = menuItem0;
                lastMenuLayout = null;
            } else if (i == 1) {
                startMenuItem = menuItem1;
                lastMenuLayout = menuLine1;
            } else if (i == 2) {
                startMenuItem = menuItem2;
                lastMenuLayout = menuLine2;
            } else if (i == 3) {
                startMenuItem = menuItem3;
                lastMenuLayout = menuLine3;
            } else {
                startMenuItem = null;
                lastMenuLayout = null;
            }
            if(startMenuItem != null){
                mControl.setTextStyle(startMenuItem);
                startMenuItem.setText(itemName);
                // The view id is replaced with the entry index, so the click handler can read
                // v.getId() as the quality index to report. The fields keep the references, so the
                // original ids are not needed afterwards.
                startMenuItem.setId(i);
                startMenuItem.setVisibility(View.VISIBLE);
                startMenuItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mControl.onSelectQingxidu(index, v.getId());
                    }
                });
                if(lastMenuLayout != null){
                    lastMenuLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Runs only when there are fewer than four entries and hides the slots from the entry
        // count up to 3.
        if((4 - mUrlDatas.length()) > 0){
            for(int i=mUrlDatas.length();i<4;i++){
                if(i==0){
                    startMenuItem = menuItem0;
                    lastMenuLayout = null;
                }else if(i==1){
                    startMenuItem = menuItem1;
                    lastMenuLayout = menuLine1;
                }else if(i==2){
                    startMenuItem = menuItem2;
                    lastMenuLayout = menuLine2;
                }else if(i==3){
                    startMenuItem = menuItem3;
                    lastMenuLayout = menuLine3;
                }
                if(startMenuItem != null){
                    startMenuItem.setVisibility(View.GONE);
                }
                if(lastMenuLayout != null){
                    lastMenuLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Hides the cover, sets the play icon, pauses and notifies the controller. It does nothing
     * before a player exists.
     */
    public void pause() {
        if (ijkPlayer == null) {
            return;
        }
        if (llbg != null) {
            llbg.setVisibility(View.GONE);
        }
        if (videoPlay != null) {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_play"));
        }
        ijkPlayer.pause();
        mControl.clickPauseBtn(index);
    }

    public void start() {
        if (ijkPlayer == null) {
            return;
        }
        if (llbg != null) {
            llbg.setVisibility(View.GONE);
        }
        // After an error or completion, play rebuilds everything through playUrl starting from
        // entry 0, not from the current mKey, and returns without resuming.
        if (ijkPlayer.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_ERROR || ijkPlayer.getCurrentPlayerState() == BDCloudVideoView.PlayerState.STATE_PLAYBACK_COMPLETED) {
            playUrl(mTitle, mUrlDatas, 0, mControl);
            return;
        }
        ijkPlayer.start();
        // The progress loop is started only when the layout has a play button.
        if (videoPlay != null) {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_pause"));
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
        }
        mControl.clickPlayBtn(index);

        // 处理开始播放，跳转页面
        if (isUiLive) {
            mProcess = 0;
        } else {
            if (mProcess > 0) {
                seekTo(mProcess);
                mProcess = 0;
            }
        }
        // 长显示控制条,点击事件再次触发面板收缩
        if (isLongShowCtrol) {
            operatorPanl();
        }
    }

    /**
     * A position past the duration jumps back to 0 rather than to the end, and negative values
     * also become 0. With a 60000 ms duration, seekTo(70000) restarts from 0.
     */
    public void seekTo(int position) {
        if (ijkPlayer == null) {
            return;
        }
        int duration = (int) ijkPlayer.getDuration();
        // 目前禁止seekto超过总长度
        if (position > duration) {
            position = 0;
        }
        if (position <= 0) {
            position = 0;
        }
        ijkPlayer.seekTo(position);
    }

    public void setSpeed(float speed) {
        if (ijkPlayer == null) {
            return;
        }
        ijkPlayer.setSpeed(speed);
    }

    @Override
    public long getCurrentPosition() {
        if (ijkPlayer == null) {
            return 0L;
        }
        return ijkPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        if (ijkPlayer == null) {
            return 0L;
        }
        return ijkPlayer.getDuration();
    }

    // 设置播放器的音量
    @Override
    public void setStreamVolume(int _vol) {// 音量大小 <= mMaxVolume。
        // 以全局的视频播放器拥有为准
        if (ijkPlayer == null) {
            return;
        }
        // The 0-100 input is clamped and then scaled to stream steps with integer division. 50
        // with a maximum of 15 gives 7. Flag 0 asks the system to show no volume UI.
        if (_vol > 100) {
            _vol = 100;
        } else if (_vol <= 0) {
            _vol = 0;
        }
        // 处理缩放
        int tmpVol = (_vol * mMaxVolume) / 100;
        if (tmpVol > mMaxVolume) {
            tmpVol = mMaxVolume;
        } else if (tmpVol < 0) {
            tmpVol = 0;
        }
        audioManager.setStreamVolume(AudioManagerType, tmpVol, 0);
    }

    /**
     * 处理面板的显隐
     */
    public void operatorPanl() {
        if (loading == null) {
            return;// 未初始化不处理面板
        }
        // 状态栏高度
        int statusBarHeight = 0;
        // The status bar height is added to the top view in fullscreen when the config keeps the
        // status bar, or in small mode when the immersive setting is on.
        if ((mConfig.ismIsStatusBar() && isScreenFull) || mConfig.isSmallImmerse()) {
            int resourceId = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = mActivity.getResources().getDimensionPixelSize(resourceId);
            }
        }
        //topview
        RelativeLayout.LayoutParams topViewLayoutParams = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        // The top view is 48 dp tall in fullscreen and 38 dp otherwise, plus any status bar
        // height. Notch screens get 20 dp side margins only in fullscreen.
        if (isScreenFull) {
            topViewLayoutParams.height = UZUtility.dipToPix(48) + statusBarHeight;
        } else {
            topViewLayoutParams.height = UZUtility.dipToPix(38) + statusBarHeight;
        }
        if (PlayerPublicData.isNotchScreen && isScreenFull) {
            topViewLayoutParams.leftMargin = UZUtility.dipToPix(20);
            topViewLayoutParams.rightMargin = UZUtility.dipToPix(20);
        } else {
            topViewLayoutParams.leftMargin = 0;
            topViewLayoutParams.rightMargin = 0;
        }
        topView.setLayoutParams(topViewLayoutParams);
        // The loading view takes priority. All panels are hidden and the progress and auto-hide
        // timers are stopped.
        if (loading.getVisibility() == View.VISIBLE && !this.isLongShowCtrol) {// 加载视图存在时，强制隐藏除loading之外的面板
            isShowControlPanl = false;
            topBar.setVisibility(View.INVISIBLE);
            topLine.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            qingxudBox.setVisibility(View.GONE);
            videoLock.setVisibility(View.GONE);
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mAutoPlayRunnable.stop();
            if(isScreenFull){
                mControl.onHideTopButton(index);
            }
            if (isScreenFull) {
                mControl.hideActionBar();
            } else {
                mControl.showActionBar();
            }
            // 弹幕开启 弹幕没开启
            if(mDanmuView != null){
                if(isShowDanmu){
                    mDanmuView.setVisibility(View.VISIBLE);
                }else{
                    mDanmuView.setVisibility(View.GONE);
                }
            }
            backBtnIsShowAndHid();
            mControl.isShowControlView(index, isShowControlPanl);
            return;
        }
        if (isLock) {// 锁情况下，面板随手锁改变而改变
            // While locked, each tap only shows or hides the lock icon. The bars stay hidden, and
            // auto-hide is restarted so the icon fades again.
            isShowControlPanl = !isShowControlPanl;
            if (isShowControlPanl) {
                videoLock.setVisibility(View.VISIBLE);
            } else {
                videoLock.setVisibility(View.INVISIBLE);
            }
            if (isLongShowBackBtn && !isScreenFull) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.INVISIBLE);
            }
            topBar.setVisibility(View.INVISIBLE);
            topLine.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            qingxudBox.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            mAutoPlayRunnable.start();
            if(isScreenFull){
                mControl.onHideTopButton(index);
            }
            if (isScreenFull) {
                mControl.hideActionBar();
            } else {
                mControl.showActionBar();
            }
            // 弹幕开启 弹幕没开启
            if(mDanmuView != null){
                if(isShowDanmu){
                    mDanmuView.setVisibility(View.VISIBLE);
                }else{
                    mDanmuView.setVisibility(View.GONE);
                }
            }
            backBtnIsShowAndHid();
            mControl.isShowControlView(index, isShowControlPanl);
            return;
        }
        // Long-show keeps the panel open on every call. Otherwise each call flips it.
        if (isLongShowCtrol) {
            isShowControlPanl = true;
        } else {
            isShowControlPanl = !isShowControlPanl;
        }
        // bottomview
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomBar.getLayoutParams();
        if (isScreenFull) {
            videoPre.setVisibility(View.VISIBLE);
            videoNext.setVisibility(View.VISIBLE);
            edittextButtom1.setVisibility(View.GONE);
            if (isDanmuLayout) {
                layoutParams.height = UZUtility.dipToPix(58);
                danmuTextearefull.setVisibility(View.VISIBLE);
                processPanBar1.setVisibility(View.GONE);
                processPanBar2.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = UZUtility.dipToPix(48);
                danmuTextearefull.setVisibility(View.GONE);
                processPanBar1.setVisibility(View.VISIBLE);
                processPanBar2.setVisibility(View.GONE);
            }
        } else {
            videoPre.setVisibility(View.GONE);
            videoNext.setVisibility(View.GONE);
            processPanBar2.setVisibility(View.GONE);
            danmuTextearefull.setVisibility(View.GONE);
            processPanBar1.setVisibility(View.VISIBLE);
            if (isDanmuLayout) {
                layoutParams.height = UZUtility.dipToPix(76);
                edittextButtom1.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = UZUtility.dipToPix(38);
                edittextButtom1.setVisibility(View.GONE);
            }
        }
        if (PlayerPublicData.isNotchScreen && isScreenFull) {
            layoutParams.leftMargin = UZUtility.dipToPix(20);
            layoutParams.rightMargin = UZUtility.dipToPix(20);
        } else {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
        }
        bottomBar.setLayoutParams(layoutParams);
        // Opening the panel: the top bar follows isTopView, and each optional button follows its
        // fullscreen or small-mode flag.
        if (isShowControlPanl) {// 将要显示
            if(isScreenFull){
                mControl.onShowTopButton(index);
            }
            if (isTopView) {
                topBar.setVisibility(View.VISIBLE);
                topLine.setVisibility(View.VISIBLE);
            } else {
                topBar.setVisibility(View.INVISIBLE);
                topLine.setVisibility(View.GONE);
            }
            backBtnIsShowAndHid();
            if (isScreenFull) {
                if (isShowLockUI) {
                    videoLock.setVisibility(View.VISIBLE);
                } else {
                    videoLock.setVisibility(View.INVISIBLE);
                }
                if (isShowPre) {
                    videoPre.setVisibility(View.VISIBLE);
                } else {
                    videoPre.setVisibility(View.GONE);
                }
                if (isShowNext) {
                    videoNext.setVisibility(View.VISIBLE);
                } else {
                    videoNext.setVisibility(View.GONE);
                }
                // A single quality has nothing to switch to, so the quality button is hidden.
                if (mUrlDatas.length() == 1) {
                    qingxiduBtn.setVisibility(View.GONE);
                } else {
                    qingxiduBtn.setVisibility(View.VISIBLE);
                }
                if (isShowSpeed) {
                    speedBtn.setVisibility(View.VISIBLE);
                } else {
                    speedBtn.setVisibility(View.GONE);
                }
                if (isShowFenxiang) {
                    fengxiangBtn.setVisibility(View.VISIBLE);
                } else {
                    fengxiangBtn.setVisibility(View.GONE);
                }
                // In fullscreen the episode button takes the place of the fullscreen button.
                if (isShowXuanji) {
                    xuanjiBtn.setVisibility(View.VISIBLE);
                    fullBtn.setVisibility(View.GONE);
                } else {
                    xuanjiBtn.setVisibility(View.GONE);
                    fullBtn.setVisibility(View.VISIBLE);
                }
                if (isShowMore) {
                    moreBtn.setVisibility(View.VISIBLE);
                } else {
                    moreBtn.setVisibility(View.GONE);
                }
                if (isShowTouping) {
                    toupingBtn.setVisibility(View.VISIBLE);
                } else {
                    toupingBtn.setVisibility(View.GONE);
                }
            } else {
                videoLock.setVisibility(View.GONE);
                videoPre.setVisibility(View.GONE);
                videoNext.setVisibility(View.GONE);
                // In small mode the quality button needs both isSmallShowQxd and more than one
                // entry.
                if(isSmallShowQxd){
                    if (mUrlDatas.length() == 1) {
                        qingxiduBtn.setVisibility(View.GONE);
                    } else {
                        qingxiduBtn.setVisibility(View.VISIBLE);
                    }
                }else{
                    qingxiduBtn.setVisibility(View.GONE);
                }
                if (isSmallShowSpeed) {
                    speedBtn.setVisibility(View.VISIBLE);
                } else {
                    speedBtn.setVisibility(View.GONE);
                }
                if (isFullBtn) {
                    fullBtn.setVisibility(View.VISIBLE);
                } else {
                    fullBtn.setVisibility(View.GONE);
                }
                if (isSmallShowFenxiang) {
                    fengxiangBtn.setVisibility(View.VISIBLE);
                } else {
                    fengxiangBtn.setVisibility(View.GONE);
                }
                if (isSmallShowMore) {
                    moreBtn.setVisibility(View.VISIBLE);
                } else {
                    moreBtn.setVisibility(View.GONE);
                }
                if (isSmallShowTouping) {
                    toupingBtn.setVisibility(View.VISIBLE);
                } else {
                    toupingBtn.setVisibility(View.GONE);
                }
                xuanjiBtn.setVisibility(View.GONE);
            }
            // 是否显示播放条
            if (isUiLive) {
                videoView.findViewById(R.id.app_video_ll_seek).setVisibility(View.INVISIBLE);
                videoView.findViewById(R.id.app_video_lift).setVisibility(View.GONE);
            } else {
                if (isUiLive) {
                    videoView.findViewById(R.id.app_video_ll_seek).setVisibility(View.INVISIBLE);
                    videoView.findViewById(R.id.app_video_lift).setVisibility(View.GONE);
                } else {
                    if (isShowProcessView) {
                        videoView.findViewById(R.id.app_video_ll_seek).setVisibility(View.VISIBLE);
                    } else {
                        videoView.findViewById(R.id.app_video_ll_seek).setVisibility(View.INVISIBLE);
                    }
                    if (isShowTimeLable) {
                        videoView.findViewById(R.id.app_video_lift).setVisibility(View.VISIBLE);
                    } else {
                        videoView.findViewById(R.id.app_video_lift).setVisibility(View.GONE);
                    }
                }
            }
            // With danmu enabled, the seek row is shown even when the process view is off or the
            // stream is live.
            if (isShowDanmu) {// 弹幕一直显示
                videoView.findViewById(R.id.app_video_ll_seek).setVisibility(View.VISIBLE);
            }
            // Shows the bar, closes the popup, refreshes the icons, restarts the progress loop and
            // schedules auto-hide.
            bottomBar.setVisibility(View.VISIBLE);
            qingxudBox.setVisibility(View.GONE);
            updatePausePlay();
            mHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            mAutoPlayRunnable.start();
        } else {
            if(isScreenFull){
                mControl.onHideTopButton(index);
            }
            // When the panel closes, the back button stays visible only in small mode with
            // long-show set for it.
            if (isLongShowBackBtn && !isScreenFull) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(View.INVISIBLE);
            }
            topBar.setVisibility(View.INVISIBLE);
            topLine.setVisibility(View.GONE);
            bottomBar.setVisibility(View.GONE);
            qingxudBox.setVisibility(View.GONE);
            videoLock.setVisibility(View.GONE);
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mAutoPlayRunnable.stop();
        }
        // 弹幕开启 弹幕没开启
        if(mDanmuView != null){
            // After a normal pass, the danmu view follows isDanmuLayout, the user's toggle. The
            // loading and lock paths above use isShowDanmu instead.
            if(isDanmuLayout){
                mDanmuView.setVisibility(View.VISIBLE);
            }else{
                mDanmuView.setVisibility(View.GONE);
            }
        }
        if (isShowDanmu) {
            danmuBtn.setVisibility(View.VISIBLE);
        } else {
            danmuBtn.setVisibility(View.GONE);
        }
        if (isScreenFull) {
            mControl.hideActionBar();
        } else {
            mControl.showActionBar();
        }
        // The controller is told the final visibility on every path.
        mControl.isShowControlView(index, isShowControlPanl);
    }

    /**
     * 更新暂停|继续|全屏|缩屏(正在播放时显示暂停，反之显示继续)
     */
    private void updatePausePlay() {
        if (ijkPlayer == null) {
            return;
        }
        if (ijkPlayer.isPlaying()) {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_pause"));
        } else {
            videoPlay.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_play"));
        }
        if (isScreenFull) {
            fullBtn.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_small"));
        } else {
            fullBtn.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_media_max"));
        }
    }

    /**
     * 播放器销毁
     */
    public void onDestroy() {
        // Tears down in order: timers first, then the sensor, then the player. Nulling the player
        // also stops any remaining handler loops, since the handler ignores messages once it is
        // null.
        mControl.showActionBar();
        mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        mAutoPlayRunnable.stop();

        mOrientationSensorUtils.destory();
        if (ijkPlayer != null) {
            ijkPlayer.stopPlayback();
            ijkPlayer = null;
        }
        if (mConfig != null && !mConfig.isPlayMusic()) {
            mControl.keepScreenOn(false);
        }
        if (mDanmuView != null) {
            mDanmuView.release();
            mDanmuView = null;
        }
    }

    public void onPause() {
        // Pauses or resumes the player only. Icons and timers are left as they are.
        if (ijkPlayer == null) return;
        ijkPlayer.pause();
    }

    public void onResume() {
        if (ijkPlayer == null) return;
        ijkPlayer.start();
    }

    /** 获取播放器当前时间 **/
    public long getCurrentTime() {
        if (ijkPlayer == null) {
            return 0;
        }
        // Also updates the cached position that selectVrView uses as its resume point.
        currentPosition = ijkPlayer.getCurrentPosition();
        return currentPosition;
    }


    /**
     * 同步全屏按钮状态(主要处理菜单里的全屏按钮)
     */
    public void syncScreenFullState(boolean isFullScreen) {
        // Leaving fullscreen also clears the lock. Because operatorPanl toggles, each call flips
        // the panel, unless loading is showing or long-show is on.
        this.isScreenFull = isFullScreen;
        if (isScreenFull) {
            mControl.hideActionBar();
        } else {
            isLock = false;
            mControl.showActionBar();
        }
        operatorPanl();
    }

    /**
     * 手势结束
     */
    private void endGesture() {
        // A pending swipe seek is sent at once, with any queued duplicate removed. Gesture
        // overlays hide 500 ms later and auto-hide restarts.
        if (newPosition >= 0) {
            mHandler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
            mHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }
        mHandler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        mHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
        mAutoPlayRunnable.start();
    }


    /**
     * @return 当前播放位置，未同步时为0
     */
    private long syncProgress() {
        // Returns 0 while dragging or when either seek bar is missing, so the handler falls back
        // to a one-second delay.
        if (isDragging) {
            return 0;
        }
        if (ijkPlayer == null || seekBar1 == null || seekBar2 == null) {
            return 0;
        }
        long position = ijkPlayer.getCurrentPosition();
        long duration = ijkPlayer.getDuration();
        if (position > duration) {
            position = duration;
        }
        seekBar1.setProgress((int) position);
        // Buffered progress is a share of the duration. With a 200000 ms duration at 25 %, the
        // secondary progress is 50000.
        seekBar1.setSecondaryProgress((int) ((duration * mCurrentBufferPercentage) / 100));
        seekBar2.setProgress((int) position);
        seekBar2.setSecondaryProgress((int) ((duration * mCurrentBufferPercentage) / 100));
        currentTime1.setText(generateTime(position));
        currentTime2.setText(generateTime(position));
        endTime1.setText(generateTime(duration));
        endTime2.setText(generateTime(duration));
        return position;
    }

    /**
     * 转换时间毫秒转几时几分几秒
     *
     * @param time 毫秒
     */
    private String generateTime(long time) {
        // Drops milliseconds and shows hours only when non-zero. 3725000 ms gives "01:02:05" and
        // 65000 ms gives "01:05".
        int seconds = (int) (time / 1000);
        int second = seconds % 60;
        int minute = (seconds / 60) % 60;
        int hour = seconds / 3600;
        return hour > 0 ? String.format("%02d:%02d:%02d", hour, minute, second) : String.format("%02d:%02d", minute, second);
    }


    /**
     * 处理视频显示中的返回按钮显隐
     */
    public void backBtnIsShowAndHid() {
        // Sets the width of the top-left area and the back button's visibility, and starts or
        // stops speed polling as a side effect. While loading, the button stays visible and
        // polling runs; otherwise the button follows the top bar and polling stops. It assumes the
        // loading and top bar views exist whenever the back button does.
        View topleft = videoView.findViewById(R.id.app_video_topleft);
        if (backBtn != null) {
            if (topleft != null) {
                RelativeLayout.LayoutParams topLeftLayoutParams = (RelativeLayout.LayoutParams) topleft.getLayoutParams();
                if (isScreenFull) {
                    topLeftLayoutParams.width = UZCoreUtil.dipToPix(55);
                    topleft.setLayoutParams(topLeftLayoutParams);
                    if (loading.getVisibility() == View.VISIBLE) {
                        backBtn.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessage(MESSAGE_START_DOWNLOAD_SPEED);
                    } else {
                        backBtn.setVisibility(topBar.getVisibility());
                        mHandler.removeMessages(MESSAGE_START_DOWNLOAD_SPEED);
                    }
                } else {
                    if (isBackBtn) {
                        topLeftLayoutParams.width = UZCoreUtil.dipToPix(55);
                        topleft.setLayoutParams(topLeftLayoutParams);
                        if (loading.getVisibility() == View.VISIBLE) {
                            backBtn.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessage(MESSAGE_START_DOWNLOAD_SPEED);
                        } else {
                            if (isLongShowBackBtn && !isScreenFull) {
                                backBtn.setVisibility(View.VISIBLE);
                            } else {
                                backBtn.setVisibility(topBar.getVisibility());
                            }
                            mHandler.removeMessages(MESSAGE_START_DOWNLOAD_SPEED);
                        }

                    } else {
                        // In small mode without a back button, the top-left area shrinks to 10 dp
                        // and the button is hidden.
                        topLeftLayoutParams.width = UZCoreUtil.dipToPix(10);
                        topleft.setLayoutParams(topLeftLayoutParams);
                        backBtn.setVisibility(View.INVISIBLE);
                    }

                }
            }
        }
    }


    /**
     * 播放器手势操作面板监听
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * 是否是按下的标识，默认为其他动作，true为按下标识，false为其他动作
         */
        private boolean isDownTouch;
        /**
         * 是否是声音控制,true为是，false为亮度
         */
        private boolean isVolume;
        /**
         * 是否横向滑动,true为横向，false为纵向
         */
        private boolean isLandscape;

        @Override
        public boolean onDown(MotionEvent e) {
            // Marks the start of a gesture, so onScroll decides direction and screen side only on
            // its first step.
            isDownTouch = true;
            return super.onDown(e);
        }

        /**
         * 滑动
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Gestures work only with the default buttons or the touch-enabled bare layout, not
            // while locked, and only when enabled for the current screen mode.
            if (!(defaultBtn || isNoDefaultBtnTouch())) {
                return false;// 是默认按钮样式并且可以触屏控制时才生效
            }
            if (isLock) {//锁情况下无法操作
                return false;
            }
            if (isScreenFull) {//全屏
                if (!isOpenGesture) {//全屏时，不开启手势
                    return false;
                }
            }else{
                //非全屏时
                if(!isSmallOpenGesture){
                    return false;
                }
            }
            float startX = e1.getX();
            float startY = e1.getY();
            float endY = e2.getY();
            float endX = e2.getX();
            // Both offsets are measured from the touch-down point, so each scroll event sees the
            // total distance travelled so far.
            float y = startY - endY;
            float x = startX - endX;
            if (isDownTouch) {
                //是按下的标识，默认为其他动作，true为按下标识，false为其他动作
                isLandscape = Math.abs(distanceX) >= Math.abs(distanceY);
                // 右半屏调节音量，左半屏调节亮度
                isVolume = startX > videoView.getWidth() * 0.5f;
                isDownTouch = false;
            }
            if (isLandscape) {
                if (!isUiLive) {
                    // The horizontal offset becomes a fraction of the view width. It is negated so
                    // a rightward swipe is positive and moves forward. Live streams ignore it.
                    onProgressSlide(-x / videoView.getWidth());
                }
            } else {
                // Upward swipes give a positive fraction of the view height. That total is applied
                // again on every scroll event, so holding the finger away keeps raising or
                // lowering the level.
                float percent = y / videoView.getHeight();
                if (isVolume) {
                    onVolumeSlide(percent);
                } else {
                    onBrightnessSlide(percent);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        // 双击
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap is reported unless locked. With long-show and danmu on, focus is taken
            // off the inputs so the panel can hide again.
            if(isLock){
                return false;// 锁不做处理
            }
            mControl.onDoubleTap(index);
            if(isLongShowCtrol && isShowDanmu){
                if(danmuTextearefull != null){
                    danmuTextearefull.clearFocus();
                }
                if(danmuTexteareUnfull != null){
                    danmuTexteareUnfull.clearFocus();
                }
            }
            return true;
        }

        public boolean onSingleTapConfirmed(MotionEvent e) {
            // The panel is toggled before the lock check, which lets a tap bring back the lock
            // icon while locked. The controller is notified only when unlocked.
            operatorPanl();
            if(isLock){
                return false;// 锁不做处理
            }
            mControl.onSingleTapUp(index);
            if(isLongShowCtrol && isShowDanmu){
                if(danmuTextearefull != null){
                    danmuTextearefull.clearFocus();
                }
                if(danmuTexteareUnfull != null){
                    danmuTexteareUnfull.clearFocus();
                }
            }
            return true;
        }
    }

    /**
     * 无系统设置写权限时记录的窗口亮度(0-255)
     */
    private float tempBrightness = -9f;

    /**
     * 滑动调节播放进度
     *
     * @param percent 滑动距离占视图宽度的比例
     */
    private void onProgressSlide(float percent) {
        if (ijkPlayer == null) {
            return;
        }
        long position = ijkPlayer.getCurrentPosition();
        long duration = ijkPlayer.getDuration();
        // A swipe across the full width moves at most 100 s, and never more than the time left. At
        // 30000 ms of 600000, a half-width swipe moves 50000 to 80000 ("+50s"). At 590000 the cap
        // is 10000 in either direction.
        long deltaMax = Math.min(100 * 1000, duration - position);
        long delta = (long) (deltaMax * percent);
        newPosition = delta + position;
        if (newPosition > duration) {
            newPosition = duration;
        } else if (newPosition <= 0) {
            newPosition = 0;
            delta = -position;
        }
        // Whole seconds only. Under one second the overlay is not updated, but newPosition is
        // still set for endGesture.
        int showDelta = (int) delta / 1000;
        if (showDelta != 0) {
            videoView.findViewById(R.id.app_video_fastForward_box).setVisibility(View.VISIBLE);
            videoView.findViewById(R.id.app_video_volume_box).setVisibility(View.GONE);
            videoView.findViewById(R.id.app_video_brightness_box).setVisibility(View.GONE);
            String text = showDelta > 0 ? ("+" + showDelta) : "" + showDelta;
            ((TextView) videoView.findViewById(R.id.app_video_fastForward)).setText(text+"s");
            ((TextView) videoView.findViewById(R.id.app_video_fastForward_target)).setText(generateTime(newPosition) + "/");
            ((TextView) videoView.findViewById(R.id.app_video_fastForward_all)).setText(generateTime(duration));
        }
    }

    /**
     * 设置音量
     *
     * @param percent 滑动距离占视图高度的比例
     */
    private void onVolumeSlide(float percent) {
        // The int field takes the float sum truncated toward zero. From 50, a fraction of 0.3 adds
        // 1.5 and gives 51, and -0.1 gives 49.5, which becomes 49.
        currentVolume += percent * 5;
        // 限制在0-100
        if (currentVolume <= 0) {
            currentVolume = 0;
        } else if (currentVolume > 100) {
            currentVolume = 100;
        }
        setStreamVolume(currentVolume);
        String text = currentVolume + "%";
        videoView.findViewById(R.id.app_video_fastForward_box).setVisibility(View.GONE);
        videoView.findViewById(R.id.app_video_volume_box).setVisibility(View.VISIBLE);
        videoView.findViewById(R.id.app_video_brightness_box).setVisibility(View.GONE);
        // 判断关闭声音情况
        ImageView volumeIcon = (ImageView) videoView.findViewById(R.id.app_video_volume_icon);
        // At zero the icon switches and the label shows "off" instead of a percentage.
        if (currentVolume == 0) {// 独立处理
            volumeIcon.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_volume_off_white_36dp"));
            text = "off";
        } else {
            volumeIcon.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_volume_up_white_36dp"));
        }
        ((TextView) videoView.findViewById(R.id.app_video_volume)).setText(text);
    }

    /**
     * 设置手机亮度
     *
     * @param percent 滑动距离占视图高度的比例
     */
    private void onBrightnessSlide(float percent) {
        videoView.findViewById(R.id.app_video_fastForward_box).setVisibility(View.GONE);
        videoView.findViewById(R.id.app_video_volume_box).setVisibility(View.GONE);
        videoView.findViewById(R.id.app_video_brightness_box).setVisibility(View.VISIBLE);
        TextView ttBrightness = ((TextView) videoView.findViewById(R.id.app_video_brightness));
        // With permission to write system settings, or before Android M, the system brightness is
        // changed after forcing manual mode. Without it, only this window's brightness changes.
        // Each step adds ten times the swipe fraction on the 0-255 scale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 判断是否有这个权限
            if (Settings.System.canWrite(mActivity)) {
                // 0.4 of the height over a stored 100 gives 104, shown as 40 %. Results below 0
                // become 1 and above 255 become 255.
                int brightness = (int) (percent * 10) + getScreenBrightness();
                if (brightness > 255) {
                    brightness = 255;
                } else if (brightness < 0) {
                    brightness = 1;
                }
                saveScreenBrightness(brightness);
                ttBrightness.setText(brightness * 100 / 255 + "%");
            } else {
                // The -9 sentinel means the window level has not been seeded yet. It is seeded
                // once from the system setting and then tracked here, since the setting itself
                // cannot be written.
                if (tempBrightness == -9f) {// 恢复默认
                    tempBrightness =getScreenBrightness();
                }
                if(tempBrightness<=0){
                    tempBrightness = 1;
                }
                tempBrightness = tempBrightness+(percent*10);
                if (tempBrightness > 255) {
                    tempBrightness = 255;
                } else if (tempBrightness < 0) {
                    tempBrightness = 1;
                }
                Window win = mActivity.getWindow();
                WindowManager.LayoutParams lpa = win.getAttributes();
                // The window attribute expects a 0-1 fraction, so the 0-255 value is divided by
                // 255.
                lpa.screenBrightness = tempBrightness / 255.0f;//此处调节亮度
                win.setAttributes(lpa);
                int nowbright = (int) (tempBrightness*100)/255;
                ttBrightness.setText(nowbright + "%");
            }
        } else {
            int brightness = (int) (percent * 10) + getScreenBrightness();
            if (brightness > 255) {
                brightness = 255;
            } else if (brightness < 0) {
                brightness = 1;
            }
            saveScreenBrightness(brightness);
            ttBrightness.setText(brightness * 100 / 255 + "%");
        }
    }

    /**
     * 设置为非自动亮度模式
     */
    public void setScrennManualMode() {
        // Switches to manual mode only when the current mode is automatic, so a written brightness
        // is not overridden. A missing setting is only logged.
        final ContentResolver resolver = mActivity.getContentResolver();
        try {
            int mode = Settings.System.getInt(resolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE);
            if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                Settings.System.putInt(resolver,
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前亮度值
     */
    private int getScreenBrightness() {
        ContentResolver cr = mActivity.getContentResolver();
        // Returns 125 when the setting cannot be read.
        return Settings.System.getInt(cr, Settings.System.SCREEN_BRIGHTNESS, 125);
    }

    /**
     * 保存亮度值
     *
     * @param progress 亮度值 0-255
     */
    private void saveScreenBrightness(int progress) {
        // Manual mode is forced before every write.
        setScrennManualMode();
        ContentResolver cr = mActivity.getContentResolver();
        Settings.System.putInt(cr, Settings.System.SCREEN_BRIGHTNESS, progress);
    }

    /**
     * 监听播放器准备完毕，它在进度设置最大值|跳转指定时间|线程发送消息，查看缓冲百分比
     *
     * @param iMediaPlayer 播放器
     */
    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        mControl.onPrepared(index);

        if (seekBar1 != null) {
            // The seek bars use milliseconds, so their maximum is the duration from the prepared
            // player.
            seekBar1.setMax((int) iMediaPlayer.getDuration());
        }
        if (seekBar2 != null) {
            seekBar2.setMax((int) iMediaPlayer.getDuration());
        }


        if (loading != null) {
            // The loading view goes away here. The back button then follows the top bar, unless it
            // is set to stay visible outside fullscreen.
            loading.setVisibility(View.GONE);
            mHandler.sendEmptyMessage(MESSAGE_START_DOWNLOAD_SPEED);
        }
        if (backBtn != null) {
            if (isLongShowBackBtn && !isScreenFull) {
                backBtn.setVisibility(View.VISIBLE);
            } else {
                backBtn.setVisibility(topBar.getVisibility());
            }
        }

        // A quality switch plays at once so start() can seek to the saved position. Otherwise
        // autoplay starts after 300 ms on a handler created on the callback's thread, or the
        // player pauses with the cover showing.
        if (isSelectQingxidu) {
            start();
        } else {
            //是否自动播放
            if (isAutoPlay) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        start();
                    }
                }, 300);
            } else {
                if (llbg != null) {
                    llbg.setVisibility(View.VISIBLE);
                }
                ijkPlayer.pause();
            }
        }
    }

    /**
     * seekbar拖动监听，它在加载进度显示|跳转指定时间
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
            // Live streams ignore the seek bars completely.
            if (isUiLive) {
                return;
            }
            // Only user drags update the time labels. Programmatic updates from syncProgress
            // already set them.
            if (!fromuser) {
                return;
            }
            currentTime1.setText(generateTime(progress));
            currentTime2.setText(generateTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (isUiLive) {
                return;
            }
            // Stops the refresh loop, so the thumb is not moved under the finger.
            isDragging = true;
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (isUiLive) {
                return;
            }
            try {
                // The seek happens only when the drag ends. Any exception from the player is
                // logged and the loop still resumes after one second.
                ijkPlayer.seekTo(seekBar.getProgress());
            } catch (Exception e) {
                e.printStackTrace();
            }
            mHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            isDragging = false;
            mHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
        }
    };

    // 发送弹幕列表
    public void sendDanmu(boolean withBorder, boolean isAuto, List<HashMap<String, String>> danmuList) {
        if (mDanmuView == null) {
            return ;
        }
        // Hands the whole list to the danmu view. It does nothing when the layout has none.
        mDanmuView.sendDanmu(withBorder, isAuto, danmuList);
    }

    // 添加单条弹幕
    public void sendDanmu(String danmu, String color) {
        if (mDanmuView == null) {
            return ;
        }
        // Adds one item with the given color. The last argument is passed as false.
        mDanmuView.addDanmaku(danmu, color, false);
    }

    private void updateDanmuOpen() {
        if (mDanmuView == null) {
            return ;
        }
        // Toggles based on the danmu view's own state, not the flags. Both branches reset
        // long-show and the panel flag to hidden, so the following operatorPanl reopens the panel,
        // unless loading shows, with the new bar height.
        if (mDanmuView.isShowDanmu()) {
            mDanmuView.toggle(false);
            danmuBtn.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_danmu_close"));
            isDanmuLayout = false;
            isLongShowCtrol = false;
            isShowControlPanl = false;
            mControl.danmuBtnClick(index, false);
            operatorPanl();
        } else {
            mDanmuView.toggle(true);
            danmuBtn.setImageResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_player_icon_danmu_open"));
            isDanmuLayout = true;
            isLongShowCtrol = false;
            isShowControlPanl = false;
            mControl.danmuBtnClick(index, true);
            operatorPanl();
        }
    }

    public Bundle getMediaMetaInfo() {
        // Both accessors assume a player exists.
        return ijkPlayer.getMediaMetaInfo();
    }

    public int getAudioTrack() {
        return ijkPlayer.getAudioTrack();
    }

    /**
     * 切换音轨
     *
     * @param vIndex 从1开始
     * @return 是否切换成功
     */
    @Override
    public boolean setAudioTrack(int vIndex, int aIndex) {
        // The value from getAudioTrack is treated as a track count. With one or no tracks it
        // fails, and vIndex must fall between 1 and the count. aIndex is passed on unchecked.
        int count = ijkPlayer.getAudioTrack();
        if (count <= 1) {
            return false;
        }
        if (vIndex > 0 && vIndex <= count) {
            ijkPlayer.setAudioTrack(vIndex, aIndex);
            return true;
        }
        return false;
    }

    /**
     * @param _is_close 是否静音
     */
    @Override
    public void setIsMuteOff(boolean _is_close) {
        // Applies to the running player at once and records the flag so the next rebuild starts in
        // the same state.
        isMute = _is_close;
        if (_is_close) {
            ijkPlayer.setVolume(0, 0);
        } else {
            ijkPlayer.setVolume(100, 100);
        }
    }

    /**
     * Styles a danmu input as a single line of at most 30 characters, using the config's
     * placeholder or a built-in hint.
     */
    public void setEditTextStyle(EditText mEdit){
        if(mEdit == null){
            return;
        }
        mEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        mEdit.setGravity(Gravity.FILL_VERTICAL | Gravity.LEFT);
        mEdit.setSingleLine(true);
        mEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP,10);
        mEdit.setTextColor(Color.WHITE);
        mEdit.setBackgroundColor(Color.TRANSPARENT);
        mEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        if(TextUtils.isEmpty(mConfig.getPlaceholderText())){
            mEdit.setHint("我要吐槽...");
        }else{
            mEdit.setHint(mConfig.getPlaceholderText());
        }

        mEdit.setHintTextColor(UZCoreUtil.parseColor("#D4D4D4"));
        mEdit.setGravity(Gravity.FILL_VERTICAL);
        mEdit.setBackgroundResource(UZResourcesIDFinder.getResDrawableID("mo_playmodule_inputtext"));
        // While an input has focus, long-show keeps the panel open for typing. Losing focus clears
        // it and restarts auto-hide.
        mEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    isLongShowCtrol = true;
                } else {
                    isLongShowCtrol = false;
                    mAutoPlayRunnable.start();
                }
            }
        });
        mEdit.setOnEditorActionListener(new TextView.OnEditorActionListener(){
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Any editor action sends non-empty text to the controller and clears the field.
                // Returning false leaves the action's default handling in place.
                String userText = v.getText().toString();
                if(!TextUtils.isEmpty(userText)){
                    mControl.sendDanmuMessage(userText);
                }
                v.setText("");
                return false;
            }
        });
    }
}
