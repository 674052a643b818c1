package app.util

/**
 * Provides a mechanism for downloading video assets to cache them on the device.
 */
interface VideoCache {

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
