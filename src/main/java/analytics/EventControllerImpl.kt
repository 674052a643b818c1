/*
 * Every send launches a coroutine on the main scope and merges the event data into the platform
 * parameters before posting. Sharing events go through SendSharingTrackingCoroutine. Progress and
 * completion go through post, which reports a non-successful response as a client error. The three
 * endpoints are empty until AdSession sets them from the script's initialization calls.
 */
package analytics

import android.annotation.SuppressLint
import android.webkit.JavascriptInterface
import app.core.JsEngine
import app.preload.PlatformParameters
import app.util.ClientErrorType
import app.utils.merge
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

/**
 * Posts tracking events with the platform parameters to the endpoints the script sets during
 * initialization; the script reports completions through "HYPREventListener".
 */
@SuppressLint("AddJavascriptInterface")
internal class EventControllerImpl(
    jsEngine: JsEngine,
    distributorId: String,
    userId: String,
    private val platformData: PlatformParameters,
    private val clientErrorController: ClientErrorControllerIf,
    val networkController: NetworkController,
    threadAssert: ThreadAssert
) : EventController, CoroutineScope by MainScope() + CoroutineName("EventController") {

    // The sharing endpoint
    var endpoint = ""
    /**
     * Target of trackCompletion, set through AdSession.setCompletionEndpoint.
     */
    var completionEndpoint = ""
    /**
     * Target of trackProgress, set through AdSession.setDurationUpdateEndpoint.
     */
    var durationUpdateEndpoint = ""

    init {
        // Registering in init lets the script call trackCompletion as soon as the controller
        // exists.
        jsEngine.addJavascriptInterface(this, "HYPREventListener")
    }

    // A page tracker's timings for the page at url go to the sharing endpoint.
    override fun trackEvent(url: String, data: JSONObject) {
        launch { SendSharingTrackingCoroutine(this@EventControllerImpl, withParameters(data.put("url", url)))(this) }
    }

    fun trackProgress(viewingToken: String, viewingId: String, offset: String) {
        launch {
            post(durationUpdateEndpoint, JSONObject().put("viewing_token", viewingToken).put("viewing_id", viewingId).put("offset", offset))
        }
    }

    @JavascriptInterface
    fun trackCompletion(json: String) {
        // The script's JSON text is parsed inside the launched coroutine, not on the thread the
        // script calls from.
        launch { post(completionEndpoint, JSONObject(json)) }
    }

    /**
     * Merges data into the object getParameters returns, and yields that object for posting.
     */
    private suspend fun withParameters(data: JSONObject) = platformData.getParameters().also { merge(it, data) }

    private suspend fun post(url: String, data: JSONObject) {
        // Only the response code is checked; the response body is ignored.
        if (!networkController.postRequest(url, withParameters(data).toString()).isResponseCodeSuccessful) {
            clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeUnspecified, "Posting the event to $url failed.", 2)
        }
    }
}
