/*
 * Builds the video player fragment with its view, presenter and coroutine scope wired together.
 * The view publishes state events on a broadcast channel, and the presenter reads them through its
 * own subscription; all three share one scope.
 */
package app.videoplayer

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel

internal class VideoPlayerFragmentFactory(
    url: String,
    viewStateEvents: BroadcastChannel<VideoPlayerViewState> = BroadcastChannel(Channel.BUFFERED),
    private val scope: CoroutineScope = MainScope(),
    private val view: VideoPlayerView = VideoPlayerViewImpl(viewStateEvents),
    private val presenter: VideoPlayerPresenter = VideoPlayerPresenterImpl(
        view,
        url,
        viewStateEvents.openSubscription(),
        scope
    )
) : FragmentFactory() {
    /**
     * Only VideoPlayerFragment is built here; any other class name falls back to default
     * instantiation.
     */
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == VideoPlayerFragment::class.java.name) {
            VideoPlayerFragment(view, presenter, scope)
        } else {
            super.instantiate(classLoader, className)
        }
}
