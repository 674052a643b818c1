/*
 * Adds MRAID preload settings and delegates every Ad field to wrappedAd.
 */
package api.data

class MraidAd(
    val wrappedAd: Ad,
    val preloadedMraidPageReadyTimeout: Int,
    var preloadPlayerUrl: String?
) : Ad by wrappedAd
