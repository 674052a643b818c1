/*
 * Two-way outcome: success carries new core JS text; failure keeps no error.
 */
package initialization

sealed class JavascriptResponse() {
    class JavascriptSuccessResponse(val newCoreJS: String): JavascriptResponse()
    class JavascriptFailureResponse(error: String): JavascriptResponse()
}
