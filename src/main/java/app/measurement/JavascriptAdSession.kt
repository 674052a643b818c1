/*
 * Builds an h0.AdSession for a WebView from a session data string. The impression owner is always
 * JavaScript, and the media owner follows the parsed config. Argument errors while building are
 * logged, not thrown, and registration is finished either way.
 */
package app.measurement

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import app.activity.AdSessionHelper
import tracking.MediaEvents

internal class JavascriptAdSession(private val omPartner: h0.Partner, private val sessionData: String) : OmAdSessionApi {

    override var adSession: h0.AdSession? = null

    override fun registerAdView(adView: View) {
        val sessionConfig = JavaScriptAdSessionConfig.parse(sessionData)
        // A config whose isJavaScript is false gives a media owner of NONE.
        var mediaOwner = if (sessionConfig.isJavaScript) h0.Owner.JAVASCRIPT else h0.Owner.NONE
        var webView = adView as WebView
        var customReferenceData = sessionConfig.customReferenceData
        try {
            AdSessionHelper.JsSupportCore.checkNotNull(omPartner, "Partner is null")
            AdSessionHelper.JsSupportCore.checkNotNull(webView, "WebView is null")
            // A null reference skips the length check; one over 256 characters throws, is caught
            // below and no session is created.
            if (customReferenceData != null) {
                AdSessionHelper.JsSupportCore.checkMaxLength(customReferenceData, 256, "CustomReferenceData is greater than 256 characters")
            }
            // The context type is HTML, with the three middle arguments left null.
            val adSessionContext = h0.AdSessionContext(
                omPartner,
                webView,
                null,
                null,
                null,
                customReferenceData,
                h0.AdSessionContextType.HTML
            )
            val impressionOwner = h0.Owner.JAVASCRIPT
            AdSessionHelper.JsSupportCore.checkNotNull(impressionOwner, "Impression owner is null")
            AdSessionHelper.JsSupportCore.checkOwnerConfiguration(impressionOwner, null, null)
            val configuration =
                h0.AdSessionConfiguration(
                    null,
                    null,
                    impressionOwner,
                    mediaOwner,
                    false
                )
            adSession = h0.AdSession.createAdSession(configuration, adSessionContext)
            // A null result is only logged; adSession stays null.
            if (adSession == null) {
                DraraTixLog.e("OM AdSession is null.")
            }
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
        }

        // Runs even when session creation failed or threw.
        finishRegistration()
    }

    /**
     * Always a no-op whatever the duration and volume, so this session reports no media events.
     */
    override fun createMediaEvents(duration: Float, volume: Float): MediaEvents {
        return NoOpMediaEvents()
    }
}
