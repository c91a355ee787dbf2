package com.britezo.ijkplayer.module;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UtilsBriteZo {

	/**
	 * The object's keys and string values, as request headers. Null or empty gives null, which
	 * setDataSource takes for no headers.
	 */
	public static Map<String, String> getMapFromJSON(JSONObject json) {
		if (json == null || json.length() == 0) {
			return null;
		}
		Map<String, String> map = new HashMap<String, String>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// optString turns non-string values into their text: 1 becomes "1", true becomes
			// "true".
			map.put(key, json.optString(key));
		}
		return map;
	}
}
