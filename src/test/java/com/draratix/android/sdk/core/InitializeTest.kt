/*
 * Checks SDK initialization: success with the bundled script and its placements, a failure that
 * starts a cool-off and releases the failed engine and its power-save receiver, and refusals for
 * missing ids and for an SDK level of 20.
 */
package com.draratix.android.sdk.core

import android.content.Intent
import android.os.Build
import android.os.Looper
import android.os.PowerManager
import com.draratix.android.sdk.placement.PlacementType
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Initializing the SDK. */
class InitializeTest : SdkTest() {

    @Test
    fun initializesTheBundledScriptWithPlacements() {
        // `initialized` returns the engine, which must have run the bundled script first.
        val engine = initialized()
        assertEquals(listOf("complete"), events)
        assertEquals(bundledScript, engine.scripts.first())
        assertEquals(DraraTixState.INITIALIZED, DraraTix.getInitializationState())
        // The single placement r1 comes back typed as rewarded.
        assertEquals(listOf("r1" to PlacementType.REWARDED), DraraTix.getPlacements().map { it.name to it.type })
        assertEquals(7, DraraTix.getSharedJSVersion())
    }

    @Test
    fun failureStartsTheCoolOff() {
        val powerSave = Intent(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED)
        DraraTix.initialize(context, "dist", "user", listener)
        engine(0).initListener.initializationFailed("Initialization failed with status 500")
        // A power-save receiver is registered while the failed session is still alive.
        assertEquals(1, shadowOf(context).getReceiversForIntent(powerSave).size)
        // The listener hears of the failure asynchronously.
        waitUntil { events.isNotEmpty() }
        assertEquals(DraraTixState.NOT_INITIALIZED, DraraTix.getInitializationState())
        // The failed session released its engine and its power-save receiver.
        assertTrue(engine(0).wasDestroyCalled())
        assertTrue(shadowOf(context).getReceiversForIntent(powerSave).isEmpty())

        DraraTix.initialize(context, "dist", "user", listener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf("failed", "failed"), events)
        // A second initialize during the cool-off is reported as failed without creating another
        // engine, so only one engine ever exists.
        assertEquals(1, EngineShadow.engines.size)
    }

    @Test
    fun refusesMissingIdsAndOldSystems() {
        // A null user id or distributor id throws at once, and neither call reaches the listener.
        assertThrows(IllegalStateException::class.java) { DraraTix.initialize(context, "dist", null, listener) }
        assertThrows(IllegalStateException::class.java) { DraraTix.initialize(context, null, "user", listener) }
        val sdk = Build.VERSION.SDK_INT
        // SDK_INT is forced to 20 through reflection and restored in `finally`, so later tests see
        // the real value; this case is reported to the listener as a single "failed".
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 20)
        try {
            DraraTix.initialize(context, "dist", "user", listener)
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }
        assertEquals(listOf("failed"), events)
    }
}
