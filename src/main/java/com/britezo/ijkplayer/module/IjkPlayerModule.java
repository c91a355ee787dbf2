/*
 * Bridges page script calls to video or audio players and sends the players' events back to the
 * page. jsmethod_open builds a PlayConfig from the call and creates either an audio-only player or
 * a video player whose root view is inserted into the window. It stores the player in the shared
 * PlayerPublicData array under the call's id and keeps the call's ctx in mOpenContexts. Each later
 * call finds its player by that id through player(ctx). The players report back through
 * IControlPLayer, and event() answers on the stored open ctx without ending it, so one page
 * callback receives all of a player's events. Full-screen switching, images, fonts and window
 * flags are also handled here on the players' behalf.
 */
package com.britezo.ijkplayer.module;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 模块入口: the app engine turns each script call module.name(params, callback) into
 * jsmethod_name(ctx). open puts a player in the page's window (or plays audio alone) under an id;
 * the other calls name that id. Each player's events go to the page through the ctx of its open.
 */
public class IjkPlayerModule extends UZModule implements IControlPLayer {
    /**
     * Open contexts keyed by player id, read by event(). An id that was never opened, or that
     * close has cleared, sends no events. Opening the same id again replaces its entry.
     */
    private final SparseArray<UZModuleContext> mOpenContexts = new SparseArray<UZModuleContext>();
    /**
     * Cached typeface and the path it was loaded from, so setTextStyle reads the font file again
     * only when the ttf path changes.
     */
    private Typeface mTypeface;
    private String mTypefacePath;

    public IjkPlayerModule(Activity context, RelativeLayout window) {
        super(context, window);
    }

    // --------------------------------------------
    // ------------页面调用-------------------------
    // --------------------------------------------
    public void jsmethod_open(UZModuleContext ctx) {
        // A missing id defaults to 0, so calls that give no id all share the player at 0.
        int id = ctx.optInt("id", 0);
        // Fills RectUtils' static fields from ctx, and the lines below copy them into config at
        // once; the next open overwrites them.
        RectUtils.getRlpByContext(ctx);
        PlayConfig config = new PlayConfig();
        config.setmX(RectUtils.x);
        config.setmY(RectUtils.y);
        config.setmW(RectUtils.w);
        config.setmH(RectUtils.h);
        config.setTm(RectUtils.tm);
        config.setLm(RectUtils.lm);
        config.setRm(RectUtils.rm);
        config.setBm(RectUtils.bm);
        config.setmFixedOn(ctx.optString("fixedOn"));
        config.setmFixed(ctx.optBoolean("fixed", true));
        // Any fullscreenMode other than PORTRAIT (case ignored) makes fullScreen turn the screen
        // to landscape.
        config.setmFullscreenMode(ctx.optString("fullscreenMode", "LANDSCAPE"));
        config.setmIsStatusBar(ctx.optBoolean("isStatusBar"));
        config.setSmallImmerse(ctx.optBoolean("isSmallImmerse"));
        config.setEnableFull(ctx.optBoolean("enableFull"));
        config.setEnableFullAutoClose(ctx.optBoolean("enableFullAutoClose"));
        config.setPlayMusic(ctx.optBoolean("isPlayMusic"));
        config.setPlaceholderText(ctx.optString("placeholderText"));
        config.setModule(this);

        // These image, font and logo settings are static fields shared by all players, so each
        // open replaces the ones earlier players were opened with.
        PlayerPublicData.mBackgroundPath = ctx.optString("background");
        PlayerPublicData.mLoadingPath = ctx.optString("loading");
        PlayerPublicData.ttf = ctx.optString("ttf");
        PlayerPublicData.logoleft1 = ctx.optString("logoleft1");
        PlayerPublicData.logoleft2 = ctx.optString("logoleft2");
        PlayerPublicData.logoRight1 = ctx.optString("logoRight1");
        PlayerPublicData.logoRight2 = ctx.optString("logoRight2");
        PlayerPublicData.isNotchScreen = ctx.optBoolean("isNotchScreen");

        String title = ctx.optString("title");
        JSONArray data = ctx.optJSONArray("data");
        int index = ctx.optInt("index", 0);
        // Stored before the player is built, so any event raised during initVideoView already
        // finds this ctx.
        mOpenContexts.put(id, ctx);
        PlayerviceInterface player;
        // An audio-only player gets no view in the window. A video player has its root view
        // inserted with the layout params and fixed settings taken from config.
        if (config.isPlayMusic()) {
            player = new IjkMusicService(id, config, getContext());
            applySettings(player, ctx);
            player.initVideoView(title, data, index, this);
        } else {
            player = new IjkPlayerService(id, config, getContext());
            applySettings(player, ctx);
            player.addRootViewByChildview(player.initVideoView(title, data, index, this));
            insertViewToCurWindow(player.getRootView(), config.getRlp(), config.getmFixedOn(), config.ismFixed());
        }
        // Registers the player where player(), fullScreen, onPause, onResume and sendDanmuMessage
        // look it up; SparseArray.put replaces any player already stored under this id.
        PlayerPublicData.obtain().getViewArray().put(id, player);
        // delete false keeps the page callback alive, so event() can keep answering through this
        // ctx after open returns.
        answer(ctx, false, "id", id);
    }

