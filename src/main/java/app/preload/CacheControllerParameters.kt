package app.preload

import disk.cache.CacheController

/**
 * Parameter builder for building parameters related to preloaded ads
 */
class CacheControllerParameters(override val cacheController: CacheController) : PreloadParameters
