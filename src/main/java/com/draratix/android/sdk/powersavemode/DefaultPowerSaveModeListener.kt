/*
 * Tracks whether battery saver is on. The value is read when the listener is created and updated
 * by the power-save broadcast, and the receiver stays registered until the scope's Job completes.
 */
package com.draratix.android.sdk.powersavemode

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.PowerManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import powersavemode.PowerSaveModeListener

/**
 * Follows battery saver through its broadcast for as long as the scope lives.
 */
class DefaultPowerSaveModeListener(
    private val context: Context,
    private val powerManager: PowerManager,
    scope: CoroutineScope
) : BroadcastReceiver(), PowerSaveModeListener {

    /**
     * Written by onReceive and read by isLowPowerEnabled from any thread.
     */
    @Volatile
    private var lowPower = powerManager.isPowerSaveMode

    init {
        context.registerReceiver(this, IntentFilter(PowerManager.ACTION_POWER_SAVE_MODE_CHANGED))
        // A scope without a Job never triggers this, so the receiver stays registered.
        scope.coroutineContext[Job]?.invokeOnCompletion { context.unregisterReceiver(this) }
    }

    override fun onReceive(context: Context, intent: Intent) {
        // Reads the current mode from PowerManager instead of taking it from the intent.
        lowPower = powerManager.isPowerSaveMode
    }

    override fun isLowPowerEnabled() = lowPower
}
