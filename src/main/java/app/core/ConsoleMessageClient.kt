/*
 * Passes only the text of each WebView console message to the listener, dropping level and source.
 * It returns true to mark the message as handled.
 */
package app.core

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient

internal class ConsoleMessageClient(val consoleListener: JSEngineListenerIf) : WebChromeClient() {

    override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
        val msg = consoleMessage.message()
        consoleListener.onMessage(msg)
        return true
    }

}
