/*
 * Lists everything one session's code reads from its module: context and ids, scope, network,
 * script engine, controllers, and three factories for an ad's screens. SdkController provides it,
 * and AdSessionApi extends it for one ad. currentSession is its only mutable member, and
 * AdSession.initializeOMSDK writes it with the open measurement session.
 */
package app.core

import analytics.AdProgressTracking
import analytics.EventController
import android.content.Context
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.AdPresenter
import app.activity.AdViewController
import app.activity.PresentationHandler
import app.measurement.AdSessionState
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.util.ImageCacheManagerIf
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
import webview.events.ActivityResultListener

/**
 * The parts of one SDK session (see [SdkController]).
 */
interface SdkApi {
    val context: Context
    val distributorId: String
    val userId: String
    /**
     * AdSession.release cancels this scope, which ends the coroutines launched in it, including
     * PresentationListener's.
     */
    val scope: CoroutineScope
    val threadAssert: ThreadAssert
    val networkController: NetworkController
    val platformData: PlatformParameters
    /**
     * AdSession casts it to WebViewJsEngine to destroy its WebView on release, so an
     * implementation must be one.
     */
    val jsEngine: JsEngine
    val clientErrorController: ClientErrorControllerIf
    val powerSaveModeListener: PowerSaveModeListener
    val cacheController: CacheController
    val preloadedVastData: PreloadParameters
    val initializationController: InitializationControllerIf
    val mraidController: MraidWebViewManager
    val preferenceController: PreferencesControllerIf
    val consentStatus: ConsentStatus
    val consentController: ConsentController
    val storageHelper: StorageHelperIf
    /**
     * AdSession casts it to EventControllerImpl to set the endpoints.
     */
    val eventController: EventController
    val placementController: PlacementController
    val imageCacheManager: ImageCacheManagerIf
    val preloadController: PreloadController
    /**
     * Typed as a marker; AdSession casts it to UpdateControllerIf before use.
     */
    val updateController: CoroutineApiMarker
    val storePictureManager: StorePictureManager
    /**
     * Written by AdSession.initializeOMSDK and by AdSessionApi.setAdSessionState.
     */
    var currentSession: AdSessionState?

    fun createViewController(activityResultListener: ActivityResultListener, uiComponents: UiComponents): AdViewController

    /**
     * Builds the required-information screen; PresentationListener passes the session's own image
     * cache, platform data and preloaded VAST data.
     */
    fun createPresentation(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManagerIf,
        platformData: PlatformParameters,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): PresentationHandler

    /**
     * Builds one ad's presenter; PresentationListener passes timeout already multiplied by 1000.
     */
    fun createAdSession(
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
