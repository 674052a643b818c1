package analytics

import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.analytics.AdProgressState

/**
 * Reports one ad viewing's progress and how it was closed to the script.
 */
interface AdProgressTracking {
    suspend fun updateAdProgressState(adProgressState: AdProgressState)
    suspend fun updateAdClosedAction(adClosedAction: AdClosedAction)
    suspend fun startAdProgressTracking(viewingID: String)
}
