/*
 * Saves a bitmap through MediaStore into the Pictures/ directory of the primary external volume,
 * choosing PNG or JPEG from the file name's extension. The row is inserted with IS_PENDING set to
 * 1, the bitmap is written through the content resolver, and then IS_PENDING is reset to 0, so the
 * steps must run in the order insert, write, update.
 */
package app.util

import android.annotation.TargetApi
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.provider.MediaStore
import java.io.File

/**
 * API 29 implementation of SaveImage
 * @param [context] app context
 */
@TargetApi(Build.VERSION_CODES.Q)
class MediaStorePictureSaver(private val context: Context): SaveImage {
    override fun saveImageToExternalStorage(fileName: String, bitmap: Bitmap): String? {
        val fileExtension = File(fileName).extension
        val compressFormat: Bitmap.CompressFormat
        val fileMimeType: String
        // For example, "photo.PNG" has extension "PNG" and matches case-insensitively, giving PNG;
        // "photo.webp" or a name without an extension falls through to JPEG.
        if (fileExtension.endsWith("png", true)) {
            compressFormat = Bitmap.CompressFormat.PNG
            fileMimeType = "image/png"
        } else {
            compressFormat = Bitmap.CompressFormat.JPEG
            fileMimeType = "image/jpeg"
        }
        val storeImageDetails = ContentValues().apply {
            put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
            put(MediaStore.Images.ImageColumns.MIME_TYPE, fileMimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH,
                "Pictures/")
            put(MediaStore.Images.ImageColumns.IS_PENDING, 1)
        }
        val external = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
        // A null URI from insert ends the save with null, before anything is written.
        val pictureUri = context.contentResolver.insert(external, storeImageDetails) ?: return null
        context.contentResolver.openOutputStream(pictureUri).use { outputStream ->
            bitmap.compress(compressFormat, 100, outputStream!!)
        }

        // Clearing the values leaves only IS_PENDING in the update, so the name, type and path
        // columns are not sent again.
        storeImageDetails.clear()
        storeImageDetails.put(MediaStore.Images.ImageColumns.IS_PENDING, 0)
        context.contentResolver.update(pictureUri, storeImageDetails, null, null)

        // This is the path component of the content URI, not a filesystem path.
        return pictureUri.path
    }
}
