package app.videoplayer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Plays [url] in [view] and closes it when the video ends, fails or the user closes it.
 */
internal class VideoPlayerPresenterImpl(
    val view: VideoPlayerView,
    private val url: String,
    viewStateEvents: ReceiveChannel<VideoPlayerViewState>,
    scope: CoroutineScope
) : VideoPlayerPresenter {
    /** Where playback resumes, in ms. */
    var seekPosition = 0
    /** Updates the remaining time while the video plays. */
    var countdownJob: Job? = null

    init {
        scope.launch {
            viewStateEvents.consumeEach {
                when (it) {
                    VideoPlayerViewState.ViewAttached -> view.setVideoUrl(url)
                    is VideoPlayerViewState.VideoPaused -> seekPosition = it.seekPosition
                    VideoPlayerViewState.RootLayoutClicked -> view.toggleVideoController()
                    VideoPlayerViewState.CloseButtonClicked,
                    VideoPlayerViewState.VideoCompleted,
                    VideoPlayerViewState.VideoPlaybackError -> {
                        countdownJob?.cancel()
                        view.close()
                    }
                }
            }
        }
    }

    fun onViewPaused() {
        countdownJob?.cancel()
        view.pause()
    }
}
