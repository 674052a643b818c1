/*
 * Extends a session's SdkApi with one ad's parts and maps ViewControllerModule's members onto
 * them. This interface's own properties, such as the web view client, MRAID bridge, timer and
 * trackers, are exposed under the module's names. The module's factory methods delegate to
 * SdkApi's create methods with the same arguments. The ad session state is read from and written
 * to SdkApi.currentSession, so both views share one value.
 */
package app.core

import analytics.AdProgressTracking
import api.data.Ad
import api.data.RequiredInformation
import api.data.UiComponents
import app.activity.AdSessionHelper
import app.activity.PageReadyTimer
import app.measurement.AdSessionState
import app.network.ConnectivityMonitor
import app.preload.PlatformParameters
import app.preload.PreloadParameters
import app.util.FileHelper
import app.util.ImageCacheManagerIf
import app.util.MraidJavascriptBridge
import app.vast.TrampolineEvent
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.channels.ReceiveChannel
import tracking.TrackerFactory
import tracking.MediaEventListener
import webview.events.ActivityResultListener

/**
 * One ad's parts on top of its session's; the view-controller names map onto the own ones.
 */
interface AdSessionApi : ViewControllerModule, SdkApi {
    val catalogFrameParams: String
    val pageTimeRecorder: TrackerFactory
    val webviewClient: AdSessionHelper
    val mraidJSInterface: MraidJavascriptBridge
    val pageReadyTimer: PageReadyTimer
    val networkConnectionMonitor: ConnectivityMonitor
    val videoTrackingDelegate: MediaEventListener

    /**
     * The app id the module sees is the session's distributorId.
     */
    override val appId get() = distributorId
    override val adSessionHelper get() = webviewClient
    override val adSessionState get() = currentSession
    override val connectivityMonitor get() = networkConnectionMonitor
    override val trackingManager get() = videoTrackingDelegate
    /**
     * A getter, so every read sees the current value of DraraTixProperties.baseUrl.
     */
    override val baseUrl get() = DraraTixProperties.baseUrl
    override val mraidJavascriptBridge get() = mraidJSInterface
    /**
     * A getter, so each read builds a new FileHelper.
     */
    override val fileHelper get() = FileHelper()
    override val trackerFactory get() = pageTimeRecorder

    override fun createAdViewController(activityResultListener: ActivityResultListener, uiComponents: UiComponents) =
        createViewController(activityResultListener, uiComponents)

    override fun getMraidWebViewManager() = mraidController

    /**
     * The module's scope is the session's scope, so cancelling the session also cancels coroutines
     * launched here.
     */
    override fun getCoroutineScope() = scope

    /**
     * Together with the adSessionState getter, this keeps the module and SdkApi on the one
     * currentSession value.
     */
    override fun setAdSessionState(adSessionState: AdSessionState?) {
        currentSession = adSessionState
    }

    override fun getSdkVersion() = DraraTixProperties.sdkVersion

    override fun createPresentationHandler(
        activityResultListener: ActivityResultListener,
        imageCacheManager: ImageCacheManagerIf,
        platformData: PlatformParameters,
        preloadedVastData: PreloadParameters,
        uiComponents: UiComponents,
        requiredInformation: List<RequiredInformation>
    ) = createPresentation(activityResultListener, imageCacheManager, platformData, preloadedVastData, uiComponents, requiredInformation)

    /**
     * The arguments pass through unchanged; the catalogFrameParams argument, not this interface's
     * property, reaches createAdSession.
     */
    override fun createAdPresenter(
        applicationModule: SdkApi,
        ad: Ad,
        activityResultListener: ActivityResultListener,
        adSessionId: String?,
        timeout: Long,
        catalogFrameParams: String,
        trampolineChannel: ReceiveChannel<TrampolineEvent>,
        adProgressTracking: AdProgressTracking
    ) = createAdSession(applicationModule, ad, activityResultListener, adSessionId, timeout, catalogFrameParams, trampolineChannel, adProgressTracking)
}
