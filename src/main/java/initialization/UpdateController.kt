/*
 * Replaces an AdSession's core JavaScript, either by downloading a new script or by deleting the
 * stored one to roll back. Both paths build a temporary AdSession from the current session's
 * context, app id and user id, using the given consent status, and then initialize it. On success,
 * they call AdSession.transferState with the temporary and current sessions and return the
 * temporary one in UpdateResult.Success. On failure, they release it. updateJavascript runs the
 * download and the swap under a single timeout given in seconds.
 */
package initialization

import app.core.AdSession
import app.core.StorageHelperIf
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.consent.ConsentStatus
import com.draratix.android.sdk.network.ConnectionConfiguration
import com.draratix.android.sdk.network.NetworkController
import com.draratix.android.sdk.network.NetworkResponse
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class UpdateController(
    private val networkController: NetworkController,
    private val storageHelper: StorageHelperIf,
    private val errorCaptureController: ClientErrorControllerIf
) : UpdateControllerIf {
    override suspend fun sharedJSRollback(draraTixController: AdSession, consentStatus: ConsentStatus): UpdateResult {
        DraraTixLog.v("Received SDK Rollback Message.")
        val deleted = storageHelper.deleteCoreJSFile()
        // If the stored core script cannot be deleted, an SDK internal error is reported and no
        // temporary session is built.
        if (!deleted) {
            errorCaptureController.sendClientError(
                ClientErrorType.HYPRErrorTypeSDKInternalError, "Rollback requested against base SDK", 3
            )
            return UpdateResult.Failure
        }

        val tempDraraTixController =
            AdSession(
                draraTixController.platformData.context(),
                draraTixController.platformData.appId(),
                draraTixController.platformData.userId(),
                consentStatus
            )

        // The rollback passes null to initialize instead of a script string, unlike
        // onUpdateJavascript.
        return when (tempDraraTixController.initialize(null)) {
            is AdSession.InitResult.Success -> {
                AdSession.transferState(tempDraraTixController, draraTixController)
                UpdateResult.Success(tempDraraTixController)
            }
            else -> {
                // Any result other than Success releases the temporary session, and the caller
                // gets a plain Failure.
                tempDraraTixController.release()
                UpdateResult.Failure
            }
        }
    }

    suspend fun requestNewJavascript(url: String, timeout: Long): JavascriptResponse {
        val networkResponse = networkController.getRequest(
            url,
            ConnectionConfiguration(connectionTimeout = timeout.toInt())
        )

        // A response counts only if it is a Success and its response code is also successful;
        // every other case collapses into one failure message.
        if (networkResponse is NetworkResponse.Success && networkResponse.isResponseCodeSuccessful()) {
            return JavascriptResponse.JavascriptSuccessResponse(networkResponse.value)
        }
        return JavascriptResponse.JavascriptFailureResponse("Error upgrading javascript with unsuccessful network response.")
    }

    // timeout is given in seconds
    override suspend fun updateJavascript(
        url: String,
        currentDraraTixController: AdSession,
        consentStatus: ConsentStatus,
        timeout: Long
    ): UpdateResult =
       try {
           // Seconds become milliseconds here: a timeout of 5 gives an overall limit of 5000 ms,
           // and the same 5000 is passed on as the connection timeout.
           withTimeout(timeout * 1000) {
                val newJavascriptResponse = requestNewJavascript(url, timeout * 1000)
                if (newJavascriptResponse !is JavascriptResponse.JavascriptSuccessResponse) {
                    return@withTimeout UpdateResult.Failure
                }

                val controllerResult = onUpdateJavascript(
                    newJavascriptResponse.newCoreJS,
                    currentDraraTixController,
                    consentStatus
                )

                // Only a Success result is passed through; any other result becomes Failure.
                return@withTimeout if (controllerResult is UpdateResult.Success) {
                    controllerResult
                } else {
                    UpdateResult.Failure
                }
            }
        } catch (e: TimeoutCancellationException) {
        // A timeout is reported as its own result so callers can tell it apart from other
        // failures.
        UpdateResult.FailureWithTimeout
    } catch (e: CancellationException) {
        // Other cancellations are rethrown so that coroutine cancellation still propagates; only
        // timeouts and ordinary exceptions are turned into results.
        throw e
    } catch (e: Exception) {
        UpdateResult.Failure
    }



    /**
     * Post an update to the javascript of the SDK.
     * @param newCoreJS the js string of the new update
     * @param currentDraraTixController the current DraraTixController for this SDK
     * @param consentStatus the current consent status of the SDK
     */
    suspend fun onUpdateJavascript(
        newCoreJS: String,
        currentDraraTixController: AdSession,
        consentStatus: ConsentStatus,
    ): UpdateResult {
        // The temporary session copies platform data from the current one but takes the supplied
        // consent status.
        val tempDraraTixController = AdSession(
            currentDraraTixController.platformData.context(),
            currentDraraTixController.platformData.appId(),
            currentDraraTixController.platformData.userId(),
            consentStatus
        )

        // Initializing with the downloaded script decides whether the temporary session is kept as
        // the returned controller or released.
        return when (tempDraraTixController.initialize(newCoreJS)) {
            is AdSession.InitResult.Success -> {
                AdSession.transferState(tempDraraTixController, currentDraraTixController)
                UpdateResult.Success(tempDraraTixController)
            }
            else -> {
                tempDraraTixController.release()
                UpdateResult.Failure
            }
        }
    }
}
