/*
 * Rebuilds the ad cache map from the ad journal, and wipes all cached data when the map comes back
 * empty while the disk cache still holds data.
 */
package disk.cache

import com.draratix.android.sdk.utility.DraraTixLog

class AdCacheMapLoader(
    private val controller: CacheController
) {

    suspend fun load(): MutableMap<*, *> {
        val adCacheFile = controller.adJournal.loadCacheJournal(controller.context)
        val adCacheMap = controller.parseAdCacheMap(adCacheFile).toMutableMap()

        // A missing disk cache counts as size 0, so an empty map over an empty cache is kept as
        // is.
        if (controller.cacheDatabase.diskLruCache?.getCacheSize() ?: 0L > 0 && adCacheMap.isEmpty()) {
            DraraTixLog.e("Error loading ad cache state from disk. Clearing cache.")
            controller.cacheDatabase.clearAllCache()
            adCacheMap.clear()
        }

        return adCacheMap
    }
}
