package com.draratix.android.sdk.analytics

import app.util.ClientErrorType

/**
 * Reports SDK-side errors to the ad service. Callable from any thread.
 */
interface ClientErrorControllerIf {
    fun sendClientError(type: ClientErrorType, message: String, severity: Int)
}
