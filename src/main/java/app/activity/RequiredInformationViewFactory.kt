/*
 * Builds a RequiredInformationDependencies bundle for a required-information activity from six
 * presentation inputs fixed at construction. createDependencies is the only method; it adds the
 * activity it is given to the stored values.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixRequiredInformationActivity
import api.data.RequiredInformation
import api.data.UiComponents
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.util.ImageCacheManagerIf
import webview.events.ActivityResultListener

/**
 * Stores the presentation inputs once, so every bundle built here receives the same values.
 */
class RequiredInformationViewFactory(
    val activityResultListener: ActivityResultListener,
    val imageCacheManager: ImageCacheManagerIf,
    val platformData: PlatformParameters,
    val preloadedVastData: PreloadParameters,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInformation>
) : PresentationHandler {

    /**
     * Creates a new bundle on each call. The arguments are positional, so reordering them here
     * changes which value lands in which bundle parameter.
     */
    fun createDependencies(activity: DraraTixRequiredInformationActivity): RequiredInformationDependencies {
        return RequiredInformationDependencies(
            activity,
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )
    }
}
