/*
 * Passes ad view geometry, state, viewability and feature support into a WebView page. Each call
 * becomes a JavaScript call on the page's draratix object. Every method builds a script string and
 * runs it through evaluateScript, so no call returns a value to Kotlin.
 */
package app.webview

import android.annotation.TargetApi
import android.os.Build
import android.webkit.WebView

class WebViewBridge(@JvmField val webView: WebView) : WebViewBridgeApi {
	/**
	 * The view is placed at the origin and sized to the window, and that size also becomes the
	 * maximum. The screen size is sent on its own. The size-change event fires last, after all the
	 * values are set.
	 */
	override fun updateSizeAndPosition(screenWidth: Int, screenHeight: Int, windowWidth: Int, windowHeight: Int) {
		evaluateScript("setDefaultPosition(0, 0, $windowWidth, $windowHeight)")
		evaluateScript("setCurrentPosition(0, 0, $windowWidth, $windowHeight)")
		evaluateScript("setMaxSize($windowWidth, $windowHeight)")
		evaluateScript("setScreenSize($screenWidth, $screenHeight)")
		evaluateScript("fireSizeChangeEvent($windowWidth, $windowHeight)")
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	fun evaluateScript(script: String) {
		// The typeof guard skips the call if the page never defined draratix. The null callback
		// discards the result.
		webView.evaluateJavascript(
			"""
            if (typeof draratix !== 'undefined') {
                draratix.$script;
            }
        """, null
		)
	}

	override fun fireStateChange(viewState: ViewState) {
		// The state value is wrapped in single quotes so it becomes a JavaScript string. Ints and
		// booleans elsewhere are inserted as bare literals such as 320 or true.
		evaluateScript("fireStateChangeEvent('${viewState.value}')")
	}

	override fun fireViewableChange(isViewable: Boolean) {
		evaluateScript("fireViewableChangeEvent($isViewable)")
	}

	override fun setSupports(
		mraid: Boolean,
		sms: Boolean,
		tel: Boolean,
		calendar: Boolean,
		storePicture: Boolean
	) {
		evaluateScript("setSupports($mraid, $sms, $tel, $calendar, $storePicture)")
	}
}
