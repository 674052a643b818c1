// Stand-in for Firebase Crashlytics (outside code): keeps the custom keys, user id and log lines a crash report would carry.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {
	private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
	public final Map<String, String> keys = new HashMap<>();
	public final List<String> logs = new ArrayList<>();
	public String userId;

	public static FirebaseCrashlytics getInstance() {
		return INSTANCE;
	}

	public void setCustomKey(String key, String value) {
		keys.put(key, value);
	}

	public void setUserId(String id) {
		userId = id;
	}

	public void log(String message) {
		logs.add(message);
	}
}
