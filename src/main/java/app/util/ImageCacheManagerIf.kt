package app.util

import android.graphics.Bitmap

/**
 * Downloads images once and serves them from memory or disk afterwards.
 */
interface ImageCacheManagerIf {
    suspend fun retrieveBitmap(url: String): Result<Bitmap>
    suspend fun downloadAndCacheImage(url: String)
    suspend fun isMapped(url: String): Boolean
}
