package com.draratix.android.sdk.assert_

import com.draratix.android.sdk.analytics.ClientErrorControllerIf

/**
 * Checks that code runs on the thread it expects; violations are reported, not thrown.
 */
interface ThreadAssert {
    fun runningOnMainThread()
    fun runningOnBackgroundThread()
    fun setClientErrorController(clientErrorController: ClientErrorControllerIf)
}
