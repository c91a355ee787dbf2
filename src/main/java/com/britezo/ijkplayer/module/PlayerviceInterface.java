/*
 * Declares the operations a player view exposes: loading and playback control, timing and seeking,
 * danmu and audio track, and many show or hide switches for buttons and gestures. PlayerPublicData
 * keeps implementations in its SparseArray. On cleanup it reads getmConfig and getRootView, then
 * calls onDestroy.
 */
package com.britezo.ijkplayer.module;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Has no access modifier, so only types in this package can name or implement it.
 */
interface PlayerviceInterface {

	boolean isScreenFull();
	
	public boolean updateUrlDatas(JSONArray urlDatas) ;
	public void syncScreenFullState(boolean isFull);
	public void setLocalCachePath(String localCachePath);
	public String getLocalCachePath();
	public JSONObject getOptions();
	public void setOptions(JSONObject options);
	public JSONObject getHeaders();
	public void setHeaders(JSONObject headers);

	public JSONArray getSpeedDatas();
	public void setSpeedDatas(JSONArray speedDatas);
	public JSONObject getDefaultSpeed();
	public void setDefaultSpeed(JSONObject defaultSpeed);
	
	/**
	 * Takes the same url, speed list, index and listener as initVideoView, which differs only in
	 * returning the created View.
	 */
	public void playUrl(String url, JSONArray speedDatas, int index, IControlPLayer listener);
	public void selectVrView(int index, IControlPLayer listener);
	public void selectVrView( IControlPLayer listener);
	public int getAudioTrack();
	/**
	 * Takes an index plus a mode int and returns a boolean, unlike the single int returned by
	 * getAudioTrack.
	 */
	public boolean setAudioTrack(int index, int modle);
	public long getCurrentTime();
	public void sendDanmu(boolean withBorder, boolean isAuto, List<HashMap<String, String>> datas);
	/**
	 * Overload for a single text with a colour string. The other form takes a list of string maps
	 * plus border and auto flags.
	 */
	public void sendDanmu(String danmu, String color);
	
	public Bundle getMediaMetaInfo();
	public void setSpeed(float speed);
	
	public void start();
	public void pause();
	public void onResume();
	public void onPause();
	/**
	 * cleanViewList calls this after detaching the root view, or without detaching it when the
	 * config plays music.
	 */
	public void onDestroy();
	public void addRootViewByChildview(View vodeoView);
	public View initVideoView(String url, JSONArray speedDatas, int index, IControlPLayer listener);
	public int getScalingMode();
	public void setScalingMode(int mode);
	public boolean isLongShowCtrol();
	public void setLongShowCtrol(boolean isLongShowCtrol);
	public boolean isMute();
	public void setMute(boolean isMute);
	
	public boolean isAutoPlay();
	
	public void setAutoPlay(boolean isAutoPlay);
	
	public boolean isLoop();

	public void setLoop(boolean isLoop);
	
	void setBackBtn(boolean isShow);

	public boolean isBackBtn();
	
	void setFullBtn(boolean isShow);

	public boolean isFullBtn();
	
	void setDefaultBtn(boolean isShow);
	public boolean isDefaultBtn();
	public void setShowTimeLable(boolean isShow);
	public boolean isShowTimeLable();
	public void setTopView(boolean isTop);
	public boolean isTopView();
	
	/**
	 * This is the view that cleanViewList removes through the config's module with
	 * removeViewFromCurWindow.
	 */
	public FrameLayout getRootView();
	
	public boolean isSmallShowSpeed();

	void setSmallShowSpeed(boolean isSmallShowSpeed);
	
	public boolean isShowSpeed() ;
	public void setShowSpeed(boolean isShowSpeed) ;
	
	public boolean isSmallShowQxd();
	public void setSmallShowQxd(boolean smallShowQxd);
	
	public boolean isSmallOpenGesture();
	public void setSmallOpenGesture(boolean smallOpenGesture);
	public boolean isOpenGesture();
	public void setOpenGesture(boolean openGesture);
	public void setShowPre(boolean isShow);
	public void setShowNext(boolean isShow);
	public void setLongShowBackBtn(boolean isShow);
	public void setShowTouping(boolean isShow);
	public void setSmallShowTouping(boolean isShow);
	public void setShowProcessView(boolean isShow);
	public void setNoDefaultBtnTouch(boolean isTouch);
	public boolean isNoDefaultBtnTouch();
	public void setShowXuanji(boolean isShow);
	public void setShowFenxiang(boolean isShow);
	public void setSmallShowFenxiang(boolean isShow);
	public void setStreamVolume(int index);
	public void setIsMuteOff(boolean isMuteOff);
	public void setProcess(int process);
	public void setReplayView(boolean isReplay);
	public int getProcess();
	public boolean isShowProcessView();
	public void setShowLockUI(boolean isShow);
	public void setNetworkSpeed(boolean isShow);
	public void setShowDanmu(boolean isShow);
	public void setOpenDanmu(boolean isShow);
	public boolean isShowDanmu();
	public void setShowMore(boolean isShow);
	public void setSmallShowMore(boolean isShow);
	/**
	 * cleanViewList calls isPlayMusic and getModule on the result with no null check. A registered
	 * view therefore needs a non-null config, and that config needs a module unless it plays
	 * music.
	 */
	public PlayConfig getmConfig();
	/**
	 * Positions here and in setProcess are int, while getDuration, getCurrentPosition and
	 * getCurrentTime return long, so callers that narrow those values must keep them within int
	 * range.
	 */
	public void seekTo(int process);
	public long getDuration();
	public long getCurrentPosition();
	
	public boolean isUiLive();
	public void setUiLive(boolean isUiLive);
	public boolean isReplayView();
	
	public boolean isLocalCache();
	public void setLocalCache(boolean isLocalCache);

}
