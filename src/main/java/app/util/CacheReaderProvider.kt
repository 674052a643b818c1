package app.util

import android.content.Context
import org.json.JSONObject

/**
 * Persists one cache journal, the JSON description of a cache's entries.
 */
interface CacheReaderProvider {
    suspend fun writeCacheJournal(context: Context, json: String): Boolean
    suspend fun deleteCacheJournal(context: Context): Boolean
    suspend fun loadCacheJournal(context: Context): JSONObject
}
