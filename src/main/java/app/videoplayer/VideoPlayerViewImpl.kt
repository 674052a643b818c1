/*
 * Turns taps, video completion and playback errors into VideoPlayerViewState events on
 * viewStateEvents, and carries out the VideoPlayerView calls that VideoPlayerPresenterImpl makes
 * in response. setupView must run first. It fills videoView and context and wires every listener,
 * and only then sends ViewAttached, which the presenter answers with setVideoUrl.
 */
package app.videoplayer

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import app.views.VideoController
import com.draratix.android.R
import kotlinx.coroutines.channels.BroadcastChannel

/**
 * Binds the views of draratix_video_player and sends what happens on them to [viewStateEvents].
 */
internal class VideoPlayerViewImpl(
    private val viewStateEvents: BroadcastChannel<VideoPlayerViewState>
) : VideoPlayerView {
    /**
     * setVideoUrl, pause and close read this, so calling any of them before setupView throws.
     */
    lateinit var videoView: VideoView
    lateinit var context: Context
        private set
    /** A clear layer over the video that takes taps. */
    var rootLayout: ViewGroup? = null
    var videoContainer: ViewGroup? = null
    var videoController: VideoController? = null
    private var root: View? = null

    fun setupView(view: View) {
        root = view
        context = view.context
        videoView = view.findViewById<VideoView>(R.id.draratix_video_view)!!
        rootLayout = view.findViewById<ViewGroup>(R.id.draratix_video_root_layout)!!.apply {
            setOnClickListener { viewStateEvents.trySend(VideoPlayerViewState.RootLayoutClicked) }
        }
        videoController = VideoController(context, true).apply {
            setCloseButtonOnClickListener { viewStateEvents.trySend(VideoPlayerViewState.CloseButtonClicked) }
        }
        videoContainer = view.findViewById<ViewGroup>(R.id.draratix_video_container)!!.apply {
            layoutParams = VideoController.getLayoutParamsForBottomCenter(context)
            addView(videoController)
        }
        videoView.setOnCompletionListener { viewStateEvents.trySend(VideoPlayerViewState.VideoCompleted) }
        // Returning true marks the error handled, so VideoView neither shows its own dialog nor
        // goes on to the completion listener, and only VideoPlaybackError is sent.
        videoView.setOnErrorListener { _, _, _ ->
            viewStateEvents.trySend(VideoPlayerViewState.VideoPlaybackError)
            true
        }
        viewStateEvents.trySend(VideoPlayerViewState.ViewAttached)
    }

    /** Takes the tap layer off before the player pauses. */
    fun removeRootLayout() {
        // Does nothing when the layer is null or already detached.
        rootLayout?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }

    override fun setVideoUrl(url: String) = videoView.setVideoURI(Uri.parse(url))

    /**
     * The position is read after pausing, so VideoPaused carries where playback stopped; the
     * presenter keeps it as seekPosition.
     */
    override fun pause() {
        videoView.pause()
        viewStateEvents.trySend(VideoPlayerViewState.VideoPaused(videoView.currentPosition))
    }

    override fun toggleVideoController() {
        // INVISIBLE rather than GONE, so the container keeps its layout space while hidden.
        videoContainer?.let { it.visibility = if (it.visibility == View.VISIBLE) View.INVISIBLE else View.VISIBLE }
    }

    override fun close() {
        videoView.stopPlayback()
        // Detaches the whole view given to setupView, not only the VideoView.
        root?.let { (it.parent as? ViewGroup)?.removeView(it) }
    }
}
