package com.draratix.android.sdk.analytics

/**
 * The steps of an ad viewing that the ad page reports (AppJSInterface: pageReady, payoutComplete,
 * adDidComplete), passed on to the script.
 */
enum class AdProgressState(val value: String) {
    PAGE_READY("page_ready"),
    PAYOUT_COMPLETE("payout_complete"),
    AD_COMPLETE("ad_complete")
}
