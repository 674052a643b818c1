/*
 * Handles media player errors during VAST video playback. It logs the error, stops the player,
 * reports a client error, lets the controller handle the failure, and closes the ad. The cache
 * reload and the close both run as coroutines launched on the controller, so they may finish after
 * onError returns.
 */
package app.activity

import android.media.MediaPlayer
import app.util.ClientErrorType
import com.draratix.android.sdk.activity.DraraTixVastViewController
import com.draratix.android.sdk.analytics.AdClosedAction
import com.draratix.android.sdk.utility.DraraTixLog
import kotlinx.coroutines.launch

internal class VideoErrorListener(private val controller: DraraTixVastViewController) :
    MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer?, what: Int, extra: Int): Boolean {

        DraraTixLog.e("There was an error trying to play the video.")
        controller.videoPlayer.stop()

        controller.launch {
            controller.cacheController.loadVideo(controller.adModel.mediaAssetURL!!)
            controller.cacheController.unloadVideo(controller.adModel.mediaAssetURL!!)
        }
        controller.clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeVastPlayerError,
            "There was an error trying to play the video for ad id: ${controller.adId}",
            3
        )
        controller.handleVideoError()
        controller.launch {
            controller.setCloseEnabled(true)
            controller.closeAd(AdClosedAction.UNKNOWN)
        }

        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true
    }

}
