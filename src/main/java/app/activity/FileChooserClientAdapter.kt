/*
 * Handles file-chooser requests by passing each one, together with the controller, to the
 * controller class's static onShowFileChooser, and returns that method's result.
 */
package app.activity

import android.net.Uri
import android.webkit.ValueCallback
import com.draratix.android.sdk.activity.DraraTixBaseFullScreenWebViewController

internal class FileChooserClientAdapter(private val controller: DraraTixBaseFullScreenWebViewController) : ChromeClientCallbacks.FileChooser {
    override fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>): Boolean {
        return DraraTixBaseFullScreenWebViewController.onShowFileChooser(
            controller,
            filePathCallback
        )
    }
}
