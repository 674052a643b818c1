/*
 * A PageReadyTimer calls it when its timeout ends without being cancelled.
 */
package app.activity

fun interface OnPageReadyTimeoutListener {
    fun onPageReadyTimeout()
}
