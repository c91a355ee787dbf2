/*
 * Stand-in for the app engine's utility class (the engine is a host no registry serves): CSS pixel
 * sizes, MD5 and dp conversion, each doing the real work.
 */
package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.view.ViewGroup;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class UZUtility {

	/**
	 * "10" and "10px" give 10 dp in pixels, "auto" fills the parent; anything else, such as null
	 * or "12.7", gives 0.
	 */
	public static int parseCssPixel(String css) {
		if (css == null) {
			return 0;
		}
		String value = css.trim();
		if ("auto".equals(value)) {
			return ViewGroup.LayoutParams.MATCH_PARENT;
		}
		if (value.endsWith("px")) {
			value = value.substring(0, value.length() - 2);
		}
		try {
			return dipToPix(Integer.parseInt(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String toMd5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static int dipToPix(int dip) {
		return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
	}
}
