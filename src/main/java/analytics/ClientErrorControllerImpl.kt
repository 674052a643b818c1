package analytics

import app.core.JsEngine
import app.preload.PlatformParameters
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.utility.DraraTixProperties
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

/**
 * Posts client errors with the platform parameters to the ad service. Sending never fails the
 * caller: an error that cannot be posted is dropped.
 */
internal class ClientErrorControllerImpl(
    private val platformData: PlatformParameters,
    jsEngine: JsEngine,
    private val networkController: NetworkController,
    threadAssert: ThreadAssert,
    scope: CoroutineScope
) : ClientErrorControllerIf, CoroutineScope by scope + CoroutineName("ClientErrorController") {

    // An error still goes out when the session that reports it is released (a failed initialization).
    override fun sendClientError(type: ClientErrorType, message: String, severity: Int) {
        launch(NonCancellable) {
            val error = platformData.getParameters()
                .put("error_type", type.name)
                .put("error_message", message)
                .put("error_severity", severity)
            networkController.postRequest("${DraraTixProperties.baseUrl}/sdk/client_errors", error.toString())
        }
    }
}
