/*
 * Bundles the result listener and UI components for the no-offers activity; the activity argument
 * is never kept as a property.
 */
package app.activity

import api.data.UiComponents
import com.draratix.android.sdk.activity.DraraTixNoOffersActivity
import webview.events.ActivityResultListener

internal class NoOffersDependencies(
    activity: DraraTixNoOffersActivity,
    val activityResultListener: ActivityResultListener,
    val uiComponents: UiComponents
)
