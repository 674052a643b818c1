package com.draratix.android.sdk.activity

import activity.web.post.buildPostBody
import android.app.Activity
import app.activity.AdPresenter
import app.activity.ChannelSubscriptionCoroutine
import app.activity.WebTrafficUnknownCloseContinuation
import app.vast.TrampolineEvent

/**
 * A web-traffic ad: pages of the advertiser's site, then the trampoline page the script sends
 * through the trampoline channel.
 */
class DraraTixWebTrafficViewController(
    activity: Activity,
    presenter: AdPresenter
) : DraraTixBaseFullScreenWebViewController(activity, presenter) {
    val trampolineChannel get() = presenter.trampolineChannel

    init {
        ChannelSubscriptionCoroutine(this, this)
    }

    suspend fun handleTrampolineEvent(event: TrampolineEvent) = when (event) {
        is TrampolineEvent.TrampolineReceived -> event.trampoline.run {
            if (params == null) webView.loadUrl(url) else webView.postUrl(url, buildPostBody(params).toByteArray())
        }
        is TrampolineEvent.TrampolineError -> WebTrafficUnknownCloseContinuation(this).run()
    }
}
