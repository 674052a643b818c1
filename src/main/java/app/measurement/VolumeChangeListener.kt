package app.measurement

interface VolumeChangeListener {
    /** [volume] is the fraction of the music stream's maximum, 0 to 1. */
    fun onVolumeChanged(volume: Float)
}
