/*
 * Resolves the disk-cached file path for an asset key. It returns null when the entry is absent or
 * the lookup throws.
 */
package disk.cache

import android.content.Context
import app.util.DeviceUtils

class AssetFilePathRetriever(
        private val controller: CacheController,
        private val assetKey: String,
        private val context: Context
) {

    suspend fun retrieveAssetFilePath(): String? {

        // Disk entries are keyed by the MD5 of the asset key, not by the raw key.
        val key = DeviceUtils.convertToMD5(assetKey)

        return try {
            if (controller.cacheDatabase.containsKeyDiskCache(key)) {
                controller.cacheDatabase.getFilePathDiskCache(key, context)
            } else {
                null
            }
        } catch (e: Exception) {
            null
        }
    }
}
