/*
 * Builds two session defaults, an ad-progress tracker and a store-picture manager. Each call
 * returns a new instance. The picture manager wraps the network controller with a saver chosen by
 * the Android version, so callers need no version check of their own.
 */
package app.core

import analytics.AdProgressTracking
import analytics.DefaultAdProgressTracking
import android.content.Context
import android.os.Build
import app.util.FilePictureSaver
import app.util.MediaStorePictureSaver
import app.util.NetworkPictureStore
import app.util.StorePictureManager
import com.draratix.android.sdk.network.NetworkController

/**
 * Passes every argument unchanged to DefaultAdProgressTracking.
 */
internal fun createAdProgressTracking(jsEngine: JsEngine, distributorId: String, userId: String, offerType: String): AdProgressTracking =
    DefaultAdProgressTracking(jsEngine, distributorId, userId, offerType)

// From Android 10 pictures go through the MediaStore; before, straight into the pictures folder.
internal fun createStorePictureManager(networkController: NetworkController, context: Context): StorePictureManager =
    NetworkPictureStore(
        networkController,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) MediaStorePictureSaver(context) else FilePictureSaver(context)
    )
