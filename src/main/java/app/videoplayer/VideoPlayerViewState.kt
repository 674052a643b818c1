/*
 * Lists the events the video player view sends to the presenter; only a pause carries data, its
 * seek position.
 */
package app.videoplayer

internal sealed class VideoPlayerViewState {
    object ViewAttached : VideoPlayerViewState()
    object VideoCompleted : VideoPlayerViewState()
    object VideoPlaybackError : VideoPlayerViewState()
    object RootLayoutClicked : VideoPlayerViewState()
    object CloseButtonClicked : VideoPlayerViewState()
    data class VideoPaused(val seekPosition: Int) : VideoPlayerViewState()
}
