/*
 * Keeps a shared mutable set of preloaded MRAID web views and decides, per incoming ad, whether an
 * existing view can be reused. createPreloadedWebView either refreshes the timeouts on a matching
 * view and returns null, or discards the old view and registers a new one. The caller then hands
 * that view to loadCatalogFrame to start preloading. As each view's listener, the manager reports
 * page-load timeouts and removes views from the set.
 */
package disk.cache

import android.content.Context
import powersavemode.PowerSaveModeListener
import api.data.MraidAd
import app.util.ClientErrorType
import com.draratix.android.sdk.analytics.ClientErrorControllerIf
import com.draratix.android.sdk.assert_.ThreadAssert
import com.draratix.android.sdk.model.ParameterCollectorIf
import com.draratix.android.sdk.utility.DraraTixLog

class MraidWebViewManager(
    val applicationContext: Context,
    val mraidWebViews: MutableSet<MraidPreloadedWebView> =
        mutableSetOf(),
    val parameterCollector: ParameterCollectorIf,
    val clientErrorController: ClientErrorControllerIf,
    val powerSaveModeListener: PowerSaveModeListener,
    val threadAssert: ThreadAssert
) : MraidPreloadedWebView.MraidPreloadedWebViewListener {

    /**
     * Returns the first match only; iteration order decides if several views share an id.
     */
    fun findByPlacementId(placementId: Long): MraidPreloadedWebView? =
        mraidWebViews.firstOrNull { placementId == it.placementId }

    fun createPreloadedWebView(
        ad: MraidAd,
        placementName: String,
        placementId: Long,
        preloadedWebView: MraidPreloadedWebView?
    ): MraidPreloadedWebView? {
        // Reuse needs both reward tokens non-null and equal, so an ad without a token always gets
        // a fresh view.
        return if (preloadedWebView != null && ad.wrappedAd.rewardToken != null
            && ad.wrappedAd.rewardToken == preloadedWebView.rewardToken
        ) {
            DraraTixLog.d("Mraid ad is already preloaded or is being preloaded")
            // Timeouts are scaled by 1000, so 5 becomes 5000.
            preloadedWebView.mraidPreloadHandler.webviewTimeout = ad.wrappedAd.webviewTimeout * 1000
            // The page-ready timer is only re-armed while the page has not yet reported ready.
            if (!preloadedWebView.pageReadyCalled) {
                preloadedWebView.mraidPreloadHandler.setPageReadyTimeout(
                    ad.preloadedMraidPageReadyTimeout * 1000
                )
            }
            // Null tells the caller no new view was created.
            null
        } else {
            preloadedWebView?.let { removePreloadedWebView(it) }
            MraidPreloadedWebView(
                applicationContext,
                placementName,
                MraidPreloadHandler(threadAssert),
                this,
                queryParams = parameterCollector,
                placementId = placementId,
                powerSaveModeListener = powerSaveModeListener,
            ).also {
                mraidWebViews.add(it)
            }
        }
    }

    fun loadCatalogFrame(
        ad: MraidAd,
        placementName: String,
        catalogFrameParams: String,
        preloadedWebView: MraidPreloadedWebView?
    ) {
        // A null view makes this a no-op.
        preloadedWebView?.startPreloading(ad, catalogFrameParams)
    }

    override fun onPageLoadTimeout(placementName: String) {
        clientErrorController.sendClientError(
            ClientErrorType.HYPRErrorTypeUnspecified,
            "Page load timeout. pageReady was not called for placement name - $placementName.",
            3
        )
    }

    override fun removePreloadedWebView(mraidPreloadedWebView: MraidPreloadedWebView) {
        DraraTixLog.d("removing preloaded MRAID ad from set for ${mraidPreloadedWebView.placementName}")
        // The handler is cancelled before the view leaves the set.
        mraidPreloadedWebView.mraidPreloadHandler.cancel()
        mraidWebViews.remove(mraidPreloadedWebView)
    }
}
