// Stand-in for AppLovin's SDK settings (outside code): a named flag the app stores in its preferences, unset until written.
package com.applovin.impl.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class h_2 {
	public static class a_2 {
		private final String name;

		public a_2(String name) {
			this.name = name;
		}

		public Boolean a(Context context) {
			SharedPreferences prefs = context.getSharedPreferences("com.applovin.sdk.preferences", Context.MODE_PRIVATE);
			return prefs.contains(name) ? prefs.getBoolean(name, false) : null;
		}

		public String b() {
			return name;
		}

		public String d(Context context) {
			Boolean value = a(context);
			return value == null ? "No value set" : value.toString();
		}
	}
}
