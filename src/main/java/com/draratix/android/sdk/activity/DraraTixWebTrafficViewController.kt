/*
 * Runs a web-traffic ad as a sequence of advertiser pages. The ad's page calls startWebtraffic
 * with the list of pages, and the header's button then steps through them by index. A PageTracker
 * times each page from the moment it opens, separates loading time from active time when the page
 * finishes loading, and reports when the page is left. After the last page the ad either closes or
 * loads the trampoline, which handleTrampolineEvent may deliver before or after that point.
 */
package com.draratix.android.sdk.activity

import activity.web.post.buildPostBody
import android.app.Activity
import android.webkit.JavascriptInterface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import api.data.DecoratedAd
import api.data.Trampoline
import api.data.WebTrafficURL
import app.activity.AdPresenter
import app.activity.ChannelSubscriptionCoroutine
import app.activity.WebTrafficCloseContinuation
import app.activity.WebTrafficUnknownCloseContinuation
import app.util.Result
import app.vast.TrampolineEvent
import com.draratix.android.R
import kotlinx.coroutines.launch
import org.json.JSONArray
import tracking.PageTracker
import tracking.Tracker

/**
 * A web-traffic ad: once the ad's page starts it, the advertiser's pages one at a time under the
 * header, whose button moves on, each page's time reported; then the trampoline page the script
 * sends through the trampoline channel, or the end of the ad when the thank-you screen is skipped.
 */
class DraraTixWebTrafficViewController(
    activity: Activity,
    presenter: AdPresenter
) : DraraTixBaseFullScreenWebViewController(activity, presenter) {
    val trampolineChannel get() = presenter.trampolineChannel
    private val ad = presenter.ad as DecoratedAd
    /**
     * Empty until startWebtraffic runs. Entries that failed to parse are not counted here.
     */
    private var pages = emptyList<WebTrafficURL>()
    /**
     * The index of the shown page: -1 before the first page, and pages.size once the last page has
     * been passed.
     */
    private var page = -1
    /**
     * The current page's tracker. It is null between pages, so a second endPage does nothing.
     */
    private var tracker: PageTracker? = null
    /**
     * Holds a trampoline that arrived while pages were still showing, so showPage can load it
     * after the last page.
     */
    private var trampoline: Trampoline? = null
    /**
     * Each click leaves the current page. On the last page it moves past the end, which ends the
     * sequence.
     */
    private val next = Button(activity).apply { setOnClickListener { showPage(page + 1) } }
    private val header = LinearLayout(activity).apply {
        visibility = View.GONE
        // A weight of 1 with a width of 0 gives the text all the width the button leaves free.
        addView(TextView(activity).apply { text = ad.webTrafficHeader.text }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        addView(next)
    }

    init {
        content.addView(header, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.TOP))
        if (ad.footer.isEnabled) {
            val footer = TextView(activity).apply { text = ad.footer.webTrafficHeaderText }
            content.addView(footer, FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM))
        }
        // The loading time ends and the time on the page begins.
        pageFinishedListener = PageFinishedListener { _, _ ->
            tracker?.run {
                // Only a page that has a tracker switches from loading time to active time. The
                // trampoline page loads after the tracker is cleared, so it is not timed.
                stop(Tracker.StopReason.LOADED)
                onPageActive = true
                onForegroundChanged(true)
            }
        }
        ChannelSubscriptionCoroutine(this, this)
    }

    /** The ad's page hands over the advertiser's pages, a JSON array of WebTrafficURLs. */
    @JavascriptInterface
    override fun startWebtraffic(webTrafficJsonString: String) {
        launch {
            val urls = JSONArray(webTrafficJsonString)
            // Entries that are not a Success are dropped, and later pages move up. For example,
            // three entries with a bad second one give two pages, at indices 0 and 1.
            pages = (0 until urls.length()).mapNotNull { (WebTrafficURL.parse(urls.getString(it)) as? Result.Success)?.value }
            header.visibility = View.VISIBLE
            // With no usable entries, index 0 already equals pages.size, so the ad goes straight
            // to the end branch.
            showPage(0)
        }
    }

    private fun showPage(index: Int) {
        // Reports the page being left before the index changes.
        endPage()
        page = index
        if (index < pages.size) {
            val url = pages[index]
            tracker = (presenter.trackerFactory.createTracker(url.url) as PageTracker).apply {
                active = true
                onForegroundChanged(true)
            }
            // Each page gets its own load script, and the end branch clears it.
            pageLoadJs = url.onPageLoadJS
            // Example: with three pages, index 2 shows the finish label and the others show next.
            next.setText(if (index == pages.lastIndex) R.string.draratix_finish else R.string.draratix_next)
            webView.loadUrl(url.url)
        } else {
            // Past the last page: ends the ad if the thank-you screen is skipped, otherwise loads
            // the stored trampoline. If no trampoline has arrived yet, nothing loads until
            // handleTrampolineEvent gets one.
            header.visibility = View.GONE
            pageLoadJs = emptyList()
            if (ad.skipToThankYou) launch { WebTrafficCloseContinuation(this@DraraTixWebTrafficViewController).run() }
            else trampoline?.let(::loadTrampoline)
        }
    }

    private fun endPage() {
        tracker?.run {
            // CLOSED marks the time as ended by leaving the page, as opposed to LOADED in the
            // page-finished listener.
            stop(Tracker.StopReason.CLOSED)
            report()
        }
        tracker = null
    }

    private fun loadTrampoline(trampoline: Trampoline) = trampoline.run {
        // A trampoline with params is sent as a POST with a built body; without params it is a
        // plain GET load.
        if (params == null) webView.loadUrl(url) else webView.postUrl(url, buildPostBody(params).toByteArray())
    }

    /** A trampoline waits for the last page; an error ends the ad. */
    suspend fun handleTrampolineEvent(event: TrampolineEvent) {
        when (event) {
            is TrampolineEvent.TrampolineReceived -> {
                trampoline = event.trampoline
                // The trampoline is always stored, but it loads at once only when the pages have
                // already run out (page == pages.size).
                if (page == pages.size) loadTrampoline(event.trampoline)
            }
            is TrampolineEvent.TrampolineError -> WebTrafficUnknownCloseContinuation(this).run()
        }
    }

    override fun onPause() {
        super.onPause()
        // Tells the tracker the app has left the foreground, so time spent in the background is
        // separated.
        tracker?.onForegroundChanged(false)
    }

    override fun onResume() {
        super.onResume()
        tracker?.onForegroundChanged(true)
    }

    override fun finishAd() {
        // Reports the page that is open when the ad closes.
        endPage()
        super.finishAd()
    }
}
