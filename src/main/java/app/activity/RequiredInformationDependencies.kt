/*
 * Groups what the required-information activity needs: a result listener, an image cache, platform
 * and preloaded VAST parameters, UI components, and the list of required information items.
 */
package app.activity

import api.data.RequiredInformation
import api.data.UiComponents
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.util.ImageCacheManagerIf
import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import webview.events.ActivityResultListener

/**
 * The activity is a plain constructor parameter, so it is never stored as a property.
 */
class RequiredInformationDependencies(
    activity: DraraTixRequiredInformationActivity,
    val activityResultListener: ActivityResultListener,
    val imageCacheManager: ImageCacheManagerIf,
    val platformData: PlatformParameters,
    val preloadedVastData: PreloadParameters,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInformation>
)
