package com.draratix.android.sdk.example

import app.activity.DraraTixWebView
import app.core.PresentationListener
import com.draratix.android.sdk.activity.AdScreenTest
import com.draratix.android.sdk.activity.DraraTixAdActivity
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.core.DraraTixIf
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.placement.RewardedPlacementListener
import jsinterface.AppJSInterface
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import placement.PlacementController

/**
 * The SDK example (`mvn -B test -Dtest=SdkExample`): a host app initializes the SDK, gets a placement, loads and
 * shows it, and prints each callback it receives. The ad service (MockWebServer), its script and the ad's page are
 * played as in the tests.
 */
class SdkExample : AdScreenTest() {
    private val callbacks = mutableListOf<String>()

    private fun callback(name: String) = println("callback: $name").also { callbacks += name }

    @Test
    fun run() {
        // The app: initialize
        DraraTix.initialize(context, "example-distributor", "example-user", object : DraraTixIf.DraraTixInitializationListener {
            override fun initializationComplete() = callback("initializationComplete")
            override fun initializationFailed() = callback("initializationFailed")
        })
        // The script: the service names one rewarded placement
        val script = engine(0)
        script.initListener.initializationSuccessWithPlacements("""[{"name":"coins","type":"rewarded"}]""", 7)
        waitUntil { callbacks.isNotEmpty() }

        // The app: get the placement and load it
        val placement = DraraTix.getPlacement("coins")
        println("placement: ${placement.name} (${placement.type})")
        placement.setPlacementListener(object : RewardedPlacementListener {
            override fun onAdAvailable(placement: Placement) = callback("onAdAvailable ${placement.name}")
            override fun onAdNotAvailable(placement: Placement) = callback("onAdNotAvailable ${placement.name}")
            override fun onAdExpired(placement: Placement) = callback("onAdExpired ${placement.name}")
            override fun onAdRewarded(placement: Placement, rewardName: String, rewardValue: Int) =
                callback("onAdRewarded ${placement.name}: $rewardValue $rewardName")
        })
        placement.loadAd()
        // The script: the service has an ad
        waitUntil { script.scripts.last().startsWith("HYPRPlacementController.loadAd(\"coins\"") }
        script.js<PlacementController>("HYPRPlacementListener").onLoadAdSuccess("coins", true)
        waitUntil { placement.isAdAvailable }

        // The app: show it
        placement.showAd()
        // The script: presents the ad, and the SDK starts its screen
        waitUntil { "HYPRPlacementController.showAd(\"coins\");" in script.scripts }
        script.js<PresentationListener>("HYPRPresentationListener").onShowAd("coins", """{"viewing_id":"v1",
            "ad":{"id":"a1","type":"mraid","catalog_frame_url":"$frame"},"reward_name":"coins","reward_value":10}""")
        waitUntil { shadowOf(context).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(DraraTixAdActivity::class.java, shadowOf(context).nextStartedActivity).setup().get()
        println("screen: ${screen.javaClass.simpleName} shows ad a1")
        // The ad's page: ready, pays out, closes
        val page = screen.all(DraraTixWebView::class.java)[0].shadow().js<AppJSInterface>("AndroidOfferViewerJavascriptInterface")
        page.pageReady()
        page.payoutComplete()
        waitUntil { callbacks.any { it.startsWith("onAdRewarded") } }
        page.closeAd()
        waitUntil { screen.isFinishing }
        println("screen closed; ad available again: ${placement.isAdAvailable}")
    }
}
