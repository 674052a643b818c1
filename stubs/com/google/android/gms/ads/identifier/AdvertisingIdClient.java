// Stand-in for Google Play services' advertising-id client (outside code): the device's id is a
// random UUID kept in SharedPreferences; limit-ad-tracking stays off unless the user (a test) sets
// "enable_limit_ad_tracking" there.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

import java.util.UUID;

public class AdvertisingIdClient {

    /** Blocks like the real client, so it refuses the main thread. */
    public static synchronized Info getAdvertisingIdInfo(Context context) throws GooglePlayServicesNotAvailableException {
        if (Looper.myLooper() == Looper.getMainLooper())
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        SharedPreferences settings = context.getSharedPreferences("adid_settings", Context.MODE_PRIVATE);
        String id = settings.getString("adid_key", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            settings.edit().putString("adid_key", id).commit();
        }
        return new Info(id, settings.getBoolean("enable_limit_ad_tracking", false));
    }

    public static final class Info {
        private final String advertisingId;
        private final boolean limitAdTrackingEnabled;

        public Info(String advertisingId, boolean limitAdTrackingEnabled) {
            this.advertisingId = advertisingId;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return advertisingId;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
