/*
 * Presents a ViewControllerModule and AdPresenter that owns no services of its own, apart from one
 * nullable view controller slot. Each property is a custom getter that reads the wrapped module's
 * member at the moment of access. A caller therefore sees whatever the wrapped module returns at
 * that time, not a value captured at construction. The factory methods pass their arguments
 * through in the same order and return the wrapped module's result unchanged, and
 * setAdSessionState writes straight to the wrapped module. The only setup needed is constructing
 * it with a module; wrapped results, nulls included, pass through unchanged.
 */
package app.activity

import android.content.Context
import com.draratix.android.sdk.activity.DraraTixBaseViewController
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ExperimentalCoroutinesApi
import app.core.ViewControllerModule
import app.core.SdkApi
import app.core.JsEngine
import app.core.StorageHelperIf
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.vast.TrampolineEvent
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.util.ImageCacheManagerIf
import app.util.MraidJavascriptBridge
import app.util.StorePictureManager
import app.util.FileHelper
import app.util.InternetConnectionDialog
import tracking.TrackerFactory
import tracking.MediaEventListener
import analytics.AdProgressTracking
import analytics.EventController
import app.network.ConnectivityMonitor
import app.measurement.AdSessionState
import disk.cache.CacheController
import disk.cache.MraidWebViewManager
import disk.cache.PreloadController
import placement.PlacementController
import preferences.PreferencesControllerIf
import initialization.InitializationControllerIf
import initialization.CoroutineApiMarker
import consent.ConsentController
import powersavemode.PowerSaveModeListener
import webview.events.ActivityResultListener

/**
 * Delegates every module member to the wrapped view controller module.
 */
