/*
 * Callback that receives the console message of an uncaught script error.
 */
package app.core

interface UncaughtErrorListener {
    fun onUncaughtError(error: String)
}
