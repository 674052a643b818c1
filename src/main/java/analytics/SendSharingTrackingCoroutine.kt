/*
 * A suspend function object that posts the JSON, as a string, to the event controller's endpoint
 * through its network controller. The given scope is not used, and the request's return value is
 * discarded.
 */
package analytics

import kotlinx.coroutines.CoroutineScope
import networkcalls.postRequestWithDefaults
import org.json.JSONObject

internal class SendSharingTrackingCoroutine(
    private val eventController: EventControllerImpl,
    private val json: JSONObject
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        postRequestWithDefaults(
            eventController.networkController,
            eventController.endpoint,
            json.toString()
        )
    }
}
