package com.draratix.android.sdk.activity

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import api.data.DecoratedAd
import api.data.MraidAd
import app.activity.ForwardingViewControllerModule
import app.core.PresentationListener
import disk.cache.MraidPreloadedWebView
import vast.VastAd

/**
 * Hosts one ad's view controller, picked by the ad's type: an MRAID ad shows in a full-screen web
 * view (its preloaded one when there is one), a web-traffic ad in the web-traffic controller, any
 * other ad in the VAST controller. A FragmentActivity, so that an MRAID ad's video player can show.
 */
class DraraTixAdActivity : FragmentActivity() {
    private var presenter: ForwardingViewControllerModule? = null
    private var controller: DraraTixBaseViewController? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after the process died, the screen has no ad left to show.
        val (presenter, preloaded, vastAd) = PresentationListener.take<Triple<ForwardingViewControllerModule, MraidPreloadedWebView?, VastAd?>>()
            ?: return finish()
        this.presenter = presenter
        controller = when (presenter.ad) {
            is MraidAd -> if (preloaded == null) {
                DraraTixBaseFullScreenWebViewController(this, presenter)
            } else {
                DraraTixBaseFullScreenWebViewController(this, presenter, preloaded)
            }
            is DecoratedAd -> DraraTixWebTrafficViewController(this, presenter)
            else -> DraraTixVastViewController(this, presenter, vastAd!!)
        }
        presenter.baseViewController = controller
    }

    override fun onPause() {
        super.onPause()
        controller?.onPause()
    }

    override fun onResume() {
        super.onResume()
        controller?.onResume()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        controller?.onBackPressed()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (controller as? DraraTixBaseFullScreenWebViewController)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        presenter?.baseViewController = null
        super.onDestroy()
    }
}
