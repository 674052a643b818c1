package disk.cache

import android.content.Context
import app.util.CacheSizeTracker
import java.io.InputStream

/**
 * The files of the cache, by key. Until [initialize] succeeds every operation gives its fallback.
 */
interface DiskCacheHelper {
    val diskLruCache: CacheSizeTracker?
    suspend fun initialize()
    /** Stores [content] under [key] and closes it; false when it was not stored whole. */
    suspend fun putToDiskCache(key: String, content: InputStream): Boolean
    suspend fun containsKeyDiskCache(key: String): Boolean
    suspend fun getFilePathDiskCache(key: String, context: Context): String
    suspend fun removeFromDiskCache(key: String): Boolean
    suspend fun clearAllCache(): Boolean
    suspend fun isInitialized(): Boolean
    fun close()
    suspend fun getLength(key: String): Long
}
