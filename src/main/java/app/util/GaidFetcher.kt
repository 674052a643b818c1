/*
 * Reads the Google advertising ID on the IO dispatcher and returns it as GaidResult.Success, or
 * logs a reason and returns GaidResult.Failure.
 */
package app.util

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object GaidFetcher : FetchGaid {

    override suspend fun retrieveGaid(context: Context): GaidResult = withContext(Dispatchers.IO) {
        // This default message is the one logged for NoClassDefFoundError, which is raised when
        // the advertising ID client classes are absent at runtime.
        var errorMsg = "Google Play Services not linked."
        var info: AdvertisingIdClient.Info? = null
        try {
            info = AdvertisingIdClient.getAdvertisingIdInfo(context)
        } catch (e: GooglePlayServicesNotAvailableException) {
            errorMsg = "Google Play Services not available on device."
            DraraTixLog.d(errorMsg)
        } catch (e: NoClassDefFoundError) {
            DraraTixLog.d(errorMsg)
        } catch (t: Throwable) {
            errorMsg = "There was a problem retrieving GAID: $t "
            DraraTixLog.d(errorMsg)
        }

        return@withContext if (info != null) {
            val googleAdId: String = info.id
            val isLimitAdTrackingEnabled = info.isLimitAdTrackingEnabled
            GaidResult.Success(googleAdId, isLimitAdTrackingEnabled)
        } else {
            GaidResult.Failure
        }
    }
}
