package com.draratix.android.sdk.placement

import androidx.annotation.Keep

/**
 * Placement types for the SDK.
 */
@Keep
enum class PlacementType {
    REWARDED,
    INTERSTITIAL,
    INVALID;

    companion object {
        /**
         * Get a [PlacementType] by its name.
         * @param type The name of the [PlacementType].
         * @return the corresponding [PlacementType].
         */
        fun fromName(type: String): PlacementType {
            for (placementType in values()) {
                // The match ignores case, so "rewarded" yields REWARDED.
                if (placementType.name.equals(type, true)) {
                    return placementType
                }
            }
            // Unknown names throw instead of returning INVALID.
            throw IllegalArgumentException("Invalid PlacementImpl Type.")
        }
    }
}
