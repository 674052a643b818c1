package tracking

import app.measurement.VolumeChangeListener

/**
 * What the video player reports during an ad (EventDispatcher passes it on to its trackers).
 */
interface MediaEventListener : VolumeChangeListener {
    fun onSecond(time: Long)
    fun end()
    fun onBuffering()
    fun onAdClick()
    fun onStart()
    fun onComplete()
    fun pause()
    fun mute()
    fun onClose()
    fun onReplay()
    fun onEndedAgain()
    fun unmute()
    fun onSkip()
    fun onDismiss()
    fun resume()
}
