/*
 * Launches a coroutine in the given scope that drains the controller's trampoline channel and
 * passes each received event to its handler in order.
 */
package app.activity

import com.draratix.android.sdk.activity.DraraTixWebTrafficViewController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

internal fun ChannelSubscriptionCoroutine(
    scope: CoroutineScope,
    controller: DraraTixWebTrafficViewController
) = scope.launch {
    controller.trampolineChannel.consumeEach {
        controller.handleTrampolineEvent(it)
    }
}
