/*
 * Checks that the consent status given to `initialize`, and any later change to it, reaches the
 * script engine, both as a controller call to the running engine and in the session JSON of an
 * engine started by a script update.
 */
package com.draratix.android.sdk.core

import com.draratix.android.sdk.consent.ConsentStatus
import okhttp3.mockwebserver.MockResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The user's consent. */
class ConsentTest : SdkTest() {

    @Test
    fun consentReachesTheSessionAndTheScript() {
        // The status reads unknown before any initialize call.
        assertEquals(ConsentStatus.CONSENT_STATUS_UNKNOWN, DraraTix.getConsentStatus())
        DraraTix.initialize(context, "dist", "user", ConsentStatus.CONSENT_GIVEN, listener)
        val engine = engine(0)
        // The first engine's last script carries the consent status in its JSON.
        assertTrue("\"consent_status\":\"CONSENT_GIVEN\"" in engine.scripts.last())

        DraraTix.setConsentStatus(ConsentStatus.CONSENT_DECLINED)
        assertEquals(ConsentStatus.CONSENT_DECLINED, DraraTix.getConsentStatus())
        // A change made while the engine runs reaches it as a `setConsentStatus` call.
        waitUntil { engine.scripts.last() == "HYPRConsentController.setConsentStatus(\"CONSENT_DECLINED\");" }

        // The change made while initializing reaches the script that an update starts.
        responses["/core.js"] = MockResponse().setBody("newCore();")
        engine.initListener.updateJavascript(server.url("/core.js").toString(), 9, 5)
        // The update starts a second engine, whose session JSON already holds the declined status.
        val updated = engine(1)
        assertTrue("\"consent_status\":\"CONSENT_DECLINED\"" in updated.scripts.last())
        // The updated engine's successful initialization leaves the declined status in place.
        updated.initListener.initializationSuccessWithPlacements("[]", 9)
        waitUntil { events.isNotEmpty() }
        assertEquals(ConsentStatus.CONSENT_DECLINED, DraraTix.getConsentStatus())
    }
}
