/*
 * Keeps the consent status in memory and reports its enum name under "consent_status" in the
 * parameters. On each change it launches a coroutine on the given scope that passes the new name
 * to the script.
 */
package consent

import app.core.JsEngine
import com.draratix.android.sdk.consent.ConsentStatus
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import org.json.JSONObject

internal class ConsentControllerImpl(
    private val jsEngine: JsEngine,
    private var consentStatus: ConsentStatus,
    scope: CoroutineScope
) : ConsentController, CoroutineScope by scope + CoroutineName("ConsentController") {

    override fun getConsentStatus() = consentStatus

    // A change after initialization is passed on to the script at once.
    override fun setConsentStatus(consentStatus: ConsentStatus) {
        this.consentStatus = consentStatus
        launch {
            // JSONObject.quote turns the enum name into a quoted, escaped string literal for the
            // script.
            jsEngine.evaluate("HYPRConsentController.setConsentStatus(${JSONObject.quote(consentStatus.name)});")
        }
    }

    override suspend fun getParameters(): JSONObject = JSONObject().put("consent_status", consentStatus.name)
}
