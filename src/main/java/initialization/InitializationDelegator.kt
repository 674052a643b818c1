package initialization

/**
 * Takes what the script sets up during initialization (the session implements it).
 */
interface InitializationDelegator {
    fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String)
    fun setSharingEndpoint(sharingEndpoint: String)
    fun setCompletionEndpoint(completionEndpoint: String)
    fun setDurationUpdateEndpoint(durationUpdateEndpoint: String)
}
