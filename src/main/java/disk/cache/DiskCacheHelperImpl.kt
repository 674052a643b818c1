/*
 * Stores and reads streamed content in a CacheSizeTracker kept in a folder under the app's files
 * directory, running every disk step on the IO dispatcher. `initialize` opens the tracker into
 * `diskLruCache`. Until it succeeds, the other operations return false, 0 or do nothing. Put,
 * contains, path, remove, clear and length calls hold `mutex`, so only one runs at a time.
 * `clearAllCache` empties the folder and then reopens the tracker by calling `initialize` again.
 */
package disk.cache

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.util.CacheSizeTracker
import util.FileUtils

internal class DiskCacheHelperImpl(val context: Context) : DiskCacheHelper {

    /**
     * Stays null until `initialize` opens the tracker, and is set back to null when an open fails
     * with an IOException.
     */
    override var diskLruCache: CacheSizeTracker? = null
        private set

    /**
     * A [Mutex] that serializes access to the disk cache.
     */
    private val mutex = Mutex()


    companion object {
        // Builds the cache folder path from the files directory, the platform separator and a
        // fixed folder name.
        private fun cacheDirectoryOf(context: Context) =
            File("${context.filesDir.path}${File.separator}draratix_cache")
    }

    /**
     * Gives the same path as `cacheDirectoryOf`, but for any context passed in;
     * `getFilePathDiskCache` uses it.
     */
    @VisibleForTesting
    fun getDiskCacheDirectory(context: Context) =
        File("${context.filesDir.path}${File.separator}draratix_cache")

    /**
     * Does not take `mutex`, because `clearAllCache` calls it while already holding the lock, and
     * a Mutex is not reentrant.
     */
    override suspend fun initialize() {
        withContext(Dispatchers.IO) {
            diskLruCache = try {
                CacheSizeTracker.open(cacheDirectoryOf(context), 1, 1, 0L)
            } catch (e: IOException) {
                // Only an IOException is caught here; any other exception from opening reaches the
                // caller.
                DraraTixLog.e("Unable to create DiskLruCache", e)
                null
            }
            diskLruCache?.let {
                DraraTixLog.d("DiskLRUCache created successfully")
            }
        }
    }

    override suspend fun putToDiskCache(key: String, content: InputStream): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {

            if (!isInitialized()) {
                // The stream is closed here too, so the caller never has to close `content`
                // itself.
                content.close()
                false
            } else {
                content.use { contentFromNetwork ->
                    var editor: CacheSizeTracker.Editor? = null
                    var complete = false

                    try {
                        try {
                            editor = diskLruCache?.edit(key, -1L)
                            if (editor == null) {
                                // With no editor nothing is written, and `use` still closes the
                                // input stream.
                                false
                            } else {
                                BufferedOutputStream(editor.newOutputStream(0)).use { diskOutputStream ->
                                    val buffer = ByteArray(8192)

                                    // Stop copying once the coroutine is no longer active
                                    while (true) {
                                        val bytesRead = contentFromNetwork.read(buffer)
                                        // Activity is checked after each read, so a chunk read
                                        // just as the coroutine is cancelled is thrown away.
                                        if (bytesRead < 0 || !isActive) {
                                            break
                                        }
                                        diskOutputStream.write(buffer, 0, bytesRead)
                                    }

                                    // `complete` becomes true only when the loop ended at end of
                                    // stream while the coroutine was still active, and the same
                                    // value is the block's result.
                                    isActive.also { complete = it }
                                }
                            }
                        } catch (e: Exception) {
                            DraraTixLog.e("Unable to finish writing to DiskLruCache with exception: ${e.message}")
                            false
                        } finally {
                            // Only a whole copy is committed; a failed or cancelled one is dropped.
                            // If the editor then reports errors, the result is false, overriding
                            // the value from the try block.
                            if (complete) editor?.commit() else editor?.abort()

                            if (editor != null && editor.hasErrors) {
                                DraraTixLog.e("There was an error during writing to the disk. key: $key")
                                return@withContext false
                            }
                        }
                    } catch (e: Exception) {
                        DraraTixLog.e("Unable to put to DiskLruCache with exception: ${e.message}")
                        try {
                            editor?.abort()
                        } catch (ignored: IOException) {
                        }
                        false
                    }
                }
            }
        }
    }

    override suspend fun containsKeyDiskCache(key: String): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {
            if (!isInitialized()) {
                //disk cache is not yet initialized
                false
            } else {
                try {
                    val value = diskLruCache?.get(key)
                    // Only whether the entry exists matters, so the snapshot is closed at once.
                    value?.close()
                    value != null
                } catch (e: Exception) {
                    //failed to read from cache, return that disk cache doesn't have the value
                    DraraTixLog.e("Failed to get from DiskLruCache: ${e.message}")
                    false
                }
            }
        }
    }

    override suspend fun getFilePathDiskCache(key: String, context: Context): String = mutex.withLock {
        withContext(Dispatchers.IO) {
            // Built without checking initialization or whether the entry exists; for key "img" the
            // path ends in the cache folder, then "img.0".
            getDiskCacheDirectory(context).toString() + File.separator + key + ".0"
        }
    }

    override suspend fun removeFromDiskCache(key: String): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {
            if (!isInitialized()) {
                //disk cache is not yet initialized
                false
            } else {
                try {
                    // A null tracker is read as false.
                    diskLruCache?.remove(key) ?: false
                } catch (e: IOException) {
                    DraraTixLog.e("Exception removing $key from disk cache", e)
                    false
                }
            }
        }
    }

    override suspend fun clearAllCache(): Boolean = mutex.withLock {
        withContext(Dispatchers.IO) {
            if (!isInitialized()) {
                // An unopened cache is opened here, but the call still reports false even if that
                // open works.
                initialize()
                return@withContext false
            }

            // Evicts every entry, closes the tracker, deletes the folder contents, then reopens.
            // If an IOException occurs, the tracker is still reopened so later calls can use it.
            try {
                diskLruCache?.evictAll()
                diskLruCache?.let {
                    it.close()
                    FileUtils.deleteContents(it.directory)
                }
                diskLruCache?.close()
                DraraTixLog.d("DiskLRUCache cleared")


                initialize()
            } catch (e: IOException) {
                DraraTixLog.e("Exception clearing DiskLruCache", e)
                initialize()
                return@withContext false
            }
            return@withContext true
        }
    }

    override suspend fun isInitialized() = withContext(Dispatchers.IO) {
        // True only when a tracker was opened and has not been closed since.
        diskLruCache != null && !diskLruCache!!.isClosed
    }

    @Throws(IOException::class)
    override fun close() {
        diskLruCache?.close()
    }

    override suspend fun getLength(key: String): Long = mutex.withLock {
        return withContext(Dispatchers.IO) {
            if (!isInitialized()) {
                //disk cache is not yet initialized
                0L
            } else {
                var snapshot: CacheSizeTracker.Snapshot? = null

                try {
                    snapshot = diskLruCache?.get(key)
                } catch (e: Exception) {
                    DraraTixLog.e("Failed to get key, $key, from DiskLruCache", e)
                }

                snapshot?.use {
                    // Reads the length of value index 0, the same index that `putToDiskCache`
                    // writes, and `use` closes the snapshot.
                    it.lengths[0]
                } ?: 0L
            }
        }
    }
}
