/*
 * Stand-in for the app engine's module base class. The engine is the host program that loads this
 * module and no registry serves it; this file only lets the module run inside a plain Activity.
 * The engine creates a module with the page it runs in: here the page's Activity and the
 * RelativeLayout that is its window. There is one window, so fixedOn (the name of another frame)
 * has nothing else to point at, and a view that is not fixed has no page content to scroll with.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZResourcesIDFinder;

public class UZModule {
	private final Activity mContext;
	private final RelativeLayout mWindow;

	public UZModule(Activity context, RelativeLayout window) {
		mContext = context;
		mWindow = window;
		UZResourcesIDFinder.init(context);
	}

	public Activity getContext() {
		return mContext;
	}

	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams rlp, String fixedOn, boolean fixed) {
		mWindow.addView(view, rlp);
	}

	public void removeViewFromCurWindow(View view) {
		mWindow.removeView(view);
	}
}
