package placement

import com.draratix.android.sdk.placement.Placement

/**
 * The session's placements and the script's answers about them.
 */
interface PlacementController {
    var placements: Set<PlacementImpl>

    fun loadAd(placementName: String)
    fun initializePlacements(placementsJsonString: String, placementDelegator: PlacementImpl.PlacementDelegator)
    fun getPlacement(placementName: String): Placement
    fun onAdCleared(placementName: String)
    fun onAdExpired(placementName: String)
    fun onLoadAdFailure(placementName: String, error: String)
    fun onLoadAdSuccess(placementName: String, adAvailable: Boolean)

    // A name the script has not given (yet) gets an invalid placement that ignores requests.
    fun createPlacement(placementName: String): PlacementImpl = PlacementRegistry.Defaults.fallbackPlacement(placementName)
}
