package app.webview

/**
 * An object a page reaches through WebView.addJavascriptInterface.
 */
interface WebViewJsInterface
