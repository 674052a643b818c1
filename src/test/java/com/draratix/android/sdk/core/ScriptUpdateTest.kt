/*
 * Checks how the SDK replaces its core script. A download requested by the running script starts a
 * new engine session, while a failed or timed-out download is reported back to the old script
 * instead. The stored copy lives in filesDir beside a build number kept in private preferences,
 * and store plants both to drive the rollback and rebuild cases.
 */
package com.draratix.android.sdk.core

import android.content.Context
import com.draratix.android.sdk.placement.PlacementType
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

/** Core script updates and rollbacks. */
class ScriptUpdateTest : SdkTest() {
    private val storedScript get() = File(context.filesDir, "draraTix_js/draraTix_sdk_core.js")
    private val scriptUrl get() = server.url("/core.js").toString()

    private fun store(script: String, sdkBuild: Int) {
        storedScript.apply { parentFile!!.mkdirs() }.writeText(script)
        // commit writes synchronously, so the build number is on disk before initialize reads it.
        context.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE).edit().putInt("sdk_build_version", sdkBuild).commit()
    }

    @Test
    fun updatesToTheDownloadedScript() {
        responses["/core.js"] = MockResponse().setBody("newCore();")
        DraraTix.initialize(context, "dist", "user", listener)
        val old = engine(0)
        val held = DraraTix.getPlacement("r1")
        // Asks for version 9 at scriptUrl with a timeout of 5.
        old.initListener.updateJavascript(scriptUrl, 9, 5)

        val new = engine(1)
        // The first script evaluated on the second engine is the downloaded body.
        assertEquals("newCore();", new.scripts.first())
        new.initListener.initializationSuccessWithPlacements("""[{"name":"r1","type":"rewarded"}]""", 9)
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("complete"), events)
        assertEquals("newCore();", storedScript.readText())
        assertTrue(old.wasDestroyCalled())
        // The version reported with the new engine's success becomes the shared JS version.
        assertEquals(9, DraraTix.getSharedJSVersion())
        // The placement the app already held now belongs to the new session.
        assertSame(held, DraraTix.getPlacement("r1"))
        assertEquals(PlacementType.REWARDED, held.type)
    }

    @Test
    fun failedDownloadFallsBackToTheRunningScript() {
        responses["/core.js"] = MockResponse().setResponseCode(500)
        val engine = startUpdate(5)
        assertEquals("HYPRInitializationController.javascriptUpgradeFailed(\"Javascript update failed.\");", engine.scripts.last())
        engine.initListener.initializationSuccessWithPlacements("[]", 3)
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("complete"), events)
        assertEquals(DraraTixState.INITIALIZED, DraraTix.getInitializationState())
        // No second engine was started, and nothing was written to the stored-script path.
        assertEquals(1, EngineShadow.engines.size)
        assertFalse(storedScript.exists())
    }

    @Test
    fun timedOutDownloadTellsTheScript() {
        // The 2-second header delay outlasts the timeout of 1 passed to startUpdate. This gives
        // the timed-out message rather than the failed one.
        responses["/core.js"] = MockResponse().setBody("late();").setHeadersDelay(2, TimeUnit.SECONDS)
        assertEquals("HYPRInitializationController.javascriptUpgradeFailed(\"Javascript update timed out.\");", startUpdate(1).scripts.last())
    }

    /**
     * Starts the SDK, asks the first engine to update with the given timeout, and waits until the
     * script is told the update failed.
     */
    private fun startUpdate(timeout: Int): EngineShadow {
        DraraTix.initialize(context, "dist", "user", listener)
        return engine(0).also { engine ->
            engine.initListener.updateJavascript(scriptUrl, 9, timeout)
            waitUntil { "javascriptUpgradeFailed" in engine.scripts.last() }
        }
    }

    @Test
    fun code406RollsBackToTheBundledScript() {
        // Build 235 is the value under which the stored script is loaded, as the first engine
        // shows. The next test uses 234, under which it is not loaded.
        store("stored();", 235)
        DraraTix.initialize(context, "dist", "user", listener)
        val stored = engine(0)
        assertEquals("stored();", stored.scripts.first())
        // A failure message naming status 406 makes the SDK start a second engine on the bundled
        // asset and delete the stored copy.
        stored.initListener.initializationFailed("Initialization failed with status 406")

        val bundled = engine(1)
        assertEquals(bundledScript, bundled.scripts.first())
        assertFalse(storedScript.exists())
        bundled.initListener.initializationSuccessWithPlacements("[]", 1)
        waitUntil { events.isNotEmpty() }
        assertEquals(listOf("complete"), events)
    }

    @Test
    fun newSdkBuildDeletesTheStoredScript() {
        store("stored();", 234)
        DraraTix.initialize(context, "dist", "user", listener)
        assertEquals(bundledScript, engine(0).scripts.first())
        assertFalse(storedScript.exists())
    }
}
