package app.util

import android.content.Context

/**
 * Reads the Google advertising id and the user's limit-ad-tracking choice.
 */
interface FetchGaid {
    suspend fun retrieveGaid(context: Context): GaidResult
}
