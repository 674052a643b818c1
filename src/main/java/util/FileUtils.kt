package util

import java.io.File
import java.io.IOException

object FileUtils {

    /**
     * Deletes everything inside [dir] but keeps [dir]; fails when [dir] cannot be listed or a file
     * cannot be deleted.
     */
    @Throws(IOException::class)
    fun deleteContents(dir: File) {
        val files = dir.listFiles() ?: throw IOException("Not a readable directory: $dir")
        for (file in files) {
            if (file.isDirectory) deleteContents(file)
            if (!file.delete()) throw IOException("Failed to delete file: $file")
        }
    }
}
