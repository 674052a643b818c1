package app.core

/**
 * Runs the ad service's core script and the native objects it calls.
 */
interface JsEngine {
    suspend fun evaluate(script: String)
    fun addJavascriptInterface(obj: Any, name: String)
    fun addListener(listener: UncaughtErrorListener)
    fun removeListener(listener: UncaughtErrorListener)
}
