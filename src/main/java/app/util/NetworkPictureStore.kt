/*
 * Downloads an image URL through NetworkController on the IO dispatcher, decodes it with
 * BitmapFactory and passes the bitmap to the delegated SaveImage. Each outcome maps to a Result:
 * an invalid URL, a failed download, a failed decode or a failed save gives a Failure with a
 * StorePictureManager error code. A saved image gives a Success carrying the path returned by the
 * saver.
 */
package app.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.webkit.URLUtil
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Through "SaveImage by saveImage", saveImageToExternalStorage goes to the saver passed in, so the
 * caller chooses the storage backend at construction.
 */
class NetworkPictureStore(
    private val networkController: NetworkController,
    saveImage: SaveImage
): StorePictureManager, SaveImage by saveImage {

    /**
        Stores a picture using a network request.
     */
    override suspend fun storePicture(
        url: String
    ): Result<String> = withContext(Dispatchers.IO) {
        // A URL is rejected only when it fails both checks, so a file URL is accepted even if
        // isValidUrl rejects it.
        if (!isValidUrl(url) && !URLUtil.isFileUrl(url)) {
            val error = "Picture URI is invalid"
            DraraTixLog.e(error)
            Result.Failure(error, StorePictureManager.ErrorCode.INVALID_URI.code, null)
        } else {
            try {
                // The stream is decoded inside the callback and closed by use once decodeStream
                // returns.
                val downloadResponse = networkController.getRequest(url) { inputStream ->
                    inputStream.use { stream ->
                        BitmapFactory.decodeStream(stream)
                    }
                }
                if (downloadResponse is NetworkResponse.Success) {
                    // decodeStream yields null when the data is not an image
                    val downloadedBitmap: Bitmap? = downloadResponse.value
                    if (downloadedBitmap != null && (downloadedBitmap.width > 0 ||  downloadedBitmap.height > 0)) {
                        // Only the first Content-Disposition value is used; with no header this is
                        // null, and guessFileName then works from the URL alone.
                        val contentDisposition = downloadResponse.headers["Content-Disposition"]?.get(0)
                        val filename = URLUtil.guessFileName(url, contentDisposition, null)
                        val result = saveImageToExternalStorage(filename, downloadedBitmap)
                        if (result != null) {
                            Result.Success(result)
                        } else {
                            Result.Failure("Picture failed to store to disk", StorePictureManager.ErrorCode.FAILED_TO_STORE_TO_DISK.code, null)
                        }
                    } else {
                        Result.Failure("Picture failed to decode", StorePictureManager.ErrorCode.FAILED_TO_DECODE.code, null)
                    }
                } else {
                    Result.Failure("Picture failed to download", StorePictureManager.ErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.code, null)
                }
            } catch (illegalArgumentException: IllegalArgumentException) {
                DraraTixLog.e("Error making request to image url: ${illegalArgumentException.message}")
                Result.Failure("Picture failed to download", StorePictureManager.ErrorCode.FAILED_TO_STORE_TO_DOWNLOAD.code, null)
            }
        }
    }
}
