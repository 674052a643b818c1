/*
 * Update outcomes: success with new session, failure, or timeout failure.
 */
package initialization

import app.core.AdSession

sealed class UpdateResult {
    class Success(val draraTixController: AdSession) : UpdateResult()
    object Failure : UpdateResult()
    object FailureWithTimeout : UpdateResult()
}
