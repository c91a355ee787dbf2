/*
 * Wraps an IjkMediaPlayer with a SurfaceView to draw on and tracks its state in mCurrentState.
 * setVideoPath releases any earlier player and builds a new one from the options, headers, cache,
 * looping, volume and speed stored before it. It then prepares the new player asynchronously, and
 * mPreparedListener applies a pending seek, calls the outer listener and then a pending start. The
 * surface and the player can appear in either order, so whichever comes second attaches the
 * display. fitRenderView resizes the surface by the aspect mode whenever the view or video size
 * changes.
 */
package com.britezo.ijkplayer.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 视频视图: a render surface that an IjkMediaPlayer draws on. setVideoPath opens the source with
 * the settings made before it and prepares it at once; start, pause and seekTo follow the player's
 * state, and those made before the source is prepared take effect once it is.
 */
public class BDCloudVideoView extends FrameLayout implements SurfaceHolder.Callback {

    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED,
        STATE_PLAYBACK_COMPLETED
    }

    /**
     * Prefixed to the path when local caching is on, so the player reads through its cache layer.
     */
    private static final String CACHE_PREFIX = "ijkio:cache:ffio:";
    /**
     * Kept index for index with OPTION_CATEGORIES: the section named here supplies the keys set in
     * the category at the same index.
     */
    private static final String[] OPTION_NAMES = {"Player", "Format", "Codec", "Sws"};
    private static final int[] OPTION_CATEGORIES = {IjkMediaPlayer.OPT_CATEGORY_PLAYER,
            IjkMediaPlayer.OPT_CATEGORY_FORMAT, IjkMediaPlayer.OPT_CATEGORY_CODEC, IjkMediaPlayer.OPT_CATEGORY_SWS};
    // 未设置options时的默认参数: 直播流低延迟、点播精确跳转
    private static final String LIVE_OPTIONS = "{\"Player\":{\"mediacodec\":1,\"mediacodec-auto-rotate\":0,"
            + "\"opensles\":0},\"Codec\":{\"skip_loop_filter\":0,\"skip_frame\":0},"
            + "\"Format\":{\"max_cached_duration\":2000,\"infbuf\":1,\"packet-buffering\":0}}";
    /**
     * Used when no options were set and setPlayerLive was not given true.
     */
    private static final String FILE_OPTIONS = "{\"Player\":{\"mediacodec\":1,\"mediacodec-auto-rotate\":0,"
            + "\"opensles\":0,\"reconnect\":5,\"enable-accurate-seek\":1,\"soundtouch\":1},"
            + "\"Format\":{\"timeout\":10000000,\"max_cached_duration\":0,\"infbuf\":0,\"packet-buffering\":1}}";

    private final SurfaceView mRenderView;
    private SurfaceHolder mSurfaceHolder;
    private IjkMediaPlayer mMediaPlayer;
    /**
     * IDLE until setVideoPath, PREPARING until onPrepared, ERROR after onError; stopPlayback
     * returns it to IDLE.
     */
    private PlayerState mCurrentState = PlayerState.STATE_IDLE;
    /**
     * Requests made before preparing finishes. onPrepared applies them and resets both, and a seek
     * of 0 counts as none.
     */
    private boolean mStartWhenPrepared = false;
    private int mSeekWhenPrepared = 0;
    private int mAspectRatio = 0;
    private int mVideoWidth, mVideoHeight;

    /**
     * Read by setVideoPath, so they apply from the next path opened. Looping, volume and speed are
     * also pushed to a current player by their setters.
     */
    private boolean mPlayerLive = false, mLocalCache = false, mLooping = false;
    private String mLocalCachePath;
    private Map<String, String> mHeaders;
    private JSONObject mOptions;
    private float mLeftVolume = 1.0f, mRightVolume = 1.0f, mSpeed = 1.0f;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

    public BDCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderView = new SurfaceView(context);
        mRenderView.getHolder().addCallback(this);
        addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {mOnPreparedListener = l;}
    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {mOnErrorListener = l;}
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {mOnCompletionListener = l;}
    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {mOnInfoListener = l;}
    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {mOnBufferingUpdateListener = l;}
    /**
     * These setters only store values; a player already open keeps its settings until the next
     * setVideoPath.
     */
    public void setPlayerLive(boolean isLive) {mPlayerLive = isLive;}
    public void setHeaders(Map<String, String> headers) {mHeaders = headers;}
    public void setOptions(JSONObject options) {mOptions = options;}
    public void setLocalCache(boolean isLocalCache) {mLocalCache = isLocalCache;}
    public void setLocalCachePath(String localCachePath) {mLocalCachePath = localCachePath;}
    public PlayerState getCurrentPlayerState() {return mCurrentState;}

    /** 0 fit, 1 fill, 2 the video's own size, 3 stretch to the view, 4 16:9 fit, 5 4:3 fit. */
    public void setAspectRatio(int aspectRatio) {
        mAspectRatio = aspectRatio;
        fitRenderView();
    }

    public void setVideoPath(String path) {
        // Releasing the earlier player also drops any start or seek still pending for it.
        stopPlayback();
        mMediaPlayer = new IjkMediaPlayer();
        // Options from setOptions replace the defaults whole. A caller's object with only a
        // "Player" section sets no Format or Codec options at all.
        applyOptions(mOptions != null ? mOptions : defaultOptions());
        // RTSP is forced over TCP only when the caller gave no options.
        if (path.startsWith("rtsp") && mOptions == null) {
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
        }
        // The cache file names are appended directly to mLocalCachePath. With "cache/" they are
        // "cache/A.tmp" and "cache/B.tmp", so the path needs its trailing separator.
        if (mLocalCache) {
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_file_path", mLocalCachePath + "A.tmp");
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "cache_map_path", mLocalCachePath + "B.tmp");
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "parse_cache_map", 1);
            mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "auto_save_map", 1);
            path = CACHE_PREFIX + path;
        }
        // Settings made before this call are carried over to the new player.
        mMediaPlayer.setLooping(mLooping);
        mMediaPlayer.setVolume(mLeftVolume, mRightVolume);
        mMediaPlayer.setSpeed(mSpeed);
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        mMediaPlayer.setOnErrorListener(mErrorListener);
        mMediaPlayer.setOnCompletionListener(mCompletionListener);
        mMediaPlayer.setOnInfoListener(mInfoListener);
        mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
        mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
        // Attaches the display now if the surface already exists; otherwise surfaceCreated
        // attaches it.
        if (mSurfaceHolder != null) {
            mMediaPlayer.setDisplay(mSurfaceHolder);
        }
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(path), mHeaders);
        } catch (IOException | IllegalArgumentException e) {
            // The player then fails in prepareAsync and reports the error to its listener.
            Log.w("BDCloudVideoView", "cannot open " + path, e);
        }
        // prepareAsync returns at once, and onPrepared or onError arrives later.
        mMediaPlayer.prepareAsync();
        mCurrentState = PlayerState.STATE_PREPARING;
    }

    private JSONObject defaultOptions() {
        try {
            return new JSONObject(mPlayerLive ? LIVE_OPTIONS : FILE_OPTIONS);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // 每个类别的参数值须为整数，不是整数的参数被跳过
    private void applyOptions(JSONObject options) {
        for (int i = 0; i < OPTION_NAMES.length; i++) {
            JSONObject map = options.optJSONObject(OPTION_NAMES[i]);
            if (map == null) {
                continue;
            }
            Iterator<String> keys = map.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    mMediaPlayer.setOption(OPTION_CATEGORIES[i], key, map.getLong(key));
                } catch (JSONException e) {
                    Log.w("BDCloudVideoView", "option " + key + " is not a number", e);
                }
            }
        }
    }

    private boolean isInPlaybackState() {
        // Player calls are made only in PREPARED, PLAYING, PAUSED or PLAYBACK_COMPLETED.
        return mMediaPlayer != null && mCurrentState != PlayerState.STATE_ERROR
                && mCurrentState != PlayerState.STATE_IDLE && mCurrentState != PlayerState.STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = PlayerState.STATE_PLAYING;
        } else {
            // Before preparing finishes, start is remembered and run from onPrepared.
            mStartWhenPrepared = true;
        }
    }

    public void pause() {
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = PlayerState.STATE_PAUSED;
        }
        // Also clears a pending start, so a pause made before preparing keeps the video paused
        // once prepared.
        mStartWhenPrepared = false;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        } else {
            // Only the last seek made before preparing is kept.
            mSeekWhenPrepared = msec;
        }
    }

    public long getDuration() {
        // Returns 0 while idle, preparing or failed.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            // Once the player is null, the setters below only store their values for the next
            // setVideoPath.
            mMediaPlayer = null;
        }
        mCurrentState = PlayerState.STATE_IDLE;
        mStartWhenPrepared = false;
        mSeekWhenPrepared = 0;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (mMediaPlayer != null) {
            mMediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float left, float right) {
        mLeftVolume = left;
        mRightVolume = right;
        if (mMediaPlayer != null) {
            mMediaPlayer.setVolume(left, right);
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
        }
    }

    public long getTcpSpeed() {
        return mMediaPlayer == null ? 0 : mMediaPlayer.getTcpSpeed();
    }

    public Bundle getMediaMetaInfo() {
        // Unlike the getters above, this needs only a player and not a prepared state, and returns
        // null without one.
        return mMediaPlayer == null ? null : mMediaPlayer.getMediaMeta();
    }

    public int getAudioTrack() {
        return isInPlaybackState() ? mMediaPlayer.getAudioTrack() : 0;
    }

    public void setAudioTrack(int index, int mode) {
        if (isInPlaybackState()) {
            mMediaPlayer.setAudioTrack(index, mode);
        }
    }

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            mCurrentState = PlayerState.STATE_PREPARED;
            // The seek happens before the outer listener runs, so that listener sees the position
            // that was asked for.
            if (mSeekWhenPrepared > 0) {
                mMediaPlayer.seekTo(mSeekWhenPrepared);
                mSeekWhenPrepared = 0;
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            // The listener may have paused, which cancels the start asked for before.
            if (mStartWhenPrepared) {
                mStartWhenPrepared = false;
                start();
            }
        }
    };

    private final IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = PlayerState.STATE_PLAYBACK_COMPLETED;
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            mCurrentState = PlayerState.STATE_ERROR;
            // An error cancels a pending start. With no listener set, the error is reported as
            // handled (true).
            mStartWhenPrepared = false;
            return mOnErrorListener == null || mOnErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener mInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // With no listener set, info is reported as not handled (false).
            return mOnInfoListener != null && mOnInfoListener.onInfo(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
            mVideoWidth = width;
            mVideoHeight = height;
            fitRenderView();
        }
    };

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitRenderView();
    }

    /** Sizes the render surface, centred in this view, by the aspect ratio mode. */
    private void fitRenderView() {
        int width = getWidth();
        int height = getHeight();
        // Modes 0 to 2 need the video size, so nothing changes until onVideoSizeChanged reports
        // it. Modes 3 to 5 need only the view size.
        boolean videoRatio = mAspectRatio < 3;// 0-2 按视频自身宽高
        if (width == 0 || height == 0 || (videoRatio && (mVideoWidth == 0 || mVideoHeight == 0))) {
            return;
        }
        float ratio = mAspectRatio == 4 ? 16f / 9f : mAspectRatio == 5 ? 4f / 3f : (float) mVideoWidth / mVideoHeight;
        boolean wider = (float) width / height > ratio;// 视图比视频更宽
        int renderWidth = width;
        int renderHeight = height;
        // Mode 1 fills: the surface grows past the view on one side and is cropped by centring.
        // For a 1080×1920 view and 16:9 video the view is not wider, so renderWidth = 1920 × 1.778
        // = 3413.
        if (mAspectRatio == 1) {
            if (wider) {
                renderHeight = (int) (width / ratio);
            } else {
                renderWidth = (int) (height * ratio);
            }
        } else if (mAspectRatio == 2) {
            // Mode 2 uses the video's pixel size, which may be larger or smaller than the view.
            renderWidth = mVideoWidth;
            renderHeight = mVideoHeight;
        } else if (mAspectRatio != 3) {
            // Modes 0, 4 and 5 fit inside the view. For a 1920×1080 view and ratio 4:3 the view is
            // wider, so renderWidth = 1080 × 1.333 = 1440 and the height stays 1080; mode 3 skips
            // this and stretches to the full view.
            if (wider) {
                renderWidth = (int) (height * ratio);
            } else {
                renderHeight = (int) (width / ratio);
            }
        }
        // The Gravity.CENTER given in the constructor keeps the resized surface centred.
        LayoutParams lp = (LayoutParams) mRenderView.getLayoutParams();
        lp.width = renderWidth;
        lp.height = renderHeight;
        mRenderView.setLayoutParams(lp);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mMediaPlayer != null) {
            // Attaches the new surface to a player that was created before it existed.
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mMediaPlayer != null) {
            // Detaches the destroyed surface from the player; surfaceCreated attaches the next
            // one.
            mMediaPlayer.setDisplay(null);
        }
    }
}
