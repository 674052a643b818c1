/*
 * Hosts the video player in a fragment, handing the inflated layout to the view and driving
 * playback from lifecycle callbacks. Pausing removes the root layout and notifies the presenter.
 * Resuming either continues a video that already has a position or waits for preparation, seeks to
 * the presenter's saved position and starts. A coroutine then refreshes the remaining-time widget
 * every 200 ms until it is cancelled; onDestroy cancels the whole shared scope.
 */
package app.videoplayer

import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.views.VideoController
import com.draratix.android.R
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * CoroutineScope is delegated to the injected scope, so launch here runs in the same scope the
 * factory gives the presenter.
 */
internal class VideoPlayerFragment(
    private val videoPlayerView: VideoPlayerView,
    private val presenter: VideoPlayerPresenter,
    private val scope: CoroutineScope
) : Fragment(), CoroutineScope by scope {
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The presenter and view are cast to their concrete implementations to reach the
        // container; any other implementation throws ClassCastException.
        val playerView = (presenter as VideoPlayerPresenterImpl).view as VideoPlayerViewImpl
        // Recomputes the bottom-center layout params, so the container is repositioned for the new
        // configuration.
        playerView.videoContainer?.layoutParams = VideoController.getLayoutParamsForBottomCenter(playerView.context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.draratix_video_player, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the shared scope also stops the countdown loop launched in onResume.
        scope.cancel()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears listeners and child views so the VideoView and layouts keep no callbacks once the
        // view is gone; nulling videoContainer makes later ?. calls skip it.
        with(videoPlayerView as VideoPlayerViewImpl) {
            videoView.setOnPreparedListener(null)
            videoView.setOnErrorListener(null)

            rootLayout?.setOnClickListener(null)
            rootLayout?.removeAllViews()

            videoContainer?.removeAllViews()
            videoContainer = null
        }
    }

    /**
     * The root layout is removed and the presenter notified before super.onPause runs.
     */
    override fun onPause() {
        (presenter as VideoPlayerPresenterImpl).run {
            (view as VideoPlayerViewImpl).removeRootLayout()
            onViewPaused()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        (presenter as VideoPlayerPresenterImpl).run {
            val playerView = view as VideoPlayerViewImpl
            playerView.videoView.let { videoView ->
                if (!videoView.isPlaying) {
                    // Captures the saved seekPosition now, so the prepared callback uses the value
                    // from this resume.
                    val position = seekPosition
                    playerView.videoView.requestFocus()
                    DraraTixLog.d("Resume video to $position")
                    // A position above zero means playback was already under way, so start()
                    // continues from there without a seek.
                    if (playerView.videoView.currentPosition > 0) {
                        DraraTixLog.d("Resuming video")
                        playerView.videoView.start()
                    } else {
                        // Otherwise playback waits for preparation; the listener clears itself
                        // first, so it runs only once.
                        playerView.videoView.setOnPreparedListener { mediaPlayer ->
                            DraraTixLog.d("Video view has prepared.")
                            playerView.videoView.setOnPreparedListener(null)
                            // Newer platforms can seek to the exact frame instead of the nearest sync frame
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                mediaPlayer.seekTo(position.toLong(), MediaPlayer.SEEK_CLOSEST)
                            } else {
                                playerView.videoView.seekTo(position)
                            }
                            // At position 0 the video starts at once; a saved position such as
                            // 12000 ms instead starts only when the seek-complete callback fires.
                            if (position == 0) {
                                DraraTixLog.d("Starting video from beginning.")
                                playerView.videoView.start()
                            } else {
                                mediaPlayer.setOnSeekCompleteListener { player ->
                                    DraraTixLog.d(
                                        "Seek completed.  Resuming video from " +
                                            playerView.videoView.currentPosition + ". " +
                                            mediaPlayer.currentPosition
                                    )
                                    player.start()
                                }
                            }
                        }
                    }
                    // Stored on the presenter so it can be cancelled there. Each pass shows
                    // duration minus currentPosition, e.g. 30000 - 12000 = 18000 ms left.
                    countdownJob = launch {
                        while (isActive) {
                            playerView.videoController?.let {
                                it.updateDurationWidget(playerView.videoView.duration - playerView.videoView.currentPosition)
                            }
                            delay(200)
                        }
                    }
                }
            }
        }
    }

    /**
     * Hands the inflated layout to the view implementation so it can bind its widgets.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (videoPlayerView as VideoPlayerViewImpl).setupView(view)
    }
}
