package com.draratix.android.sdk.consent

import androidx.annotation.Keep

/**
 * The user's consent to personalised ads, as the host app reports it.
 */
@Keep
enum class ConsentStatus {
    CONSENT_STATUS_UNKNOWN,
    CONSENT_GIVEN,
    CONSENT_DECLINED
}
