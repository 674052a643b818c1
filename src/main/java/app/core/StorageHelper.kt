/*
 * Stores a core JavaScript file in the app's private files directory and reads it back, using a
 * copy packaged in the app's assets when no stored copy can be read. The file path is built once,
 * cached in a field, and its directory is created on that first build. The public core-JS methods
 * run their work on the IO dispatcher and combine the generic file helpers with the cached path. A
 * build number kept in private shared preferences decides when the stored file is deleted, so
 * running that check before reading makes a changed build fall back to the asset.
 */
package app.core

import android.content.Context
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StorageHelper(private val appContext: Context) : StorageHelperIf {

    /**
     * Null until the first getCoreJSFilePath call, which stores the full path here so later calls
     * skip building it and the directory check.
     */
    private var cachedCoreJSPath: String? = null

    override suspend fun isFileExist(path: String): Boolean {
        return File(path).exists()
    }

    /**
     * Replaces any existing content at path. It returns true on success, or logs and returns false
     * when opening or writing throws IOException; use closes the writer even if write throws.
     */
    override suspend fun writeToFile(path: String, content: String): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val writer = File(path).bufferedWriter()
                writer.use { out -> out.write(content) }
                true
            } catch (e: IOException) {
                DraraTixLog.e("Failed writing to file.")
                false
            }
        }
    }

    override suspend fun writeToCoreJSFile(content: String): Boolean {
        return withContext(Dispatchers.IO) {
            DraraTixLog.d("writetoCoreJSFile")
            writeToFile(getCoreJSFilePath(), content)
        }
    }

    /**
     * Returns the result of File.delete, so a file that does not exist also gives false. A
     * SecurityException is logged and becomes false.
     */
    override suspend fun deleteCoreJSFile(): Boolean {
        return withContext(Dispatchers.IO) {
            val file = File(getCoreJSFilePath())
            try {
                file.delete()
            } catch (e: SecurityException) {
                DraraTixLog.e("Failed to delete core JS file", e)
                false
            }
        }
    }

    override suspend fun readFile(path: String): String? {
        return try {
            File(path).bufferedReader().use { reader ->
                reader.readText()
            }
        } catch (e: FileNotFoundException) {
            DraraTixLog.e("Error reading file for path $path", e)
            null
        }
    }

    /**
     * With nothing stored, the default 0 differs from 235, so a first run also deletes the file
     * and then records 235. Later runs with the same build change nothing.
     */
    override suspend fun deleteSharedJSIfSdkVersionUpdated() {
        withContext(Dispatchers.IO) {
            val internalSharedPreferences =
                appContext.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
            val prevSdkVersion = internalSharedPreferences.getInt("sdk_build_version", 0)
            val sdkVersion = 235
            if (prevSdkVersion != sdkVersion) {
                deleteCoreJSFile()
                internalSharedPreferences.edit().putInt("sdk_build_version", sdkVersion)
                    .apply()
            }
        }
    }

    /**
     * Returns the core js file path
     */
    override suspend fun getCoreJSFilePath(): String {
        return withContext(Dispatchers.IO) {
            // mkdirs runs only when the path is first built. Later calls return the cached string
            // without touching the directory.
            cachedCoreJSPath ?: run {
                val basePath = appContext.filesDir.absolutePath + "/draraTix_js"
                val dir = File(basePath)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                "$basePath/draraTix_sdk_core.js".also { cachedCoreJSPath = it }
            }
        }
    }

    /**
     * Returns the stored core js, or the bundled asset copy when none
     * can be read.
     */
    override suspend fun getCoreJSFromFile(): String {
        return withContext(Dispatchers.IO) {
            val coreJSPath = "sdk_core.min.js"
            // When the file is missing or readCoreJSFile returns null, the elvis below reads the
            // whole asset sdk_core.min.js as text instead.
            val jsFileContent = if (isCoreJSFileExist()) {
                readCoreJSFile()
            } else {
                null
            }
            jsFileContent ?: appContext.assets.open(coreJSPath).bufferedReader().use { it.readText() }
        }
    }

    override suspend fun isCoreJSFileExist(): Boolean {
        return isFileExist(getCoreJSFilePath())
    }

    override suspend fun readCoreJSFile(): String? {
        return withContext(Dispatchers.IO) {
            readFile(getCoreJSFilePath())
        }
    }
}
