/*
 * Checks the calling thread against the expected one. A mismatch is logged and, once a client
 * error controller is set, also reported as an internal error; nothing is thrown, so the caller
 * carries on.
 */
package com.draratix.android.sdk.assert_

import android.os.Looper
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog

class DefaultThreadAssert : ThreadAssert {

    // Null until the client error controller exists; earlier violations are only logged.
    private var clientErrorController: ClientErrorControllerIf? = null

    override fun setClientErrorController(clientErrorController: ClientErrorControllerIf) {
        this.clientErrorController = clientErrorController
    }

    override fun runningOnMainThread() = check(true)

    override fun runningOnBackgroundThread() = check(false)

    private fun check(main: Boolean) {
        // True when the caller is on the main looper. The check passes when this matches what was
        // asked for, main or background.
        if ((Looper.myLooper() == Looper.getMainLooper()) == main) return
        val message = "Expected the ${if (main) "main" else "a background"} thread, ran on ${Thread.currentThread().name}"
        DraraTixLog.e(message)
        clientErrorController?.sendClientError(ClientErrorType.HYPRErrorTypeSDKInternalError, message, 3)
    }
}
