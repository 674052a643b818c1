package initialization

import app.core.AdSession
import com.draratix.android.sdk.consent.ConsentStatus

/**
 * Moves a session to a downloaded core script, or back to the bundled one.
 */
interface UpdateControllerIf : CoroutineApiMarker {
    suspend fun sharedJSRollback(draraTixController: AdSession, consentStatus: ConsentStatus): UpdateResult
    suspend fun updateJavascript(url: String, currentDraraTixController: AdSession, consentStatus: ConsentStatus, timeout: Long): UpdateResult
}
