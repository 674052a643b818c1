/*
 * Sends placement validation through checkPlacement using named arguments. Because that function
 * has an empty body, validatePlacement returns without using the listener or the placement.
 */
package app.placement

import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.PlacementListener

// Default handling of a placement; does nothing.
fun checkPlacement(listener: PlacementListener, placement: Placement) {
}

fun validatePlacement(listener: PlacementListener, placement: Placement) {
	checkPlacement(listener = listener, placement = placement)
}
