package jsinterface

/**
 * The calls an ad page makes to the native side (through MraidPreloadedWebView or the ad
 * presenter).
 */
interface AppJSInterface {
    fun closeAd()
    fun payoutComplete()
    fun adDidComplete()
    fun startOMSession(sessionData: String)
    fun endOMSession()
    fun abort(context: String)
    fun setClosable(closable: Boolean)
    fun setTrampoline(trampoline: String)
    fun setRecoveryPostParameters(params: String)
    fun pageReady()
    fun presentDialog(presentDialogJsonString: String)
    fun startWebtraffic(webTrafficJsonString: String)
}
