/*
 * Serves images from a MockWebServer to ImageCacheManager. Two 500 responses followed by a PNG
 * show that a download is retried and its result is then cached. Four 404 responses show where
 * retrying stops. A second manager on the same context finds the first one's disk copy, and the
 * request count proves that no extra fetch was made.
 */
package app.util

import android.graphics.Bitmap
import com.draratix.android.sdk.network.HttpNetworkController
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The images the ads show: fetched with retries, then kept in memory and on disk. */
@RunWith(RobolectricTestRunner::class)
class ImageCacheManagerTest {
    private val context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    private fun newManager() = ImageCacheManager(context, HttpNetworkController(context))

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun imageIsRetriedThenServedFromMemoryAndDisk() = runBlocking {
        // Encodes a 3 by 2 bitmap as PNG into the buffer that is served as the body.
        val png = Buffer().also { Bitmap.createBitmap(3, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 0, it.outputStream()) }
        repeat(2) { server.enqueue(MockResponse().setResponseCode(500)) }
        server.enqueue(MockResponse().setBody(png))
        val url = server.url("/logo.png").toString()
        val images = newManager()

        // Takes three requests: the two 500 responses are retried before the PNG arrives.
        val fetched = (images.retrieveBitmap(url) as Result.Success).value
        assertEquals(3, fetched.width)
        // A second call on the same manager returns the very same Bitmap object.
        assertSame(fetched, (images.retrieveBitmap(url) as Result.Success).value)
        // A new manager has no bitmap in memory and decodes a fresh one from disk; the request
        // count of 3 below shows the network was not used.
        val fromDisk = (newManager().retrieveBitmap(url) as Result.Success).value
        assertNotSame(fetched, fromDisk)
        assertEquals(2, fromDisk.height)
        assertEquals(3, server.requestCount)
    }

    @Test
    fun imageIsGivenUpAfterThreeFailures() = runBlocking {
        // Four failures are queued, but the fourth is never requested.
        repeat(4) { server.enqueue(MockResponse().setResponseCode(404)) }
        val url = server.url("/gone.png").toString()
        val images = newManager()

        images.downloadAndCacheImage(url)

        // Three attempts are made, then the manager gives up and maps nothing for the URL.
        assertEquals(3, server.requestCount)
        assertFalse(images.isMapped(url))
    }
}
