package app.core

import analytics.EventControllerImpl
import android.content.Context
import app.measurement.DefaultOpenMeasurementController
import app.preload.CompositeParameters
import app.util.ClientErrorType
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.core.DraraTixState
import com.draratix.android.sdk.placement.Placement
import initialization.InitializationDelegator
import initialization.InitializationResult
import initialization.UpdateControllerIf
import initialization.UpdateResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject
import placement.PlacementImpl

/**
 * One SDK session: its parts ([serviceLocator]) and its core script. Initialization may hand over
 * to a new session running an updated or rolled-back script; this one is then released.
 */
class AdSession(
    context: Context,
    distributorId: String,
    userId: String,
    consentStatus: ConsentStatus
) : CoroutineScope, InitializationDelegator, PlacementImpl.PlacementDelegator {

    private val controller = SdkController(context, distributorId, userId, consentStatus = consentStatus)

    // Null once released.
    var serviceLocator: SdkApi? = controller
        private set

    var state = DraraTixState.NOT_INITIALIZED
        private set

    val platformData get() = controller.platformData

    override val coroutineContext get() = controller.scope.coroutineContext

    private val eventController get() = controller.eventController as EventControllerImpl

    fun getPlacement(placementName: String): Placement? = serviceLocator?.placementController?.getPlacement(placementName)

    suspend fun clearCache() = clearCache(controller)

    // Tears this session down before DraraTix replaces it.
    fun prepare() = release()

    suspend fun awaitInitialization(): InitResult {
        controller.storageHelper.deleteSharedJSIfSdkVersionUpdated()
        return initialize(null)
    }

    /**
     * Runs [coreJs], or with null the stored script (the bundled one when none is stored). A given
     * script is stored once it has initialized.
     */
    suspend fun initialize(coreJs: String?): InitResult {
        state = DraraTixState.INITIALIZING
        controller.jsEngine.evaluate(coreJs ?: controller.storageHelper.getCoreJSFromFile())
        val updater = controller.updateController as UpdateControllerIf
        val result = when (val initialization = controller.initializationController.initialize(this, CompositeParameters(platformData, controller.consentController))) {
            is InitializationResult.Success -> {
                coreJs?.let { controller.storageHelper.writeToCoreJSFile(it) }
                startPlacements(initialization.placementJSON, InitResult.Success(this))
            }
            // The script gives the download timeout in seconds.
            is InitializationResult.UpdateJavascript -> when (val update = updater.updateJavascript(initialization.coreJSURL, this, controller.consentController.getConsentStatus(), initialization.timeout.toLong())) {
                is UpdateResult.Success -> handOver(update)
                else -> {
                    val message = if (update is UpdateResult.FailureWithTimeout) "Javascript update timed out." else "Javascript update failed."
                    val fallback = controller.initializationController.javascriptUpgradeFailed(message)
                    if (fallback is InitializationResult.Success) startPlacements(fallback.placementJSON, InitResult.Fallback) else InitResult.Failure
                }
            }
            is InitializationResult.RollbackJavascript -> when (val rollback = updater.sharedJSRollback(this, controller.consentController.getConsentStatus())) {
                is UpdateResult.Success -> handOver(rollback)
                else -> InitResult.Failure
            }
            else -> InitResult.Failure
        }
        // A failed session releases what it started, as one that hands over does.
        if (result == InitResult.Failure) release()
        return result
    }

    private fun startPlacements(placementsJson: String, result: InitResult): InitResult = try {
        controller.placementController.initializePlacements(placementsJson, this)
        state = DraraTixState.INITIALIZED
        result
    } catch (e: Exception) {
        // Bad JSON or an unknown placement type
        controller.clientErrorController.sendClientError(ClientErrorType.HYPRErrorTypeJSONParsingFailure, "Invalid placements: ${e.message}", 3)
        InitResult.Failure
    }

    private fun handOver(update: UpdateResult.Success): InitResult {
        release()
        return InitResult.Success(update.draraTixController)
    }

    fun release() {
        serviceLocator = null
        state = DraraTixState.NOT_INITIALIZED
        controller.preferenceController.stopMonitoring()
        controller.scope.cancel()
        (controller.jsEngine as WebViewJsEngine).webView.destroy()
    }

    override fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String) {
        controller.currentSession = DefaultOpenMeasurementController.create(
            controller.context, omPartnerName, omApiVersion, omSdkUrl, controller.networkController, controller.threadAssert
        )
    }

    override fun setSharingEndpoint(sharingEndpoint: String) {
        eventController.endpoint = sharingEndpoint
    }

    override fun setCompletionEndpoint(completionEndpoint: String) {
        eventController.completionEndpoint = completionEndpoint
    }

    override fun setDurationUpdateEndpoint(durationUpdateEndpoint: String) {
        eventController.durationUpdateEndpoint = durationUpdateEndpoint
    }

    // A placement asked for an ad.
    override fun onPlacementLoaded(placementName: String) {
        serviceLocator?.placementController?.loadAd(placementName)
    }

    // A placement had no ad to show: its listener hears it as a failed load.
    override fun onPlacementFailed(placementName: String) {
        serviceLocator?.placementController?.onLoadAdFailure(placementName, "No ad available to show.")
    }

    override fun showAd(placementName: String) {
        launch { controller.jsEngine.evaluate("HYPRPlacementController.showAd(${JSONObject.quote(placementName)});") }
    }

    sealed class InitResult {
        class Success(val controller: AdSession) : InitResult()
        object Failure : InitResult()
        object Fallback : InitResult()
    }

    companion object {
        /**
         * Moves the placements the app already holds (with their listeners) from the session being
         * replaced to its replacement, in place of the replacement's own objects of the same name.
         */
        fun transferState(to: AdSession, from: AdSession) {
            val placements = to.controller.placementController.placements as MutableSet<PlacementImpl>
            for (held in from.controller.placementController.placements) {
                val fresh = placements.firstOrNull { it.placementName == held.placementName } ?: continue
                placements.remove(fresh)
                held.placementType = fresh.placementType
                held.placementDelegator = to
                // The ads the old script had loaded went with it.
                held.isAvailable = false
                placements.add(held)
            }
        }
    }
}
