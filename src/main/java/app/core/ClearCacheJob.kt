package app.core

import disk.cache.CacheController2

// Clearing is only exposed by the concrete cache controller
internal suspend fun clearCache(applicationModule: SdkApi) {
    (applicationModule.cacheController as CacheController2).clearCache()
}