    /** Each setting given goes to the player; an absent one keeps the player's own default. */
    private void applySettings(PlayerviceInterface p, UZModuleContext ctx) {
        if (!ctx.isNull("defaultBtn")) p.setDefaultBtn(ctx.optBoolean("defaultBtn"));
        if (!ctx.isNull("isTopView")) p.setTopView(ctx.optBoolean("isTopView"));
        if (!ctx.isNull("isFullBtn")) p.setFullBtn(ctx.optBoolean("isFullBtn"));
        if (!ctx.isNull("isBackBtn")) p.setBackBtn(ctx.optBoolean("isBackBtn"));
        if (!ctx.isNull("scalingMode")) p.setScalingMode(ctx.optInt("scalingMode"));
        if (!ctx.isNull("isShowSpeed")) p.setShowSpeed(ctx.optBoolean("isShowSpeed"));
        // The JSON-valued settings (defaultSpeed, speedDatas, headers, options) are passed through
        // as objects for the player to read.
        if (!ctx.isNull("defaultSpeed")) p.setDefaultSpeed(ctx.optJSONObject("defaultSpeed"));
        if (!ctx.isNull("isShowFenxiang")) p.setShowFenxiang(ctx.optBoolean("isShowFenxiang"));
        if (!ctx.isNull("isShowXuanji")) p.setShowXuanji(ctx.optBoolean("isShowXuanji"));
        if (!ctx.isNull("isShowNext")) p.setShowNext(ctx.optBoolean("isShowNext"));
        if (!ctx.isNull("isShowPre")) p.setShowPre(ctx.optBoolean("isShowPre"));
        if (!ctx.isNull("isShowDanmu")) p.setShowDanmu(ctx.optBoolean("isShowDanmu"));
        if (!ctx.isNull("isLongShowCtrol")) p.setLongShowCtrol(ctx.optBoolean("isLongShowCtrol"));
        if (!ctx.isNull("isLongShowBackBtn")) p.setLongShowBackBtn(ctx.optBoolean("isLongShowBackBtn"));
        if (!ctx.isNull("isSmallShowSpeed")) p.setSmallShowSpeed(ctx.optBoolean("isSmallShowSpeed"));
        if (!ctx.isNull("isSmallShowFenxiang")) p.setSmallShowFenxiang(ctx.optBoolean("isSmallShowFenxiang"));
        if (!ctx.isNull("isSmallShowMore")) p.setSmallShowMore(ctx.optBoolean("isSmallShowMore"));
        if (!ctx.isNull("isSmallShowTouping")) p.setSmallShowTouping(ctx.optBoolean("isSmallShowTouping"));
        if (!ctx.isNull("isShowMore")) p.setShowMore(ctx.optBoolean("isShowMore"));
        if (!ctx.isNull("isShowTouping")) p.setShowTouping(ctx.optBoolean("isShowTouping"));
        if (!ctx.isNull("isOpenDanmu")) p.setOpenDanmu(ctx.optBoolean("isOpenDanmu"));
        if (!ctx.isNull("isShowLockUI")) p.setShowLockUI(ctx.optBoolean("isShowLockUI"));
        if (!ctx.isNull("isSmallOpenGesture")) p.setSmallOpenGesture(ctx.optBoolean("isSmallOpenGesture"));
        if (!ctx.isNull("isOpenGesture")) p.setOpenGesture(ctx.optBoolean("isOpenGesture"));
        if (!ctx.isNull("speedDatas")) p.setSpeedDatas(ctx.optJSONArray("speedDatas"));
        if (!ctx.isNull("isSmallShowQxd")) p.setSmallShowQxd(ctx.optBoolean("isSmallShowQxd"));
        if (!ctx.isNull("isNetworkSpeed")) p.setNetworkSpeed(ctx.optBoolean("isNetworkSpeed"));
        if (!ctx.isNull("isLocalCache")) p.setLocalCache(ctx.optBoolean("isLocalCache"));
        if (!ctx.isNull("localCachePath")) p.setLocalCachePath(ctx.optString("localCachePath"));
        if (!ctx.isNull("isMute")) p.setMute(ctx.optBoolean("isMute"));
        if (!ctx.isNull("isNoDefaultBtnTouch")) p.setNoDefaultBtnTouch(ctx.optBoolean("isNoDefaultBtnTouch"));
        if (!ctx.isNull("isReplayView")) p.setReplayView(ctx.optBoolean("isReplayView"));
        if (!ctx.isNull("isShowProcessView")) p.setShowProcessView(ctx.optBoolean("isShowProcessView"));
        if (!ctx.isNull("isShowTimeLable")) p.setShowTimeLable(ctx.optBoolean("isShowTimeLable"));
        if (!ctx.isNull("isUiLive")) p.setUiLive(ctx.optBoolean("isUiLive"));
        if (!ctx.isNull("isAutoPlay")) p.setAutoPlay(ctx.optBoolean("isAutoPlay"));
        if (!ctx.isNull("isLoop")) p.setLoop(ctx.optBoolean("isLoop"));
        if (!ctx.isNull("headers")) p.setHeaders(ctx.optJSONObject("headers"));
        if (!ctx.isNull("options")) p.setOptions(ctx.optJSONObject("options"));
        if (!ctx.isNull("process")) p.setProcess(ctx.optInt("process"));
    }

