/*
 * Builds and wires the SDK's object graph in one constructor, where each default argument creates
 * a controller from the ones built before it. Those controllers share one context, coroutine
 * scope, thread assert, network controller and JavaScript engine. The engine is a WebView-backed
 * WebViewJsEngine that most controllers receive. The client error controller is created early and
 * set back onto the engine and the thread assert, so errors from later-built parts report through
 * it. Past construction, the class makes objects for a single ad: view controllers, presentation
 * handlers for required information, and ad session presenters.
 */
package app.core

import android.content.Context
import android.os.PowerManager
import android.webkit.WebView
import app.activity.ActivityUiComponentsHolder
import app.activity.AdPresenter
import app.activity.AdViewController
import app.activity.ForwardingViewControllerModule
import app.activity.PresentationHandler
import app.activity.RequiredInformationViewFactory
import app.measurement.AdSessionState
import app.preload.CacheControllerParameters
import app.preload.CompositeParameters
import app.preload.MraidPreloadParameters
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.util.ImageCacheManager
import app.util.ImageCacheManagerIf
import app.util.StorePictureManager
import app.vast.TrampolineEvent
import analytics.AdProgressTracking
import analytics.ClientErrorControllerImpl
import analytics.EventController
import analytics.EventControllerImpl
import analytics.JsParameterBridge
import analytics.ParameterController
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import consent.ConsentController
import consent.ConsentControllerImpl
import disk.cache.CacheController
import disk.cache.MraidWebViewManager
import disk.cache.PreloadController
import initialization.CoroutineApiMarker
import initialization.InitializationController
import initialization.InitializationControllerIf
import initialization.UpdateController
import placement.PlacementController
import placement.PlacementControllerImpl
import powersavemode.PowerSaveModeListener
import preferences.LocalStorageController
import preferences.PreferencesControllerIf
import preferences.PreferencesController
import webview.events.ActivityResultListener
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.DefaultThreadAssert
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.HttpNetworkController
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.powersavemode.DefaultPowerSaveModeListener
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.plus

/**
 * Defaults are evaluated in parameter order, so each default may only use parameters above it.
 * Moving a parameter below one that depends on it stops that default from compiling. The default
 * error controller casts jsEngine to WebViewJsEngine, so a caller supplying any other
 * engine must also supply clientErrorController or get a ClassCastException.
 */
