/*
 * Wraps one Open Measurement ad session for a native video ad, built from the VAST ad's
 * verification resources and the partner's JS content. registerAdView is the core step: it builds
 * the session context, creates and configures the session, binds the view, then creates ad and
 * media event dispatchers and signals load and impression. adSession, adEvents and videoEvents are
 * empty until that call succeeds. createMediaEvents reads videoEvents, so it returns a working
 * tracker only when called after a successful registerAdView. Session start, stop and obstruction
 * handling are passed to AdSessionHelper.JsSupportCore with this object.
 */
package app.measurement

import android.view.View
import app.activity.AdSessionHelper
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.utility.DraraTixLog
import h0.AdEvents
import h0.AdSession
import h0.AdSessionConfiguration
import h0.AdSessionContext
import h0.AdSessionContextType
import h0.CreativeType
import h0.FriendlyObstructionPurpose
import h0.ImpressionType
import h0.Owner
import h0.Partner
import h0.VerificationScriptResource
import h0.l_2
import i0.Position
import i0.VastProperties
import j0.a_2
import tracking.MediaEvents
import vast.AdVerification
import vast.VastAd
import java.net.URL
import java.util.Collections

/**
 * The [OmAdSession] class manages an OM SDK [AdSession].
 *
 * @property omPartner the partner of the OM SDK integration.
 * @property omJsContent the OM SDK JS script content.
 * @property vastAd the vast ad that provides the verifications.
 * @property customReferenceData the custom reference data of the ad session context.
 */
