/*
 * Stand-in for the app engine's core utilities (the engine is a host no registry serves): dp and
 * pixel conversion and colour strings, each doing the real work.
 */
package com.uzmap.pkg.uzcore;

import android.content.res.Resources;
import android.graphics.Color;

import com.uzmap.pkg.uzkit.UZUtility;

public class UZCoreUtil {

	public static int dipToPix(int dip) {
		return UZUtility.dipToPix(dip);
	}

	public static int pixToDip(int pix) {
		return (int) (pix / Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}

	/** "#RRGGBB" or "#AARRGGBB", or a colour name; anything else gives 0 (transparent). */
	public static int parseColor(String color) {
		try {
			return Color.parseColor(color);
		} catch (IllegalArgumentException e) {
			return 0;
		}
	}
}
