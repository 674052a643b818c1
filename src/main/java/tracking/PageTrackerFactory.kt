/*
 * Creates a page tracker for a URL, giving it four fresh stopwatches and the shared event
 * controller.
 */
package tracking

import analytics.EventController
import timer.Stopwatch

class PageTrackerFactory(private val eventController: EventController) : TrackerFactory {

    override fun createTracker(urlToTrack: String): Tracker {
        return PageTracker(urlToTrack, Stopwatch(), Stopwatch(), Stopwatch(),Stopwatch(), eventController)
    }
}
