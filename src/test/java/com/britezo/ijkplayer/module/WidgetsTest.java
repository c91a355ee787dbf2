/*
 * Tests BDCloudVideoView's state machine and aspect-ratio sizing, TCDanmuView's movement and
 * queued sending, and OrientationSensorUtils's messages. Each object is built straight from its
 * class or layout rather than through the module. Listener calls are gathered into a list so their
 * order can be checked, and private state is read with ReflectionHelpers.
 */
package com.britezo.ijkplayer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.britezo.ijkplayer.widget.BDCloudVideoView;
import com.britezo.ijkplayer.widget.BDCloudVideoView.PlayerState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** BDCloudVideoView's states and aspect ratios, TCDanmuView's toggle and feeding, the orientation messages. */
public class WidgetsTest extends ModuleTestBase {

    /**
     * Inflates the full-player layout to get its surfaceView, then records each listener call by
     * name. Info calls are tagged with their what code.
     */
    private BDCloudVideoView inflateVideo(List<String> calls) {
        View layout = LayoutInflater.from(activity).inflate(R.layout.mo_playmodule_using_full_player, null);
        BDCloudVideoView video = layout.findViewById(R.id.surfaceView);
        video.setOnPreparedListener(mp -> calls.add("prepared"));
        video.setOnCompletionListener(mp -> calls.add("completion"));
        video.setOnErrorListener((mp, what, extra) -> calls.add("error"));
        video.setOnInfoListener((mp, what, extra) -> calls.add("info " + what));
        video.setOnBufferingUpdateListener((mp, percent) -> calls.add("buffering"));
        return video;
    }

