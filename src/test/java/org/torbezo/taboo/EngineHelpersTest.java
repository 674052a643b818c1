/*
 * Exercises the static helpers that NanoAndroidFunctions exposes to the C++ engine. They cover
 * locale and system information, the advertising id, clipboard and toasts, URL, mail and share
 * choosers, file operations, and the logging, crash-key and analytics bridges. Calls that hand an
 * intent to the system are checked through Robolectric's record of started activities. File
 * helpers are called by reflection through call. Stub SDK classes record what they receive, so the
 * tests can read back logs, keys and events.
 */
package org.torbezo.taboo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.torbezo.taboo.NanoAndroidFunctions.*;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.bugfender.sdk.Bugfender;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.net.ServerSocket;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.torbezo.taboo.purchase.verification.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void localeAndSystemInfo() throws Exception {
        Game.start();
        // The default locale is global to the JVM, so it is restored in finally to keep later
        // tests unaffected.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("pt", "BR"));
            assertEquals("BR", getCountryCode());
            assertEquals("BRA", getCountryCodeISO3());
            assertEquals("pt", getLanguageCode());
            // A region without a three-letter code gives "".
            Locale.setDefault(new Locale("es", "419"));
            assertEquals("", getCountryCodeISO3());
        } finally {
            Locale.setDefault(saved);
        }
        assertEquals(Build.VERSION.RELEASE, getSystemVersion());
        // Two generated ids must both parse as UUIDs and must differ.
        assertNotEquals(UUID.fromString(generateUUID()), UUID.fromString(generateUUID()));
        // With Robolectric's default active network the helper reports true; once the active
        // network is cleared it reports false.
        assertTrue(isWifiAvailable());
        ConnectivityManager cm = (ConnectivityManager) Game.context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(isWifiAvailable());

        // The advertising id is looked up off the main thread; "" until it has arrived.
        ReflectionHelpers.setStaticField(DeviceInfo.class, "advertisingId", null);
        // The cached id was cleared just above, so this call starts a fresh lookup and returns
        // empty at once.
        assertEquals("", getGpsAdid());
        // Polls for up to 500 × 10 ms, about five seconds, until the background lookup fills in
        // the id.
        for (int i = 0; i < 500 && getGpsAdid().isEmpty(); i++) {
            Thread.sleep(10);
        }
        // The id that arrives is expected to match the one stored in the adid_settings
        // preferences.
        assertEquals(Game.context().getSharedPreferences("adid_settings", 0).getString("adid_key", null), getGpsAdid());
    }

    @Test
    public void clipboardToastUrlChoosersAndSpinner() {
        Taboo taboo = Game.start();
        ShadowActivity activity = shadowOf(taboo);
        copyToClipboard("code 42");
        showToast("Saved");
        hideActivityDialog();
        // idle runs the posted work before the clipboard, toast and spinner are read.
        Game.idle();
        ClipboardManager clipboard = (ClipboardManager) taboo.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("code 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        // spinnerVisibility is a static field of NanoAndroidFunctions and is expected to be GONE
        // after hideActivityDialog.
        assertEquals(View.GONE, spinnerVisibility);

        openURL("https://example.org/story");
        Intent view = activity.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/story", view.getDataString());

        sendMail("help@example.org", "Subject", "Body");
        // Mail goes through a chooser, so the actual mail intent is the chooser's EXTRA_INTENT.
        Intent mail = activity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"help@example.org"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Body", mail.getStringExtra(Intent.EXTRA_TEXT));
        // Opening the chooser blocks GL resume until the game comes back.
        assertTrue(ReflectionHelpers.getField(taboo, "glResumeBlocked"));

        shareUserInvite("Join me", "Invite");
        ShadowActivity.IntentForResult share = activity.getNextStartedActivityForResult();
        // The invite chooser is started for result with request code 9002, and the result fed back
        // below carries that code.
        assertEquals(9002, share.requestCode);
        assertEquals("Join me", share.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
        // The chooser's result brings the game back: the GL-resume block is lifted.
        activity.receiveResult(share.intent, 0, null);
        assertFalse(ReflectionHelpers.getField(taboo, "glResumeBlocked"));
    }

    @Test
    public void urlHelpersAskTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first request gets a 200 answer and the second a 404, so canOpenURL is expected to
        // count only a success as openable.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        try {
            assertTrue(canOpenURL(server.url("/story").toString()));
            assertFalse(canOpenURL(server.url("/gone").toString()));
            // The first request reached the server with the path that was asked for.
            assertEquals("/story", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
        // Text that is not a URL gives false rather than an exception.
        assertFalse(canOpenURL("not a url"));

        // The AppsFlyer link waits up to a minute for its connection.
        Game.start();
        List<URLConnection> opened = new ArrayList<>();
        int closedPort;
        // Binding port 0 and closing the socket leaves a port with nothing listening, so the
        // connection attempt fails without needing a server.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // The wrapper is swapped to capture the connection the helper opens, and it is restored in
        // finally so other tests see the pass-through again.
        FirebasePerfUrlConnection.wrapper = connection -> {
            opened.add((URLConnection) connection);
            return connection;
        };
        try {
            openAppsFlyerURL("https://localhost:" + closedPort + "/click?c=1");
        } finally {
            FirebasePerfUrlConnection.wrapper = connection -> connection;
        }
        // 60000 ms is the one-minute connect timeout.
        assertEquals(60000, opened.get(0).getConnectTimeout());
    }

    /**
     * Calls a static NanoAndroidFunctions method by name, with every argument typed as String.
     */
    private static Object call(String name, String... paths) {
        ClassParameter<?>[] params = new ClassParameter<?>[paths.length];
        for (int i = 0; i < paths.length; i++) {
            params[i] = ClassParameter.from(String.class, paths[i]);
        }
        return ReflectionHelpers.callStaticMethod(NanoAndroidFunctions.class, name, params);
    }

    @Test
    public void fileHelpersTheEngineCalls() throws Exception {
        Game.start();
        String root = tmp.getRoot().getPath();
        Files.write(new File(root, "a.txt").toPath(), "data".getBytes());

        // The target folder x/y does not exist yet, so the copy is expected to create its parent
        // folders.
        assertEquals(true, call("copyItem", root + "/a.txt", root + "/x/y/b.txt"));
        assertEquals("data", new String(Files.readAllBytes(new File(root, "x/y/b.txt").toPath())));
        // A missing source gives false.
        assertEquals(false, call("copyItem", root + "/missing", root + "/c.txt"));

        assertEquals(true, call("createDirectory", root + "/d"));
        assertTrue(new File(root, "d").isDirectory());
        // Only the parents of the path are created; the last segment counts as a file name and is
        // not made.
        assertEquals(true, call("createRequiredDirectories", root + "/p/q/file"));
        assertTrue(new File(root, "p/q").isDirectory());
        assertFalse(new File(root, "p/q/file").exists());

        // Empties x but keeps the folder itself, as the empty listing shows.
        assertEquals(true, call("removeAllFilesInDirectory", root + "/x"));
        assertArrayEquals(new String[0], new File(root, "x").list());
        // A folder that does not exist gives false.
        assertEquals(false, call("removeAllFilesInDirectory", root + "/none"));
        assertEquals(true, call("removeFileOrDirectory", root + "/d"));
        assertFalse(new File(root, "d").exists());

        // An unknown folder gives an empty array, not null.
        assertArrayEquals(new String[0], (String[]) call("getAllFilesInDirectory", "no-such-folder"));
    }

    @Test
    public void logsCrashKeysAndTransactionReport() {
        Game.start();
        // Launch may already have logged, so the stub's log list is cleared first.
        Bugfender.logs.clear();
        bugfenderInit("udid-1");
        bugfenderSetUsername("ann");
        bugfenderLog("l");
        bugfenderWarn("w");
        bugfenderError("e");
        // Each level is tagged D, W or E under the storygame-android tag, in call order.
        assertEquals(Arrays.asList("D/storygame-android: l", "W/storygame-android: w", "E/storygame-android: e"), Bugfender.logs);
        assertEquals("udid-1", Bugfender.deviceStrings.get("udid"));
        assertEquals("ann", Bugfender.deviceStrings.get("username"));

        setCrashlyticsParameter("chapter", "3");
        setCrashlyticsUserId("user-1");
        setCustomCrashlyticsLog("opened store");
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        assertEquals("3", crashlytics.keys.get("chapter"));
        assertEquals("user-1", crashlytics.userId);
        assertTrue(crashlytics.logs.contains("opened store"));

        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(Game.context());
        analytics.events.clear();
        // One transaction of 10 is expected to log the D7 and then the D14 purchase event; the D14
        // parameters carry a value of 7.0 in USD.
        reportFirebaseTransaction(10);
        assertEquals("in_app_purchase_D7", analytics.events.get(0).first);
        assertEquals("in_app_purchase_D14", analytics.events.get(1).first);
        Bundle params = analytics.events.get(1).second;
        // A small tolerance, since the value is compared as a double.
        assertEquals(7.0, params.getDouble("value"), 1e-9);
        assertEquals("USD", params.getString("currency"));
    }
}
