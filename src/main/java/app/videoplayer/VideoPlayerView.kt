package app.videoplayer

/**
 * What the presenter asks of the player's screen.
 */
internal interface VideoPlayerView {
    fun setVideoUrl(url: String)

    /** Pauses playback and reports the position (VideoPaused). */
    fun pause()

    fun toggleVideoController()

    /** Stops playback and takes the player off the screen. */
    fun close()
}
