package tracking

/**
 * A receiver of video events. The name covers three sets of calls: the VAST trackers' on* events,
 * the open-measurement tracker's events, and what EventDispatcher sends to its trackers. Each
 * implementation handles its own set; every other call does nothing.
 */
interface MediaEvents {
    // VAST trackers (VastTracking, SampledProgressTracker)
    fun onStart() {}
    fun onFirstQuartile() {}
    fun onMidpoint() {}
    fun onThirdQuartile() {}
    fun onComplete() {}
    fun onPause() {}
    fun onResume() {}
    fun onSkip() {}
    fun onClick() {}
    fun onClose() {}
    fun onImpression() {}
    fun onViewable() {}
    fun onNotViewable() {}
    fun onCreativeView() {}
    fun onProgress(timeOffset: Long) {}

    // Open-measurement video events (VideoEventTracker, NoOpMediaEvents)
    fun start() {}
    fun firstQuartile() {}
    fun midpoint() {}
    fun thirdQuartile() {}
    fun complete() {}
    fun pause() {}
    fun resume() {}
    fun skipped() {}
    fun adUserInteraction() {}
    fun loaded() {}
    fun bufferStart() {}
    fun bufferFinish() {}
    fun volumeChange() {}
    fun impressionOccurred() {}
    fun progress(milliseconds: Long) {}

    // EventDispatcher's other calls; each elapsed second is a VAST progress offset.
    fun onSecond(time: Long) = onProgress(time)
    fun end() {}
    fun mute() {}
    fun unmute() {}
    fun onReplay() {}
    fun onEndedAgain() {}
    fun onDismiss() {}
}
