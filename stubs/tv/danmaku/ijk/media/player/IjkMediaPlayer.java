/*
 * Stand-in for the native ijk media player, whose decoder cannot load on these machines. It hands
 * the work to android.media.MediaPlayer, which plays on a device and which Robolectric simulates.
 * Like the native player it takes start() and seekTo() before the source is prepared and applies
 * them once it is. setOption keeps the options it is given (there is nothing to apply them to), a
 * source behind the "ijkio:cache:ffio:" prefix plays without caching, and getTcpSpeed answers 0
 * (there is no network counter).
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one android.media.MediaPlayer and passes each of its callbacks on to the listener set
 * here, handing over this wrapper rather than the inner player. Three fields carry calls across
 * preparation. mPrepared decides whether a seek goes straight to the player and whether duration
 * and position report anything but 0. A positive seek made earlier is held in mSeekOnPrepared and
 * applied before the prepared listener runs. A start made earlier sets mStartOnPrepared, so
 * playback begins after that listener returns; pause, stop and an error clear that pending start.
 * A speed other than 1.0 is set again on each start.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;
    private static final String CACHE_PREFIX = "ijkio:cache:ffio:";

    private final MediaPlayer mPlayer = new MediaPlayer();
    private final Map<String, String> mOptions = new HashMap<>();
    private boolean mSourceSet;
    private boolean mPrepared;
    private boolean mStartOnPrepared;
    private int mSeekOnPrepared;
    private float mSpeed = 1.0f;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            mPrepared = true;
            if (mSeekOnPrepared > 0) {
                mPlayer.seekTo(mSeekOnPrepared);
                mSeekOnPrepared = 0;
            }
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(this);
            }
            if (mStartOnPrepared) {
                start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion(this);
            }
        });
        mPlayer.setOnErrorListener((mp, what, extra) -> onError(what, extra));
        mPlayer.setOnInfoListener((mp, what, extra) ->
                mOnInfoListener != null && mOnInfoListener.onInfo(this, what, extra));
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (mOnBufferingUpdateListener != null) {
                mOnBufferingUpdateListener.onBufferingUpdate(this, percent);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (mOnVideoSizeChangedListener != null) {
                mOnVideoSizeChangedListener.onVideoSizeChanged(this, width, height);
            }
        });
    }

    private boolean onError(int what, int extra) {
        mPrepared = false;
        mStartOnPrepared = false;
        return mOnErrorListener != null && mOnErrorListener.onError(this, what, extra);
    }

    /** The native log level; nothing is logged here. */
    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enable) {
    }

    public void setOption(int category, String name, long value) {
        setOption(category, name, String.valueOf(value));
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    /** The value last set for the option, or null. */
    public String getOption(int category, String name) {
        return mOptions.get(category + ":" + name);
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mSourceSet = false;
        String source = uri.toString();
        if (source.startsWith(CACHE_PREFIX)) {
            uri = Uri.parse(source.substring(CACHE_PREFIX.length()));
        }
        mPlayer.setDataSource(context, uri, headers);
        mSourceSet = true;
    }

    public void setDisplay(SurfaceHolder holder) {
        mPlayer.setDisplay(holder);
    }

    /** A source that could not be set fails here as the native player fails: through onError. */
    public void prepareAsync() {
        if (mSourceSet) {
            mPlayer.prepareAsync();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> onError(MEDIA_ERROR_UNKNOWN, 0));
        }
    }

    public void start() {
        if (!mPrepared) {
            mStartOnPrepared = true;
            return;
        }
        mStartOnPrepared = false;
        mPlayer.start();
        if (mSpeed != 1.0f) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed));
        }
    }

    public void pause() {
        mStartOnPrepared = false;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    public void stop() {
        mStartOnPrepared = false;
        if (mPrepared) {
            mPlayer.stop();
            mPrepared = false;
        }
    }

    public void release() {
        mPrepared = false;
        mPlayer.release();
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
        } else {
            mSeekOnPrepared = (int) msec;
        }
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public long getDuration() {
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (mPlayer.isPlaying()) {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public long getTcpSpeed() {
        return 0;
    }

    /** The number of audio tracks in the source. */
    public int getAudioTrack() {
        int count = 0;
        for (MediaPlayer.TrackInfo track : mPlayer.getTrackInfo()) {
            if (track.getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                count++;
            }
        }
        return count;
    }

    /** Selects the index-th audio track, counted from 1; mode has no counterpart here. */
    public void setAudioTrack(int index, int mode) {
        MediaPlayer.TrackInfo[] tracks = mPlayer.getTrackInfo();
        for (int i = 0, audio = 0; i < tracks.length; i++) {
            if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO && ++audio == index) {
                mPlayer.selectTrack(i);
                return;
            }
        }
    }

    /** The source's duration and video size, and its audio track count. */
    public Bundle getMediaMeta() {
        Bundle meta = new Bundle();
        meta.putLong("duration_us", getDuration() * 1000);
        meta.putInt("width", getVideoWidth());
        meta.putInt("height", getVideoHeight());
        meta.putInt("audio_tracks", getAudioTrack());
        return meta;
    }
}
