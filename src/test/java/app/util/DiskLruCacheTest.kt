/*
 * Checks that CacheSizeTracker, reopened on the same directory, keeps only entries whose edits
 * were committed. Two 10-byte commits give a size of 20, and the uncommitted third edit leaves
 * neither an entry nor its temporary file.
 */
package app.util

import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test

class CacheSizeTrackerTest {
    private val dir: File = Files.createTempDirectory("cache").toFile()

    /**
     * Writes the given number of zero bytes to index 0 of a new edit of the key, without
     * committing it.
     */
    private fun CacheSizeTracker.put(key: String, size: Int) =
        edit(key, -1L)!!.apply { newOutputStream(0).use { it.write(ByteArray(size)) } }

    @Test
    fun reopeningKeepsPublishedEntriesAndDropsUnfinishedEdits() {
        val cache = CacheSizeTracker.open(dir, 1, 1, 0L)
        cache.put("a", 10).commit()
        cache.put("b", 10).commit()
        // Left uncommitted when the cache is closed.
        cache.put("c", 10)
        cache.close()

        val reopened = CacheSizeTracker.open(dir, 1, 1, 0L)
        assertEquals(20L, reopened.getCacheSize())
        assertNotNull(reopened.get("a"))
        assertNull(reopened.get("c"))
        assertFalse(File(dir, "c.0.tmp").exists())
        reopened.close()
    }
}
