/*
 * Creates an AdSession for the given ids and consent status. It passes the application context
 * rather than the caller's context, so the session never keeps a reference to a short-lived
 * Activity.
 */
package app.core

import android.content.Context
import com.draratix.android.sdk.consent.ConsentStatus

class SessionFactory: SessionFactoryApi {
    override fun createSession(
        context: Context,
        distributorId: String,
        userId: String,
        consentStatus: ConsentStatus
    ): AdSession = AdSession(context.applicationContext, distributorId, userId, consentStatus)

}
