package app.webview

/**
 * The MRAID view states the SDK reports; [value] is the name the page's script uses.
 */
enum class ViewState(val value: String) {
	DEFAULT("default")
}