    /**
     * Exact measure specs followed by layout give the view a fixed size without attaching it to a
     * window.
     */
    private static void layout(View view, int width, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void videoViewPlaysASourceToCompletionThroughItsStates() throws Exception {
        media("http://test/short.mp4", 2000);
        List<String> calls = new ArrayList<>();
        BDCloudVideoView video = inflateVideo(calls);
        video.setVideoPath("http://test/short.mp4");
        video.start();
        // start and seekTo made before preparing are held. The state stays PREPARING and nothing
        // plays until idle(0) lets preparation finish, after which playback starts at 500.
        video.seekTo(500);
        assertEquals(PlayerState.STATE_PREPARING, video.getCurrentPlayerState());
        assertFalse(video.isPlaying());
        idle(0);
        assertEquals(PlayerState.STATE_PLAYING, video.getCurrentPlayerState());
        assertEquals(500, video.getCurrentPosition());
        assertEquals(2000, video.getDuration());
        // Buffering start is raised on the player itself, so it reaches the view's info listener
        // as "info 701".
        current().invokeInfoListener(IMediaPlayer.MEDIA_INFO_BUFFERING_START, 0);
        video.pause();
        assertEquals(PlayerState.STATE_PAUSED, video.getCurrentPlayerState());
        video.start();
        idle(2000);
        assertEquals(PlayerState.STATE_PLAYBACK_COMPLETED, video.getCurrentPlayerState());
        assertEquals(List.of("prepared", "info 701", "completion"), calls);
        // stopPlayback after completion returns the view to STATE_IDLE.
        video.stopPlayback();
        assertEquals(PlayerState.STATE_IDLE, video.getCurrentPlayerState());
    }

    @Test
    public void videoViewPauseBeforePreparedCancelsTheStartAndABadSourceEndsInError() throws Exception {
        List<String> calls = new ArrayList<>();
        BDCloudVideoView video = inflateVideo(calls);
        video.setVideoPath(URL_A);
        video.start();
        // A pause before preparing cancels the pending start, so the view stops at STATE_PREPARED
        // and does not play.
        video.pause();
        idle(0);
        assertEquals(PlayerState.STATE_PREPARED, video.getCurrentPlayerState());
        assertFalse(video.isPlaying());

        // Reusing the same view for an unregistered path ends in STATE_ERROR and adds only "error"
        // to the calls.
        video.setVideoPath("http://test/missing.mp4");
        video.start();
        idle(0);
        assertEquals(PlayerState.STATE_ERROR, video.getCurrentPlayerState());
        assertEquals(List.of("prepared", "error"), calls);
    }

    @Test
    public void aspectRatiosSizeTheRenderSurface() {
        BDCloudVideoView video = inflateVideo(new ArrayList<>());
        View render = video.getChildAt(0);
        // These are the expected width and height per mode for a 400 by 400 view. The loop runs
        // from mode 5 down, so the 160 by 90 video size given at mode 2 is in place for modes 1
        // and 0. Mode 1 fills the height, 400 × 16 / 9 = 711, and mode 0 fits the width, 400 × 9 /
        // 16 = 225. Modes 5 to 3 run before any video size is known.
        int[][] expected = {{400, 225}, {711, 400}, {160, 90}, {400, 400}, {400, 225}, {400, 300}};
        for (int mode = 5; mode >= 0; mode--) {
            video.setAspectRatio(mode);
            if (mode == 2) {
                IMediaPlayer.OnVideoSizeChangedListener size = ReflectionHelpers.getField(video, "mSizeChangedListener");
                size.onVideoSizeChanged(null, 160, 90);
            }
            layout(video, 400, 400);
            ViewGroup.LayoutParams lp = render.getLayoutParams();
            assertEquals("mode " + mode, expected[mode][0], lp.width);
            assertEquals("mode " + mode, expected[mode][1], lp.height);
        }
    }

    private static float firstX(TCDanmuView danmu) {
        // Reads the x of the first danmu in the private mDanmus list.
        List<?> shown = ReflectionHelpers.getField(danmu, "mDanmus");
        return ReflectionHelpers.getField(shown.get(0), "x");
    }

    @Test
    public void danmuMoveOnlyWhileShownAndAutoOnesComeOneAfterAnother() {
        TCDanmuView danmu = new TCDanmuView(activity, null);
        layout(danmu, 400, 200);
        // A danmu added while the layer is hidden waits at x 400, the view's right edge. It moves
        // left only once toggle(true) shows the layer, and toggle(false) freezes it where it is.
        danmu.addDanmaku("hi", "#FF0000", true);
        idle(200);
        assertEquals(400f, firstX(danmu), 0f);
        danmu.toggle(true);
        idle(200);
        float moved = firstX(danmu);
        assertTrue(moved < 400f);
        danmu.toggle(false);
        idle(200);
        assertEquals(moved, firstX(danmu), 0f);

        danmu.toggle(true);
        List<HashMap<String, String>> datas = new ArrayList<>();
        for (String text : new String[] {"a", "b", "c"}) {
            HashMap<String, String> data = new HashMap<>();
            data.put("text", text);
            datas.add(data);
        }
        // shown is the view's own list, so later size checks see it change. Besides "hi", the
        // queued entries arrive one at a time: one right away and the next after 800 ms. release
        // empties the list and hides the layer.
        danmu.sendDanmu(false, true, datas);
        idle(0);
        List<?> shown = ReflectionHelpers.getField(danmu, "mDanmus");
        assertEquals(2, shown.size());
        idle(800);
        assertEquals(3, shown.size());
        danmu.release();
        assertEquals(0, shown.size());
        assertFalse(danmu.isShowDanmu());
    }

    @Test
    public void orientationSendsOneMessagePerTurnToEitherLandscape() {
        List<Integer> messages = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                messages.add(msg.what);
            }
        };
        OrientationSensorUtils sensor = new OrientationSensorUtils(activity, handler);
        sensor.onResume();
        // A repeated reading sends nothing, and an upright reading sends nothing. Each turn to a
        // landscape side sends one message: x at -9.8 gives 1 and x at 9.8 gives 3. After destory,
        // the last tilt adds none.
        float[][] readings = {{-9.8f, 0, 0}, {-9.8f, 0, 0}, {0, 9.8f, 0}, {9.8f, 0, 0}, {-9.8f, 0, 0}};
        for (float[] values : readings) {
            tilt(values);
        }
        sensor.destory();
        tilt(new float[] {9.8f, 0, 0});
        assertEquals(List.of(1, 3, 1), messages);
    }
}
