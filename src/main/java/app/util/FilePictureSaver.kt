/*
 * Writes a bitmap as a JPEG at quality 100 into a Pictures folder under the external storage root.
 * It then passes the file's absolute path to DeviceUtils.galleryAddPic and returns the file path,
 * or null when an IOException occurs.
 */
package app.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Implementation of SaveImage that supports external storage
 * @param [context] app context
 */
class FilePictureSaver(private val context: Context): SaveImage {
    override fun saveImageToExternalStorage(fileName: String, bitmap: Bitmap): String? {
        val picturesDir = File(Environment.getExternalStorageDirectory(),"Pictures")
        // The result of mkdirs is ignored; if the folder is still missing, FileOutputStream throws
        // FileNotFoundException, an IOException, so the method returns null.
        if (!picturesDir.exists()) {
            picturesDir.mkdirs()
        }

        return try {
            val imageFile = File(picturesDir, fileName)

            // The format is always JPEG, whatever extension fileName carries.
            FileOutputStream(imageFile).use { fileOutStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG,100, fileOutStream)
                fileOutStream.flush()
            }

            DeviceUtils.galleryAddPic(context, imageFile.absolutePath)

            return imageFile.path
        } catch (ioException: IOException) {
            DraraTixLog.e("Exception when trying to store a picture", ioException)
            null
        }
    }
}
