package com.draratix.android.sdk.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.webkit.WebView
import android.widget.RelativeLayout
import app.activity.AdPresenter
import app.activity.DraraTixWebView
import app.activity.VastCloseCoroutine
import app.activity.VastNativeCloseContinuation
import app.activity.VastThankYouTimeoutContinuation
import app.activity.VastWebViewErrorClient
import app.activity.VideoErrorListener
import app.measurement.VolumeObserver
import app.vast.SampledProgressTracker
import app.vast.VastTracking
import app.views.LearnMoreButton
import app.views.VideoController
import h0.FriendlyObstructionPurpose
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import tracking.EventDispatcher
import tracking.MediaEvents
import vast.VastAd

/**
 * A VAST ad: the video of [adModel] in [videoPlayer] under its controls, then the ad's thank-you
 * page in [webView] behind it. The module's EventDispatcher passes the video's events to
 * [vastAd]'s beacons and the sampled progress events.
 */
class DraraTixVastViewController(
    activity: Activity,
    presenter: AdPresenter,
    val vastAd: VastAd
) : DraraTixBaseViewController(activity, presenter) {
    /** The cached offer this controller plays. */
    class AdModel(val mediaAssetURL: String?)

    /** Set once the cache has named the ad's media. */
    lateinit var adModel: AdModel
    val webView: WebView = DraraTixWebView(activity, presenter.ad.userAgent)
    val videoPlayer = MediaPlayer()
    private val videoView = SurfaceView(activity)
    private val controls = RelativeLayout(activity)
    private val videoController = VideoController(activity, vastAd.isAdSkippable())
    private val learnMoreButton = LearnMoreButton(activity, presenter.threadAssert)
    private val errorListener = VideoErrorListener(this)
    private val dispatcher = presenter.trackingManager as EventDispatcher
    private val vastTracking = VastTracking(vastAd, presenter.networkController, presenter.threadAssert)
    private val volumeObserver = VolumeObserver(
        Handler(Looper.getMainLooper()), activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager, dispatcher
    )
    /** The media lookup, then the progress ticks, then the thank-you page's time limit. */
    private var job: Job? = null
    /** The video's open-measurement events, once its session has started. */
    private var omEvents: MediaEvents? = null
    /** From the video's start to its end, an error or the ad's close. */
    private var playing = false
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
        // The thank-you page reports the payout as the web ads' pages do.
        webView.addJavascriptInterface(this, "AndroidOfferViewerJavascriptInterface")
        videoPlayer.setOnErrorListener(errorListener)
        videoPlayer.setOnPreparedListener { play() }
        videoPlayer.setOnCompletionListener {
            dispatcher.onComplete()
            showThankYouPage()
        }
        videoView.holder.addCallback(surfaceCallback)
        content.addView(webView)
        content.addView(videoView)
        controls.addView(videoController, VideoController.getLayoutParamsForBottomCenter(activity))
        controls.addView(learnMoreButton)
        content.addView(controls)
        // Shown only when the ad is skippable: skipping leaves the ad.
        videoController.setCloseButtonOnClickListener {
            vastTracking.onSkip()
            omEvents?.skipped()
            launch { VastNativeCloseContinuation(this@DraraTixVastViewController).run() }
        }
        vastAd.getClickThrough()?.let { url ->
            learnMoreButton.visibility = View.VISIBLE
            learnMoreButton.setOnClickListener {
                vastTracking.onClick()
                omEvents?.adUserInteraction()
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            }
        }
        dispatcher.addTracker(vastTracking)
        dispatcher.addTracker(
            SampledProgressTracker(presenter.eventController, -1f, presenter.ad.rewardToken.orEmpty(), presenter.sessionId.orEmpty(), presenter.threadAssert)
        )
        activity.contentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver)
        // The script preloaded the media for this ad; a cached copy plays from disk.
        job = launch {
            val url = cacheController.getAssetEntity(adId)?.assetUrl ?: return@launch exitAd()
            adModel = AdModel(url)
            try {
                videoPlayer.setDataSource(cacheController.loadVideo(url) ?: url)
                videoPlayer.prepareAsync()
            } catch (e: Exception) {
                errorListener.onError(videoPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0)
            }
        }
    }

    private fun play() {
        videoPlayer.start()
        playing = true
        vastTracking.onImpression()
        vastTracking.onViewable()
        // Measurement starts with the video; the controls over it are friendly obstructions.
        presenter.adSessionState?.takeIf { it.startNativeOMSession(videoView, vastAd, "") }?.run {
            addFriendlyObstruction(controls, FriendlyObstructionPurpose.VIDEO_CONTROLS, null)
            omEvents = createMediaEvents(videoPlayer.duration / 1000f, 1f).also(dispatcher::addTracker)
        }
        job = launch {
            while (true) {
                val position = videoPlayer.currentPosition
                dispatcher.onProgress(videoPlayer.duration.toLong(), position.toLong())
                videoController.updateDurationWidget(videoPlayer.duration - position)
                delay(250)
            }
        }
    }

    private fun showThankYouPage() {
        handleVideoError()
        setCloseEnabled(true)
        postCatalogFrame(webView, presenter.ad.catalogFrameUrl.orEmpty())
        job = launch { VastThankYouTimeoutContinuation(this@DraraTixVastViewController).run(this) }
    }

    /** Leaves the ad after an error. */
    fun exitAd() {
        VastCloseCoroutine(this, this)
    }

    /** Takes the video off the screen and stops its progress, uncovering the page. */
    fun handleVideoError() {
        playing = false
        job?.cancel()
        videoView.visibility = View.GONE
        controls.visibility = View.GONE
    }

    /** The video and its trackers pause and resume with the app. */
    override fun onPause() {
        if (playing) {
            videoPlayer.pause()
            dispatcher.pause()
        }
    }

    override fun onResume() {
        if (playing) {
            videoPlayer.start()
            dispatcher.resume()
        }
    }

    override fun finishAd() {
        playing = false
        job?.cancel()
        dispatcher.onClose()
        activity.contentResolver.unregisterContentObserver(volumeObserver)
        videoView.holder.removeCallback(surfaceCallback)
        videoPlayer.release()
        webView.destroy()
        super.finishAd()
    }
}
