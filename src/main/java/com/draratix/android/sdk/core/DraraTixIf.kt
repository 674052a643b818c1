/*
 * The host app's interface to the SDK: initialization with an optional consent status, the
 * initialization state, placements looked up by name or all at once, and later changes to consent.
 */
package com.draratix.android.sdk.core

import android.content.Context
import androidx.annotation.Keep
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement

/**
 * The SDK's entry point for the host app.
 */
@Keep
interface DraraTixIf {
    /**
     * The overload without a ConsentStatus.
     */
    fun initialize(context: Context, distributorId: String?, userId: String?, listener: DraraTixInitializationListener?)
    fun initialize(context: Context, distributorId: String?, userId: String?, consentStatus: ConsentStatus, listener: DraraTixInitializationListener?)
    fun getInitializationState(): DraraTixState
    fun getPlacement(placementName: String?): Placement
    fun getPlacements(): Set<Placement>
    fun setConsentStatus(consentStatus: ConsentStatus)

    /**
     * Receives the result of initialize: one callback on success, the other on failure.
     */
    @Keep
    interface DraraTixInitializationListener {
        fun initializationComplete()
        fun initializationFailed()
    }
}
