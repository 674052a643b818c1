package com.draratix.android.sdk.utility

import android.content.Context
import android.util.Log

/**
 * The SDK's log. Warnings and errors are always written; debug, info and verbose lines only once
 * the script has enabled all logs (the choice is kept across launches).
 */
object DraraTixLog {
    private const val TAG = "DraraTix"
    private const val PREFS = "draratix_prefs_internal"
    private const val KEY_ALL_LOGS = "enable_all_logs"

    @Volatile
    private var allLogs = false

    fun setup(context: Context) {
        allLogs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ALL_LOGS, false)
    }

    fun setAllLoggingEnabled(context: Context, enabled: Boolean) {
        allLogs = enabled
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ALL_LOGS, enabled).apply()
    }

    fun v(message: String) {
        if (allLogs) Log.v(TAG, message)
    }

    fun d(message: String) {
        if (allLogs) Log.d(TAG, message)
    }

    fun i(message: String) {
        if (allLogs) Log.i(TAG, message)
    }

    fun w(message: String) {
        Log.w(TAG, message)
    }

    fun e(message: String, throwable: Throwable? = null) {
        Log.e(TAG, message, throwable)
    }

    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message, throwable)
    }
}
