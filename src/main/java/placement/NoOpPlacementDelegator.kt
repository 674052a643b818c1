package placement

/**
 * A concrete [PlacementImpl.PlacementDelegator] that will react to events on a Placement by ignoring it completely
 */
internal class NoOpPlacementDelegator : PlacementImpl.PlacementDelegator {
    /**
     * Will ignore the callback for when a Placement loads
     *
     * @param placementName The name of the placement that was loaded
     */
    override fun onPlacementLoaded(placementName: String) { /* Do nothing */
    }

    /**
     * Will ignore the callback for when a Placement fails to load
     *
     * @param placementName The name of the Placement that failed to load
     */
    override fun onPlacementFailed(placementName: String) { /* Do nothing */
    }
}
