package com.draratix.android.sdk.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.activity.ActivityUiComponentsHolder
import app.activity.NoOffersDependencies
import app.core.PresentationListener
import com.draratix.android.R

/**
 * The screen that tells the user no ad is available (its texts: UiComponents.noAd).
 */
class DraraTixNoOffersActivity : Activity() {
    private lateinit var dependencies: NoOffersDependencies

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated after the process died, the screen has nothing left to show.
        val holder = PresentationListener.take<ActivityUiComponentsHolder>() ?: return super.finish()
        dependencies = NoOffersDependencies(this, holder.activityResultListener, holder.uiComponents)
        setContentView(R.layout.draratix_no_offers)
        findViewById<TextView>(R.id.draratix_title)!!.text = dependencies.uiComponents.noAd.title
        findViewById<TextView>(R.id.draratix_message)!!.text = dependencies.uiComponents.noAd.message
        findViewById<View>(R.id.draratix_ok)!!.setOnClickListener { finish() }
    }

    /** OK and back both close the screen; the placement hears it once. */
    override fun finish() {
        if (!isFinishing) dependencies.activityResultListener.onAdFinished()
        super.finish()
    }
}
