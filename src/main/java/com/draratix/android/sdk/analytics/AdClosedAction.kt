package com.draratix.android.sdk.analytics

/**
 * How an ad was closed, as reported to the script.
 */
enum class AdClosedAction(val value: String) {
    UNKNOWN("unknown"),
    ERROR_DIALOG_OK("error_dialog_ok"),
    NATIVE_CLOSE_BUTTON("native_close_button")
}
