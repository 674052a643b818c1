package app.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.Surface
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import app.activity.AdSessionHelper.JsSupportCore.JSEvaluatorDefaults
import com.draratix.android.R
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException
import org.json.JSONObject
import java.io.File
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicInteger

internal object DeviceUtils {
    private var trackProbability = -1f
    private val nextGeneratedId = AtomicInteger(1)

    fun getCurrentDateAsString(): String {
        // 'T' and 'Z' are quoted literals, so the suffix is fixed text rather than the real zone.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        // Without UTC the default zone would be used while the string still ends in Z.
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return dateFormat.format(Date())
    }

    /**
     * The Long getters on StatFs exist from API 18.
     */
    @RequiresApi(18)
    fun getAvailableInternalMemorySpace(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSizeLong
        val availableBlocks = stat.availableBlocksLong
        // availableBlocks counts only blocks open to apps, so 1,000 blocks of 4,096 bytes give
        // 4,096,000 bytes.
        return availableBlocks * blockSize
    }

    /**
     * Asks the media scanner to add the photo at [photoPath] to the gallery.
     *
     * @param context Context
     * @param photoPath String
     */
    @JvmStatic
    fun galleryAddPic(context: Context, photoPath: String) =
        with(photoPath) {
            // sendBroadcast returns before the scan runs, so the photo may not be in the gallery
            // yet.
            context.sendBroadcast(
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE).apply {
                    this.data = Uri.fromFile(File(this@with))
                }
            )
        }

    /**
     * Only the runtime grant state is checked.
     */
    @JvmStatic
    fun canAddPhotoToGallery(context: Context): Boolean =
        isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @JvmStatic
    @Throws(PackageManager.NameNotFoundException::class)
    fun getPermissionsListedInAndroidManifest(context: Context): List<String> {
        val permissions = mutableListOf<String>()
        val packageManager = context.packageManager
        val packageInfo = packageManager.getPackageInfo(
            context.packageName,
            PackageManager.GET_PERMISSIONS
        )
        // requestedPermissions is null when the manifest requests none, which yields an empty
        // list.
        packageInfo.requestedPermissions?.forEach { permission ->
            permissions.add(permission)
        }
        return permissions
    }

    fun getCurrentScreenOrientation(activity: Activity): Int {
        val width: Int
        val height: Int

        // Detect the current orientation of the screen
        val display = activity.windowManager.defaultDisplay
        val rotation = display.rotation
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(metrics)
        width = metrics.widthPixels
        height = metrics.heightPixels
        // if the device's natural orientation is portrait:
        return if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) && height > width ||
                (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) && width > height)
        ) {
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> {
                    DraraTixLog.e("Unknown screen orientation. Defaulting to portrait.")
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            // On natural-landscape devices such as tablets, each rotation maps one step further,
            // so ROTATION_0 is landscape and ROTATION_90 is portrait.
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else -> {
                    DraraTixLog.e("Unknown screen orientation. Defaulting to landscape.")
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
    }

    fun getActivityNetworkErrorMsg(context: Context): String {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        // A null activeNetworkInfo means no default network, which counts as offline.
        val isConnected = activeNetwork != null && activeNetwork.isConnected
        return if (isConnected) {
            context.getString(R.string.draratix_ad_display_error)
        } else {
            context.getString(R.string.draratix_no_internet_error_message)
        }
    }

    fun convertToMD5(data: String): String {
        val digest = MessageDigest.getInstance("MD5")
        val byteData = digest.digest(data.toByteArray())
        return toHex(byteData)
    }

    /**
     * Validates a string representation of a URL.
     *
     * @param json                   JSON object holding the URL
     * @param key                    key for the URL to validate value for.
     * @param defaultUrl             default URL that is returned instead of an empty or invalid URL
     * @param validateUrl            whether an invalid URL is logged and reported to the client error controller
     * @param clientErrorController  ClientErrorController
     * @return validated URL string.
     */
    fun getValidatedUrlString(
        json: JSONObject,
        key: String,
        defaultUrl: String?,
        validateUrl: Boolean,
        clientErrorController: ClientErrorControllerIf
    ): String? {
        var result = defaultUrl
        var urlString: String?

        try {
            // A missing key returns the default without any log. A JSON null value does not throw
            // here.
            json.get(key)
        } catch (e: JSONException) {
            return result
        }

        urlString = JSEvaluatorDefaults.getStringValue(
            json,
            key
        )
        // A null or empty value keeps the default and only logs at debug level.
        if (TextUtils.isEmpty(urlString)) {
            DraraTixLog.d(
                "URL for $key is null or empty"
            )
        } else {
            // Test for correct URI syntax. Replace invalid URL with the default URL.
            var url: URL? = null
            try {
                url = URL(urlString)
            } catch (e: IOException) {
                if (validateUrl) {
                    val errorMessage = "URL for $key is invalid"
                    DraraTixLog.e(errorMessage)
                    clientErrorController.sendClientError(
                        ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                        errorMessage,
                        3
                    )
                }
                // Here url stays null, so the toURI check is skipped and the default becomes the
                // result.
                urlString = defaultUrl // set the result to the default URL.
            }

            // Check the validity of the URL and return the default if the URL is invalid.
            if (url != null) {
                try {
                    url.toURI()
                } catch (uriException: URISyntaxException) {
                    if (validateUrl) {
                        val errorMsg = "URL for $key contains invalid characters"
                        DraraTixLog.e(errorMsg)
                        clientErrorController.sendClientError(
                            ClientErrorType.HYPRErrorTypeJSONParsingFailure,
                            errorMsg,
                            3
                        )
                    }
                    return defaultUrl
                }
            }
            result = urlString
        }
        return result
    }

    private fun toHex(byteData: ByteArray): String {
        // Negative bytes format as unsigned, so -1 becomes "ff". Sixteen MD5 bytes give 32
        // lowercase hex characters.
        return byteData.joinToString("") {
            "%02x".format(it)
        }
    }

    fun isPermissionGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    /**
     * Utility function to create Spanned text from String type.
     *
     * @param spanText Accepts a given String for formatting into a readable Spanned text.
     * @return Returns a properly formatted Spanned text based on the version of the platform.
     */
    @Suppress("DEPRECATION")
    fun getSpannedText(spanText: String): Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On API 24+, CSS color names resolve to CSS values instead of Android's own.
            Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            Html.fromHtml(spanText)
        }

    /**
     * Function used to check if the calendar app exists in the device or not
     *
     * @param context the context used to query the package manager.
     * @return true if a calendar app exists in the device, false otherwise.
     */
    fun isCalendarAvailable(context: Context): Boolean {
        val calendarIntent = Intent(Intent.ACTION_INSERT)
            .setType("vnd.android.cursor.item/event")
        return try {
            context.packageManager.queryIntentActivities(calendarIntent, 0).isNotEmpty()
        } catch (e: NullPointerException) {
            false
        }
    }

    fun getTrackingProbability(): Float {
        return trackProbability
    }

    fun isMediaSupported(mediaFilePath: String): Boolean {
        var mp: MediaPlayer? = null
        return try {
            mp = MediaPlayer()
            mp.setDataSource(mediaFilePath)
            // prepare is synchronous and blocks this thread. Any exception means unsupported, and
            // finally releases the player on both paths.
            mp.prepare()
            true
        } catch (e: Exception) {
            false
        } finally {
            mp?.release()
        }
    }

    fun isBuildVersionUnsupported(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP

    fun isSupportedUriForBrowserActivity(scheme: String): Boolean {
        // Matching ignores case, so "HTTPS" is accepted.
        return "http".equals(scheme, true) || "https".equals(scheme, true) ||
                "about".equals(scheme, true) || "javascript".equals(scheme, true)
    }
}
