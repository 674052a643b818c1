/*
 * The stages of initialization that getInitializationState reports.
 */
package com.draratix.android.sdk.core

import androidx.annotation.Keep

@Keep
enum class DraraTixState {
    NOT_INITIALIZED,
    INITIALIZING,
    INITIALIZED
}
