/*
 * Reports whether WRITE_EXTERNAL_STORAGE appears among the permissions listed in the app's
 * manifest, answering false when that lookup fails.
 */
package app.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import com.draratix.android.sdk.utility.DraraTixLog

internal object StoragePermissionChecker {

    fun hasWriteExternalStoragePermission(context: Context): Boolean {
        return try {
            DeviceUtils.getPermissionsListedInAndroidManifest(context)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } catch (e: PackageManager.NameNotFoundException) {
            // A NameNotFoundException from the lookup is logged and turned into false rather than
            // propagated; other exceptions are not caught.
            DraraTixLog.e(e)
            false
        }
    }
}
