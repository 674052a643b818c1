package org.torbezo.taboo.purchase.verification;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DeviceInfo {
    private static volatile String advertisingId;

    /**
     * The Google advertising id. Its lookup blocks, so the first call starts it on a worker thread
     * and gets "" (never null, callers put it into URLs) until the id has arrived.
     */
    public static String getAdvertisingId() {
        if (advertisingId == null) {
            advertisingId = "";
            final Context context = Cocos2dxActivity.getContext().getApplicationContext();
            new Thread(() -> {
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    if (id != null) {
                        advertisingId = id;
                    }
                } catch (Exception e) {
                }
            }).start();
        }
        return advertisingId;
    }

    public static String getDeviceId() {
        return Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
