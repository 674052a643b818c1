package app.util

import android.content.Context
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import java.io.FileInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * A [CacheReaderProvider] implementation which writes [org.json.JSONObject]s to a file
 * in the app's internal storage directory.
 *
 * @param [journalName] The [String] name of the file.
 * @param [clientErrorController] A [ClientErrorControllerIf] to send errors to.
 */
internal class InternalStorageCacheJournal(
    private val journalName: String,
    private val clientErrorController: ClientErrorControllerIf
) : CacheReaderProvider {

    /**
     * Write a cache journal descriptor to disk.
     *
     * @param [context] The [Context] to access storage.
     * @param [json] The [String] json descriptor to write.
     * @return a [Boolean] to verify successful write.
     */
    override suspend fun writeCacheJournal(context: Context, json: String): Boolean {
        // Runs on the IO dispatcher so the file write stays off the calling thread.
        return withContext(Dispatchers.IO) {
            var success = false
            try {
                // MODE_PRIVATE replaces any existing journal instead of appending, and keeps the
                // file private to this app.
                context.openFileOutput(journalName, Context.MODE_PRIVATE).use {
                    // Kotlin's toByteArray() encodes as UTF-8, which matches the reader in
                    // loadCacheJournal.
                    it.write(json.toByteArray())
                }
                // Only counts as written once the stream has been closed without error.
                success = true
            } catch (e: Exception) {
                // A write failure is only logged and returns false. Unlike a failed load, it sends
                // no client error.
                DraraTixLog.d("Exception writing cache journal to disk")
            }
            success
        }
    }

    /**
     * Delete a cache journal descriptor from disk.
     *
     * @param [context] The [Context] to access storage.
     * @return a [Boolean] to verify successful delete.
     */
    override suspend fun deleteCacheJournal(context: Context): Boolean {
        return withContext(Dispatchers.IO) {
            // File.delete() returns false when no journal exists, so deleting a missing journal
            // reports failure.
            File(context.filesDir, journalName).delete()
        }
    }

    /**
     * Load a cache journal descriptor from disk.
     *
     * @param [context] The [Context] to access storage.
     * @return the stored [JSONObject], or an empty [JSONObject] if there is no journal file
     * or it could not be read.
     */
    override suspend fun loadCacheJournal(context: Context): JSONObject {
        return withContext(Dispatchers.IO) {
            try {
                val cacheJournalFile = File(context.filesDir, journalName)

                // A missing journal is not an error.
                if (!cacheJournalFile.exists()) {
                    // A missing file returns an empty object without logging or reporting a client
                    // error.
                    return@withContext JSONObject()
                }

                // The use block on the reader closes this stream too. If the file vanishes after
                // the exists() check, the exception is caught below.
                val inputStream = FileInputStream(cacheJournalFile)
                inputStream.bufferedReader().use { reader ->
                    return@withContext JSONObject(reader.readText())
                }
            } catch(ignored: Exception) {
            }

            // Reached only when opening, reading or parsing threw, because a successful parse
            // returns from inside the try.
            val errorMessage = "Error loading $journalName from disk.".also {
                DraraTixLog.e(it)
            }

            clientErrorController.sendClientError(
                ClientErrorType.HYPRErrorTypeFailureToLoad,
                errorMessage,
                2
            )

            // Callers get the same empty object for a missing journal and for a failed load.
            JSONObject()
        }
    }
}
