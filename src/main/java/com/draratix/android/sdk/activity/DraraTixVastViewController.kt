package com.draratix.android.sdk.activity

import android.app.Activity
import android.media.MediaPlayer
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import app.activity.AdPresenter
import app.activity.DraraTixWebView
import app.activity.VastCloseCoroutine
import app.activity.VastWebViewErrorClient
import app.activity.VideoErrorListener

/**
 * A VAST ad: the video of [adModel] in [videoPlayer], with the ad's page in [webView] behind it.
 */
class DraraTixVastViewController(
    activity: Activity,
    presenter: AdPresenter,
    val adModel: AdModel
) : DraraTixBaseViewController(activity, presenter) {
    /** The cached offer this controller plays. */
    class AdModel(val mediaAssetURL: String?)

    val webView: WebView = DraraTixWebView(activity, presenter.ad.userAgent)
    val videoPlayer = MediaPlayer()
    private val videoView = SurfaceView(activity)
    val clientErrorController get() = presenter.clientErrorController
    val cacheController get() = presenter.cacheController
    val adId get() = presenter.ad.id
    private val surfaceCallback = object : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) = videoPlayer.setDisplay(holder)

        // The player scales its picture to the surface by itself.
        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) = Unit

        override fun surfaceDestroyed(holder: SurfaceHolder) = videoPlayer.setDisplay(null)
    }

    init {
        webView.webViewClient = VastWebViewErrorClient(this)
        videoPlayer.setOnErrorListener(VideoErrorListener(this))
        videoView.holder.addCallback(surfaceCallback)
        content.addView(webView)
        content.addView(videoView)
    }

    /** Leaves the ad after an error. */
    fun exitAd() {
        VastCloseCoroutine(this, this)
    }

    /** Takes the failed video off the screen, uncovering the page. */
    fun handleVideoError() {
        videoView.visibility = View.GONE
    }

    override fun finishAd() {
        videoView.holder.removeCallback(surfaceCallback)
        videoPlayer.release()
        webView.destroy()
        super.finishAd()
    }
}
