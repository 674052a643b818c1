/*
 * Base for the ad screen tests. SdkTest's server and waitUntil drive an initialized engine, and
 * the test stands in for the script by calling the JS-facing listeners directly. show reports r1
 * as loaded and sets a rewarded listener that records rewards in heard. It then calls showAd,
 * waits for the script call, hands the presentation JSON to onShowAd and builds the activity that
 * was started. The View helpers search the view tree and reach each view's EngineShadow.
 */
package com.draratix.android.sdk.activity

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.core.PresentationListener
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.core.EngineShadow
import com.draratix.android.sdk.core.SdkTest
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.RewardedPlacementListener
import java.time.Duration
import okhttp3.mockwebserver.MockResponse
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import placement.PlacementController

/** Shows placement r1 through the chain; the test plays the script's answer and the ad's page. */
abstract class AdScreenTest : SdkTest() {
    /**
     * Initialized on first use.
     */
    val engine by lazy { initialized() }
    val heard = mutableListOf<String>()
    val frame by lazy { server.url("/frame").toString() }
    lateinit var screen: ActivityController<Activity>

    /**
     * An mraid ad whose catalog frame is served by the test server; extra is placed inside the
     * object, so it must begin with a comma.
     */
    fun mraid(extra: String = "") =
        """{"id":"a1","type":"mraid","catalog_frame_url":"$frame","offer_initiation_timeout_in_seconds":1$extra}"""

    val sessions = j0.a_2.c.a

    // The script activates measurement; the OM script is served with [status].
    fun measure(status: Int) {
        sessions.clear()
        responses["/omsdk.js"] = MockResponse().setResponseCode(status).setBody("omid()")
        // Acts as the script asking for measurement setup with the script URL, a name and a
        // version, then waits until that URL is fetched.
        engine.initListener.initializeOMSDK(server.url("/omsdk.js").toString(), "DraraTix", "1.0")
        waitUntil { requests.any { it.path == "/omsdk.js" } }
    }

    // The screen that the script's [presentation] of a loaded r1 starts
    @Suppress("UNCHECKED_CAST")
    fun show(presentation: String): Activity {
        // The placement must see r1 as loaded before showAd; the wait below holds until
        // isAdAvailable turns true.
        engine.js<PlacementController>("HYPRPlacementListener").onLoadAdSuccess("r1", true)
        val placement = DraraTix.getPlacement("r1").setPlacementListener(object : RewardedPlacementListener {
            override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) {
                heard += "$rewardName $rewardValue"
            }

            override fun onAdAvailable(placement: Placement) = Unit
            override fun onAdNotAvailable(placement: Placement) = Unit
            override fun onAdExpired(placement: Placement) = Unit
        })
        waitUntil { placement.isAdAvailable }
        placement.showAd()
        // showAd reaches the script as a JS call; waiting for that call keeps onShowAd from
        // arriving before the show request.
        waitUntil { "HYPRPlacementController.showAd(\"r1\");" in engine.scripts }
        engine.js<PresentationListener>("HYPRPresentationListener").onShowAd("r1", presentation)
        waitUntil { shadowOf(context).peekNextStartedActivity() != null }
        val intent = shadowOf(context).nextStartedActivity
        // Loads the started activity class by name from the intent and runs it through setup, so
        // the activity is created, started and resumed.
        screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup()
        return screen.get()
    }

    /**
     * Depth-first: this view comes first if it matches the type, then each child's matches in
     * order.
     */
    fun <V> View.all(type: Class<V>): List<V> = listOfNotNull(type.takeIf { it.isInstance(this) }?.cast(this)) +
        ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all(type) } } ?: emptyList())

    fun <V> Activity.all(type: Class<V>) = window.decorView.all(type)

    fun View.shadow() = Shadow.extract<EngineShadow>(this)

    /**
     * Runs the main looper's tasks due within the given seconds; 0 runs only the tasks due now.
     */
    fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
}
