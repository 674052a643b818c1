/*
 * Builds the asset cache map from the asset journal. An empty result alongside a non-empty disk
 * cache is treated as a load error, and the whole cache is wiped.
 */
package disk.cache

import com.draratix.android.sdk.utility.DraraTixLog

class AssetCacheMapLoader(
    private val controller: CacheController
) {

    suspend fun load(): MutableMap<*, *> {
        DraraTixLog.d("loadAssetCacheMap")
        val assetCacheFile = controller.assetJournal.loadCacheJournal(controller.context)
        val assetCacheMap = controller.parseAssetCacheMap(assetCacheFile).toMutableMap()
        // A null diskLruCache counts as size 0, so a fresh install with no journal keeps its empty
        // map.
        if ((controller.cacheDatabase.diskLruCache?.getCacheSize()
                ?: 0L) > 0 && assetCacheMap.isEmpty()
        ) {
            DraraTixLog.e("Error loading asset cache state from disk. Clearing cache.")
            controller.cacheDatabase.clearAllCache()
            // Clearing the local copy keeps the returned map in line with the wiped disk.
            assetCacheMap.clear()
        }

        return assetCacheMap
    }
}
