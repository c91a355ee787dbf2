package com.britezo.ijkplayer.module;

import android.app.Activity;
import android.os.Handler;
import android.view.OrientationEventListener;

/**
 * Watches the device's orientation sensor between onResume and destory, and sends the handler
 * message 1 when the device turns to right landscape (its left side at the top) and 3 when it
 * turns to left landscape (its right side at the top), once per change.
 */
public class OrientationSensorUtils {
	static final int LANDSCAPE_RIGHT = 1;
	static final int LANDSCAPE_LEFT = 3;
	private static final int PORTRAIT = 0;

	private final Handler mHandler;
	private final OrientationEventListener mListener;
	/**
	 * Starts as portrait, so the first landscape reading after enable sends a message. The state
	 * is not reset by destory, so after onResume in the same landscape nothing is sent.
	 */
	private int mLastState = PORTRAIT;

	public OrientationSensorUtils(Activity activity, Handler handler) {
		mHandler = handler;
		mListener = new OrientationEventListener(activity) {
			@Override
			public void onOrientationChanged(int orientation) {
				int state;
				if (orientation == ORIENTATION_UNKNOWN) {
					return;
				} else if (orientation > 60 && orientation < 120) {
					state = LANDSCAPE_RIGHT;
				} else if (orientation > 240 && orientation < 300) {
					state = LANDSCAPE_LEFT;
				} else if (orientation < 30 || orientation > 330) {
					state = PORTRAIT;
				} else {
					// Between two positions the last one holds, so a shaky hand sends nothing.
					return;
				}
				if (state != mLastState) {
					mLastState = state;
					// Turning back to portrait sends nothing but resets the state, so the next
					// landscape turn is reported again.
					if (state != PORTRAIT) {
						mHandler.sendEmptyMessage(state);
					}
				}
			}
		};
	}

	public void onResume() {
		mListener.enable();
	}

	public void destory() {
		mListener.disable();
	}
}