@ExperimentalCoroutinesApi
internal class ForwardingViewControllerModule(
    val viewControllerModule: ViewControllerModule
) : AdPresenter,
    ViewControllerModule {

    /**
     * Kept here rather than forwarded: it is the only member with its own backing field, it starts
     * as null, and changing it does not touch the wrapped module.
     */
    var baseViewController: DraraTixBaseViewController? = null

    /**
     * Like every getter below, this has no backing field, so two reads can return different
     * objects if the wrapped module's value changes between them.
     */
    override val initializationController: InitializationControllerIf
        get() = viewControllerModule.initializationController

    /**
     * Builds nothing itself; the listener and UI components reach the wrapped module's factory
     * untouched, and its AdViewController is returned as is.
     */
    override fun createAdViewController(
        activityResultListener: ActivityResultListener,
        uiComponents: UiComponents
    ): AdViewController {
        return viewControllerModule.createAdViewController(activityResultListener, uiComponents)
    }

    override fun getMraidWebViewManager(): MraidWebViewManager {
        return viewControllerModule.getMraidWebViewManager()
    }

    override fun getCoroutineScope(): CoroutineScope {
        return viewControllerModule.getCoroutineScope()
    }

    /**
     * Writes through to the wrapped module and keeps no copy here; a null state is passed on the
     * same way.
     */
    override fun setAdSessionState(adSessionState: AdSessionState?) {
        viewControllerModule.setAdSessionState(adSessionState)
    }

    override fun getSdkVersion(): String {
        return viewControllerModule.getSdkVersion()
    }

    override val preloadController: PreloadController
        get() = viewControllerModule.preloadController
    override val consentController: ConsentController
        get() = viewControllerModule.consentController
    override val cacheController: CacheController
        get() = viewControllerModule.cacheController
    override val powerSaveModeListener: PowerSaveModeListener
        get() = viewControllerModule.powerSaveModeListener
    override val eventController: EventController
        get() = viewControllerModule.eventController
    override val placementController: PlacementController
        get() = viewControllerModule.placementController
    /**
     * Nullable, and passed through as-is. Callers must handle a missing id themselves.
     */
    override val sessionId: String?
        get() = viewControllerModule.sessionId
    override val updateController: CoroutineApiMarker
        get() = viewControllerModule.updateController
    override val appId: String
        get() = viewControllerModule.appId
    override val adSessionHelper: AdSessionHelper
        get() = viewControllerModule.adSessionHelper

    /**
     * All six arguments are forwarded by position, so the wrapped module sees the same listener,
     * cache manager, platform data, preloaded data, UI components and required-information list
     * the caller passed. The returned handler is not wrapped.
     */
    override fun createPresentationHandler(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManagerIf,
        platformData: PlatformParameters,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): PresentationHandler {
        return viewControllerModule.createPresentationHandler(
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )
    }

    /**
     * Read from the wrapped module on each access; this class never stores a session state, so the
     * result depends only on what the wrapped module returns.
     */
    override val adSessionState: AdSessionState?
        get() = viewControllerModule.adSessionState

    override val internetConnectionDialog: InternetConnectionDialog
        get() = viewControllerModule.internetConnectionDialog
    override val imageCacheManager: ImageCacheManagerIf
        get() = viewControllerModule.imageCacheManager

    override val adProgressTracking: AdProgressTracking
        get() = viewControllerModule.adProgressTracking
    override val connectivityMonitor: ConnectivityMonitor
        get() = viewControllerModule.connectivityMonitor
    override val trackingManager: MediaEventListener
        get() = viewControllerModule.trackingManager
    override val baseUrl: String
        get() = viewControllerModule.baseUrl
    override val context: Context
        get() = viewControllerModule.context
    override val jsEngine: JsEngine
        get() = viewControllerModule.jsEngine
    override val networkController: NetworkController
        get() = viewControllerModule.networkController
    override val activityResultListener: ActivityResultListener
        get() = viewControllerModule.activityResultListener
    override val storageHelper: StorageHelperIf
        get() = viewControllerModule.storageHelper
    override val mraidJavascriptBridge: MraidJavascriptBridge
        get() = viewControllerModule.mraidJavascriptBridge
    /**
     * Returned as the raw Long with no unit conversion, so callers get exactly the wrapped
     * module's number.
     */
    override val timeout: Long
        get() = viewControllerModule.timeout
    override val platformData: PlatformParameters
        get() = viewControllerModule.platformData
    /**
     * Returns the wrapped module's channel; a ReceiveChannel hands each element to one receiver,
     * so events read through this property are taken from the same channel that other holders of
     * it read.
     */
    override val trampolineChannel: ReceiveChannel<TrampolineEvent>
        get() = viewControllerModule.trampolineChannel
    override val clientErrorController: ClientErrorControllerIf
        get() = viewControllerModule.clientErrorController
    override val threadAssert: ThreadAssert
        get() = viewControllerModule.threadAssert
    override val preferenceController: PreferencesControllerIf
        get() = viewControllerModule.preferenceController
    override val preloadedVastData: PreloadParameters
        get() = viewControllerModule.preloadedVastData
    override val fileHelper: FileHelper
        get() = viewControllerModule.fileHelper
    override val trackerFactory: TrackerFactory
        get() = viewControllerModule.trackerFactory
    override val consentStatus: ConsentStatus
        get() = viewControllerModule.consentStatus

    /**
     * Every input here comes from the caller. The class does not substitute the wrapped module's
     * own timeout, trampolineChannel or adProgressTracking, and a null adSessionId is passed on
     * unchanged.
     */
    override fun createAdPresenter(
        applicationModule: SdkApi,
        ad: Ad,
        activityResultListener: ActivityResultListener,
        adSessionId: String?,
        timeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<out TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdPresenter {
        return viewControllerModule.createAdPresenter(
            applicationModule,
            ad,
            activityResultListener,
            adSessionId,
            timeout,
            catalogFrameParams,
            trampolineChannel,
            adProgressTracking
        )
    }

    /**
     * This is the wrapped module's ad, read on each access; it is separate from the ad argument a
     * caller gives to createAdPresenter.
     */
    override val ad: Ad
        get() = viewControllerModule.ad
    override val storePictureManager: StorePictureManager
        get() = viewControllerModule.storePictureManager
}
