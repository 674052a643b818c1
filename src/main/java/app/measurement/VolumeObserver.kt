/*
 * Watches for setting changes and reports the music stream volume to a listener as a fraction of
 * its maximum, only when the level has actually changed.
 */
package app.measurement

import android.database.ContentObserver
import android.media.AudioManager
import android.os.Handler

internal class VolumeObserver(
    handler: Handler,
    private val audioManager: AudioManager,
    private val volumeListener: VolumeChangeListener,
    private var currentVolume: Int = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC),
    private val maxVolume: Int = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
) : ContentObserver(handler) {

    override fun onChange(selfChange: Boolean) {
        val streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // onChange can fire for unrelated changes; this comparison filters them out.
        if (streamVolume != currentVolume) {
            currentVolume = streamVolume
            // Float division keeps the fraction, so 7 of 15 gives about 0.467 rather than 0.
            val volume = streamVolume.toFloat() / maxVolume
            volumeListener.onVolumeChanged(volume)
        }
    }
}
