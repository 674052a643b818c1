/*
 * Checks Google Play services and keeps the push registration id in the app's private preferences;
 * storeRegistrationId writes it and getRegistrationId reads it.
 */
package org.torbezo.taboo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import org.cocos2dx.lib.Cocos2dxActivity;

public class FCMHelper {
    private static final String PROPERTY_REG_ID = "registration_id";

    public static void checkIfGooglePlayServicesAvailable(Activity activity) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) !=
                ConnectionResult.SUCCESS) {
            // When services are missing or outdated, asks the platform to prompt the user to make
            // them available.
            GoogleApiAvailability.getInstance().makeGooglePlayServicesAvailable(activity);
        }
    }

    private static SharedPreferences getFCMPreferences(Context context) {
        // Both accessors open the same private file, named after the Taboo class, so an id written
        // through one context is read through another.
        return context.getSharedPreferences(Taboo.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    public static String getRegistrationId() {
        // A missing id reads as the default empty string.
        final String registrationId = getFCMPreferences(Cocos2dxActivity.getContext()).getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        return registrationId;
    }

    public static void storeRegistrationId(Context context, String registrationId) {
        SharedPreferences.Editor prefEditor = getFCMPreferences(context).edit();
        prefEditor.putString(PROPERTY_REG_ID, registrationId);
        // apply writes asynchronously and returns no result.
        prefEditor.apply();
    }
}
