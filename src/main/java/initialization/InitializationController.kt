/*
 * Runs a JavaScript-driven initialization handshake and turns its callbacks into one suspended
 * result. The init block registers the controller with the JS engine as a named interface.
 * `initialize` then parks a continuation, builds a script from the base URL's host and the query
 * parameters, and evaluates it. JavaScript calls back with endpoints and OMSDK settings, which are
 * forwarded to the delegator, and with a terminal outcome that resumes the stored continuation.
 * `javascriptUpgradeFailed` reuses the same continuation slot for a second round, and uncaught
 * engine errors also end the wait as a failure.
 */
package initialization

import android.annotation.SuppressLint
import android.content.Context
import android.webkit.JavascriptInterface
import app.core.JsEngine
import app.core.UncaughtErrorListener
import app.preload.PlatformParameters
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog
import com.draratix.android.sdk.utility.DraraTixProperties
import java.net.URL
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

@SuppressLint("AddJavascriptInterface")
internal class InitializationController(
    private val jsEngine: JsEngine,
    private val platformData: PlatformParameters,
    private val errorCaptureController: ClientErrorControllerIf,
    private val context: Context,
    scope: CoroutineScope,
    threadAssert: ThreadAssert
) :
    InitializationControllerIf,
    InitializationControllerIf.InitializationJSListenerIf,
    UncaughtErrorListener,
    CoroutineScope {

    /**
     * Built on the supplied scope's context, so every launch here runs under that scope's job and
     * dispatcher, tagged with this name.
     */
    override val coroutineContext: CoroutineContext = scope.coroutineContext + CoroutineName("InitializationController")

    /**
     * Set by initialize; the JS-facing forwarding methods throw on access if they run before it.
     */
    lateinit var initializationDelegator: InitializationDelegator
    /**
     * Caller waiting for a terminal result; null means nothing is waiting, so a second outcome is
     * reported instead of resuming twice.
     */
    private var continuation: Continuation<InitializationResult>? = null

    init {
        // Registered at construction so the interface name already exists when the script from
        // initialize runs.
        jsEngine.addJavascriptInterface(this, "HYPRInitListener")
    }

    override suspend fun initialize(
        initializationDelegator: InitializationDelegator,
        queryParams: ParameterCollectorIf
    ): InitializationResult = suspendCoroutine { continuation ->
        this.initializationDelegator = initializationDelegator
        this.continuation = continuation

        val baseUrl = URL(DraraTixProperties.baseUrl)
        // Keeps only the host and any explicit port: a URL with port 8443 yields the host plus
        // ":8443", while one without a port reports -1 and yields the host alone.
        val baseUrlClean = if (baseUrl.port != -1){
            "${baseUrl.host}:${baseUrl.port}"
        } else {
            baseUrl.host
        }

        // Lets uncaught JS errors end the wait; onInitializationComplete removes the listener
        // again.
        jsEngine.addListener(this)

        // Evaluation is launched so the suspendCoroutine block returns at once; the result arrives
        // later through the JS callbacks.
        launch {
            // The parameters are spliced in raw as a JS argument, so getParameters must produce a
            // valid JS literal.
            val initScript = """
          const HYPRInitializationController = new InitializationController("$baseUrlClean");
          HYPRInitializationController.initialize(${queryParams.getParameters()});
          """

          jsEngine.evaluate(initScript)
        }
    }

    override fun onUncaughtError(error: String) {
        onInitializationComplete(InitializationResult.Failed(error))
    }

    /**
     * Second round after a downloaded script fails: logs and reports the error, then asks the
     * existing JS controller to fall back, whose outcome resumes this new continuation.
     */
    override suspend fun javascriptUpgradeFailed(errorMsg: String): InitializationResult = suspendCoroutine { continuation ->
        DraraTixLog.e(errorMsg)
        this.continuation = continuation

        errorCaptureController.sendClientError(
            ClientErrorType.HYPRErrorTypeSDKInternalError,
            errorMsg,
            4
        )

        launch {
            // JSONObject.quote escapes the message into a valid quoted JS string.
            val initScript = "HYPRInitializationController.javascriptUpgradeFailed(${JSONObject.quote(errorMsg)});"

            jsEngine.evaluate(initScript)
        }
    }

    private fun onInitializationComplete(result: InitializationResult) {
        // Copied to a local so the null check and the resume act on the same value.
        val continuation = continuation
        if (continuation == null) {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError,
                "Initialization received complete already. Ignoring ${result::class.java.simpleName}",
                4
            )
            return
        }
        // Cleared before resuming so any later outcome takes the reporting branch above.
        this.continuation = null
        continuation.resume(result)
        jsEngine.removeListener(this)
    }

    /*
    Functions Javascript can call
     */

    @JavascriptInterface
    override fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        // Bridge calls arrive off the scope's context, so forwarding is launched into it.
        launch {
            initializationDelegator.initializeOMSDK(omSdkUrl, omPartnerName, omApiVersion)
        }
    }

    @JavascriptInterface
    override fun setSharingEndpoint(sharingEndpoint: String) {
        launch {
            initializationDelegator.setSharingEndpoint(sharingEndpoint)
        }
    }

    @JavascriptInterface
    override fun setCompletionEndpoint(completionEndpoint: String) {
        launch {
            initializationDelegator.setCompletionEndpoint(completionEndpoint)
        }
    }

    @JavascriptInterface
    override fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        launch {
            initializationDelegator.setDurationUpdateEndpoint(durationUpdateEndpoint)
        }
    }

    /*
    Initialization Javascript Interface
     */

    @JavascriptInterface
    override fun initializationFailed(error: String) {
        // Any error text containing "406" maps to a rollback; every other text becomes a failure.
        if (error.contains("406")) {
            onInitializationComplete(InitializationResult.RollbackJavascript)
        } else {
            onInitializationComplete(InitializationResult.Failed(error))
        }
    }

    @JavascriptInterface
    override fun initializationSuccessWithPlacements(placementsJsonString: String, jsVersion: Int) {
        // Stored before resuming, so the caller sees the new version once it continues.
        platformData.mobileJsVersion = jsVersion
        onInitializationComplete(InitializationResult.Success(placementsJsonString))
    }

    @JavascriptInterface
    override fun updateJavascript(url: String, version: Int, timeout: Int) {
        DraraTixLog.d("updateJavascript to version $version")
        // Ends this round; the caller is expected to act on the returned URL, version and timeout.
        onInitializationComplete(InitializationResult.UpdateJavascript(url, version, timeout))
    }

    @JavascriptInterface
    override fun setEnableAllLogs(enabled: Boolean) {
        // Launched so the setting is applied within this controller's coroutine context rather
        // than on the calling thread.
        launch {
            DraraTixLog.setAllLoggingEnabled(context, enabled)
        }
    }
}
