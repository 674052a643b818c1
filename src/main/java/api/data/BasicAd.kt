/*
 * Holds the fields shared by every ad kind. Ad.parseAd builds one first, and the MRAID and
 * decorated kinds wrap it.
 */
package api.data

class BasicAd(
    override val id: String,
    title: String?,
    description: String?,
    override val type: String,
    override val catalogFrameUrl: String?,
    override val rewardToken: String?,
    override val showCloseButton: Boolean,
    override val offerInitiationTimeout: Int,
    override val allowedOrientation: AllowedOrientation,
    override val webviewTimeout: Int,
    override val cancellationDialog: AdAction?,
    override val userAgent: String?
) : Ad
