/*
 * Stand-in for the app engine's call context: the params of one script call, and the way back to
 * the page's callback. The engine (a host no registry serves) builds one per call; here the host
 * hands in the params as JSON and the callback that receives every answer.
 */
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONArray;
import org.json.JSONObject;

public class UZModuleContext {

	/** Receives what the module hands to the page; keep tells whether more answers may follow. */
	public interface Callback {
		void onResult(boolean success, JSONObject json, boolean keep);
	}

	private final JSONObject mParams;
	private final Callback mCallback;

	public UZModuleContext(JSONObject params, Callback callback) {
		mParams = params;
		mCallback = callback;
	}

	public boolean isNull(String name) {
		return mParams.isNull(name);
	}

	public String optString(String name) {
		return mParams.optString(name);
	}

	public String optString(String name, String fallback) {
		return mParams.optString(name, fallback);
	}

	public int optInt(String name) {
		return mParams.optInt(name);
	}

	public int optInt(String name, int fallback) {
		return mParams.optInt(name, fallback);
	}

	public boolean optBoolean(String name) {
		return mParams.optBoolean(name);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return mParams.optBoolean(name, fallback);
	}

	public double optDouble(String name) {
		return mParams.optDouble(name);
	}

	public JSONObject optJSONObject(String name) {
		return mParams.optJSONObject(name);
	}

	public JSONArray optJSONArray(String name) {
		return mParams.optJSONArray(name);
	}

	public void success(JSONObject ret, boolean keep) {
		mCallback.onResult(true, ret, keep);
	}

	public void error(JSONObject err, boolean keep) {
		mCallback.onResult(false, err, keep);
	}
}
