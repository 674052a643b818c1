package app.util

import android.app.Activity
import android.content.Intent

/**
 * Opens the system's file chooser for a page's file input; the picked files come back to the
 * activity's onActivityResult under [REQUEST_CODE].
 */
class FileHelper {
    fun openFileChooser(activity: Activity) {
        val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*")
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE)
    }

    companion object {
        const val REQUEST_CODE = 0x4654
    }
}
