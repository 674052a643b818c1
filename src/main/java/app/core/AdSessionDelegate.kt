/*
 * Holds the dependencies of one ad session behind AdSessionApi, and forwards every SdkApi member
 * to the supplied applicationModule through Kotlin delegation. Several defaults are built from
 * that same module at construction time: the page tracker factory from its eventController, the
 * page ready timer from its scope and the connectivity monitor from its context. Callers may pass
 * any of these parameters to replace the default.
 */
package app.core

import android.os.Build
import api.data.Ad
import app.activity.AdSessionHelper
import app.activity.DefaultPageReadyTimer
import app.activity.PageReadyTimer
import app.network.ConnectivityMonitor
import app.network.ConnectivityMonitor21
import app.network.ConnectivityMonitor24
import app.util.ConnectionErrorDialog
import app.util.InternetConnectionDialog
import app.util.MraidJavascriptBridge
import app.vast.TrampolineEvent
import analytics.AdProgressTracking
import tracking.EventDispatcher
import tracking.PageTrackerFactory
import tracking.TrackerFactory
import tracking.MediaEventListener
import webview.events.ActivityResultListener
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.ExperimentalCoroutinesApi

/**
 * The opt-in marker makes this class experimental, so code using it must also opt in.
 */
@ExperimentalCoroutinesApi
internal class AdSessionDelegate(
    applicationModule: SdkApi,
    override val ad: Ad,
    override val activityResultListener: ActivityResultListener,
    override val sessionId: String?,
    override val timeout: Long,
    override val catalogFrameParams: String,
    override val pageTimeRecorder: TrackerFactory = PageTrackerFactory(applicationModule.eventController),
    override val trampolineChannel: ReceiveChannel<TrampolineEvent>,
    override val adProgressTracking: AdProgressTracking,
    override val webviewClient: AdSessionHelper = AdSessionHelper(),
    override val mraidJSInterface: MraidJavascriptBridge = MraidJavascriptBridge(),
    override val pageReadyTimer: PageReadyTimer = DefaultPageReadyTimer(applicationModule.scope),
    override val internetConnectionDialog: InternetConnectionDialog = ConnectionErrorDialog(),
    override val networkConnectionMonitor: ConnectivityMonitor =if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        /**
         * Below Build.VERSION_CODES.N (API 24), for example on API 23, this monitor is built.
         */
        ConnectivityMonitor21(applicationModule.context)
    } else {
        // API 24 and above, for example 24 or 30, get this monitor.
        ConnectivityMonitor24(applicationModule.context)
    },
    override val videoTrackingDelegate: MediaEventListener = EventDispatcher(),
createDraraTixWebViewWithClosableNavBar: CreateWebViewFunction = WebViewContainerFactory
) : AdSessionApi, SdkApi by applicationModule
