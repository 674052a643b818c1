package com.draratix.android.sdk.utility

object DraraTixProperties {
    const val sdkVersion = "2.3.5"

    // The ad service; tests point it at a local server.
    var baseUrl = "https://sdk.draratix.com"
}
