package app.webview

/**
 * MRAID view states; [value] is the name the page's script uses.
 */
enum class ViewState(val value: String) {
	LOADING("loading"),
	DEFAULT("default"),
	EXPANDED("expanded"),
	RESIZED("resized"),
	HIDDEN("hidden")
}
