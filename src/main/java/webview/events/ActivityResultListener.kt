package webview.events

/**
 * The way back from an ad's screens to the placement that showed the ad.
 */
interface ActivityResultListener {
    /** The ad reported its payout. */
    fun onAdRewarded()

    /** The required-information form was submitted: [catalogFrameParams] now hold its answers. */
    fun onRequiredInformationSubmitted(catalogFrameParams: String)

    /** The ad's screen has closed. */
    fun onAdFinished()
}
