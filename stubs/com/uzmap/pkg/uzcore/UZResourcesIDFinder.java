/*
 * Stand-in for the app engine's resource finder (the engine is a host no registry serves): finds
 * a resource's id by its name in the app's resources. UZModule hands it the app's context.
 */
package com.uzmap.pkg.uzcore;

import android.content.Context;

public class UZResourcesIDFinder {
	private static Context sContext;

	public static void init(Context context) {
		sContext = context.getApplicationContext();
	}

	public static int getResDrawableID(String name) {
		return sContext.getResources().getIdentifier(name, "drawable", sContext.getPackageName());
	}
}
