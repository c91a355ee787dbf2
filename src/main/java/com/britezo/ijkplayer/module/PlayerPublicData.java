/*
 * Keeps one process-wide registry of player views keyed by int in a SparseArray, beside an Integer
 * list and static UI settings. cleanViewList tears down every registered player.
 */
package com.britezo.ijkplayer.module;

import android.util.SparseArray;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PlayerPublicData {
	private List<Integer> xhList = new ArrayList<Integer>();
	SparseArray<PlayerviceInterface> viewArray = new SparseArray<PlayerviceInterface>();
	private static PlayerPublicData instance = null;
	public static String mBackgroundPath;
	public static String mLoadingPath;
	public static boolean mIsMultiWindow = false;
	public static boolean mIsShowBottomBtn = false;
	public static boolean isNotchScreen = false;
	public static String ttf; 
	public static String logoleft1; 
	public static String logoleft2;
	public static String logoRight1; 
	public static String logoRight2;
	
	/**
	 * Creates the instance on the first call and stores it in the static field, so later calls
	 * return that same object.
	 */
	public static PlayerPublicData obtain() {
		PlayerPublicData data = PlayerPublicData.instance;
		if (null == data) {
			data = new PlayerPublicData();
			PlayerPublicData.instance = data;
		}
		return data;
	}
	
	public List<Integer> getXhList() {
		return xhList;
	}
	public SparseArray<PlayerviceInterface> getViewArray() {
		return viewArray;
	}

	
	/**
	 * Detaches each registered root view from its module's window unless its config plays music,
	 * then destroys the player. It then empties both collections and blocks the calling thread for
	 * 200 ms.
	 */
	public void cleanViewList () {
		for (int i = 0; i < viewArray.size(); i++) {
			int key = viewArray.keyAt(i);
			PlayerviceInterface pi = viewArray.get(key);
			PlayConfig config = pi.getmConfig();
			FrameLayout rootView = pi.getRootView();
			if (!config.isPlayMusic()) {
				config.getModule().removeViewFromCurWindow(rootView);
			}
			pi.onDestroy();
		}
		xhList.clear();
		viewArray.clear();
		
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	

}
