/*
 * Static helpers for platform services: network checks, file copy and delete, locale and device
 * info, Bugfender and Firebase Crashlytics logging, analytics, share and mail intents, toasts and
 * alert dialogs. Anything that touches views is posted to the UI thread through the
 * Cocos2dxActivity returned by getContext. nanoDialogSpawner parses a packed string and hands the
 * parts to NanoAlertDialog, which reports clicks back on the GL thread. Spinner state lives in two
 * static fields, and the last requested visibility is recorded even while no spinner view is
 * attached.
 */
package org.torbezo.taboo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bugfender.sdk.Bugfender;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.torbezo.taboo.purchase.verification.DeviceInfo;

@SuppressLint("DefaultLocale")
public class NanoAndroidFunctions {
    /**
     * When this is null, updateSpinnerVisibility only records the value in spinnerVisibility.
     */
    static ProgressBar spinner;
    static int spinnerVisibility;

    /**
     * Makes a blocking request on the calling thread and returns true only for status 200. Any
     * other status, a malformed URL or an I/O error gives false.
     */
    public static boolean canOpenURL(String URL) {
        URL url;
        HttpURLConnection urlConn = null;
        try {
            url = new URL(URL);
            urlConn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return true;
            } else {
                return false;
            }
        } catch (Exception exception) {
            return false;
        } finally {
            // The disconnect sits in finally, so the connection is released on every path,
            // including the early returns inside try.
            if (urlConn != null) {
                urlConn.disconnect();
            }
        }
    }

    /**
     * Creates the target's parent directories if the target does not exist, then copies in 1 KB
     * chunks. Any exception gives false and can leave a partly written target.
     */
    private static boolean copyItem(String from, String to) {
        try {
            File f = new File(to);
            if (!f.exists()) {
                File parentDir = new File(f.getParent());
                parentDir.mkdirs();
            }

            // Try-with-resources closes both streams even when the copy fails. Opening the output
            // stream truncates an existing target.
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of file, and only len bytes of each chunk are written.
                // For example, a 2500-byte file is written as 1024, 1024 and 452 bytes.
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }

                out.flush();
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    public static void bugfenderError(final String message) {
        Bugfender.e("storygame-android", message);
    }

    public static void bugfenderInit(String udid) {
        Bugfender.setDeviceString("udid", udid);
    }

    public static void bugfenderLog(final String message) {
        Bugfender.d("storygame-android", message);
    }

    public static void bugfenderSetUsername(final String message) {
        Bugfender.setDeviceString("username", message);
    }

    public static void bugfenderWarn(final String message) {
        Bugfender.w("storygame-android", message);
    }

    public static void copyToClipboard(final String text) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> {
            ClipboardManager clipboard = (ClipboardManager) Cocos2dxActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            // The same text is used as both the clip label and the clip content.
            clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
        });
    }

    /**
     * mkdir creates only the last path segment, so this fails when the parent is missing. It
     * returns true if anything already exists at the path, even a plain file.
     */
    private static boolean createDirectory(String path) {
        File file = new File(path);
        if (!file.exists())
            return file.mkdir();
        else
            return true;
    }

    /**
     * Creates the missing ancestors of path but not path itself, and returns true when the parent
     * already exists.
     */
    private static boolean createRequiredDirectories(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (!parent.exists())
            return parent.mkdirs();
        else
            return true;
    }

    /**
     * Works depth first, deleting the children before their directory, because File.delete removes
     * only empty directories. Delete results are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }

        fileOrDirectory.delete();
    }

    public static String generateUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

    /**
     * Lists entries in the APK's assets under path, not the file system, and returns null on
     * failure.
     */
    private static String[] getAllFilesInDirectory(String path) {
        try {
            return Cocos2dxActivity.getContext().getAssets().list(path);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    /**
     * getISO3Country throws when the locale has no three-letter country code. The exception is
     * swallowed and the initial value is returned.
     */
    public static String getCountryCodeISO3() {
        String countryCode = "";
        try {
            countryCode = Locale.getDefault().getISO3Country();
        } catch (Exception e) {
        }
        return countryCode;
    }

    public static String getGpsAdid() {
        return DeviceInfo.getAdvertisingId();
    }

    public static String getLanguageCode() {
        return Locale.getDefault().getLanguage();
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static void hideActivityDialog() {
        final Cocos2dxActivity cocos = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        cocos.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateSpinnerVisibility(View.GONE);
            }
        });
    }

    /**
     * Reports whether any active network is connected or connecting, whatever its type, so mobile
     * data also counts.
     */
    public static boolean isWifiAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) Cocos2dxActivity.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * The title holds semicolon-separated fields: title;message;negative;positive;neutral. For
     * example, "Quit?;Leave?;No;Yes" gives the title "Quit?", the message "Leave?", the negative
     * button "No", the positive button "Yes" and no neutral button. split drops trailing empty
     * fields and parts after the fifth are ignored, and with fewer than two fields nothing is
     * shown.
     */
    public static void nanoDialogSpawner(String title, final int dialogId) {
        String[] buttons = title.split(";");
        if (buttons.length < 2)
            return;
        final String sNegativeButton, sPositiveButton, sNeutralButton, sTitle;
        final String sMessage = buttons[1];

        new StringBuilder().append(title).append(buttons);
        sTitle = buttons[0];

        if (buttons.length > 2)
            sNegativeButton = buttons[2];

        else
            sNegativeButton = "";

        if (buttons.length > 3)
            sPositiveButton = buttons[3];

        else
            sPositiveButton = "";

        if (buttons.length > 4)
            sNeutralButton = buttons[4];

        else
            sNeutralButton = "";

        final Cocos2dxActivity c2act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        // The dialog is built and shown on the UI thread. Clicks come back on the GL thread
        // through NanoAlertDialog.
        c2act.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                NanoAlertDialog nad = new NanoAlertDialog();
                nad.createDialog(sTitle, sMessage, sNegativeButton, sPositiveButton, sNeutralButton, dialogId);
            }
        });
    }

    public static void openAppsFlyerURL(String url) {
        HttpURLConnection conn = null;
        try {
            // The parameters start with "&", so the URL passed in needs to already carry a query
            // string.
            String newUrl = url + "&advertising_id=" + DeviceInfo.getAdvertisingId() + "&android_id=" + Settings.Secure.getString(Cocos2dxActivity.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            // The cast requires an HTTPS URL. Any other scheme throws ClassCastException, which is
            // caught and printed.
            conn = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(new URL(newUrl).openConnection());
            conn.setRequestMethod("GET");
            // The connect timeout is in milliseconds: 60 s.
            conn.setConnectTimeout(60000);
            conn.connect();
            if (conn.getResponseCode() >= 400) {
                new StringBuilder().append("openAppsFlyerURL status ").append(conn.getResponseCode()).append(" ").append(conn.getErrorStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * If no app can handle the URL, ActivityNotFoundException is swallowed and nothing happens.
     */
    public static void openURL(String URL) {
        Activity activity = (Cocos2dxActivity) Cocos2dxActivity.getContext();

        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Deletes the directory's contents but keeps the directory itself. A missing path makes
     * listFiles return null, and the resulting exception gives false.
     */
    private static boolean removeAllFilesInDirectory(String path) {
        try {
            File dir = new File(path);
            for (File child : dir.listFiles())
                deleteRecursive(child);

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns true whenever no exception is thrown, whether or not delete succeeded. A non-empty
     * directory is left in place.
     */
    private static boolean removeFileOrDirectory(String path) {
        try {
            File f = new File(path);
            f.delete();

            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static void reportFirebaseTransaction(double value) {
        Bundle parameters = new Bundle();
        // The amount is scaled by 0.7 before logging, so 10.0 is logged as 7.0. The same bundle is
        // sent under both event names below.
        double convertToEURO = value * 0.7;
        parameters.putDouble("value", convertToEURO);
        parameters.putString("currency", "USD");
        FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext()).logEvent("in_app_purchase_D7", parameters);
        FirebaseAnalytics.getInstance(Cocos2dxActivity.getContext()).logEvent("in_app_purchase_D14", parameters);
    }

    public static void sendMail(String email, String subject, String msg) {
        Intent email_intent = new Intent(Intent.ACTION_SEND);
        String[] addressees = {email};
        email_intent.setType("text/plain");
        email_intent.putExtra(Intent.EXTRA_EMAIL, addressees);
        email_intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        email_intent.putExtra(Intent.EXTRA_TEXT, msg);
        
        final Cocos2dxActivity c2act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        ((Taboo) Cocos2dxActivity.getContext()).blockGLResume(true);
        c2act.startActivity(Intent.createChooser(email_intent, "Send to: "));
    }

    public static void setCrashlyticsParameter(String paramName, String paramValue) {
        FirebaseCrashlytics.getInstance().setCustomKey(paramName, paramValue);
    }

    public static void setCrashlyticsUserId(String id) {
        FirebaseCrashlytics.getInstance().setUserId(id);
    }

    public static void setCustomCrashlyticsLog(String message) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    public static void shareUserInvite(String message, String subject) {
        Intent email_intent = new Intent(Intent.ACTION_SEND);
        email_intent.setType("text/plain");
        email_intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        email_intent.putExtra(Intent.EXTRA_TEXT, message);
        final Cocos2dxActivity c2act = (Cocos2dxActivity) Cocos2dxActivity.getContext();
        ((Taboo) Cocos2dxActivity.getContext()).blockGLResume(true);
        // Starting the chooser for a result means the REFERRAL_SHARE request code is delivered
        // back to the activity when the share finishes.
        c2act.startActivityForResult(Intent.createChooser(email_intent, "Share via: "), ActivityRequestCode.REFERRAL_SHARE.getValue());
    }

    public static void showToast(final String message) {
        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnUiThread(() -> Toast.makeText(Cocos2dxActivity.getContext(), message, Toast.LENGTH_SHORT).show());
    }

    /**
     * The value is recorded before the null check, so a request made before the spinner exists is
     * still kept.
     */
    private static void updateSpinnerVisibility(int visibility) {
        spinnerVisibility = visibility;
        if (spinner != null)
            spinner.setVisibility(visibility);
    }
}
