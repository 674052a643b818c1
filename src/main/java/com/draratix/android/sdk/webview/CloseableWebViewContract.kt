package com.draratix.android.sdk.webview

import android.webkit.WebView

/**
 * A web view shown over an ad that the user can close.
 */
interface CloseableWebViewContract {
    interface View {
        val container: android.view.View
        val webView: WebView
        var closed: Boolean

        fun setPresenter(presenter: Presenter)

        fun setUrl(url: String, clearHistory: Boolean)
    }

    interface Presenter {
        fun showWebView(url: String)

        /** True when the back press was used up. */
        fun handleBackPressed(): Boolean

        fun hideWebView()
    }

    interface ParentPresenter {
        fun onWebViewShown()

        fun onWebViewHidden()
    }
}
