/*
 * Serves as a single process-wide entry point that holds at most one AdSession and forwards
 * queries to that session's service locator, returning defaults such as empty sets, unknown
 * consent or a fallback placement when no session exists. initialize checks the arguments, cancels
 * any earlier run and launches a coroutine on the main-dispatcher scope. initializeHyprController
 * then creates a session through the factory, awaits its result and updates the shared
 * draraTixController, initializationListener and lastFailureTime fields. A failure starts a
 * 15-second cool-off, during which later attempts report failure without creating a session.
 */
package com.draratix.android.sdk.core

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.Keep
import com.draratix.android.sdk.api.data.AdCacheEntity
import com.draratix.android.sdk.api.data.AssetCacheEntity
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.placement.Placement
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import placement.PlacementRegistry
import app.core.AdSession
import app.core.AdSession.InitResult
import app.core.SessionFactory
import app.core.SessionFactoryApi
import app.util.DeviceUtils

@Keep
@SuppressLint("StaticFieldLeak")
object DraraTix : DraraTixIf {
    /**
     * COOL_OFF_DELAY is how long, in milliseconds, a failure blocks new attempts;
     * COOL_OFF_RESPONSE_DELAY is the wait before a blocked attempt reports failure.
     */
    private const val COOL_OFF_DELAY = 15000L
    private const val COOL_OFF_RESPONSE_DELAY = 1000L

    internal var draraTixController: AdSession? = null
    internal var initializationListener: DraraTixIf.DraraTixInitializationListener? = null
    /**
     * Every initialization coroutine is a child of this job, so cancelChildren can stop them while
     * the scope stays usable for later launches.
     */
    internal val job = Job()
    internal val scope =  CoroutineScope(Dispatchers.Main + job)
    /**
     * A value of -1 means no recent failure: the current time minus -1 is far above 15000, so
     * isInCooloffPeriod returns false.
     */
    internal var lastFailureTime: Long = -1L

    /**
     * This is a var and is read again on each initialization, so replacing it changes how later
     * sessions are created.
     */
    internal var factory: SessionFactoryApi = SessionFactory()

    override fun getPlacements(): Set<Placement> {
        return draraTixController?.serviceLocator?.placementController?.placements
            ?: emptySet()
    }

    /**
     * Retrieves the cached asset entry for the given media asset URL.
     *
     * @param mediaAssetURL url of the media asset to look up in the cache
     * @return the [AssetCacheEntity] for the url, or null when there is no controller
     */
    internal suspend fun getAssetCacheEntity(mediaAssetURL: String): AssetCacheEntity? =
        draraTixController?.serviceLocator?.cacheController?.getAssetCacheEntity(mediaAssetURL)

    internal fun getConsentStatus(): ConsentStatus =
        draraTixController?.serviceLocator?.consentController?.getConsentStatus()
            ?: ConsentStatus.CONSENT_STATUS_UNKNOWN

    override fun getInitializationState(): DraraTixState =
        draraTixController?.state ?: DraraTixState.NOT_INITIALIZED

    internal fun getOfferCacheMap(): Map<String, AdCacheEntity> =
        draraTixController?.serviceLocator?.cacheController?.getOfferCacheMap() ?: emptyMap()

    /**
     * A null name skips the session lookup and goes straight to the registry fallback.
     */
    override fun getPlacement(placementName: String?): Placement {
        if (placementName != null) {
            draraTixController?.getPlacement(placementName)?.let { return it }
        }

        // No controller or no such placement: hand out a stand-in placement for the name
        return PlacementRegistry.Defaults.fallbackPlacement(placementName)
    }

    internal fun getSharedJSVersion(): Int? = draraTixController?.serviceLocator?.platformData?.mobileJsVersion

    /**
     * Does nothing without a session; otherwise the clearing runs on the session's own coroutine
     * launch with Dispatchers.IO, so this call returns before the cache is cleared.
     */
    internal fun clearCache() {
        draraTixController?.let { controller ->
            controller.launch(Dispatchers.IO) {
                controller.clearCache()
            }
        }
    }

    override fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        listener: DraraTixIf.DraraTixInitializationListener?
    ) {
        initialize(context, distributorId, userId, ConsentStatus.CONSENT_STATUS_UNKNOWN, listener)
    }

    override fun initialize(
        context: Context,
        distributorId: String?,
        userId: String?,
        consentStatus: ConsentStatus,
        listener: DraraTixIf.DraraTixInitializationListener?
    ) {
        // An unsupported OS version is reported to the listener and nothing is thrown, while null
        // ids below throw before anything is cancelled or launched.
        if (DeviceUtils.isBuildVersionUnsupported()) {
            DraraTixLog.e("DraraTix requires Android OS version 5.0 or newer. SDK disabled.")
            listener?.initializationFailed()
            return
        }

        if(userId == null) {
            throw IllegalStateException("userId must be non-null.")
        }

        if(distributorId == null) {
            throw IllegalStateException("distributorId must be non-null.")
        }

        // Cancel any initialization still running from an earlier call.
        job.cancelChildren()

        // The listener is stored inside the coroutine, so a later call replaces it, and an
        // existing session is prepared before it is replaced.
        scope.launch {
            DraraTixLog.setup(context)
            initializationListener = listener
            draraTixController?.prepare()

            initializeHyprController(context, distributorId, userId, consentStatus)
        }
    }

    private suspend fun initializeHyprController(context: Context, distributorId: String, userId: String, consentStatus: ConsentStatus): Unit = withContext(Dispatchers.Main) {
        // A recent failure blocks new attempts until the cool-off period is over
        if(isInCooloffPeriod()) {
            // Even a blocked attempt answers only after one second, and it never touches the
            // current session.
            delay(COOL_OFF_RESPONSE_DELAY)
            DraraTixLog.i("DraraTix Initialization Failed recently, please wait before trying again.")
            initializationListener?.initializationFailed()
            return@withContext
        }


        // The new session replaces the old reference before it finishes initializing, so getters
        // read this unready session while awaitInitialization runs.
        draraTixController = factory.createSession(
            context.applicationContext,
            distributorId,
            userId,
            consentStatus
        )

        draraTixController?.let {
            when (val result = it.awaitInitialization()) {
                is InitResult.Success -> {
                    // On success the session is swapped for the controller carried in the result,
                    // which may differ from the one just created.
                    draraTixController = result.controller
                    lastFailureTime = -1
                    initializationListener?.initializationComplete()
                }

                is InitResult.Failure -> {
                    // Clearing the session makes every getter return its default, and the recorded
                    // time starts the cool-off.
                    draraTixController = null
                    initializationListener?.initializationFailed()
                    lastFailureTime = System.currentTimeMillis()
                }

                is InitResult.Fallback -> {
                    // Keep the controller that was just initialized
                    draraTixController = it
                    lastFailureTime = -1
                    initializationListener?.initializationComplete()
                }
            }
        }
    }

    /**
     * Example: after a failure at 100000 ms, a call at 110000 gives 10000 < 15000, so it is
     * blocked; a call at 116000 gives 16000, so it is allowed.
     */
    internal fun isInCooloffPeriod() = System.currentTimeMillis() - lastFailureTime < COOL_OFF_DELAY

    /**
     * Without a session this does nothing, and the status is not kept for a later session.
     */
    override fun setConsentStatus(consentStatus: ConsentStatus) {
        draraTixController?.serviceLocator?.consentController?.setConsentStatus(consentStatus)
    }
}
