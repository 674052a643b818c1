/*
 * Drives CacheController and DiskCacheHelperImpl against a MockWebServer to show when a video
 * download is kept, retried or dropped. Each cached video is stored under filesDir as the MD5 of
 * its URL plus .0, and ShadowMediaPlayer decides whether that file counts as playable. Tests that
 * build a second controller check what survives on disk, including after the ad journal is
 * removed.
 */
package disk.cache

import android.content.Context
import org.robolectric.RuntimeEnvironment
import app.util.ClientErrorType
import app.util.DeviceUtils
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.network.HttpNetworkController
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

@RunWith(RobolectricTestRunner::class)
class CacheControllerTest {
    private val context = RuntimeEnvironment.getApplication() as Context
    private val server = MockWebServer()
    private val errors = object : ClientErrorControllerIf {
        override fun sendClientError(type: ClientErrorType, message: String, severity: Int) = Unit
    }

    private fun newController() = CacheController(errors, context, HttpNetworkController(context))

    private fun cacheFile(url: String) = File(context.filesDir, "draratix_cache/${DeviceUtils.convertToMD5(url)}.0")

    // A served video the device can play
    private fun playableVideo(path: String) = server.url(path).toString().also {
        // The body is 4096 zero bytes. The media info registered for the cache path (1000 ms
        // duration, no preparation delay) lets the player accept the file.
        server.enqueue(MockResponse().setBody(Buffer().write(ByteArray(4096))))
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(cacheFile(it).path), ShadowMediaPlayer.MediaInfo(1000, 0))
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun cachedVideoOutlivesTheController() = runBlocking {
        val url = playableVideo("/ad.mp4")
        val file = cacheFile(url)

        assertTrue(newController().cacheVideo("ad1", url))

        // A fresh controller finds the entry and the file from disk alone.
        val restarted = newController()
        val entry = restarted.getCacheEntries().getValue("ad1")
        assertEquals(true, entry.getParameters().getBoolean("cache_complete"))
        assertEquals(file.path, restarted.loadVideo(url))
    }

    @Test
    fun failedDownloadsStopAfterThreeAttempts() = runBlocking {
        // Four failing responses are queued but only three are requested, which shows the retry
        // limit.
        repeat(4) { server.enqueue(MockResponse().setResponseCode(500).setBody("down")) }
        val url = server.url("/broken.mp4").toString()
        val controller = newController()

        assertFalse(controller.cacheVideo("ad2", url))

        assertEquals(3, server.requestCount)
        assertEquals(3, controller.getAssetCacheEntity(url)!!.assetCachingFailures)
        assertNull(controller.loadVideo(url))
        assertFalse(cacheFile(url).exists())
    }

    @Test
    fun aDownloadThatFailsOutrightIsNotRetried() = runBlocking {
        // Binding port 0 and then closing the socket yields a local port with nothing listening,
        // so the connection itself fails.
        val url = "http://localhost:${ServerSocket(0).use { it.localPort }}/gone.mp4"
        val controller = newController()

        assertFalse(controller.cacheVideo("ad4", url))

        // A connection failure counts as one failure and is not retried, unlike the 500 responses
        // above.
        assertEquals(1, controller.getAssetCacheEntity(url)!!.assetCachingFailures)
    }

    @Test
    fun aBrokenTransferIsNotCached() = runBlocking {
        val cache = DiskCacheHelperImpl(context).apply { initialize() }
        val broken = object : InputStream() {
            var reads = 0
            override fun read() = 0
            // The first read claims a full buffer and the second throws, so the copy breaks
            // partway through.
            override fun read(b: ByteArray, off: Int, len: Int) = if (reads++ == 0) len else throw IOException("reset")
        }

        assertFalse(cache.putToDiskCache("k", broken))

        assertFalse(cache.containsKeyDiskCache("k"))
    }

    @Test
    fun unplayableVideoAfterARetriedFailureIsDropped() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(500))
        // The retry after the 500 succeeds, but this body has no media info registered, unlike
        // playableVideo. It therefore counts as a second failure, and the file is removed.
        server.enqueue(MockResponse().setBody("not a video"))
        val url = server.url("/bad.mp4").toString()
        val controller = newController()

        assertFalse(controller.cacheVideo("ad3", url))

        assertEquals(2, server.requestCount)
        assertEquals(2, controller.getAssetCacheEntity(url)!!.assetCachingFailures)
        assertFalse(cacheFile(url).exists())
    }

    @Test
    fun lostAdJournalClearsTheCache() = runBlocking {
        val url = playableVideo("/ad.mp4")
        assertTrue(newController().cacheVideo("ad1", url))
        // Only the journal is deleted; the restarted controller then drops its entries and the
        // video file as well.
        assertTrue(context.deleteFile("draratix_ad_cache_journal"))

        val restarted = newController()
        assertTrue(restarted.getCacheEntries().isEmpty())
        assertNull(restarted.getAssetCacheEntity(url))
        assertFalse(cacheFile(url).exists())
    }
}
