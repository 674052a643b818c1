package app.util

import android.webkit.URLUtil

/**
 * Stores a picture named by an MRAID ad in the device's pictures.
 */
interface StorePictureManager {
    /**
     * @return the stored picture's path, or a Failure whose code is an [ErrorCode] code.
     */
    suspend fun storePicture(url: String): Result<String>

    /** Only http(s) URLs are fetched from the network. */
    fun isValidUrl(url: String): Boolean = URLUtil.isNetworkUrl(url)

    enum class ErrorCode(val code: Int) {
        INVALID_URI(1),
        FAILED_TO_STORE_TO_DISK(2),
        FAILED_TO_DECODE(3),
        FAILED_TO_STORE_TO_DOWNLOAD(4)
    }
}
