package app.util

/**
 * Kinds of client errors reported to the ad service; the names are the values it receives.
 */
enum class ClientErrorType {
    HYPRErrorTypeJSONParsingFailure,
    HYPRErrorTypeFailureToLoad,
    HYPRErrorTypeSDKInternalError,
    HYPRErrorTypeUnspecified,
    HYPRErrorExitingAd,
    HYPRErrorTypeVastPlayerError
}
