/*
 * Declares what one ad's view controllers read from their session: the shared controllers, ids,
 * the context, channels and helpers, plus the ad and the consent status. Besides these properties,
 * it builds the view controller, the presentation handler and the ad presenter, and exposes the
 * coroutine scope, the MRAID web-view manager and the SDK version. The open-measurement state is
 * the one writable part: adSessionState is nullable, and setAdSessionState replaces it.
 */
package app.core

import analytics.AdProgressTracking
import analytics.EventController
import android.content.Context
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.AdPresenter
import app.activity.AdSessionHelper
import app.activity.AdViewController
import app.activity.PresentationHandler
import app.measurement.AdSessionState
import app.network.ConnectivityMonitor
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.util.FileHelper
import app.util.ImageCacheManagerIf
import app.util.InternetConnectionDialog
import app.util.MraidJavascriptBridge
import app.util.StorePictureManager
import app.vast.TrampolineEvent
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import consent.ConsentController
import disk.cache.CacheController
import disk.cache.MraidWebViewManager
import disk.cache.PreloadController
import initialization.CoroutineApiMarker
import initialization.InitializationControllerIf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import placement.PlacementController
import powersavemode.PowerSaveModeListener
import preferences.PreferencesControllerIf
import tracking.TrackerFactory
import tracking.MediaEventListener
import webview.events.ActivityResultListener

/**
 * What one ad's view controllers read: the session's parts and the ad's own (see [AdSessionApi]).
 */
interface ViewControllerModule {
    val initializationController: InitializationControllerIf
    val preloadController: PreloadController
    val consentController: ConsentController
    val cacheController: CacheController
    val powerSaveModeListener: PowerSaveModeListener
    val eventController: EventController
    val placementController: PlacementController
    /**
     * Nullable, as is the adSessionId passed to createAdPresenter.
     */
    val sessionId: String?
    val updateController: CoroutineApiMarker
    val appId: String
    val adSessionHelper: AdSessionHelper
    val adSessionState: AdSessionState?
    val internetConnectionDialog: InternetConnectionDialog
    val imageCacheManager: ImageCacheManagerIf
    val adProgressTracking: AdProgressTracking
    val connectivityMonitor: ConnectivityMonitor
    val trackingManager: MediaEventListener
    val baseUrl: String
    val context: Context
    val jsEngine: JsEngine
    val networkController: NetworkController
    val activityResultListener: ActivityResultListener
    val storageHelper: StorageHelperIf
    val mraidJavascriptBridge: MraidJavascriptBridge
    val timeout: Long
    /**
     * The parameters every request carries; see PlatformParameters.
     */
    val platformData: PlatformParameters
    /**
     * A receive channel: each event taken from it reaches only the reader that received it.
     */
    val trampolineChannel: ReceiveChannel<TrampolineEvent>
    val clientErrorController: ClientErrorControllerIf
    val threadAssert: ThreadAssert
    val preferenceController: PreferencesControllerIf
    val preloadedVastData: PreloadParameters
    val fileHelper: FileHelper
    val trackerFactory: TrackerFactory
    val consentStatus: ConsentStatus
    val ad: Ad
    val storePictureManager: StorePictureManager

    /**
     * Takes the listener and UI components as arguments instead of reading the module's own
     * activityResultListener property.
     */
    fun createAdViewController(activityResultListener: ActivityResultListener, uiComponents: UiComponents): AdViewController
    fun getMraidWebViewManager(): MraidWebViewManager
    fun getCoroutineScope(): CoroutineScope
    /**
     * Accepts null, matching the nullable adSessionState property.
     */
    fun setAdSessionState(adSessionState: AdSessionState?)
    fun getSdkVersion(): String

    /**
     * Image cache, platform data and preloaded VAST data are passed in even though the module has
     * properties of the same types, so a caller may supply other instances.
     */
    fun createPresentationHandler(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManagerIf,
        platformData: PlatformParameters,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): PresentationHandler

    /**
     * Gets the SDK-level module, the ad, its session id, timeout, catalog frame parameters,
     * trampoline channel and progress tracking explicitly instead of reading them from this
     * module.
     */
    fun createAdPresenter(
        applicationModule: SdkApi,
        ad: Ad,
        activityResultListener: ActivityResultListener,
        adSessionId: String?,
        timeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdPresenter
}
