package jsinterface

/**
 * The calls an ad page makes to the native side ("AndroidOfferViewerJavascriptInterface": a
 * preloaded MraidPreloadedWebView, else the full-screen web view controller).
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
