package app.activity

import android.net.Uri
import android.webkit.ValueCallback

interface ChromeClientCallbacks {
    fun interface FileChooser {
        /** True when the chooser was opened; the callback then gets the picked files (or null). */
        fun onShowFileChooser(filePathCallback: ValueCallback<Array<Uri>>): Boolean
    }
}
