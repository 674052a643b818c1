package disk.cache

import android.content.Context
import android.os.SystemClock
import app.util.DeviceUtils
import app.util.VideoCache
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse

/**
 * Streams videos into [cacheDatabase] under the MD5 of their URL. A video counts as cached when
 * the device can play the stored file.
 */
class DiskVideoCache(
    private val context: Context,
    private val networkController: NetworkController,
    private val cacheDatabase: DiskCacheHelper
) : VideoCache {

    override suspend fun downloadVideo(url: String): VideoCache.DownloadResult {
        val key = DeviceUtils.convertToMD5(url)
        val start = SystemClock.elapsedRealtime()
        val response = networkController.request(url) { cacheDatabase.putToDiskCache(key, it) }
        // Without a response nothing was stored. An error status leaves a file behind, which a
        // retryable failure has removed.
        if (response !is NetworkResponse.Success) return VideoCache.DownloadResult.Failure()
        if (!response.isResponseCodeSuccessful || !response.value) return VideoCache.DownloadResult.Failure(retryable = true)
        val path = cacheDatabase.getFilePathDiskCache(key, context)
        return VideoCache.DownloadResult.Success(DeviceUtils.isMediaSupported(path), SystemClock.elapsedRealtime() - start)
    }
}
