package disk.cache

import android.content.Context
import app.util.CacheReaderProvider
import app.util.DeviceUtils
import app.util.InternalStorageCacheJournal
import app.util.VideoCache
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.assert_.DefaultThreadAssert
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.network.NetworkController
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.json.JSONObject

/**
 * Caches the videos of preloaded ads in [cacheDatabase], keyed by the MD5 of their URL. The ads
 * and their assets are kept in two journals, loaded on first use. Ads sharing a video share one
 * download, and the file goes once the last of them is released.
 */
class CacheController(
    clientErrorController: ClientErrorControllerIf,
    val context: Context,
    networkController: NetworkController,
    val cacheDatabase: DiskCacheHelper = DiskCacheHelperImpl(context),
    val adJournal: CacheReaderProvider = InternalStorageCacheJournal("draratix_ad_cache_journal", clientErrorController),
    val assetJournal: CacheReaderProvider = InternalStorageCacheJournal("draratix_asset_cache_journal", clientErrorController),
    private val videoCache: VideoCache = DiskVideoCache(context, networkController, cacheDatabase),
    private val scope: CoroutineScope = MainScope(),
    private val threadAssert: ThreadAssert = DefaultThreadAssert()
) {
    private val mutex = Mutex()
    private var loaded = false
    private val adCacheMap = ConcurrentHashMap<String, AdCacheEntity>()
    private val assetCacheMap = ConcurrentHashMap<String, AssetCacheEntity>()
    private val downloads = ConcurrentHashMap<String, Deferred<Unit>>()

    @Suppress("UNCHECKED_CAST")
    private suspend fun <R> withMaps(block: suspend () -> R): R = mutex.withLock {
        if (!loaded) {
            cacheDatabase.initialize()
            // Ads refer to assets, so the assets come first.
            assetCacheMap.putAll(AssetCacheMapLoader(this).load() as Map<String, AssetCacheEntity>)
            adCacheMap.putAll(AdCacheMapLoader(this).load() as Map<String, AdCacheEntity>)
            // Assets without ads are not preloaded for anything, and their files may be gone.
            if (adCacheMap.isEmpty()) assetCacheMap.clear()
            loaded = true
        }
        block()
    }

    /** Ads whose asset is unknown are left out. */
    fun parseAdCacheMap(json: JSONObject): Map<String, AdCacheEntity> =
        json.keys().asSequence().mapNotNull { adId ->
            assetCacheMap[json.optString(adId)]?.let { adId to AdCacheEntity(adId, it) }
        }.toMap()

    fun parseAssetCacheMap(json: JSONObject): Map<String, AssetCacheEntity> =
        json.keys().asSequence().mapNotNull { url ->
            json.optJSONObject(url)?.let { url to AssetCacheEntity.fromJson(url, it) }
        }.toMap()

    /** What is known so far, without waiting for the journals. */
    fun getOfferCacheMap(): Map<String, AdCacheEntity> = adCacheMap.toMap()

    suspend fun getCacheEntries(): Map<String, AdCacheEntity> = withMaps { adCacheMap.toMap() }

    suspend fun getAssetEntity(adId: String): AssetCacheEntity? = withMaps { adCacheMap[adId]?.asset }

    suspend fun getAssetCacheEntity(url: String): AssetCacheEntity? = withMaps { assetCacheMap[url] }

    /**
     * Caches the video at [url] for the ad [adId], or waits for the download already running.
     * @return whether the video is cached and playable.
     */
    suspend fun cacheVideo(adId: String, url: String): Boolean {
        val download = withMaps {
            val entity = assetCacheMap.getOrPut(url) { AssetCacheEntity(url) }
            entity.adsToPreloadIdSet.add(adId)
            adCacheMap[adId] = AdCacheEntity(adId, entity)
            if (entity.cacheComplete) null
            else downloads.getOrPut(url) { scope.async(Dispatchers.IO, CoroutineStart.LAZY) { download(entity) } }.also { it.start() }
        }
        saveAdCacheMap()
        saveAssetCacheMap()
        download?.join()
        return getAssetCacheEntity(url)?.cacheComplete == true
    }

    private suspend fun download(entity: AssetCacheEntity) {
        threadAssert.runningOnBackgroundThread()
        try {
            // The handler counts the failures and says when to stop retrying.
            do {
                val result = videoCache.downloadVideo(entity.assetUrl)
            } while (VideoCachingResultHandler(this, result, entity).handle())
        } finally {
            downloads.remove(entity.assetUrl, coroutineContext[Job])
        }
    }

    /**
     * Waits for a running download of [url].
     * @return the path of the cached video, or null when it is not cached.
     */
    suspend fun loadVideo(url: String): String? {
        downloads[url]?.join()
        if (getAssetCacheEntity(url)?.cacheComplete != true) return null
        return AssetFilePathRetriever(this, url, context).retrieveAssetFilePath()
    }

    /** Drops the cached copy of [url], e.g. after it failed to play; the next preload fetches it again. */
    suspend fun unloadVideo(url: String) {
        downloads[url]?.join()
        deleteCachedAsset(url)
        getAssetCacheEntity(url)?.let {
            it.cacheComplete = false
            saveAssetEntity(url, it)
        }
    }

    /** Releases the ad [adId]; its video is deleted when no other ad uses it. */
    suspend fun releaseAd(adId: String) {
        AdRemovalFromAsset(this, adId).removeAdFromAsset()
        withMaps { adCacheMap.remove(adId) }
        saveAdCacheMap()
    }

    suspend fun deleteAssetFromCache(entity: AssetCacheEntity) {
        downloads.remove(entity.assetUrl)?.cancel()
        withMaps { assetCacheMap.remove(entity.assetUrl) }
        deleteCachedAsset(entity.assetUrl)
        saveAssetCacheMap()
    }

    suspend fun deleteCachedAsset(url: String) {
        cacheDatabase.removeFromDiskCache(DeviceUtils.convertToMD5(url))
    }

    suspend fun saveAssetEntity(url: String, entity: AssetCacheEntity) {
        withMaps { assetCacheMap[url] = entity }
        saveAssetCacheMap()
    }

    // Each journal is written under the maps' lock, so an older state never overwrites a newer one.
    suspend fun saveAssetCacheMap() = withMaps {
        val json = JSONObject().apply { assetCacheMap.forEach { (url, entity) -> put(url, entity.toJson()) } }
        assetJournal.writeCacheJournal(context, json.toString())
    }

    private suspend fun saveAdCacheMap() = withMaps {
        val json = JSONObject().apply { adCacheMap.forEach { (adId, entity) -> put(adId, entity.asset.assetUrl) } }
        adJournal.writeCacheJournal(context, json.toString())
    }

    suspend fun clearCache() {
        downloads.values.forEach { it.cancel() }
        withMaps {
            adCacheMap.clear()
            assetCacheMap.clear()
        }
        cacheDatabase.clearAllCache()
        adJournal.deleteCacheJournal(context)
        assetJournal.deleteCacheJournal(context)
    }
}
