/*
 * Holds the placement and behaviour settings of one player view, and getRlp turns its frame and
 * margins into RelativeLayout parameters. Setters fill the fields, and
 * PlayerPublicData.cleanViewList later reads isPlayMusic and getModule to decide whether to detach
 * a player's root view from the window.
 */
package com.britezo.ijkplayer.module;

import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModule;

public class PlayConfig {
	private boolean mIsStatusBar;
	/**
	 * Frame origin in pixels. getRlp adds it to the left and top margins, so by default the view
	 * sits at the parent's top-left corner.
	 */
	private int mX = 0;
	private int mY = 0;
	/**
	 * Width and height go straight to the LayoutParams constructor and both start at 0.
	 */
	private int mW = 0;
	private int mH = 0;
	private boolean mFixed;
	private String mFixedOn;
	/**
	 * Stays "LANDSCAPE" until setmFullscreenMode replaces it.
	 */
	private String mFullscreenMode = "LANDSCAPE";
	/**
	 * Extra top, left, right and bottom margins. getRlp adds tm and lm on top of mY and mX.
	 */
	private int tm, lm, rm, bm;
	private boolean enableFull;
	private boolean enableFullAutoClose;
	/**
	 * When true, cleanViewList leaves the root view attached and only calls onDestroy on the
	 * player.
	 */
	private boolean isPlayMusic = false;
	/**
	 * cleanViewList calls removeViewFromCurWindow on this module to detach the root view, so it
	 * must be set unless isPlayMusic is true.
	 */
	private UZModule module;
	private boolean isSmallImmerse = false;
	private String placeholderText;
	
	public PlayConfig() {
		super();
	}
	

	public String getmFullscreenMode() {
		return mFullscreenMode;
	}

	public void setmFullscreenMode(String mFullscreenMode) {
		this.mFullscreenMode = mFullscreenMode;
	}

	public String getmFixedOn() {
		return mFixedOn;
	}

	public void setmFixedOn(String mFixedOn) {
		this.mFixedOn = mFixedOn;
	}

	public boolean ismFixed() {
		return mFixed;
	}

	public void setmFixed(boolean mFixed) {
		this.mFixed = mFixed;
	}

	public int getmX() {
		return mX;
	}

	public void setmX(int mX) {
		this.mX = mX;
	}

	public int getmY() {
		return mY;
	}

	public void setmY(int mY) {
		this.mY = mY;
	}

	public int getmW() {
		return mW;
	}

	public void setmW(int mW) {
		this.mW = mW;
	}

	public int getmH() {
		return mH;
	}

	public void setmH(int mH) {
		this.mH = mH;
	}

	public int getTm() {
		return tm;
	}

	public void setTm(int tm) {
		this.tm = tm;
	}

	public int getLm() {
		return lm;
	}

	public void setLm(int lm) {
		this.lm = lm;
	}

	public int getRm() {
		return rm;
	}

	public void setRm(int rm) {
		this.rm = rm;
	}

	public int getBm() {
		return bm;
	}

	public void setBm(int bm) {
		this.bm = bm;
	}

	public boolean isEnableFull() {
		return enableFull;
	}

	public void setEnableFull(boolean enableFull) {
		this.enableFull = enableFull;
	}

	public boolean isEnableFullAutoClose() {
		return enableFullAutoClose;
	}

	public void setEnableFullAutoClose(boolean enableFullAutoClose) {
		this.enableFullAutoClose = enableFullAutoClose;
	}

	public boolean isPlayMusic() {
		return isPlayMusic;
	}

	public void setPlayMusic(boolean isPlayMusic) {
		this.isPlayMusic = isPlayMusic;
	}

	public boolean ismIsStatusBar() {
		return mIsStatusBar;
	}

	public void setmIsStatusBar(boolean mIsStatusBar) {
		this.mIsStatusBar = mIsStatusBar;
	}

	public UZModule getModule() {
		return module;
	}

	public void setModule(UZModule module) {
		this.module = module;
	}
	
	public boolean isSmallImmerse() {
		return isSmallImmerse;
	}

	public void setSmallImmerse(boolean isSmallImmerse) {
		this.isSmallImmerse = isSmallImmerse;
	}
	
	public String getPlaceholderText() {
		return placeholderText;
	}

	public void setPlaceholderText(String placeholderText) {
		this.placeholderText = placeholderText;
	}

	/**
	 * Builds params of mW by mH. Right and bottom margins are just rm and bm, while left and top
	 * add position and margin: for example, mX 10 with lm 5 gives leftMargin 15.
	 */
	public RelativeLayout.LayoutParams getRlp () {
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(mW, mH);
		rlp.rightMargin = 0;
		rlp.rightMargin += rm;
		rlp.bottomMargin = 0;
		rlp.bottomMargin += bm;
		rlp.leftMargin = mX;
		rlp.topMargin = mY;
		rlp.leftMargin += lm;
		rlp.topMargin += tm;
		return rlp;
	}

}
