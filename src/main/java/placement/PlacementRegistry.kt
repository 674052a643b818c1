/*
 * Builds a fallback placement: type INVALID, a no-op delegator, and the given name, with null
 * becoming empty.
 */
package placement

import com.draratix.android.sdk.placement.PlacementType

object PlacementRegistry {
    object Defaults {
        fun fallbackPlacement(placementName: String?) =
            PlacementImpl(placementName.orEmpty(), PlacementType.INVALID, NoOpPlacementDelegator())
    }
}
