package com.draratix.android.sdk.core

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixProperties
import initialization.InitializationControllerIf.InitializationJSListenerIf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The engine WebViews the SDK starts: their pages load at once, and every script they are given
 * is kept, so a test can play the ad service's script on them.
 */
@Implements(WebView::class)
class EngineShadow : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?, historyUrl: String?) {
        performSuccessfulPageLoadClientCallbacks()
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        engines += this
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        super.evaluateJavascript(script, callback)
        scripts += script
    }

    // A posted page loads its URL; "url body" is kept.
    val posts = mutableListOf<String>()

    @Implementation
    fun postUrl(url: String, postData: ByteArray) {
        loadUrl(url)
        posts += "$url ${String(postData)}"
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> js(name: String) = getJavascriptInterface(name) as T

    val initListener get() = js<InitializationJSListenerIf>("HYPRInitListener")

    companion object {
        val engines = mutableListOf<EngineShadow>()
    }
}

/**
 * Runs DraraTix against the ad service on a local MockWebServer; the test plays the script.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [EngineShadow::class])
abstract class SdkTest {
    val context: Application = RuntimeEnvironment.getApplication()
    val responses = mutableMapOf<String, MockResponse>()
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    val server = MockWebServer().apply {
        dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests += request
                return responses[request.path] ?: MockResponse()
            }
        }
    }
    val events = mutableListOf<String>()
    val listener = object : DraraTixIf.DraraTixInitializationListener {
        override fun initializationComplete() {
            events += "complete"
        }

        override fun initializationFailed() {
            events += "failed"
        }
    }
    val bundledScript by lazy { context.assets.open("sdk_core.min.js").reader().readText() }

    @Before
    fun setUp() {
        DraraTixProperties.baseUrl = server.url("/").toString().trimEnd('/')
        DraraTix.draraTixController = null
        DraraTix.lastFailureTime = -1
        EngineShadow.engines.clear()
    }

    @After
    fun tearDown() = server.shutdown()

    // Main-thread delays run as real time passes (a [step] of 0 keeps the clock).
    fun waitUntil(step: Long = 10, condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step))
            if (condition()) return
            Thread.sleep(10)
        }
        fail("Timed out")
    }

    // The engine of the n-th session, once its script has been asked to initialize
    fun engine(n: Int): EngineShadow {
        waitUntil { EngineShadow.engines.size > n && EngineShadow.engines[n].scripts.any { "HYPRInitializationController.initialize(" in it } }
        return EngineShadow.engines[n]
    }

    fun initialized(placements: String = """[{"name":"r1","type":"rewarded"}]"""): EngineShadow {
        DraraTix.initialize(context, "dist", "user", listener)
        return engine(0).also {
            it.initListener.initializationSuccessWithPlacements(placements, 7)
            waitUntil { events.isNotEmpty() }
        }
    }

    // A video ad's screen once its player has started: the cache reads on background threads first.
    fun <A : Activity> A.playing() =
        apply { waitUntil(0) { findViewById<TextView>(R.id.draratix_video_controller_countdown_view)?.text != "00:00" } }

    fun posted(path: String) = requests.lastOrNull { it.path == path }?.body?.clone()?.readUtf8()
}