class SdkController(
    override val context: Context,
    override val distributorId: String,
    override val userId: String,
    override val scope: CoroutineScope = MainScope() + CoroutineName("DraraTixController"),
    override val threadAssert: ThreadAssert = DefaultThreadAssert(),
    override val networkController: NetworkController = HttpNetworkController(context),
    override val platformData: PlatformParameters = PlatformParameters(
        context,
        distributorId,
        userId,
        threadAssert = threadAssert
    ),
    override val jsEngine: JsEngine = createJsEngine(context),
    override val clientErrorController: ClientErrorControllerIf = createClientErrorController(platformData, jsEngine, networkController, threadAssert, scope),
    override val powerSaveModeListener: PowerSaveModeListener = DefaultPowerSaveModeListener(
        context,
        context.getSystemService(Context.POWER_SERVICE) as PowerManager,
        scope
    ),
    override val cacheController: CacheController = CacheController(
        clientErrorController,
        context,
        networkController,
        scope = scope,
        threadAssert = threadAssert
    ),
    override val preloadedVastData: PreloadParameters = CacheControllerParameters(cacheController),
    override val initializationController: InitializationControllerIf = InitializationController(
        jsEngine,
        platformData,
        clientErrorController,
        context,
        scope,
        threadAssert
    ),
    override val mraidController: MraidWebViewManager = MraidWebViewManager(
        context,
        parameterCollector = CompositeParameters(platformData),
        clientErrorController = clientErrorController,
        powerSaveModeListener = powerSaveModeListener,
        threadAssert = threadAssert
    ),
    override val preferenceController: PreferencesControllerIf = PreferencesController(
        context,
        jsEngine,
        scope,
        threadAssert
    ),
    override val consentStatus: ConsentStatus = ConsentStatus.CONSENT_STATUS_UNKNOWN,
    override val consentController: ConsentController = ConsentControllerImpl(
        jsEngine,
        consentStatus,
        scope
    ),
    override val storageHelper: StorageHelperIf = StorageHelper(context),
    localStorageController: LocalStorageController = LocalStorageController(context, jsEngine),
    preloadedMraidData: MraidPreloadParameters = MraidPreloadParameters(mraidController),
    override val eventController: EventController = EventControllerImpl(
        jsEngine,
        distributorId,
        userId,
        platformData,
        clientErrorController,
        networkController,
        threadAssert
    ),
    override val placementController: PlacementController = PlacementControllerImpl(
        jsEngine,
        CompositeParameters(platformData, preloadedVastData, preloadedMraidData)
    ),
    parameterController: ParameterController = JsParameterBridge(
        jsEngine,
        platformData,
        preloadedVastData,
        preloadedMraidData,
        preloadedVastData,
        powerSaveModeListener,
        scope
    ),
    override val imageCacheManager: ImageCacheManagerIf = ImageCacheManager(
        context,
        networkController
    ),
    override val preloadController: PreloadController = PreloadController(
        jsEngine,
        clientErrorController,
        cacheController,
        mraidController,
        imageCacheManager,
        context,
        scope = scope
    ),
    override val updateController: CoroutineApiMarker = UpdateController(
        networkController,
        storageHelper,
        clientErrorController
    ),
    adSessionState: AdSessionState? = null,
    override val storePictureManager: StorePictureManager = createStorePictureManager(
        networkController,
        context
    )
) : SdkApi {
    // Starts as the adSessionState argument, which is null unless the caller passes one. It is a
    // var exposed through SdkApi, so other code can replace the current session after
    // construction.
    override var currentSession: AdSessionState? = adSessionState
    // The script's answers to showAd start the ad's screens.
    private val presentationListener = PresentationListener(this)
    // Each call returns a new ActivityUiComponentsHolder that holds just the listener and UI
    // components. None of this controller's fields are used.
    override fun createViewController(
        activityResultListener: ActivityResultListener,
        uiComponents: UiComponents
    ): AdViewController =
        ActivityUiComponentsHolder(activityResultListener, uiComponents)

    // The image cache, platform data and preload data come from the arguments, not from this
    // controller's fields of the same names. A caller may therefore hand in instances other than
    // the ones the controller built, and the factory uses whatever it is given.
    override fun createPresentation(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManagerIf,
        platformData: PlatformParameters,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ): PresentationHandler =
        RequiredInformationViewFactory(
            activityResultListener,
            imageCacheManager,
            platformData,
            preloadedVastData,
            uiComponents,
            requiredInformation
        )

    // Builds the presenter for one ad. The distributorId is read from applicationModule, while
    // jsEngine and userId come from this controller. The ad's type selects which progress tracking
    // is created.
    override fun createAdSession(
        applicationModule: SdkApi,
        ad: Ad,
        activityResultListener: ActivityResultListener,
        adSessionId: String?,
        timeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ): AdPresenter {
        // The session gets its own tracking built for this ad, not the one passed in
        val adStatsTracking = createAdProgressTracking(
            jsEngine, applicationModule.distributorId, userId, ad.type
        )

        // The AdSessionDelegate is wrapped in ForwardingViewControllerModule, and that wrapper is
        // what callers receive as the AdPresenter. A null adSessionId passes through unchanged as
        // sessionId.
        return ForwardingViewControllerModule(AdSessionDelegate(
            applicationModule,
            ad,
            activityResultListener,
            sessionId = adSessionId,
            timeout = timeout,
            catalogFrameParams = catalogFrameParams,
            trampolineChannel = trampolineChannel,
            adProgressTracking = adStatsTracking
        ))
    }
}

/**
 * Default factory for jsEngine. It builds the WebView from the engine's own context and configures
 * it before returning, so every controller that takes jsEngine gets an engine with its WebView
 * already set. Android expects a WebView to be created on the UI thread, so constructing
 * SdkController with this default should happen there.
 */
private fun createJsEngine(context: Context): JsEngine {
    val engine = WebViewJsEngine(context)
    engine.webView = WebView(engine.context)
    // Without JavaScript enabled, the engine could not run any of the script calls the controllers
    // route through it.
    engine.webView.settings.javaScriptEnabled = true
    // Turns on localStorage and sessionStorage for pages loaded in this WebView, which script-side
    // state stored in the browser depends on.
    engine.webView.settings.domStorageEnabled = true
    engine.webView.settings.allowUniversalAccessFromFileURLs = false
    // Console output from the page goes to ConsoleMessageClient. That client is given the engine
    // it belongs to.
    engine.webView.webChromeClient = ConsoleMessageClient(engine)
    return engine
}

/**
 * Returns the concrete ClientErrorControllerImpl type, but the constructor stores it as
 * ClientErrorControllerIf. It must run before the other defaults that take clientErrorController,
 * which the parameter order ensures.
 */
private fun createClientErrorController(
    platformData: PlatformParameters,
    jsEngine: JsEngine,
    networkController: NetworkController,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
): ClientErrorControllerImpl {
    // Named arguments keep the wiring correct even if the parameter order of
    // ClientErrorControllerImpl differs from this helper's.
    val clientErrorController = ClientErrorControllerImpl(platformData = platformData,
        jsEngine = jsEngine,
        networkController = networkController,
        threadAssert = threadAssert,
        scope = scope)
    // The engine and the thread assert both report through the new controller
    (jsEngine as WebViewJsEngine).clientErrorController = clientErrorController
    // Hooked up before the cache, initialization and other controllers are built, so any
    // thread-assert failure during their construction already has a controller to report to.
    threadAssert.setClientErrorController(clientErrorController)
    // This single instance becomes the shared default. Every later default that needs
    // clientErrorController receives this same object.
    return clientErrorController
}
