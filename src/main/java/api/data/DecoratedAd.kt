package api.data

import ad.reader.ui.WebTrafficHeader
import footer.Footer

/**
 * [Ad] decorator that adds display flags, a webTrafficHeader and a footer.
 */
class DecoratedAd(
    private val ad: Ad,
    val skipToProscenium: Boolean,
    val skipToThankYou: Boolean,
    val webTrafficHeader: WebTrafficHeader,
    val footer: Footer
) : Ad by ad
