package app.util

import android.graphics.Bitmap

interface SaveImage {
    /**
     * @return where the picture was stored, or null when it could not be stored.
     */
    fun saveImageToExternalStorage(fileName: String, bitmap: Bitmap): String?
}
