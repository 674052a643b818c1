// Stand-in for AppLovin's privacy settings (outside code): the user's consent is not kept.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinPrivacySettings {
	public static void setHasUserConsent(boolean consent, Context context) {
	}
}
