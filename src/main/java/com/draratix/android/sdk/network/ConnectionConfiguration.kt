package com.draratix.android.sdk.network

/**
 * Connection settings of one request; timeouts are in milliseconds.
 */
class ConnectionConfiguration(
    val followRedirects: Boolean = true,
    val connectionTimeout: Int = DEFAULT_TIMEOUT,
    val readTimeout: Int = DEFAULT_TIMEOUT
) {
    /**
     * For Java callers: each set bit of [mask] (0x1, 0x2, 0x4 in parameter order) replaces that
     * argument by its default. [marker] is unused.
     */
    constructor(followRedirects: Boolean, connectionTimeout: Int, readTimeout: Int, mask: Int, marker: Any?) : this(
        if (mask and 1 != 0) true else followRedirects,
        if (mask and 2 != 0) DEFAULT_TIMEOUT else connectionTimeout,
        if (mask and 4 != 0) DEFAULT_TIMEOUT else readTimeout
    )

    private companion object {
        const val DEFAULT_TIMEOUT = 30_000
    }
}
