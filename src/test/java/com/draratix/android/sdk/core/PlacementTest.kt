/*
 * Checks placements: the script's placement list becomes `Placement` objects, `loadAd` sends an
 * inventory-check query to the script, and the script listener's calls drive each placement's
 * availability and the app's `PlacementListener`. Unknown names give INVALID placements.
 */
package com.draratix.android.sdk.core

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.draratix.android.sdk.placement.PlacementType
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import placement.PlacementController

/** Placements. */
class PlacementTest : SdkTest() {

    @Test
    fun placementFollowsTheScriptsAnswers() {
        val engine = initialized("""[{"name":"r1","type":"rewarded"},{"name":"i1","type":"interstitial"}]""")
        // The script builds its placement controller from the JSON list exactly as given.
        assertEquals("var HYPRPlacementController = new PlacementController([{\"name\":\"r1\",\"type\":\"rewarded\"},{\"name\":\"i1\",\"type\":\"interstitial\"}]);", engine.scripts.last())
        val placement = DraraTix.getPlacement("r1")
        // `getPlacement` returns the same instance that the placement list holds.
        assertSame(placement, DraraTix.getPlacements().first { it.name == "r1" })
        val heard = mutableListOf<String>()
        placement.setPlacementListener(object : PlacementListener {
            override fun onAdAvailable(placement: Placement) {
                heard += "available"
            }

            override fun onAdNotAvailable(placement: Placement) {
                heard += "not available"
            }

            override fun onAdExpired(placement: Placement) {
                heard += "expired"
            }
        })

        placement.loadAd()
        waitUntil { engine.scripts.last().startsWith("HYPRPlacementController.loadAd(\"r1\", ") }
        // The query is the JSON argument between the first ", " and the closing parenthesis.
        val query = JSONObject(engine.scripts.last().substringAfter(", ").removeSuffix(")"))
        assertEquals("inventoryCheck", query.getString("context"))
        assertEquals("dist", query.getString("distributor_id"))

        val script = engine.js<PlacementController>("HYPRPlacementListener")
        // True marks the placement available and is reported as "available".
        script.onLoadAdSuccess("r1", true)
        waitUntil { heard.size == 1 }
        assertTrue(placement.isAdAvailable)
        script.onAdExpired("r1")
        script.onLoadAdSuccess("r1", false)
        script.onLoadAdFailure("r1", "Inventory check failed with status 500")
        script.onLoadAdSuccess("r1", true)
        script.onAdCleared("r1")
        // Six calls give five callbacks: expired, not available twice and available again.
        // `onAdCleared` calls no listener method but still leaves the placement unavailable.
        waitUntil { heard.size == 5 }
        assertEquals(listOf("available", "expired", "not available", "not available", "available"), heard)
        assertFalse(placement.isAdAvailable)
    }

    @Test
    fun unknownNamesGetInvalidPlacements() {
        // Before initialization even a known name is INVALID.
        assertEquals(PlacementType.INVALID, DraraTix.getPlacement("r1").type)
        val engine = initialized()
        val unknown = DraraTix.getPlacement("nope")
        assertEquals(PlacementType.INVALID, unknown.type)
        unknown.loadAd()
        waitUntil { true }
        // Loading an unknown placement sends nothing to the script.
        assertTrue(engine.scripts.none { it.startsWith("HYPRPlacementController.loadAd") })
        // A null name gives a placement with an empty name.
        assertEquals("", DraraTix.getPlacement(null).name)
        // `fromName` accepts "Rewarded" with a capital letter and throws IllegalArgumentException
        // for an unknown type.
        assertEquals(PlacementType.REWARDED, PlacementType.fromName("Rewarded"))
        assertThrows(IllegalArgumentException::class.java) { PlacementType.fromName("banner") }
    }
}
