/*
 * Applies a video download outcome to its asset cache entity and persists the change through the
 * controller. A cached success resets the failure counter and marks the entry complete. An
 * unplayable success or any failure deletes the cached file and raises the counter.
 */
package disk.cache

import app.util.DeviceUtils
import app.util.VideoCache
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.utility.DraraTixLog

class VideoCachingResultHandler(
    private val controller: CacheController,
    private val cachingResult: VideoCache.DownloadResult,
    private val entity: AssetCacheEntity
) {

    // Returns true only when a failed download may still be retried.
    suspend fun handle(): Boolean {
        try {
            when (cachingResult) {
                is VideoCache.DownloadResult.Success -> {
                    // A success with cached false means the download finished but gave no playable
                    // video, so it counts as a failure.
                    if (cachingResult.cached) {
                        DraraTixLog.d("Video successfully cached for url: ${entity.assetUrl}")
                        entity.apply {
                            length = cachingResult.elapsedMillis
                            lastCacheDate = DeviceUtils.getCurrentDateAsString()
                            assetCachingFailures = 0
                            cacheComplete = true
                        }
                    } else {
                        DraraTixLog.d("Video is not playable for url: ${entity.assetUrl}")
                        controller.deleteCachedAsset(entity.assetUrl)
                        entity.assetCachingFailures++
                    }
                    // Both success branches save the entity under its asset URL.
                    controller.saveAssetEntity(entity.assetUrl, entity)
                }
                is VideoCache.DownloadResult.Failure -> {
                    DraraTixLog.w("Error caching video for url: ${entity.assetUrl}")
                    entity.apply {
                        // The increment comes before the limit check, so this failure is counted.
                        assetCachingFailures++
                    }

                    // Only retryable failures delete the file and save the map at this point.
                    if (cachingResult.retryable) {
                        controller.deleteCachedAsset(entity.assetUrl)
                        controller.saveAssetCacheMap()
                    }

                    // For example, the counter going from 2 to 3 saves the map and ends retries,
                    // even for a retryable failure.
                    if (entity.assetCachingFailures > 2) {
                        controller.saveAssetCacheMap()
                        return false
                    }

                    return cachingResult.retryable
                }
            }
        } catch (e: IllegalStateException) {
            // The exception is swallowed, and the method falls through to return false.
            DraraTixLog.e("Exception while putting video to disk", e)
        }
        return false
    }
}
