// Stand-in for the Bugfender remote logger (outside code): keeps the app key, device strings and log lines it would upload.
package com.bugfender.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bugfender {
	public static String appKey;
	public static final Map<String, String> deviceStrings = new HashMap<>();
	public static final List<String> logs = new ArrayList<>();

	public static void init(Context context, String key, boolean debug) {
		appKey = key;
	}

	public static void setDeviceString(String key, String value) {
		deviceStrings.put(key, value);
	}

	public static void d(String tag, String message) {
		logs.add("D/" + tag + ": " + message);
	}

	public static void w(String tag, String message) {
		logs.add("W/" + tag + ": " + message);
	}

	public static void e(String tag, String message) {
		logs.add("E/" + tag + ": " + message);
	}
}
