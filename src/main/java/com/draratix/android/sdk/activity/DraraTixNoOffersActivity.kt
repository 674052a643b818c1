package com.draratix.android.sdk.activity

import android.app.Activity

/**
 * The screen that tells the user no ad is available (its texts: UiComponents.noAd).
 */
class DraraTixNoOffersActivity : Activity()
