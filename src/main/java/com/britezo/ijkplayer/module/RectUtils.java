/*
 * Converts the "rect" object of a module call into RelativeLayout parameters, filling in defaults
 * and parsing each value as a CSS pixel with a numeric fallback. The parsed values also stay in
 * public static fields, which every call overwrites.
 */
package com.britezo.ijkplayer.module;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class RectUtils {
	/**
	 * Last parsed frame and margins, shared by all callers and replaced on each getRlpByContext
	 * call.
	 */
	public static int x = 0;
	public static int y = 0;
	public static int w = 0;
	public static int h = 0;
	
	public static int tm, bm, rm, lm;
	
	public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext moduleContext) {
		JSONObject rectObj = moduleContext.optJSONObject("rect");
		String sx = null, sy = null, sw = null, sh = null, sstm, slmarg, srmarg, sbm;
		// optString gives "" for a missing key, so an absent x, y or margin becomes "0" and an
		// absent w or h becomes "auto".
		if (null != rectObj) {
			sx = rectObj.optString("x");
			if (TextUtils.isEmpty(sx)) {
				sx = "0";
			}
			sy = rectObj.optString("y");
			if (TextUtils.isEmpty(sy)) {
				sy = "0";
			}
			sw = rectObj.optString("w");
			if (TextUtils.isEmpty(sw)) {
				sw = "auto";
			}
			sh = rectObj.optString("h");
			if (TextUtils.isEmpty(sh)) {
				sh = "auto";
			}
			
			sstm = rectObj.optString("marginTop");
			if (TextUtils.isEmpty(sstm)) {
				sstm = "0";
			}
			
			slmarg = rectObj.optString("marginLeft");
			if (TextUtils.isEmpty(slmarg)) {
				slmarg = "0";
			}
			
			srmarg = rectObj.optString("marginRight");
			if (TextUtils.isEmpty(srmarg)) {
				srmarg = "0";
			}
			
			sbm = rectObj.optString("marginBottom");
			if (TextUtils.isEmpty(sbm)) {
				sbm = "0";
			}
			
		} else {
			// Without a rect every string is null, and the next two lines still turn w and h into
			// "auto".
			sbm = sstm = srmarg = slmarg = sx = sy = sw = sh = null;
		}
		
		sw = TextUtils.isEmpty(sw) ? "auto" : sw;
		sh = TextUtils.isEmpty(sh) ? "auto" : sh;
		
		x = UZUtility.parseCssPixel(sx);
		y = UZUtility.parseCssPixel(sy);
		w = UZUtility.parseCssPixel(sw);
		h = UZUtility.parseCssPixel(sh);
		
		tm = UZUtility.parseCssPixel(sstm);
		lm = UZUtility.parseCssPixel(slmarg);
		rm = UZUtility.parseCssPixel(srmarg);
		bm = UZUtility.parseCssPixel(sbm);
		
		// When pixel parsing yields 0 for a non-empty string, the text is read as a float and
		// truncated, so "12.7" would become 12.
		if (0 == x && !TextUtils.isEmpty(sx)) {
			x = parseStringInt(sx);
		}
		if (0 == y && !TextUtils.isEmpty(sy)) {
			y = parseStringInt(sy);
		}
		if (0 == w && !TextUtils.isEmpty(sw)) {
			w = parseStringInt(sw);
		}
		if (0 == h && !TextUtils.isEmpty(sh)) {
			h = parseStringInt(sh);
		}
		
		if (0 == tm && !TextUtils.isEmpty(sstm)) {
			tm = parseStringInt(sstm);
		}
		if (0 == lm && !TextUtils.isEmpty(slmarg)) {
			lm = parseStringInt(slmarg);
		}
		if (0 == rm && !TextUtils.isEmpty(srmarg)) {
			rm = parseStringInt(srmarg);
		}
		if (0 == bm && !TextUtils.isEmpty(sbm)) {
			bm = parseStringInt(sbm);
		}
		// Left and top margins add position and margin: for example, x 10 with marginLeft 5 gives
		// 15. Right and bottom use only their margins.
		RelativeLayout.LayoutParams rlp =new RelativeLayout.LayoutParams(w, h);
		rlp.rightMargin = 0;
		rlp.rightMargin += rm;
		rlp.bottomMargin = 0;
		rlp.bottomMargin += bm;
		rlp.leftMargin = x;
		rlp.topMargin = y;
		rlp.leftMargin += lm;
		rlp.topMargin += tm;
		return rlp;
	}

	/**
	 * Returns 0 for any text that is not a float, such as "auto", because the exception is
	 * swallowed.
	 */
	private static int parseStringInt(String str) {
		int result = 0;
		try {
			result = (int) Float.parseFloat(str);
		} catch (Exception ex) {}
		return result;
	}
}
