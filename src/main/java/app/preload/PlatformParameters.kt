/*
 * Gathers the ids, versions, app, device and screen data into one JSON object, built anew on each
 * getParameters call. mobileJsVersion is the only mutable input, so its value is read at call
 * time. The advertising id comes from the injected fetcher, which defaults to GaidFetcher.
 */
package app.preload

import android.content.Context
import android.os.Build
import app.util.FetchGaid
import app.util.GaidFetcher
import app.util.GaidResult
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixProperties
import java.util.Locale
import org.json.JSONObject

/**
 * The parameters every request carries: the ids, the SDK and script versions, the app and the
 * device, and the advertising id when Google Play services give one.
 */
class PlatformParameters(
    private val context: Context,
    private val distributorId: String,
    private val userId: String,
    private val gaidFetcher: FetchGaid = GaidFetcher,
    private val threadAssert: ThreadAssert
) : ParameterCollectorIf {

    // Set by the script on initialization; 0 before.
    var mobileJsVersion = 0

    fun context() = context

    /**
     * Returns the distributor id; this class keeps no separate app id.
     */
    fun appId() = distributorId

    fun userId() = userId

    override suspend fun getParameters(): JSONObject {
        // Must run on the main thread; threadAssert checks this before any resources or package
        // manager are read.
        threadAssert.runningOnMainThread()
        // Width and height are in pixels, and density is the display's scale factor, stored as a
        // double.
        val metrics = context.resources.displayMetrics
        val parameters = JSONObject()
            .put("distributor_id", distributorId)
            .put("user_id", userId)
            .put("sdk_version", DraraTixProperties.sdkVersion)
            .put("mobile_js_version", mobileJsVersion)
            .put("bundle_id", context.packageName)
            .put("app_version", context.packageManager.getPackageInfo(context.packageName, 0).versionName)
            .put("os_version", Build.VERSION.RELEASE)
            .put("device_make", Build.MANUFACTURER)
            .put("device_model", Build.MODEL)
            .put("locale", Locale.getDefault().toLanguageTag())
            .put("screen_width", metrics.widthPixels)
            .put("screen_height", metrics.heightPixels)
            .put("screen_density", metrics.density.toDouble())
        // Any result other than Success is not an error here: the gaid and limit_ad_tracking keys
        // are left out.
        val gaid = gaidFetcher.retrieveGaid(context)
        if (gaid is GaidResult.Success) {
            parameters.put("gaid", gaid.googleAdId).put("limit_ad_tracking", gaid.limitAdTrackingEnabled)
        }
        return parameters
    }
}
