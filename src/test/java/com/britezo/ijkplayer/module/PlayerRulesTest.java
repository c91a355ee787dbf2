/*
 * Drives IjkPlayerService through the module's script calls (open, seekTo, setStreamVolume,
 * updateUrlDatas, start, close) and through taps, swipes and tilts. It then checks the view tree,
 * the players and the events the page receives. Most tests open a video under id 1 and reach the
 * service through PlayerPublicData's view array. The control panel appears only after a tap, so
 * tapVideo comes before any button check. A second open in the same test is preceded by close.
 */
package com.britezo.ijkplayer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.util.DataSource;

/** The rules that the jobs rest on: layout from the rect, IjkPlayerService's panel, menus and clamps. */
public class PlayerRulesTest extends ModuleTestBase {

    /**
     * Reads the current text of the TextView that find resolves for this id.
     */
    private String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }

    private int visibility(int id) {
        return find(id).getVisibility();
    }

    /**
     * A touch that starts and ends at the same point is a tap. The 400 ms idle lets the panel's
     * delayed handling run before the caller checks visibility.
     */
    private void tapVideo(IjkPlayerService service) {
        touch(videoView(service), 100, 100, 100, 100);
        idle(400);
    }

    @Test
    public void rectGivesPositionPlusMarginsAndFallsBackOnPlainDecimals() throws Exception {
        // x plus marginLeft gives 10 + 5 = 15, and "20px" plus marginTop gives 20 + 8 = 28, so the
        // px suffix is stripped. "12.7" is not an integer for parseCssPixel, yet it still yields
        // 12, the decimal cut down. With no h, the height is MATCH_PARENT. These figures equal the
        // dp values, so they hold only while one dp is one pixel.
        call("open", "{\"id\":1,\"rect\":{\"x\":10,\"y\":\"20px\",\"w\":\"12.7\",\"marginLeft\":5,\"marginTop\":8,"
                + "\"marginRight\":3,\"marginBottom\":2}," + TWO_QUALITIES + "}");
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) window.getChildAt(0).getLayoutParams();
        assertEquals(15, rlp.leftMargin);
        assertEquals(28, rlp.topMargin);
        assertEquals(3, rlp.rightMargin);
        assertEquals(2, rlp.bottomMargin);
        assertEquals(12, rlp.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.height);
    }

    @Test
    public void noRectFillsTheWindow() throws Exception {
        // Without a rect the view fills the window and has no margins.
        call("open", "{\"id\":1," + TWO_QUALITIES + "}");
        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) window.getChildAt(0).getLayoutParams();
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.width);
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, rlp.height);
        assertEquals(0, rlp.leftMargin);
        assertEquals(0, rlp.topMargin);
    }

    @Test
    public void seekPastTheEndOrBeforeTheStartGoesToZero() throws Exception {
        openVideo("");
        // Each bad seek starts from 30000 so that landing on 0 is a change the assertion can see.
        // 70000 is past the clip's end and -5 is before its start, and both reset the position to
        // 0.
        call("seekTo", "{\"id\":1,\"process\":30000}");
        idle(0);
        call("seekTo", "{\"id\":1,\"process\":70000}");
        idle(0);
        assertEquals(0, players.get(0).getCurrentPosition());
        call("seekTo", "{\"id\":1,\"process\":30000}");
        idle(0);
        call("seekTo", "{\"id\":1,\"process\":-5}");
        idle(0);
        assertEquals(0, players.get(0).getCurrentPosition());
    }

    @Test
    public void volumeIsAPercentageClampedToTheStreamRange() throws Exception {
        openVideo("");
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // The volume is a percentage of the music stream's range: 150 clamps to the stream maximum
        // and -5 clamps to 0.
        call("setStreamVolume", "{\"id\":1,\"volume\":150}");
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        call("setStreamVolume", "{\"id\":1,\"volume\":-5}");
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void timeLabelsShowHoursOnlyWhenThereAreAny() throws Exception {
        // 4000000 ms is 4000 s, shown as 01:06:40 because it has an hour. The seek to 125000 ms is
        // 125 s, shown as 02:05 with no hour field.
        media("http://test/long.mp4", 4000000);
        call("open", "{\"id\":1,\"rect\":{\"w\":320,\"h\":180},\"data\":[{\"url\":\"http://test/long.mp4\"}]}");
        idle(1000);
        call("seekTo", "{\"id\":1,\"process\":125000}");
        idle(0);
        tapVideo((IjkPlayerService) PlayerPublicData.obtain().getViewArray().get(1));
        assertEquals("02:05", text(R.id.app_video_currentTime_left));
        assertEquals("01:06:40", text(R.id.app_video_endTime_left));
    }

    @Test
    public void qualityMenuFillsOneSlotPerEntryAndHidesTheRest() throws Exception {
        openVideo("");
        // Three entries are loaded, and the third, SD, is read at child 4 with child 3 still
        // shown. Children 5 and 6 stay hidden. Opening the quality menu also hides the speed list.
        call("updateUrlDatas", "{\"id\":1,\"data\":[{\"name\":\"4K\",\"url\":\"u0\"},{\"name\":\"HD\",\"url\":\"u1\"},"
                + "{\"name\":\"SD\",\"url\":\"u2\"}]}");
        find(R.id.app_video_qingxidu).performClick();
        ViewGroup menu = find(R.id.menu_view);
        assertEquals(View.VISIBLE, find(R.id.qingxud_box).getVisibility());
        assertEquals(View.GONE, find(R.id.speed_view).getVisibility());
        assertEquals("SD", ((TextView) menu.getChildAt(4)).getText().toString());
        assertEquals(View.VISIBLE, menu.getChildAt(3).getVisibility());
        assertEquals(View.GONE, menu.getChildAt(5).getVisibility());
        assertEquals(View.GONE, menu.getChildAt(6).getVisibility());
    }

    @Test
    public void speedMenuFillsTheGivenSpeedsOrFourDefaultsAndSetsTheChosenOne() throws Exception {
        // defaultSpeed names the speed button. The two given entries fill item0 and item1, and
        // item2 is hidden. Picking item0 copies its name to the button, and the quality box stays
        // hidden.
        openVideo(",\"defaultSpeed\":{\"name\":\"X2\",\"speed\":2},\"speedDatas\":[{\"name\":\"slow\",\"speed\":0.5},{\"speed\":3}]");
        assertEquals("X2", text(R.id.app_video_speed));
        assertEquals("slow", text(R.id.speed_item0));
        assertEquals("X1.25", text(R.id.speed_item1));
        assertEquals(View.GONE, visibility(R.id.speed_item2));
        find(R.id.app_video_speed).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.speed_view));
        find(R.id.speed_item0).performClick();
        assertEquals("slow", text(R.id.app_video_speed));
        assertEquals(View.GONE, visibility(R.id.qingxud_box));
        call("close", "{}");

        // Without speedDatas, four default speeds are listed: item3 reads X2.0 and its divider
        // speed_line3 shows, while item4 is hidden.
        openVideo("");
        assertEquals("X2.0", text(R.id.speed_item3));
        assertEquals(View.VISIBLE, visibility(R.id.speed_line3));
        assertEquals(View.GONE, visibility(R.id.speed_item4));
    }

    @Test
    public void panelStaysHiddenWhileLoadingAndLongShowKeepsItUp() throws Exception {
        // This URL is never registered through media(), unlike the sources that play, so the
        // player stays loading. A tap during loading leaves the bottom bar hidden.
        call("open", "{\"id\":1,\"rect\":{\"w\":320,\"h\":180},\"data\":[{\"url\":\"http://test/never.mp4\"}]}");
        IjkPlayerService loading = (IjkPlayerService) PlayerPublicData.obtain().getViewArray().get(1);
        tapVideo(loading);
        assertEquals(View.GONE, visibility(R.id.ll_bottom_bar));
        call("close", "{}");

        // With isLongShowCtrol, two taps bring the panel back, and six idle seconds still leave
        // the bottom bar visible.
        IjkPlayerService service = openVideo(",\"isLongShowCtrol\":true");
        tapVideo(service);
        tapVideo(service);
        idle(6000);
        assertEquals(View.VISIBLE, visibility(R.id.ll_bottom_bar));
    }

    @Test
    public void lockHoldsThePanelAndTheGesturesInFullScreen() throws Exception {
        IjkPlayerService service = openVideo(",\"enableFull\":true");
        find(R.id.app_video_full).performClick();
        // Locking in full screen hides the bottom bar but keeps the lock button. A later tap makes
        // the lock INVISIBLE too, and still no bar shows.
        find(R.id.app_video_lock).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.app_video_lock));
        assertEquals(View.GONE, visibility(R.id.ll_bottom_bar));
        tapVideo(service);
        assertEquals(View.INVISIBLE, visibility(R.id.app_video_lock));
        assertEquals(View.GONE, visibility(R.id.ll_bottom_bar));
        // While locked, a horizontal swipe shows no fast-forward box, and turning the device to
        // the other landscape side keeps the orientation that full screen set.
        touch(videoView(service), 50, 90, 250, 90);
        assertEquals(View.GONE, visibility(R.id.app_video_fastForward_box));
        tilt(new float[] {0, 9.8f, 0});
        tilt(new float[] {-9.8f, 0, 0});
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Unlocking lets tilts turn the screen. x at -9.8 gives reverse landscape and x at 9.8
        // gives landscape, each turn made from an upright reading.
        find(R.id.app_video_lock).performClick();
        tilt(new float[] {0, 9.8f, 0});
        tilt(new float[] {-9.8f, 0, 0});
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, activity.getRequestedOrientation());
        tilt(new float[] {0, 9.8f, 0});
        tilt(new float[] {9.8f, 0, 0});
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void smallAndFullScreenShowTheirOwnButtons() throws Exception {
        // In small screen, share, quality and full show because their small-screen flags ask for
        // them, while select-episode and previous stay hidden. In full screen, select-episode and
        // previous appear, share and full are hidden, and next stays hidden.
        IjkPlayerService service = openVideo(",\"enableFull\":true,\"isSmallShowFenxiang\":true,\"isShowXuanji\":true,"
                + "\"isShowPre\":true,\"isSmallShowQxd\":true");
        tapVideo(service);
        assertEquals(View.VISIBLE, visibility(R.id.app_video_fengxiang));
        assertEquals(View.VISIBLE, visibility(R.id.app_video_qingxidu));
        assertEquals(View.VISIBLE, visibility(R.id.app_video_full));
        assertEquals(View.GONE, visibility(R.id.app_video_xuanji));
        assertEquals(View.GONE, visibility(R.id.app_video_pre));

        find(R.id.app_video_full).performClick();
        tapVideo(service);
        assertEquals(View.GONE, visibility(R.id.app_video_fengxiang));
        assertEquals(View.VISIBLE, visibility(R.id.app_video_xuanji));
        assertEquals(View.GONE, visibility(R.id.app_video_full));
        assertEquals(View.VISIBLE, visibility(R.id.app_video_pre));
        assertEquals(View.GONE, visibility(R.id.app_video_next));
    }

    @Test
    public void liveHidesTheSeekBarAndTheTimes() throws Exception {
        // isUiLive makes the seek row INVISIBLE, keeping its space, and makes the time block GONE.
        IjkPlayerService service = openVideo(",\"isUiLive\":true");
        tapVideo(service);
        assertEquals(View.INVISIBLE, visibility(R.id.app_video_ll_seek));
        assertEquals(View.GONE, visibility(R.id.app_video_lift));
    }

    @Test
    public void swipesAreClampedAndOffInSmallScreenByDefault() throws Exception {
        IjkPlayerService service = openVideo(",\"enableFull\":true");
        View video = videoView(service);
        // Swipes are off in small screen by default, so no fast-forward box appears.
        touch(video, 50, 90, 250, 90);
        assertEquals(View.GONE, visibility(R.id.app_video_fastForward_box));

        find(R.id.app_video_full).performClick();
        call("seekTo", "{\"id\":1,\"process\":55000}");
        idle(0);
        // From 55000 ms, a swipe three widths long asks for a point far past the end. The target
        // stops at 01:00, the clip's length.
        touch(video, 10, 90, video.getWidth() * 3, 90);
        assertEquals("01:00/", text(R.id.app_video_fastForward_target));

        int x = video.getWidth() - 20;
        // Each downward swipe near the right edge lowers the volume. Up to 30 swipes are made
        // until the label reads off, and then the icon must be the volume-off drawable.
        for (int i = 0; i < 30 && !"off".equals(text(R.id.app_video_volume)); i++) {
            touch(video, x, 50, x, 130);
        }
        assertEquals("off", text(R.id.app_video_volume));
        ImageView icon = find(R.id.app_video_volume_icon);
        assertEquals(R.drawable.mo_playmodule_player_volume_off_white_36dp, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void startAfterAnErrorReloadsTheFirstQuality() throws Exception {
        // index 1 starts on the broken second URL, which raises playerErrorEnd. start then loads
        // URL_A, the first entry, and the newest player plays it.
        call("open", "{\"id\":1,\"rect\":{\"w\":320,\"h\":180},\"index\":1,\"data\":[{\"url\":\"" + URL_A
                + "\"},{\"url\":\"http://test/broken.mp4\"}]}");
        idle(1000);
        assertTrue(events().contains("playerErrorEnd"));
        call("start", "{\"id\":1}");
        idle(1000);
        assertEquals(DataSource.toDataSource(URL_A), current().getDataSource());
        assertTrue(players.get(players.size() - 1).isPlaying());
    }

    @Test
    public void completionInFullScreenLeavesItWithAutoClose() throws Exception {
        // A 2000 ms clip without loop, played in full screen with enableFullAutoClose, leaves full
        // screen on completion and returns to the 320-wide rect.
        media("http://test/short.mp4", 2000);
        call("open", "{\"id\":1,\"rect\":{\"w\":320,\"h\":180},\"enableFull\":true,\"enableFullAutoClose\":true,"
                + "\"isLoop\":false,\"data\":[{\"url\":\"http://test/short.mp4\"}]}");
        idle(500);
        find(R.id.app_video_full).performClick();
        idle(3000);
        assertTrue(events().contains("playerCompletion"));
        assertFalse(PlayerPublicData.obtain().getViewArray().get(1).isScreenFull());
        assertEquals(320, window.getChildAt(0).getLayoutParams().width);
    }
}
