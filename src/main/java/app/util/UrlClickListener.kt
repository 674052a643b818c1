/*
 * Callback that receives a clicked link's URL; the required-information form opens it with
 * ACTION_VIEW.
 */
package app.util

fun interface UrlClickListener {
    fun onLinkedClicked(url: String)
}
