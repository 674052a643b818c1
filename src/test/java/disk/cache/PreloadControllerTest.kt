package disk.cache

import analytics.ParameterController
import app.util.DeviceUtils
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

/** The script's preloading service, whose cache the parameter bridge reports (issue 4, jobs 3 and 5). */
class PreloadControllerTest : SdkTest() {

    @Test
    fun preloadedVideoIsReportedToTheScriptUntilReleased() {
        val engine = initialized()
        responses["/ad.mp4"] = MockResponse().setBody(Buffer().write(ByteArray(4096)))
        val url = server.url("/ad.mp4").toString()
        val file = File(context.filesDir, "draratix_cache/${DeviceUtils.convertToMD5(url)}.0")
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(1000, 0))
        val preload = engine.js<PreloadController>("HYPRPreloadController")

        preload.preloadVideo("ad1", url, "onCached")
        waitUntil { engine.scripts.last() == "onCached(\"ad1\", true)" }
        assertEquals(4096L, file.length())

        engine.js<ParameterController>("HYPRRequestParamListener").getCacheParams("preload", "ad1", "cb")
        waitUntil { engine.scripts.last().startsWith("cb(") }
        val ad = JSONObject(engine.scripts.last().substringAfter(", ").removeSuffix(")")).getJSONArray("preloaded_ads").getJSONObject(0)
        assertEquals("ad1", ad.getString("ad_id"))
        assertEquals(true, ad.getBoolean("cache_complete"))

        preload.releaseAd("ad1")
        waitUntil { !file.exists() }
    }
}
