package app.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Caches bitmaps fetched through networkController in two layers: memoryCache holds SoftReferences
 * the garbage collector may clear, and files in context.cacheDir survive that. maxRetries is the
 * total number of network attempts per fetch, not extra attempts after the first.
 */
class ImageCacheManager(private val context: Context,
                        private val networkController: NetworkController,
                        private val memoryCache: MutableMap<String, SoftReference<Bitmap>> = ConcurrentHashMap(),
                        private val maxRetries: Int = 3) : ImageCacheManagerIf {

    /**
     * URLs whose download is currently running. Only downloadAndCacheImage reads this set, to skip
     * a second download of the same URL.
     */
    private val inProgressDownloads: MutableSet<String> = ConcurrentHashMap.newKeySet()


    /**
     * Unmapped URLs go to the network and are cached on success. Mapped URLs are read from memory
     * first, then from disk.
     */
    override suspend fun retrieveBitmap(url: String): Result<Bitmap> {
        return withContext(Dispatchers.IO) {
            DraraTixLog.d("fetching [$url]")

            if (!isMapped(url)) {
                downloadAndCacheBitmap(url)
            } else {
                // A URL can be mapped yet yield null when its file fails to decode. That case
                // reports Failure with code 0.
                getBitmapFromCache(url)?.let { bitmap ->
                    Result.Success(bitmap)
                } ?: Result.Failure("Failed to retrieve image from cache", 0, null)
            }
        }
    }

    /**
     * Prefetch entry point. The download's Result is discarded, so a failure shows only in the
     * log.
     */
    override suspend fun downloadAndCacheImage(url: String) {
        withContext(Dispatchers.IO) {

            if (inProgressDownloads.contains(url)) {
                DraraTixLog.d("Image $url download already in progress")
            } else if (!isMapped(url)) {
                downloadAndCacheBitmap(url)
            } else {
                DraraTixLog.d("Image $url already cached")
            }
        }
    }


    private suspend fun downloadAndCacheBitmap(imageUrl: String): Result<Bitmap> {
        return withContext(Dispatchers.IO) {
            // The finally block below removes the mark even when the fetch throws or the coroutine
            // is cancelled, so a URL never stays marked as in progress.
            inProgressDownloads.add(imageUrl)
            val bitmap = try {
                // Caching runs only when a bitmap was decoded, so a failed fetch leaves both
                // caches unchanged.
                fetchBitmap(imageUrl)?.also { putBitmapToCaches(it, imageUrl) }
            } finally {
                inProgressDownloads.remove(imageUrl)
            }

            bitmap?.let {
                Result.Success(it)
            } ?: Result.Failure("Failed to download and cache image", 0, null)
        }
    }

    private suspend fun putBitmapToCaches(bitmap: Bitmap, imageUrl: String) {
        withContext(Dispatchers.IO) {
            memoryCache[imageUrl] = SoftReference(bitmap)

            // Write to disk cache
            try {
                // The file name is the URL's hashCode. openImageFileByUrl builds the same name, so
                // the two must change together.
                val file = File(context.cacheDir, imageUrl.hashCode().toString())
                // The output stream has a 65535-byte buffer, and use closes the stream even if
                // compress throws.
                BufferedOutputStream(FileOutputStream(file), 0xffff).use { out ->
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, out)
                    out.flush()
                }
            } catch (e: IOException) {
                DraraTixLog.e("Exception storing the image $imageUrl to disk", e)
            }
        }


    }

    private suspend fun fetchBitmap(imageUrl: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            DraraTixLog.d("---fetchBitmap($imageUrl)")
            // Worked example with maxRetries = 3: after attempt 1, --retries gives 2; after
            // attempt 2 it gives 1; after attempt 3 it gives 0 and the loop stops. With 0 or a
            // negative value, the do-while still makes exactly one attempt.
            var retries = maxRetries
            var bitmap: Bitmap? = null

            // Up to maxRetries attempts, stopping at the first decoded bitmap
            do {
                val mediaContentResult: NetworkResponse<Bitmap> =
                    networkController.request(imageUrl) { inputStream ->
                        inputStream.use { BitmapFactory.decodeStream(it) }
                    }

                // Both the Success type and a successful response code are required. decodeStream
                // can still yield null, in which case bitmap stays null and the loop tries again.
                if (mediaContentResult is NetworkResponse.Success && mediaContentResult.isResponseCodeSuccessful) {
                    bitmap = mediaContentResult.value
                } else {
                    DraraTixLog.e("error fetching bitmap $imageUrl")
                }
            } while (--retries > 0 && bitmap == null)
            bitmap
        }
    }

    //=====================================< cache access >====================================
    override suspend fun isMapped(url: String): Boolean {
        return withContext(Dispatchers.IO) {
            // A memory entry counts only while its SoftReference holds the bitmap; otherwise the
            // disk file decides.
            if (memoryCache[url]?.get() != null) return@withContext true
            return@withContext openImageFileByUrl(url).exists()
        }
    }


    /**
     * This only builds the path and does not create the file.
     */
    private suspend fun openImageFileByUrl(imageUrl: String): File {
        return withContext(Dispatchers.IO) {
            File(context.cacheDir, imageUrl.hashCode().toString())
        }
    }

    private suspend fun getBitmapFromCache(imageUrl: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            // A cleared SoftReference gives null here, and the lookup falls through to disk. A
            // disk hit is not put back into memoryCache.
            val bitmap = memoryCache[imageUrl]?.get()
            if (bitmap != null) {
                return@withContext bitmap
            }

            //File cache
            getBitmapFromFileCache(imageUrl)
        }
    }

    private suspend fun getBitmapFromFileCache(imageUrl: String): Bitmap? {
        return withContext(Dispatchers.IO) {
            val file = openImageFileByUrl(imageUrl)
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            BitmapFactory.decodeFile(file.absolutePath)
        }
    }
}
