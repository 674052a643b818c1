/*
 * Wraps a Kotlin lambda as a WebView ValueCallback and passes each received string, possibly null,
 * straight through.
 */
package app.core

import android.webkit.ValueCallback

typealias ValueCallbackFunction = (String?) -> Unit

internal class ValueCallbackAdapter(val callback: ValueCallbackFunction): ValueCallback<String> {
    override fun onReceiveValue(value: String?) = callback(value)
}
