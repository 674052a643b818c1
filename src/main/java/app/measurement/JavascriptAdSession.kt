package app.measurement

import android.view.View
import android.webkit.WebView
import com.draratix.android.sdk.utility.DraraTixLog
import app.activity.q_2
import tracking.MediaEvents

internal class JavascriptAdSession(private val omPartner: h0.j_2, private val sessionData: String) : OmAdSessionApi {

    override var adSession: h0.b_2? = null

    override fun registerAdView(adView: View) {
        val sessionConfig = JavaScriptAdSessionConfig.parse(sessionData)
        // Media owner follows the parsed session data; anything other than JavaScript becomes
        // NONE.
        var mediaOwner = if (sessionConfig.isJavaScript) h0.i_2.JAVASCRIPT else h0.i_2.NONE
        // adView must be a WebView; the cast sits outside the try.
        var webView = adView as WebView
        var customReferenceData = sessionConfig.customReferenceData
        try {
            q_2.b_2.a_2.n(omPartner, "Partner is null")
            q_2.b_2.a_2.n(webView, "WebView is null")
            if (customReferenceData != null) {
                // Only a non-null reference is length-checked, against 256 characters.
                q_2.b_2.a_2.o(customReferenceData, 256, "CustomReferenceData is greater than 256 characters")
            }
            val adSessionContext = h0.d_2(
                omPartner,
                webView,
                null,
                null,
                null,
                customReferenceData,
                h0.e_2.HTML
            )
            val impressionOwner = h0.i_2.JAVASCRIPT
            q_2.b_2.a_2.n(impressionOwner, "Impression owner is null")
            q_2.b_2.a_2.l(impressionOwner, null, null)
            val configuration =
                h0.c_2(
                    null,
                    null,
                    impressionOwner,
                    mediaOwner,
                    false
                )
            adSession = h0.b_2.a(configuration, adSessionContext)
            if (adSession == null) {
                DraraTixLog.e("OM AdSession is null.")
            }
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
        }

        // Runs even when creation failed or adSession is null.
        finishRegistration()
    }

    override fun createMediaEvents(duration: Float, volume: Float): MediaEvents {
        // Video events are never reported for this session type.
        return NoOpMediaEvents()
    }
}
