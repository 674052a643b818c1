/*
 * Forwards media playback events to every registered tracker, sending most lifecycle events only
 * once by checking and setting a per-event flag. onProgress turns elapsed time into a start event,
 * quartile events and per-second notifications. Mute, unmute and resume are forwarded on every
 * call, and several listener callbacks do nothing here.
 */
package tracking

class EventDispatcher: MediaEventListener {

    /**
     * These flags are public and mutable, so outside code can read or clear them; within this
     * class each is set once by its handler and never cleared.
     */
    var startedSent: Boolean = false
    var firstQuartileSent: Boolean = false
    var midpointSent: Boolean = false
    var thirdQuartileSent: Boolean = false
    var finishedSent: Boolean = false
    var pausedSent: Boolean = false
    var replaySent: Boolean = false
    var dismissedSent: Boolean = false
    var endedSent: Boolean= false
    var endedAgainSent: Boolean = false
    var closedSent: Boolean= false

    private val trackers = ArrayList<MediaEvents>()
    /**
     * Holds the whole seconds already forwarded, so a second skipped between two progress calls is
     * never reported.
     */
    private val reportedSeconds = HashSet<Long>()

    override fun onVolumeChanged(volume: Float) {

    }

    override fun onSecond(time: Long) {

    }

    override fun end() {
        if(!endedSent) {
            endedSent = true
            trackers.forEach { it.end() }
        }
    }

    override fun onBuffering() {

    }

    override fun onAdClick() {

    }

    // Notifies start and each quartile once, and every elapsed second once.
    fun onProgress(duration: Long, timeElapsed: Long) {
        // A zero or negative duration returns before the division, so no flags change and nothing
        // is sent.
        if(duration <= 0){
            return
        }
        val elapsedSeconds = (timeElapsed/1000)
        // The comparisons below are strict. With duration 10000 and timeElapsed 2600, progress is
        // 0.26, so the first quartile fires and elapsedSeconds is 2, while exactly 2500 does not
        // fire it.
        val progress = timeElapsed.toFloat() / duration


        // Start fires on the first progress call with a valid duration. A single call can fire
        // several quartiles if progress jumps past them.
        if(!startedSent){
            startedSent = true
            trackers.forEach { it.onStart() }
        }
        if(!firstQuartileSent && progress > 0.25f){
            firstQuartileSent = true
            trackers.forEach { it.onFirstQuartile() }
        }

        if(!midpointSent && progress > 0.5f){
            midpointSent = true
            trackers.forEach { it.onMidpoint() }
        }
        if(!thirdQuartileSent && progress > 0.75f){
            thirdQuartileSent = true
            trackers.forEach { it.onThirdQuartile() }
        }

        if (!reportedSeconds.contains(elapsedSeconds)) {
            reportedSeconds.add(elapsedSeconds)
            trackers.forEach { it.onSecond(elapsedSeconds) }
        }
    }

    override fun onStart() {

    }

    override fun onComplete() {
        if(!finishedSent) {
            finishedSent = true
            trackers.forEach { it.onComplete() }
        }
    }

    override fun pause() {
        if(!pausedSent) {
            pausedSent = true
            trackers.forEach { it.pause() }
        }
    }

    override fun mute() {
        trackers.forEach { it.mute() }
    }

    override fun onClose() {
        if(!closedSent) {
            closedSent = true
            trackers.forEach { it.onClose() }
        }
    }

    override fun onReplay() {
        if(!replaySent){
            replaySent = true
            trackers.forEach { it.onReplay() }
        }
    }

    override fun onEndedAgain() {
        if(!endedAgainSent){
            endedAgainSent = true
            trackers.forEach { it.onEndedAgain() }
        }
    }

    override fun unmute() {
        trackers.forEach { it.unmute() }
    }

    override fun onSkip() {

    }

    override fun onDismiss() {
        if(!dismissedSent){
            dismissedSent = true
            trackers.forEach { it.onDismiss() }
        }
    }

    override fun resume() {
        trackers.forEach { it.resume() }
    }


    /**
     * A tracker only receives events sent after it is added, so one added late misses any
     * once-only event whose flag is already set.
     */
    fun addTracker(tracker: MediaEvents){
        trackers.add(tracker)
    }
}
