package app.core

/**
 * The engine's side facing its WebView: console output and the native objects the script sees.
 */
interface JSEngineListenerIf {
    fun onMessage(message: String)
    fun addJavascriptInterface(obj: Any, name: String)
}
