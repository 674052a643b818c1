/*
 * Declares how a session is built from the context, ids and consent status.
 */
package app.core

import android.content.Context
import com.draratix.android.sdk.consent.ConsentStatus

interface SessionFactoryApi {
    fun createSession(context: Context, distributorId: String, userId: String, consentStatus: ConsentStatus): AdSession
}
