/*
 * Exercises the native objects the SDK registers as JavaScript interfaces on its engine WebView,
 * with each test acting as the script by calling them directly. Tests start the SDK through the
 * SdkTest helpers, then read the outcome from the scripts the engine was asked to evaluate or from
 * the requests the MockWebServer recorded. Replies arrive through the main looper or over the
 * network, so each check after an asynchronous step polls with waitUntil.
 */
package com.draratix.android.sdk.core

import analytics.EventControllerImpl
import analytics.ParameterController
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import android.preference.PreferenceManager
import android.webkit.ConsoleMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import preferences.LocalStorageController
import preferences.PreferencesController

/** The native services the script calls. */
class ScriptServicesTest : SdkTest() {

    @Test
    fun parameterBridgeAnswersTheScript() {
        val engine = initialized()
        val bridge = engine.js<ParameterController>("HYPRRequestParamListener")
        // Runs a bridge call, waits for a reply script beginning with cb(, then removes and
        // returns it. The removal matters because the next call's wait checks the last script, and
        // without it that wait would match the previous reply at once.
        fun answer(call: () -> Unit) = call().let { waitUntil { engine.scripts.last().startsWith("cb(") }; engine.scripts.removeAt(engine.scripts.size - 1) }

        // With a null ad id, the cache reply carries an empty object.
        assertEquals("cb(\"preload\", {})", answer { bridge.getCacheParams("preload", null, "cb") })
        val catalog = answer { bridge.getCatalogFrameParams("r1", "cb") }
        assertTrue(catalog.startsWith("cb(\"r1\", {"))
        // The JSON argument is cut out of cb("r1", {...}) by taking the text after the first comma
        // and space, then dropping the closing parenthesis. Its user_id echoes the user passed to
        // initialize.
        assertEquals("user", JSONObject(catalog.substringAfter(", ").removeSuffix(")")).getString("user_id"))
        assertTrue(answer { bridge.getErrorParams("TypeError", "cb") }.startsWith("cb(\"TypeError\", {"))
        // The expected URL has each slash escaped as \/, as it appears after JSON string quoting.
        assertTrue(answer { bridge.getTrackingParams("r1", "https://t.test", "cb") }.startsWith("cb(\"r1\", \"https:\\/\\/t.test\", {"))

        assertFalse(bridge.getIsLowPowerEnabled())
        // Robolectric's PowerManager shadow turns power-save mode on, and the broadcast announces
        // the change. The wait then polls until the bridge's answer turns true.
        shadowOf(context.getSystemService(Context.POWER_SERVICE) as PowerManager).setIsPowerSaveMode(true)
        context.sendBroadcast(Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        waitUntil { bridge.getIsLowPowerEnabled() }
    }

    @Test
    fun storageAndSharedPreferences() {
        val engine = initialized()
        val storage = engine.js<LocalStorageController>("draraTixLocalStorage")
        // Before any write, the opt-out key reads as the text false.
        assertEquals("false", storage.getItem("ad_id_opted_out"))
        storage.setItem("consent_status", "CONSENT_GIVEN")
        assertEquals("CONSENT_GIVEN", storage.getItem("consent_status"))

        val shared = engine.js<PreferencesController>("HYPRSharedDataController")
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        preferences.edit().putInt("IABTCF_gdprApplies", 1).commit()
        // A value in the app's default preferences comes back wrapped as {"value":...}, keeping
        // its int type.
        assertEquals("{\"value\":1}", shared.getSharedValue("IABTCF_gdprApplies"))
        // Once monitoring starts, committing the key makes the engine evaluate onValueChanged on
        // the named object, passing the key and the new value.
        shared.monitorSharedValue("HYPRSharedData", "IABTCF_TCString")
        preferences.edit().putString("IABTCF_TCString", "CP1").commit()
        waitUntil { engine.scripts.last() == "HYPRSharedData.onValueChanged({\"key\":\"IABTCF_TCString\",\"value\":\"CP1\"});" }
    }

    @Test
    fun uncaughtScriptErrorFailsInitializationAndIsPosted() {
        DraraTix.initialize(context, "dist", "user", listener)
        val chrome = engine(0).webChromeClient
        // The LOG message and the uncaught ERROR together yield exactly one failure event, as
        // checked below.
        chrome.onConsoleMessage(ConsoleMessage("loading", "", 1, ConsoleMessage.MessageLevel.LOG))
        chrome.onConsoleMessage(ConsoleMessage("Uncaught ReferenceError: x is not defined", "", 3, ConsoleMessage.MessageLevel.ERROR))
        waitUntil { events.isNotEmpty() && posted("/sdk/client_errors") != null }
        assertEquals(listOf("failed"), events)
        val error = JSONObject(posted("/sdk/client_errors")!!)
        assertEquals("HYPRErrorTypeUnspecified", error.getString("error_type"))
        // The client error carries the console text unchanged, along with the distributor id given
        // to initialize.
        assertEquals("Uncaught ReferenceError: x is not defined", error.getString("error_message"))
        assertEquals("dist", error.getString("distributor_id"))
    }

    @Test
    fun eventsGoToTheEndpointsTheScriptSet() {
        DraraTix.initialize(context, "dist", "user", listener)
        val engine = engine(0)
        // The endpoints are set before success is reported, and the later events are posted to
        // these MockWebServer paths.
        engine.initListener.setSharingEndpoint(server.url("/share").toString())
        engine.initListener.setCompletionEndpoint(server.url("/complete").toString())
        engine.initListener.setDurationUpdateEndpoint(server.url("/duration").toString())
        engine.initListener.initializationSuccessWithPlacements("[]", 7)
        waitUntil { events.isNotEmpty() }

        val eventController = DraraTix.draraTixController!!.serviceLocator!!.eventController as EventControllerImpl
        eventController.trackEvent("https://page.test", JSONObject().put("reason", "loaded"))
        eventController.trackProgress("token", "v1", "5")
        engine.js<EventControllerImpl>("HYPREventListener").trackCompletion("{\"viewing_id\":\"v1\",\"closed_action\":\"native_close_button\"}")
        // The wait checks all three paths and does not rely on the order the posts arrive in.
        waitUntil { listOf("/share", "/duration", "/complete").all { posted(it) != null } }
        assertEquals("https://page.test", JSONObject(posted("/share")!!).getString("url"))
        assertEquals("5", JSONObject(posted("/duration")!!).getString("offset"))
        assertEquals("native_close_button", JSONObject(posted("/complete")!!).getString("closed_action"))
        // mobile_js_version is the 7 passed with the placements at initialization.
        assertEquals(7, JSONObject(posted("/complete")!!).getInt("mobile_js_version"))
    }
}
