package app.util

/**
 * Provides a mechanism for downloading video assets to cache them on the device.
 */
interface VideoCache {

    /**
     * Downloads the video at [url] into the cache, replacing an earlier copy.
     */
    suspend fun downloadVideo(url: String): DownloadResult

    /**
     * Result of attempting to download a video.
     */
    sealed class DownloadResult {

        /**
         * Success from attempting to download a video.
         */
        class Success(
            val cached: Boolean,
            val elapsedMillis: Long
        ) : DownloadResult()

        /**
         * Failure from attempting to download a video.
         */
        class Failure(
            val retryable: Boolean = false
        ) : DownloadResult()
    }
}