class OmAdSession(
    private val omPartner: Partner,
    private val omJsContent: String,
    private val vastAd: VastAd,
    private val customReferenceData: String,
    private val threadAssert: ThreadAssert
) : OmAdSessionApi {

    /**
     * Assigned only inside registerAdView, so it stays null until a session is created, and a
     * later failed call keeps the previous session.
     */
    override var adSession: AdSession? = null

    /**
     * The [ad events][AdEvents] used to dispatch lifecycle events to [AdSession].
     */
    private var adEvents: AdEvents? = null
    /**
     * The video events used to dispatch lifecycle events to [AdSession].
     */
    private var videoEvents: i0.MediaEvents? = null

    /**
     * Creates a [MediaEvents] instance that may receive ad media events.
     *
     * @return a [VideoEventTracker], or a [NoOpMediaEvents] if there are no video events.
     */
    override fun createMediaEvents(duration: Float, volume: Float): MediaEvents {
        // videoEvents is set only after registerAdView has created a session and its events, so
        // calls made before that, or after a failed creation, get a no-op tracker.
        if (videoEvents == null) {
            return NoOpMediaEvents()
        }
        return VideoEventTracker(
            videoEvents!!,
            duration,
            volume,
            threadAssert
        )
    }

    /**
     * Start the OM SDK ad session.
     */
    override fun startSession() {
        // Only hands this object to the helper; the OM session itself is created later in
        // registerAdView.
        AdSessionHelper.JsSupportCore.registerSession(this)
    }

    /**
     * Create an OM SDK [AdSession] for [adView] and signal the ad load and impression events.
     */
    override fun registerAdView(adView: View) {
        // The same owner value is passed twice to AdSessionConfiguration below, so both owner
        // arguments are native.
        val owner = Owner.NATIVE
        val verificationList = vastAd.getOMVerifications()

        try {
            // When the context cannot be built, the null is logged here and creation is skipped,
            // so adSession keeps whatever value it already had.
            val context = buildSessionContext(verificationList) ?: run {
                DraraTixLog.e("OM AdSessionContext is null.")
                null
            }
            if (context != null) {
                val creativeType = CreativeType.VIDEO
                val impressionType = ImpressionType.BEGIN_TO_RENDER
                AdSessionHelper.JsSupportCore.checkNotNull(creativeType, "CreativeType is null")
                AdSessionHelper.JsSupportCore.checkNotNull(impressionType, "ImpressionType is null")
                AdSessionHelper.JsSupportCore.checkNotNull(owner, "Impression owner is null")
                // If any of these checks or createAdSession throws IllegalArgumentException, the
                // catch below logs it and the rest of the method still runs on the existing
                // adSession value.
                AdSessionHelper.JsSupportCore.checkOwnerConfiguration(owner, creativeType, impressionType)
                val adSessionConfiguration = AdSessionConfiguration(
                    creativeType,
                    impressionType,
                    owner,
                    owner,
                    false
                )
                adSession = AdSession.createAdSession(adSessionConfiguration, context)
                if (adSession == null) {
                    DraraTixLog.e("OM AdSession is null.")
                }
            }
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error creating or configuring open measurement ad session: ${e.localizedMessage}")
        }

        // Register the ad view and detach it from any other active session that uses it
        adSession?.let {
            val session = it as l_2
            if (!session.g) {
                AdSessionHelper.JsSupportCore.checkNotNull(adView, "AdView is null")
                // The comparison is by identity, so registering the same view instance again
                // changes nothing.
                if (session.e() !== adView) {
                    session.d(adView)
                    session.e.m()
                    val sessions = Collections.unmodifiableCollection(a_2.c.a)
                    // The collection is a read-only snapshot; an empty one skips the loop.
                    if (sessions != null && sessions.size > 0) {
                        for (other in sessions) {
                            // The current session is excluded by identity, so only other sessions
                            // holding this exact view are touched.
                            if (other !== session && other.e() === adView) {
                                other.d.clear()
                            }
                        }
                    }
                }
            }
        }

        // Both creations share one try, so if the ad events fail the media events are never
        // created and createMediaEvents will return a no-op.
        adSession?.let {
            try {
                adEvents = AdEvents.createAdEvents(it)
                videoEvents = i0.MediaEvents.createMediaEvents(adSession)
            } catch (e: IllegalArgumentException) {
                DraraTixLog.e("Error creating ad or video events with error msg - ${e.localizedMessage}")
            } catch (e: IllegalStateException) {
                DraraTixLog.e("Error creating ad or video events with error msg - ${e.localizedMessage}")
            }
        }
        // Called even when no session was created, so the helper is notified on every
        // registerAdView.
        AdSessionHelper.JsSupportCore.notifyAdLoaded(this)

        try {
            // Any exception here is caught broadly so a failed load signal does not prevent the
            // impression signal below.
            videoEvents?.let {
                // A skippable ad reports its skip offset in seconds. For example, a 30-second ad
                // skippable after 5 seconds gives a skip offset of 5.
                val videoEventsConfig = if (vastAd.isAdSkippable()) {
                    // The division implies the stored offset is in milliseconds: 5000 yields 5.
                    val skipOffset = vastAd.linear.skipOffset / 1000
                    val position = Position.STANDALONE
                    AdSessionHelper.JsSupportCore.checkNotNull(position, "Position is null")
                    VastProperties(true, skipOffset, true, position)
                } else {
                    val position = Position.STANDALONE
                    AdSessionHelper.JsSupportCore.checkNotNull(position, "Position is null")
                    // The branches differ only in the skippable flag and offset; the third
                    // argument is true and the position is standalone in both.
                    VastProperties(false, null, true, position)
                }

                it.loaded(videoEventsConfig)
            }
        } catch (e: Exception) {
            DraraTixLog.e("Error signaling ad load event with error msg - ${e.localizedMessage}")
        }

        try {
            // Sent after the load signal; with no ad events it does nothing.
            adEvents?.impressionOccurred()
        } catch (e: IllegalArgumentException) {
            DraraTixLog.e("Error signaling impression with error msg - ${e.localizedMessage}")
        } catch (e: IllegalStateException) {
            DraraTixLog.e("Error signaling impression with error msg - ${e.localizedMessage}")
        }
    }

    override fun stopSession() {
        // Leaves adSession and the event fields as they are.
        AdSessionHelper.JsSupportCore.unregisterSession(this)
    }

    override fun addFriendlyObstruction(
        friendlyObstruction: View,
        purpose: FriendlyObstructionPurpose,
        description: String?
    ) {
        // Passes this wrapper rather than adSession to the helper.
        AdSessionHelper.JsSupportCore.addObstruction(this, friendlyObstruction, purpose)
    }

    private fun buildSessionContext(verificationList: List<AdVerification>): AdSessionContext? {
        // With no JS content there is no context, so registerAdView creates no session and logs
        // the null.
        if (omJsContent.isEmpty()) {
            return null
        }
        // Convert ad list to list of type "VerificationScriptResource"
        val scriptResources = ArrayList<VerificationScriptResource>()
        // Each resource of each verification yields at most one script resource. For example, two
        // verifications with two and one resources, one of them with a malformed URL, give two
        // entries, because the URL constructor's exception is caught per resource.
        for (verification in verificationList) {
            for (resource in verification.resources) {
                try {
                    val scriptResource: VerificationScriptResource
                    // If parameters are present but rejected by the check, the catch drops this
                    // resource instead of falling back to the form without parameters.
                    if (null != verification.getVerificationParameters()) {
                        val vendorKey = verification.getVendorKey()
                        val url = URL(resource.url)
                        val verificationParameters = verification.getVerificationParameters()
                        AdSessionHelper.JsSupportCore.checkNotNullOrEmpty(vendorKey, "VendorKey is null or empty")
                        AdSessionHelper.JsSupportCore.checkNotNull(url, "ResourceURL is null")
                        AdSessionHelper.JsSupportCore.checkNotNullOrEmpty(
                            verificationParameters,
                            "VerificationParameters is null or empty"
                        )
                        scriptResource = VerificationScriptResource(vendorKey, url, verificationParameters)
                    } else {
                        val vendorKey = verification.getVendorKey()
                        val url = URL(resource.url)
                        AdSessionHelper.JsSupportCore.checkNotNullOrEmpty(vendorKey, "VendorKey is null or empty")
                        AdSessionHelper.JsSupportCore.checkNotNull(url, "ResourceURL is null")
                        scriptResource = VerificationScriptResource(vendorKey, url, null)
                    }
                    scriptResources.add(scriptResource)
                } catch (e: Exception) {
                    DraraTixLog.e("Error converting vast AdVerification to OM VerificationScriptResource - ${e.localizedMessage}")
                }
            }
        }

        // These checks sit outside the per-resource try, so a failure propagates to the
        // IllegalArgumentException catch in registerAdView and no session is created.
        AdSessionHelper.JsSupportCore.checkNotNull(omPartner, "Partner is null")
        AdSessionHelper.JsSupportCore.checkNotNull(omJsContent, "OM SDK JS script content is null")
        AdSessionHelper.JsSupportCore.checkNotNull(scriptResources, "VerificationScriptResources is null")
        // A reference string of 257 characters fails this check; 256 passes.
        AdSessionHelper.JsSupportCore.checkMaxLength(
            customReferenceData,
            256,
            "CustomReferenceData is greater than 256 characters"
        )
        // The resource list may be empty when every conversion failed; the context is still built
        // with the inline JS content and the native context type.
        return AdSessionContext(
            omPartner,
            null,
            omJsContent,
            scriptResources,
            null,
            customReferenceData,
            AdSessionContextType.NATIVE
        )
    }
}
