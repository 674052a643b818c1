/*
 * Plays the script against the preload interface. A preloaded video is downloaded into the cache
 * file named by the MD5 of its URL. It is then reported back through a named callback and through
 * the parameter bridge's preloaded_ads list, and removed again by releaseAd or
 * DraraTix.clearCache.
 */
package disk.cache

import analytics.ParameterController
import app.util.DeviceUtils
import com.draratix.android.sdk.core.DraraTix
import com.draratix.android.sdk.core.SdkTest
import java.io.File
import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** The script's preloading service, whose cache the parameter bridge reports. */
class PreloadControllerTest : SdkTest() {

    // A served video the device can play: its URL and cache file
    private fun playableVideo(): Pair<String, File> {
        responses["/ad.mp4"] = MockResponse().setBody(Buffer().write(ByteArray(4096)))
        val url = server.url("/ad.mp4").toString()
        val file = File(context.filesDir, "draratix_cache/${DeviceUtils.convertToMD5(url)}.0")
        // Registering media info for the cache path lets ShadowMediaPlayer accept the downloaded
        // file.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        return url to file
    }

    @Test
    fun preloadedVideoIsReportedToTheScriptUntilReleased() {
        val engine = initialized()
        val (url, file) = playableVideo()
        val preload = engine.js<PreloadController>("HYPRPreloadController")

        preload.preloadVideo("ad1", url, "onCached")
        // The callback named in the call is evaluated with the ad id and true once caching has
        // finished.
        waitUntil { engine.scripts.last() == "onCached(\"ad1\", true)" }
        assertEquals(4096L, file.length())

        // Asking with the ad id returns that ad in preloaded_ads.
        engine.js<ParameterController>("HYPRRequestParamListener").getCacheParams("preload", "ad1", "cb")
        waitUntil { engine.scripts.last().startsWith("cb(") }
        val ad = JSONObject(engine.scripts.last().substringAfter(", ").removeSuffix(")")).getJSONArray("preloaded_ads").getJSONObject(0)
        assertEquals("ad1", ad.getString("ad_id"))
        assertEquals(true, ad.getBoolean("cache_complete"))

        preload.releaseAd("ad1")
        waitUntil { !file.exists() }
    }

    @Test
    fun clearCacheDropsEveryPreloadedAd() {
        val engine = initialized()
        val (url, file) = playableVideo()
        val params = engine.js<ParameterController>("HYPRRequestParamListener")
        // Both ads point at the same URL, so they share one cache file path.
        for (ad in listOf("ad1", "ad2")) {
            engine.js<PreloadController>("HYPRPreloadController").preloadVideo(ad, url, "onCached")
            waitUntil { engine.scripts.last() == "onCached(\"$ad\", true)" }
        }
        // Without an ad id the script hears of every preloaded ad.
        params.getCacheParams("all", null, "cb")
        waitUntil { engine.scripts.last().startsWith("cb(") }
        assertEquals(2, JSONObject(engine.scripts.last().substringAfter(", ").removeSuffix(")")).getJSONArray("preloaded_ads").length())

        DraraTix.clearCache()
        // The test waits until the asset cache journal is gone before checking the video file.
        waitUntil { !File(context.filesDir, "draratix_asset_cache_journal").exists() }
        assertFalse(file.exists())
        params.getCacheParams("all", null, "cb2")
        // After clearing, the reply for all ads is an empty object.
        waitUntil { engine.scripts.last() == "cb2(\"all\", {})" }
    }
}
