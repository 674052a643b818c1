// Stand-in for the Helpshift support SDK (outside code): keeps the push token it was handed.
package com.helpshift;

import android.content.Context;

public class Core {
	public static String deviceToken;

	public static void registerDeviceToken(Context context, String token) {
		deviceToken = token;
	}
}
