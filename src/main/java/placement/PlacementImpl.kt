package placement

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener
import com.draratix.android.sdk.placement.PlacementType
import org.json.JSONObject

/**
 * A placement the app holds. Its requests go to [placementDelegator], the live session once the
 * script has named the placement; the script's answers arrive through [PlacementController].
 */
class PlacementImpl(
    val placementName: String,
    var placementType: PlacementType,
    var placementDelegator: PlacementDelegator
) : Placement {

    var isAvailable = false
    var listener: PlacementListener? = null

    override fun getName(): String = placementName

    override fun getType(): PlacementType = placementType

    override fun setType(type: PlacementType) {
        placementType = type
    }

    override fun loadAd() = placementDelegator.onPlacementLoaded(placementName)

    override fun setPlacementListener(listener: PlacementListener?): Placement = apply { this.listener = listener }

    override fun isAdAvailable() = isAvailable

    // An ad is shown once; without one the placement fails.
    override fun showAd() {
        if (!isAvailable) return placementDelegator.onPlacementFailed(placementName)
        isAvailable = false
        placementDelegator.showAd(placementName)
    }

    interface PlacementDelegator {
        fun onPlacementLoaded(placementName: String)
        fun onPlacementFailed(placementName: String)

        // A delegator that cannot show ads fails the placement.
        fun showAd(placementName: String) = onPlacementFailed(placementName)
    }

    companion object {
        // The script describes a placement as {"name": ..., "type": "rewarded" | "interstitial"}.
        fun create(placementDelegator: PlacementDelegator, json: String): PlacementImpl = JSONObject(json).let {
            PlacementImpl(it.getString("name"), PlacementType.fromName(it.getString("type")), placementDelegator)
        }
    }
}
