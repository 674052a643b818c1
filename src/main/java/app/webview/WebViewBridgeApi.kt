package app.webview

/**
 * Pushes the MRAID state of the container to the page.
 */
interface WebViewBridgeApi {
	fun updateSizeAndPosition(screenWidth: Int, screenHeight: Int, windowWidth: Int, windowHeight: Int)

	fun fireStateChange(viewState: ViewState)

	fun fireViewableChange(isViewable: Boolean)

	fun setSupports(mraid: Boolean, sms: Boolean, tel: Boolean, calendar: Boolean, storePicture: Boolean)
}
