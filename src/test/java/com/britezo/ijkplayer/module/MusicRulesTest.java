/*
 * Opens music-mode players through the module's "open" call, then checks the options that
 * IjkMusicService sets on its IjkMediaPlayer and the playback rules that follow. Every test goes
 * through openMusic. It registers a 3000 ms source, opens it under id 2 and takes the player out
 * of the view that PlayerPublicData keeps for that id. Options are read back by category, so a key
 * that was never set reads as null.
 */
package com.britezo.ijkplayer.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** IjkMusicService's option branches and playback rules, through open with isPlayMusic. */
public class MusicRulesTest extends ModuleTestBase {
    private static final String SONG = "http://test/song.mp3";
    private static final int PLAYER = IjkMediaPlayer.OPT_CATEGORY_PLAYER;
    private static final int FORMAT = IjkMediaPlayer.OPT_CATEGORY_FORMAT;

    /**
     * The player comes from the private mMediaPlayer field by reflection, so renaming that field
     * breaks every test here. extra is raw JSON spliced in after the data array, so it must start
     * with a comma or be empty.
     */
    private IjkMediaPlayer openMusic(String url, String extra) throws Exception {
        media(url, 3000);
        call("open", "{\"id\":2,\"isPlayMusic\":true,\"data\":[{\"url\":\"" + url + "\"}]" + extra + "}");
        return ReflectionHelpers.getField(PlayerPublicData.obtain().getViewArray().get(2), "mMediaPlayer");
    }

    @Test
    public void fileSourcesGetReconnectAndATimeout() throws Exception {
        IjkMediaPlayer player = openMusic(SONG, "");
        // For an http source, reconnect sits in the player category while timeout and
        // packet-buffering sit in the format category. rtsp_transport stays null because only the
        // rtsp branch sets it.
        assertEquals("5", player.getOption(PLAYER, "reconnect"));
        assertEquals("10000000", player.getOption(FORMAT, "timeout"));
        assertEquals("1", player.getOption(FORMAT, "packet-buffering"));
        assertNull(player.getOption(FORMAT, "rtsp_transport"));
    }

    @Test
    public void liveSourcesGetLowLatencyAndNoCache() throws Exception {
        // The rtsp scheme selects the live branch. Even with isLocalCache true and a cache path
        // given, that branch sets no cache_file_path.
        IjkMediaPlayer player = openMusic("rtsp://test/live", ",\"isLocalCache\":true,\"localCachePath\":\"/tmp/c/\"");
        assertEquals("tcp", player.getOption(FORMAT, "rtsp_transport"));
        assertEquals("2000", player.getOption(FORMAT, "max_cached_duration"));
        assertEquals("1", player.getOption(FORMAT, "infbuf"));
        assertNull(player.getOption(FORMAT, "cache_file_path"));
    }

    @Test
    public void userOptionsReplaceTheDefaultsAndMultitrackAddsMinFrames() throws Exception {
        IjkMediaPlayer player = openMusic("http://test/film.mkv",
                ",\"options\":{\"Player\":{\"framedrop\":3,\"bad\":\"x\"},\"Codec\":{\"skip_frame\":8}}");
        // User options, grouped by category, replace the defaults, so reconnect is gone. "bad" has
        // a value that is not a number and is dropped rather than set. The .mkv source still gets
        // min-frames 2.
        assertEquals("3", player.getOption(PLAYER, "framedrop"));
        assertEquals("8", player.getOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame"));
        assertNull(player.getOption(PLAYER, "bad"));
        assertNull(player.getOption(PLAYER, "reconnect"));
        assertEquals("2", player.getOption(PLAYER, "min-frames"));
    }

    @Test
    public void localCacheNamesItsFilesByTheSourcesMd5AndStillPlays() throws Exception {
        IjkMediaPlayer player = openMusic(SONG, ",\"isLocalCache\":true,\"localCachePath\":\"/tmp/c/\"");
        // Both cache files share one hex name under localCachePath and differ only by the A and B
        // suffixes. Caching does not stop playback, which is running after one second.
        assertEquals("/tmp/c/09f17107cb967afe39bbbdb9474218b8A.tmp", player.getOption(FORMAT, "cache_file_path"));
        assertEquals("/tmp/c/09f17107cb967afe39bbbdb9474218b8B.tmp", player.getOption(FORMAT, "cache_map_path"));
        idle(1000);
        assertTrue(player.isPlaying());
    }

    @Test
    public void withoutAutoPlayItPausesOncePrepared() throws Exception {
        IjkMediaPlayer player = openMusic(SONG, ",\"isAutoPlay\":false");
        idle(1000);
        assertFalse(player.isPlaying());
        // With isAutoPlay false the player pauses once prepared, and the page hears clickPauseBtn
        // but never clickPlayBtn.
        assertTrue(events().contains("clickPauseBtn"));
        assertFalse(events().contains("clickPlayBtn"));
    }

    @Test
    public void seekPastTheEndRestartsAndOneTrackIsNotSwitched() throws Exception {
        IjkMediaPlayer player = openMusic(SONG, "");
        idle(1000);
        call("seekTo", "{\"id\":2,\"process\":2000}");
        idle(0);
        // 5000 is past the 3000 ms length, so the position goes back near zero instead of staying
        // at 2000. With a single audio track, asking for index 1 makes setAudioTrack answer status
        // false.
        call("seekTo", "{\"id\":2,\"process\":5000}");
        idle(0);
        assertTrue(player.getCurrentPosition() < 100);
        assertFalse(call("setAudioTrack", "{\"id\":2,\"index\":1}").getBoolean("status"));
    }
}
