package webview.events

/**
 * Tells an ad's page how its presentation changes.
 */
interface PresentationCustomEventController {
    fun sendAdClosed()

    fun sendAppPaused()

    fun sendAppResumed()

    fun sendSharingClosed()

    fun sendSharingPresented()
}
