/*
 * Drives the module through the page's JSON calls and checks what reaches the page, the views in
 * the window, and the shadow MediaPlayers behind them. Each test opens a player through the base
 * class's call or openVideo, advances the main looper with idle, and then asserts on answers, on
 * the event types collected in results, and on view visibility. Players are counted in creation
 * order, so a quality or source switch shows up as a new entry at the end of players.
 */
package com.britezo.ijkplayer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import com.britezo.ijkplayer.widget.BDCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** One test a job (shared/JOBS.md), each started the way the engine starts the module. */
public class JobsTest extends ModuleTestBase {

    /**
     * Reads the private ijkPlayer field, so renaming that field in the service breaks these tests.
     */
    private BDCloudVideoView videoOf(IjkPlayerService service) {
        return ReflectionHelpers.getField(service, "ijkPlayer");
    }

    @Test
    public void openShowsThePlayerAtTheRectAndPlaysOncePrepared() throws Exception {
        // This one calls open directly with a rect that has x and y, which openVideo leaves out,
        // so the margins can be checked.
        JSONObject answer = call("open", "{\"id\":1,\"rect\":{\"x\":10,\"y\":20,\"w\":320,\"h\":180}," + TWO_QUALITIES + "}");
        assertTrue(answer.getBoolean("status"));
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) window.getChildAt(0).getLayoutParams();
        assertEquals(10, rlp.leftMargin);
        assertEquals(20, rlp.topMargin);
        assertEquals(320, rlp.width);
        // Before the looper runs, the source is set but not prepared, so the loading spinner and
        // the cover are still showing.
        assertEquals(View.VISIBLE, find(R.id.app_video_loading).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.app_video_ll_bg).getVisibility());
        assertEquals(DataSource.toDataSource(URL_A), current().getDataSource());

        // The shadow player prepares while the clock moves on; after that the spinner and cover
        // are gone and playback has started.
        idle(1000);
        assertTrue(events().contains("onPrepared"));
        assertEquals(View.GONE, find(R.id.app_video_loading).getVisibility());
        assertEquals(View.GONE, find(R.id.app_video_ll_bg).getVisibility());
        assertTrue(players.get(0).isPlaying());
    }

    @Test
    public void openWithoutAutoPlayStaysPausedUnderTheCover() throws Exception {
        openVideo(",\"isAutoPlay\":false");
        assertTrue(events().contains("onPrepared"));
        assertFalse(players.get(0).isPlaying());
        assertEquals(View.VISIBLE, find(R.id.app_video_ll_bg).getVisibility());
    }

    @Test
    public void openWithoutControlUiUsesTheNoUiLayouts() throws Exception {
        // defaultBtn false drops the play button and the swipe box, but the surface view is still
        // there.
        openVideo(",\"defaultBtn\":false");
        assertNull(find(R.id.app_video_play));
        assertNull(find(R.id.app_video_fastForward_box));
        assertNotNull(find(R.id.surfaceView));
        assertTrue(events().contains("onPrepared"));
        // Closing first keeps the next open from reusing the layout just checked.
        call("close", "{}");

        // With isNoDefaultBtnTouch the swipe box comes back while the play button stays gone.
        openVideo(",\"defaultBtn\":false,\"isNoDefaultBtnTouch\":true");
        assertNull(find(R.id.app_video_play));
        assertNotNull(find(R.id.app_video_fastForward_box));
    }

    @Test
    public void musicPlaysWithNoViewInTheWindowAndReportsCompletion() throws Exception {
        media("http://test/song.mp3", 3000);
        call("open", "{\"id\":2,\"isPlayMusic\":true,\"isLoop\":false,\"data\":[{\"url\":\"http://test/song.mp3\"}]}");
        // A music player adds nothing to the window.
        assertEquals(0, window.getChildCount());
        idle(1000);
        assertTrue(players.get(0).isPlaying());
        call("seekTo", "{\"id\":2,\"process\":1000}");
        idle(500);
        // A seek to 1000 followed by 500 ms of playback gives 1000 + 500 = 1500.
        assertEquals(1500, call("getCurrentTime", "{\"id\":2}").getLong("currentTime"));
        idle(3000);
        // The song lasts 3000 ms and isLoop is false, so the next 3000 ms reach its end; the exact
        // list also shows that no other event was sent.
        assertEquals(List.of("onPrepared", "clickPlayBtn", "playerCompletion"), events());
    }

    @Test
    public void pageControlsPlayback() throws Exception {
        IjkPlayerService service = openVideo("");
        call("pause", "{\"id\":1}");
        assertFalse(players.get(0).isPlaying());
        call("start", "{\"id\":1}");
        assertTrue(players.get(0).isPlaying());
        call("seekTo", "{\"id\":1,\"process\":30000}");
        // idle(0) runs the posted seek without moving the clock, so the position is exactly 30000.
        idle(0);
        JSONObject time = call("getCurrentTime", "{\"id\":1}");
        assertEquals(30000, time.getLong("currentTime"));
        // 60000 is the duration ModuleTestBase registers for URL_A.
        assertEquals(60000, time.getLong("duration"));
        call("setSpeed", "{\"id\":1,\"speed\":1.5}");
        IjkMediaPlayer ijk = ReflectionHelpers.getField(videoOf(service), "mMediaPlayer");
        assertEquals(1.5f, ijk.getSpeed(), 0f);
        // No player was opened with id 7, so the answer carries a msg field.
        assertTrue(call("start", "{\"id\":7}").has("msg"));
    }

    @Test
    public void playUrlLoadsAnotherSourceAndUpdateUrlDatasReplacesTheQualities() throws Exception {
        media("http://test/c.mp4", 10000);
        openVideo("");
        call("playUrl", "{\"id\":1,\"title\":\"C\",\"data\":[{\"name\":\"C\",\"url\":\"http://test/c.mp4\"}]}");
        idle(1000);
        assertEquals(DataSource.toDataSource("http://test/c.mp4"), current().getDataSource());
        assertEquals("C", ((TextView) find(R.id.app_video_title)).getText().toString());
        // A new source makes a new MediaPlayer, so the last one in players is the one that plays.
        assertTrue(players.get(players.size() - 1).isPlaying());

        call("updateUrlDatas", "{\"id\":1," + TWO_QUALITIES + "}");
        call("selectVrView", "{\"id\":1,\"index\":1}");
        // Index 1 of TWO_QUALITIES is URL_B, which shows that the quality list was replaced.
        assertEquals(DataSource.toDataSource(URL_B), current().getDataSource());
    }

    @Test
    public void qualitySwitchResumesAtTheTimeReached() throws Exception {
        openVideo("");
        // openVideo has already idled 1000 ms, so the first player is about 5000 ms in when the
        // switch happens.
        idle(4000);
        call("selectVrView", "{\"id\":1,\"index\":1}");
        idle(1000);
        assertEquals(DataSource.toDataSource(URL_B), current().getDataSource());
        // players.get(1) is the player the switch created; a position of at least 4000 shows that
        // it resumed instead of starting at zero.
        assertTrue(players.get(1).getCurrentPosition() >= 4000);

        // the same from the player's own quality menu
        idle(2000);
        find(R.id.app_video_qingxidu).performClick();
        View item = ((android.view.ViewGroup) find(R.id.menu_view)).getChildAt(0);
        assertEquals("HD", ((TextView) item).getText().toString());
        item.performClick();
        // The menu reports the chosen index, and item 0 is "HD", the URL_A quality.
        assertEquals(0, lastEvent("onSelectQingxidu").getInt("key"));
        idle(1000);
        assertEquals(DataSource.toDataSource(URL_A), current().getDataSource());
        assertTrue(players.get(2).getCurrentPosition() >= 7000);
    }

    @Test
    public void tapShowsThePanelWhichHidesAfterFiveSecondsAndItsButtonsReport() throws Exception {
        IjkPlayerService service = openVideo(",\"isSmallShowFenxiang\":true,\"isSmallShowMore\":true");
        // Equal start and end points make the gesture a tap in the middle of the video.
        touch(videoView(service), 100, 100, 100, 100);
        // The looper is run for 400 ms before the panel is checked.
        idle(400);
        assertEquals(View.VISIBLE, find(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.app_video_fengxiang).getVisibility());
        assertTrue(lastEvent("isShowControlView").getBoolean("isShow"));
        assertTrue(events().contains("onSingleTapUp"));
        // 5100 ms is just past the five seconds after which the panel hides.
        idle(5100);
        assertEquals(View.GONE, find(R.id.ll_bottom_bar).getVisibility());

        // The play button is pressed twice: the video is playing, so the first press reports a
        // pause and the second a play.
        int[] buttons = {R.id.app_video_finish, R.id.app_video_play, R.id.app_video_play, R.id.app_video_pre,
                R.id.app_video_next, R.id.app_video_fengxiang, R.id.app_video_more, R.id.app_video_xuanji,
                R.id.app_video_touping};
        for (int id : buttons) {
            find(id).performClick();
        }
        List<String> events = events();
        // Only the last nine events are compared, which skips the events the open and the tap
        // produced.
        assertEquals(List.of("clickBackBtn", "clickPauseBtn", "clickPlayBtn", "clickPreBtn", "clickNextBtn",
                "clickFenxiangBtn", "clickMoreBtn", "clickXuanJiBtn", "clickToupingBtn"),
                events.subList(events.size() - 9, events.size()));
    }

    @Test
    public void fullButtonFillsTheWindowTurnsTheScreenAndBackLeaves() throws Exception {
        openVideo(",\"enableFull\":true");
        find(R.id.app_video_full).performClick();
        assertTrue(lastEvent("clickFullBtn").getBoolean("isFull"));
        // In full screen the player's view fills the window instead of keeping the 320 width from
        // openVideo.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, window.getChildAt(0).getLayoutParams().width);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(View.VISIBLE, find(R.id.ll_bottom_bar).getVisibility());
        assertEquals(View.VISIBLE, find(R.id.app_video_lock).getVisibility());

        // The back button leaves full screen and restores the 320 width, portrait orientation and
        // normal window flags.
        find(R.id.app_video_finish).performClick();
        assertEquals(320, window.getChildAt(0).getLayoutParams().width);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void swipesSeekSetVolumeAndBrightnessInFullScreen() throws Exception {
        // 0 is manual brightness mode, set before the swipe that changes brightness.
        Settings.System.putInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 0);
        IjkPlayerService service = openVideo(",\"enableFull\":true");
        call("syncScreenFullState", "{\"id\":1,\"isFull\":true}");
        idle(100);
        View video = videoView(service);
        // A 200 px horizontal swipe seeks forward; the box shows a "+" offset.
        touch(video, 50, 90, 250, 90);
        assertEquals(View.VISIBLE, find(R.id.app_video_fastForward_box).getVisibility());
        assertTrue(((TextView) find(R.id.app_video_fastForward)).getText().toString().startsWith("+"));
        idle(100);
        // Playback was about 1100 ms in before the swipe, so a position past 20000 means the swipe
        // jumped well ahead.
        assertTrue(players.get(0).getCurrentPosition() > 20000);

        int width = video.getWidth();
        // Vertical swipes 20 px from the right edge and from the left edge pick volume and
        // brightness in turn.
        touch(video, width - 20, 130, width - 20, 50);
        assertEquals(View.VISIBLE, find(R.id.app_video_volume_box).getVisibility());
        touch(video, 20, 130, 20, 50);
        assertEquals(View.VISIBLE, find(R.id.app_video_brightness_box).getVisibility());
        // The brightness box is hidden again after 600 ms.
        idle(600);
        assertEquals(View.GONE, find(R.id.app_video_brightness_box).getVisibility());
    }

    @Test
    public void pageSetsVolumeAndMute() throws Exception {
        openVideo("");
        AudioManager audio = (AudioManager) activity.getSystemService(AudioManager.class);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        call("setStreamVolume", "{\"id\":1,\"volume\":50}");
        // The volume is a percentage of the stream maximum with integer division; with a maximum
        // of 15, 50 gives 7.
        assertEquals(50 * max / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        call("setIsMuteOff", "{\"id\":1,\"isMute\":true}");
        // Mute sets the player volume to 0 while the stream volume stays as it was.
        assertEquals(0f, current().getLeftVolume(), 0f);
        call("setIsMuteOff", "{\"id\":1,\"isMute\":false}");
        assertTrue(current().getLeftVolume() > 0f);
    }

    @Test
    public void danmuShowsCommentsFromThePageAndSendsTheTypedOne() throws Exception {
        openVideo(",\"isShowDanmu\":true");
        TCDanmuView danmu = find(R.id.danmakuView);
        assertEquals(View.VISIBLE, danmu.getVisibility());
        assertTrue(danmu.isShowDanmu());
        // One call sends a data array of two comments and the next sends one comment on its own,
        // so three are expected in total.
        call("sendDanmu", "{\"id\":1,\"data\":[{\"text\":\"a\",\"color\":\"#FF0000\"},{\"text\":\"b\"}]}");
        call("sendDanmu", "{\"id\":1,\"text\":\"c\",\"color\":\"#00FF00\"}");
        List<?> shown = ReflectionHelpers.getField(danmu, "mDanmus");
        assertEquals(3, shown.size());

        find(R.id.app_video_danmu).performClick();
        // The danmu button toggles the comments off and reports the new state.
        assertFalse(lastEvent("danmuBtnClick").getBoolean("isShow"));
        assertFalse(danmu.isShowDanmu());

        EditText input = find(R.id.app_video_texterae_unfull);
        input.setText("typed");
        // The send action reports the typed text and then clears the field.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("typed", lastEvent("sendDanmuMessage").getString("danmu"));
        assertEquals("", input.getText().toString());
    }

    @Test
    public void audioTracksAreCountedAndASingleTrackIsNotSwitched() throws Exception {
        openVideo("");
        // The shadow media has no audio tracks, so the count is 0 and switching to index 1 fails.
        assertEquals(0, call("getAudioTrack", "{\"id\":1}").getInt("audioTrack"));
        assertFalse(call("setAudioTrack", "{\"id\":1,\"index\":1}").getBoolean("status"));
    }

    @Test
    public void mediaMetaInfoReachesThePageAsJson() throws Exception {
        openVideo("");
        // The duration is reported in microseconds: 60000 ms is 60000000.
        assertEquals(60000000L, call("getMediaMetaInfo", "{\"id\":1}").getLong("duration_us"));
    }

    @Test
    public void playbackEventsReachThePage() throws Exception {
        media("http://test/short.mp4", 2000);
        call("open", "{\"id\":1,\"isLoop\":false,\"data\":[{\"url\":\"http://test/short.mp4\"}]}");
        idle(1000);
        ShadowMediaPlayer shadow = current();
        // These info codes are the ones the test pairs with the bufferingStart and bufferingEnd
        // events; the spinner follows them.
        shadow.invokeInfoListener(701, 0);
        assertEquals(View.VISIBLE, find(R.id.app_video_loading).getVisibility());
        shadow.invokeInfoListener(702, 0);
        assertEquals(View.GONE, find(R.id.app_video_loading).getVisibility());
        // The media lasts 2000 ms and does not loop, so 3000 more ms pass its end.
        idle(3000);
        assertTrue(events().containsAll(List.of("bufferingStart", "bufferingEnd", "playerCompletion")));
        call("close", "{}");

        // No media is registered for this URL, so preparing fails and the error event carries the
        // id the player was opened with.
        call("open", "{\"id\":3,\"data\":[{\"url\":\"http://test/unknown.mp4\"}]}");
        idle(100);
        assertEquals(3, lastEvent("playerErrorEnd").getInt("id"));
    }

    @Test
    public void looksComeFromThePage() throws Exception {
        // A real PNG on disk is given as the cover, the left logo and the ttf path.
        File png = File.createTempFile("cover", ".png");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        File gif = File.createTempFile("loading", ".gif");
        // A short GIF is written as bytes so the loading image has a file to decode.
        Files.write(gif.toPath(), Base64.getDecoder().decode("R0lGODlhAQABAIAAAP8AAAAAACwAAAAAAQABAAACAkQBADs="));
        String path = png.getAbsolutePath();
        openVideo(",\"background\":\"" + path + "\",\"loading\":\"" + gif.getAbsolutePath() + "\",\"logoleft1\":\"" + path
                + "\",\"ttf\":\"" + path + "\",\"isNotchScreen\":true,\"enableFull\":true,\"isShowDanmu\":true,"
                + "\"placeholderText\":\"say something\"");
        assertTrue(((ImageView) find(R.id.app_video_iv_trumb)).getDrawable() instanceof BitmapDrawable);
        // At least one answer reports status true.
        assertTrue(results.stream().anyMatch(json -> json.optBoolean("status")));
        assertNotNull(((BitmapDrawable) ((ImageView) find(R.id.app_video_iv_loading)).getDrawable()).getBitmap());
        assertEquals(View.VISIBLE, find(R.id.app_video_logoimage_left1).getVisibility());
        // Only logoleft1 was given, so the right logo stays hidden.
        assertEquals(View.GONE, find(R.id.app_video_logoimage_right1).getVisibility());
        Typeface typeface = ((TextView) find(R.id.app_video_title)).getTypeface();
        assertEquals(typeface, ((TextView) find(R.id.app_video_currentTime_left)).getTypeface());
        // The title and the time label share one typeface, and it is not the default.
        assertFalse(Typeface.DEFAULT.equals(typeface));
        assertEquals("say something", ((EditText) find(R.id.app_video_texterae_unfull)).getHint().toString());

        find(R.id.app_video_full).performClick();
        // With isNotchScreen, full screen pushes the top bar in from the left by 20.
        int inset = ((RelativeLayout.LayoutParams) find(R.id.app_video_top_view).getLayoutParams()).leftMargin;
        assertEquals(20, inset);
    }

    @Test
    public void appPauseAndResumeReachEveryPlayer() throws Exception {
        openVideo("");
        // A second player with a different id, so each of the two calls below must reach both
        // players.
        call("open", "{\"id\":2,\"rect\":{\"w\":100,\"h\":100}," + TWO_QUALITIES + "}");
        idle(1000);
        call("onPause", "{}");
        assertFalse(players.get(0).isPlaying());
        assertFalse(players.get(1).isPlaying());
        call("onResume", "{}");
        assertTrue(players.get(0).isPlaying());
        assertTrue(players.get(1).isPlaying());
    }

    @Test
    public void closeRemovesEveryViewAndReleasesThePlayers() throws Exception {
        openVideo("");
        media("http://test/song.mp3", 3000);
        call("open", "{\"id\":2,\"isPlayMusic\":true,\"data\":[{\"url\":\"http://test/song.mp3\"}]}");
        // The keep-screen-on flag is set while players are open and must be cleared by close.
        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(keepOn, activity.getWindow().getAttributes().flags & keepOn);
        call("close", "{}");
        assertEquals(0, activity.getWindow().getAttributes().flags & keepOn);
        assertEquals(0, window.getChildCount());
        // close empties the shared view array, and every MediaPlayer created, the music one
        // included, ends up released.
        assertEquals(0, PlayerPublicData.obtain().getViewArray().size());
        for (android.media.MediaPlayer player : players) {
            assertEquals(ShadowMediaPlayer.State.END, Shadows.shadowOf(player).getState());
        }
    }
}
