/*
 * Creates a Tracker that times the page at the given URL.
 */
package tracking

interface TrackerFactory {
    fun createTracker(urlToTrack: String): Tracker
}
