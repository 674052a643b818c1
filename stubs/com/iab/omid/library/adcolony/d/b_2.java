// Stand-in for the OM SDK's JSON helpers (outside code): a view state holding its frame.
package com.iab.omid.library.adcolony.d;

import org.json.JSONException;
import org.json.JSONObject;

public final class b_2 {
	public static JSONObject a(int x, int y, int width, int height) {
		JSONObject state = new JSONObject();
		try {
			state.put("x", x).put("y", y).put("width", width).put("height", height);
		} catch (JSONException ignore) {
		}
		return state;
	}
}