    /** The player open under ctx's id; a call naming no open player gets an error. */
    private PlayerviceInterface player(UZModuleContext ctx) {
        // Same default as open, so a call without an id targets player 0.
        int id = ctx.optInt("id", 0);
        PlayerviceInterface p = PlayerPublicData.obtain().getViewArray().get(id);
        if (p == null) {
            JSONObject err = new JSONObject();
            try {
                err.put("msg", "no player is open under id " + id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The error ends the callback (delete true). Null is still returned, so every caller
            // must check for it before use.
            ctx.error(err, true);
        }
        return p;
    }

    public void jsmethod_playUrl(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.playUrl(ctx.optString("title"), ctx.optJSONArray("data"), ctx.optInt("index", 0), this);
            answer(ctx, true);
        }
    }

    public void jsmethod_selectVrView(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            // 切换清晰度前记录当前时间，新清晰度从此处继续
            p.getCurrentTime();
            p.selectVrView(ctx.optInt("index", 0), this);
            answer(ctx, true);
        }
    }

    public void jsmethod_start(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.start();
            answer(ctx, true);
        }
    }

    public void jsmethod_pause(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.pause();
            answer(ctx, true);
        }
    }

    public void jsmethod_seekTo(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.seekTo(ctx.optInt("process"));
            answer(ctx, true);
        }
    }

    public void jsmethod_setSpeed(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.setSpeed((float) ctx.optDouble("speed"));
            answer(ctx, true);
        }
    }

    public void jsmethod_getCurrentTime(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            // Position and duration are read in the same call and returned together, e.g.
            // {"status":true,"currentTime":…,"duration":…}.
            answer(ctx, true, "currentTime", p.getCurrentPosition(), "duration", p.getDuration());
        }
    }

    public void jsmethod_setStreamVolume(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.setStreamVolume(ctx.optInt("volume"));
            answer(ctx, true);
        }
    }

    public void jsmethod_setIsMuteOff(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            p.setIsMuteOff(ctx.optBoolean("isMute"));
            answer(ctx, true);
        }
    }

    public void jsmethod_syncScreenFullState(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            // Takes the same full-screen path as the player's own full button, but sends no
            // clickFullBtn event to the page.
            fullScreen(ctx.optInt("id", 0), ctx.optBoolean("isFull"));
            answer(ctx, true);
        }
    }

    public void jsmethod_sendDanmu(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p == null) {
            return;
        }
        // With a data array, a batch is sent with each item's text and color and the call's
        // withBorder and isAuto. Without one, a single comment from text and color is sent.
        JSONArray data = ctx.optJSONArray("data");
        if (data != null) {
            List<HashMap<String, String>> danmus = new ArrayList<HashMap<String, String>>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                HashMap<String, String> danmu = new HashMap<String, String>();
                danmu.put("text", item.optString("text"));
                danmu.put("color", item.optString("color"));
                danmus.add(danmu);
            }
            p.sendDanmu(ctx.optBoolean("withBorder"), ctx.optBoolean("isAuto"), danmus);
        } else {
            p.sendDanmu(ctx.optString("text"), ctx.optString("color"));
        }
        answer(ctx, true);
    }

    public void jsmethod_getAudioTrack(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            answer(ctx, true, "audioTrack", p.getAudioTrack());
        }
    }

    public void jsmethod_setAudioTrack(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            // The mode is read under the key "modle", and the player's return value is passed back
            // as status.
            answer(ctx, true, "status", p.setAudioTrack(ctx.optInt("index"), ctx.optInt("modle")));
        }
    }

    public void jsmethod_getMediaMetaInfo(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p == null) {
            return;
        }
        // Each Bundle entry goes through JSONObject.wrap, which converts arrays, collections and
        // maps and gives null for values it cannot wrap; put with null leaves that key out. A null
        // Bundle yields an empty object. The reply is the bare metadata, without the status key
        // that answer() adds.
        Bundle meta = p.getMediaMetaInfo();
        JSONObject ret = new JSONObject();
        if (meta != null) {
            for (String key : meta.keySet()) {
                try {
                    ret.put(key, JSONObject.wrap(meta.get(key)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        ctx.success(ret, true);
    }

    public void jsmethod_updateUrlDatas(UZModuleContext ctx) {
        PlayerviceInterface p = player(ctx);
        if (p != null) {
            answer(ctx, true, "status", p.updateUrlDatas(ctx.optJSONArray("data")));
        }
    }

    public void jsmethod_onPause(UZModuleContext ctx) {
        // Reads no id: every open player is paused, as onResume below resumes every one.
        SparseArray<PlayerviceInterface> players = PlayerPublicData.obtain().getViewArray();
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).onPause();
        }
        answer(ctx, true);
    }

    public void jsmethod_onResume(UZModuleContext ctx) {
        SparseArray<PlayerviceInterface> players = PlayerPublicData.obtain().getViewArray();
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).onResume();
        }
        answer(ctx, true);
    }

    public void jsmethod_close(UZModuleContext ctx) {
        // Reads no id: the whole shared player list is handed to cleanViewList and all open
        // contexts are dropped, so no later event reaches the page for any id.
        PlayerPublicData.obtain().cleanViewList();
        mOpenContexts.clear();
        answer(ctx, true);
    }

    /** Hands {"status": true, ...pairs} to the page; delete ends the page's callback. */
    private void answer(UZModuleContext ctx, boolean delete, Object... pairs) {
        // status is put first, so a "status" pair in pairs overrides it. jsmethod_setAudioTrack
        // relies on this to return the player's status.
        ctx.success(put(put(new JSONObject(), "status", true), pairs), delete);
    }

    /** An event for the page, through the ctx that opened player index. */
    private void event(int index, String eventType, Object... pairs) {
        // index is the player id. For example, event(2, "playerErrorEnd", "what", 1) sends
        // {"eventType":"playerErrorEnd","id":2,"what":1} and keeps the callback open.
        UZModuleContext ctx = mOpenContexts.get(index);
        if (ctx != null) {
            ctx.success(put(put(new JSONObject(), "eventType", eventType, "id", index), pairs), false);
        }
    }

    private static JSONObject put(JSONObject json, Object... pairs) {
        try {
            // Reads pairs two at a time as key then value, and keys must be Strings. An odd
            // trailing key is dropped. A JSONException (such as for a NaN number) skips that pair
            // and all pairs after it, because the catch sits outside the loop.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                json.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 全屏切换: with enableFull the root view fills the window and the screen turns per
     * fullscreenMode, and back; the player then lays out its panel for the new state.
     */
    private void fullScreen(int index, boolean isFull) {
        // For an unknown id nothing happens; the player is not even told the new state.
        PlayerviceInterface p = PlayerPublicData.obtain().getViewArray().get(index);
        if (p == null) {
            return;
        }
        PlayConfig config = p.getmConfig();
        // Without enableFull the view and orientation stay as they are, but the player is still
        // told the new state below.
        if (config.isEnableFull()) {
            if (isFull) {
                p.getRootView().setLayoutParams(new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                // Raised above its sibling views so the full-window player is drawn over the page.
                p.getRootView().bringToFront();
                getContext().setRequestedOrientation("PORTRAIT".equalsIgnoreCase(config.getmFullscreenMode())
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                // Returns to the rectangle from open. Leaving full screen always asks for
                // portrait, whatever fullscreenMode was.
                p.getRootView().setLayoutParams(config.getRlp());
                getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        p.syncScreenFullState(isFull);
    }

    /** Shows the image at path: a gif moving, others as a still picture. */
    private void showImage(ImageView view, String path) {
        if (view == null || TextUtils.isEmpty(path)) {
            return;
        }
        // The choice is made by extension with case ignored, so "A.GIF" is tried as a gif. If the
        // gif fails to load, or the gif library is absent (LinkageError), decodeFile is used
        // instead; it gives null for a file it cannot read, which clears the image.
        if (path.toLowerCase().endsWith(".gif")) {
            try {
                view.setImageDrawable(new GifDrawable(path));
                return;
            } catch (IOException | LinkageError e) {
                e.printStackTrace();
            }
        }
        view.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    // --------------------------------------------
    // ------------播放器回调------------------------
    // --------------------------------------------
    @Override
    public void playerCompletion(int index) {
        // The page hears of completion first. Full screen is left only when enableFullAutoClose is
        // set and the player is currently full.
        event(index, "playerCompletion");
        PlayerviceInterface p = PlayerPublicData.obtain().getViewArray().get(index);
        if (p != null && p.getmConfig().isEnableFullAutoClose() && p.isScreenFull()) {
            fullScreen(index, false);
        }
    }

    @Override
    public void playerErrorEnd(int index, int what) {
        event(index, "playerErrorEnd", "what", what);
    }

    @Override
    public void clickFullBtn(int index, boolean isFull) {
        event(index, "clickFullBtn", "isFull", isFull);
        // The page is told first, then the view and orientation change.
        fullScreen(index, isFull);
    }

    @Override
    public void clickBackBtn(int index, boolean isFull) {
        event(index, "clickBackBtn", "isFull", isFull);
        // In full screen, back only leaves full screen; in the small view only the event is sent.
        if (isFull) {
            fullScreen(index, false);
        }
    }

    @Override
    public void clickPlayBtn(int index) {
        event(index, "clickPlayBtn");
    }

    @Override
    public void clickPauseBtn(int index) {
        event(index, "clickPauseBtn");
    }

    @Override
    public void onHideTopButton(int index) {
        event(index, "onHideTopButton");
    }

    @Override
    public void onShowTopButton(int index) {
        event(index, "onShowTopButton");
    }

    @Override
    public void clickPreBtn(int index) {
        event(index, "clickPreBtn");
    }

    @Override
    public void clickNextBtn(int index) {
        event(index, "clickNextBtn");
    }

    @Override
    public void clickFenxiangBtn(int index) {
        event(index, "clickFenxiangBtn");
    }

    @Override
    public void clickMoreBtn(int index) {
        event(index, "clickMoreBtn");
    }

    @Override
    public void clickXuanJiBtn(int index) {
        event(index, "clickXuanJiBtn");
    }

    @Override
    public void clickToupingBtn(int index) {
        event(index, "clickToupingBtn");
    }

    @Override
    public void bufferingStart(int index) {
        event(index, "bufferingStart");
    }

    @Override
    public void bufferingEnd(int index) {
        event(index, "bufferingEnd");
    }

    @Override
    public void danmuBtnClick(int index, boolean isShow) {
        event(index, "danmuBtnClick", "isShow", isShow);
    }

    /** The typed comment carries no player index: it goes to each open player that shows danmu. */
    @Override
    public void sendDanmuMessage(String danmu) {
        // keyAt gives the player id, which event() needs to find that player's open ctx.
        SparseArray<PlayerviceInterface> players = PlayerPublicData.obtain().getViewArray();
        for (int i = 0; i < players.size(); i++) {
            if (players.valueAt(i).isShowDanmu()) {
                event(players.keyAt(i), "sendDanmuMessage", "danmu", danmu);
            }
        }
    }

    @Override
    public void isShowControlView(int index, boolean isShow) {
        event(index, "isShowControlView", "isShow", isShow);
    }

    @Override
    public void onDoubleTap(int index) {
        event(index, "onDoubleTap");
    }

    @Override
    public void onSingleTapUp(int index) {
        event(index, "onSingleTapUp");
    }

    @Override
    public void onSelectQingxidu(int index, int key) {
        // Does what jsmethod_selectVrView does, but is started from the player's own quality menu,
        // with key as the source index.
        event(index, "onSelectQingxidu", "key", key);
        PlayerviceInterface p = PlayerPublicData.obtain().getViewArray().get(index);
        if (p != null) {
            p.getCurrentTime();
            p.selectVrView(key, this);
        }
    }

    @Override
    public void onPrepared(int index) {
        event(index, "onPrepared");
    }

    @Override
    public void setTextStyle(TextView view) {
        String ttf = PlayerPublicData.ttf;
        if (view == null || TextUtils.isEmpty(ttf)) {
            return;
        }
        // Reloads only when the path differs from the cached one; two players given the same ttf
        // share one Typeface.
        if (!ttf.equals(mTypefacePath)) {
            mTypeface = Typeface.createFromFile(ttf);
            mTypefacePath = ttf;
        }
        view.setTypeface(mTypeface);
    }

    @Override
    public void onShowLoading(GifImageView view) {
        showImage(view, PlayerPublicData.mLoadingPath);
    }

    @Override
    public void onShowThumbnail(GifImageView view) {
        showImage(view, PlayerPublicData.mBackgroundPath);
    }

    @Override
    public void onShowLogo(ImageView view, String url) {
        if (view == null) {
            return;
        }
        // An empty url hides the logo view, so no earlier image stays on screen.
        if (TextUtils.isEmpty(url)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            showImage(view, url);
        }
    }

    @Override
    public void landscapeLeft() {
        // LANDSCAPE is the sensor's normal landscape, and landscapeRight below asks for the
        // reverse one.
        getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void landscapeRight() {
        getContext().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
    }

    @Override
    public void keepScreenOn(boolean keepScreenState) {
        if (keepScreenState) {
            // Held while the flag is set; the player turns it off with false.
            getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void hideActionBar() {
        // FLAG_FULLSCREEN hides the status bar; showActionBar clears the same flag.
        getContext().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    public void showActionBar() {
        getContext().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
