package app.util

import java.io.Closeable
import java.io.File
import java.io.FileOutputStream
import java.io.FilterOutputStream
import java.io.IOException
import java.io.OutputStream
import util.FileUtils

/**
 * A small disk cache in the manner of DiskLruCache. An entry is [valueCount] files named
 * "key.index" in [directory]; an [Editor] writes them as "key.index.tmp" and commit publishes
 * them. The files are the only record: [open] reads them back and drops unfinished edits. There
 * is no size limit.
 */
class CacheSizeTracker private constructor(
    val directory: File,
    private val valueCount: Int
) : Closeable {

    internal class Entry(val key: String, val lengths: LongArray) {
        var readable = false
        var editor: Editor? = null
    }

    private val entries = HashMap<String, Entry>()
    private var size = 0L

    var isClosed = false
        private set

    /** Bytes held by the published entries. */
    @Synchronized
    fun getCacheSize(): Long = size

    @Synchronized
    fun get(key: String): Snapshot? {
        checkOpen(key)
        val entry = entries[key]?.takeIf { it.readable } ?: return null
        return Snapshot(entry.lengths.copyOf())
    }

    /** @return null while another edit of [key] runs. Callers pass -1 (any) as [expectedSeq]. */
    @Synchronized
    fun edit(key: String, expectedSeq: Long): Editor? {
        checkOpen(key)
        val entry = entries[key]
        if (entry?.editor != null) return null
        val target = entry ?: Entry(key, LongArray(valueCount)).also { entries[key] = it }
        return Editor(target).also { target.editor = it }
    }

    /** @return false when there is no such entry or it is being edited. */
    @Synchronized
    @Throws(IOException::class)
    fun remove(key: String): Boolean {
        checkOpen(key)
        val entry = entries[key]
        if (entry == null || entry.editor != null) return false
        for (i in 0 until valueCount) {
            val file = cleanFile(key, i)
            if (file.exists() && !file.delete()) throw IOException("Failed to delete $file")
        }
        size -= entry.lengths.sum()
        entries.remove(key)
        return true
    }

    @Synchronized
    @Throws(IOException::class)
    fun evictAll() {
        check(!isClosed) { "Cache is closed" }
        entries.keys.toList().forEach { remove(it) }
    }

    @Synchronized
    override fun close() {
        if (isClosed) return
        entries.values.toList().forEach { it.editor?.abort() }
        isClosed = true
    }

    private fun checkOpen(key: String) {
        check(!isClosed) { "Cache is closed" }
        require(KEY.matches(key)) { "Keys must match [a-z0-9_-]{1,120}: $key" }
    }

    private fun cleanFile(key: String, index: Int) = File(directory, "$key.$index")

    private fun dirtyFile(key: String, index: Int) = File(directory, "$key.$index.tmp")

    private fun readEntries() {
        val found = LinkedHashMap<String, Entry>()
        for (file in directory.listFiles().orEmpty()) {
            val match = VALUE_FILE.matchEntire(file.name)
            val index = match?.groupValues?.get(2)?.toIntOrNull()
            if (match == null || index == null || index >= valueCount) {
                // Unfinished edits and values this layout does not have.
                if (match != null || file.name.endsWith(".tmp")) file.delete()
                continue
            }
            val key = match.groupValues[1]
            found.getOrPut(key) { Entry(key, LongArray(valueCount) { -1L }) }.lengths[index] = file.length()
        }
        for (entry in found.values) {
            if (entry.lengths.any { it < 0 }) {
                (0 until valueCount).forEach { cleanFile(entry.key, it).delete() }
            } else {
                entry.readable = true
                entries[entry.key] = entry
                size += entry.lengths.sum()
            }
        }
    }

    /** The state of an entry when it was read. */
    class Snapshot internal constructor(val lengths: LongArray) : Closeable {
        override fun close() {}
    }

    inner class Editor internal constructor(private val entry: Entry) {
        /** Set when writing a value failed; commit then drops the entry. */
        var hasErrors = false
            private set

        @Throws(IOException::class)
        fun newOutputStream(index: Int): OutputStream = synchronized(this@CacheSizeTracker) {
            check(entry.editor === this) { "Edit is finished" }
            try {
                FaultHidingOutputStream(FileOutputStream(dirtyFile(entry.key, index)))
            } catch (e: IOException) {
                hasErrors = true
                throw e
            }
        }

        /** Publishes the written values; a new entry must have all of them. */
        fun commit() = synchronized(this@CacheSizeTracker) {
            if (entry.editor !== this) {
                hasErrors = true
                return@synchronized
            }
            if (!entry.readable && (0 until valueCount).any { !dirtyFile(entry.key, it).exists() }) hasErrors = true
            if (hasErrors) {
                finish(false)
                if (entry.readable) remove(entry.key)
            } else {
                finish(true)
            }
        }

        fun abort() = synchronized(this@CacheSizeTracker) {
            if (entry.editor === this) finish(false)
        }

        private fun finish(success: Boolean) {
            entry.editor = null
            for (i in 0 until valueCount) {
                val dirty = dirtyFile(entry.key, i)
                if (success && dirty.exists()) {
                    val clean = cleanFile(entry.key, i)
                    if (!dirty.renameTo(clean)) throw IOException("Failed to publish $clean")
                    size += clean.length() - entry.lengths[i]
                    entry.lengths[i] = clean.length()
                } else {
                    dirty.delete()
                }
            }
            if (success) {
                entry.readable = true
            } else if (!entry.readable) {
                entries.remove(entry.key)
            }
        }

        private inner class FaultHidingOutputStream(out: OutputStream) : FilterOutputStream(out) {
            override fun write(b: Int) = guard { out.write(b) }
            override fun write(b: ByteArray, off: Int, len: Int) = guard { out.write(b, off, len) }
            override fun flush() = guard { out.flush() }
            override fun close() = guard { out.close() }

            private inline fun guard(block: () -> Unit) {
                try {
                    block()
                } catch (e: IOException) {
                    hasErrors = true
                }
            }
        }
    }

    companion object {
        private const val VERSION_FILE = "cache.version"
        private val KEY = Regex("[a-z0-9_-]{1,120}")
        private val VALUE_FILE = Regex("([a-z0-9_-]{1,120})\\.(\\d+)")

        /**
         * Opens the cache in [directory], creating it. Files left by another [appVersion] or
         * [valueCount] are deleted. The only caller passes a [maxSize] of 0 (no limit).
         */
        @Throws(IOException::class)
        fun open(directory: File, appVersion: Int, valueCount: Int, maxSize: Long): CacheSizeTracker {
            require(valueCount > 0) { "valueCount must be > 0" }
            if (!directory.isDirectory && !directory.mkdirs()) throw IOException("Cannot create $directory")
            val version = File(directory, VERSION_FILE)
            val stamp = "$appVersion $valueCount"
            if (version.exists() && version.readText() != stamp) FileUtils.deleteContents(directory)
            version.writeText(stamp)
            return CacheSizeTracker(directory, valueCount).apply { readEntries() }
        }
    }
}
