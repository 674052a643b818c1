// Stand-in for the AppsFlyer SDK (outside code): records events and ids; a per-install UID kept in SharedPreferences;
// conversion data reaches the stored listener only when a test delivers it.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
	private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
	public final List<String> eventNames = new ArrayList<>();
	public final List<Map<String, Object>> eventValues = new ArrayList<>();
	public String customerUserId, uninstallToken;
	public AppsFlyerConversionListener conversionListener;
	public boolean started;

	public static AppsFlyerLib getInstance() {
		return INSTANCE;
	}

	/**
	 * The dev key is dropped here, unlike the real SDK, which keeps it; only the listener is
	 * stored.
	 */
	public AppsFlyerLib init(String key, AppsFlyerConversionListener listener, Context context) {
		conversionListener = listener;
		return this;
	}

	public void start(Context context) {
		started = true;
	}

	/**
	 * Here events are only recorded in the two lists; the real SDK sends them to AppsFlyer.
	 */
	public void logEvent(Context context, String name, Map<String, Object> values) {
		eventNames.add(name);
		eventValues.add(values);
	}

	public void setCustomerUserId(String id) {
		customerUserId = id;
	}

	public void updateServerUninstallToken(Context context, String token) {
		uninstallToken = token;
	}

	public String getAppsFlyerUID(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("appsflyer-data", 0);
		String uid = prefs.getString("uid", null);
		if (uid == null) {
			uid = System.currentTimeMillis() + "-" + (new Random().nextLong() >>> 1);
			prefs.edit().putString("uid", uid).apply();
		}
		return uid;
	}
}
