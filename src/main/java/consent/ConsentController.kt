package consent

import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.model.ParameterCollectorIf

/**
 * Holds the user's consent; its parameters carry it to the script at initialization.
 */
interface ConsentController : ParameterCollectorIf {
    fun getConsentStatus(): ConsentStatus
    fun setConsentStatus(consentStatus: ConsentStatus)
}
